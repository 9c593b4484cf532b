/*
 * Shows and hides the soft keyboard for a view through the InputMethodManager obtained from the
 * given context. The single instance holds no state; bindEditText makes a field focusable and
 * posts showKeyboard to run later.
 */
package com.km.util.input;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard.
 */
public class InputMethodHelper {

    private static class InstanceHolder {
        /**
         * Created on the first getInstance call, when the holder class is initialized.
         */
        private static final InputMethodHelper INSTANCE = new InputMethodHelper();
    }

    public static InputMethodHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static InputMethodManager manager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void showKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        // The view is focused first because showSoftInput acts on the view that has input focus.
        view.requestFocus();
        InputMethodManager manager = manager(context);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = manager(context);
        if (manager != null) {
            // Uses the view's window token, so any view in the same window can close the keyboard.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void hideSoftInput(Context context, View view) {
        hideKeyboard(context, view);
    }

    /**
     * Focuses the field and opens the keyboard once it is laid out.
     */
    public void bindEditText(final Context context, final EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // post defers the call until the view is attached and the current work has finished, so
        // the field can take focus before showKeyboard runs.
        editText.post(new Runnable() {
            @Override
            public void run() {
                showKeyboard(context, editText);
            }
        });
    }
}
