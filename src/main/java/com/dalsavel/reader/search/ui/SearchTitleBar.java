/*
 * Inflates the search bar layout into itself and sends each control's events to one
 * SearchTitleBarListener, found by casting the base bar's mOnClickListener. Text edits reach the
 * listener through afterTextChanged, together with whether the editor has focus, unless
 * notifyTextChange is off. setEditorText turns that flag off around its own setText. Each callback
 * is skipped while the listener is unset or of another type. The base bar's name and remind
 * setters do nothing here.
 */
package com.dalsavel.reader.search.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.km.widget.titlebar.KMBaseTitleBar;
import com.dalsavel.reader.R;

/**
 * Title bar of the search screen: back, the keyword editor with its clear button, and the search
 * button. Its listener hears back, clear, editor action, typing and the search button (as
 * onFocusChange(true)).
 */
public class SearchTitleBar extends KMBaseTitleBar {

    private EditText editText;
    private View deleteView;
    /**
     * Off only during setEditorText; clearEditorText leaves it on, so clearing does reach
     * onTextChanged.
     */
    private boolean notifyTextChange = true;

    public SearchTitleBar(Context context) {
        super(context);
    }

    public SearchTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInit(Context context) {
        // Inflating with this as the root attaches the layout to the bar, so the views below are
        // looked up in it.
        View root = LayoutInflater.from(context).inflate(R.layout.search_title_bar, this);
        editText = root.findViewById(R.id.search_title_edit);
        deleteView = root.findViewById(R.id.search_title_delete);
        root.findViewById(R.id.search_title_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onBackClick(v);
                }
            }
        });
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onClearClick();
                }
            }
        });
        root.findViewById(R.id.search_title_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onFocusChange(true);
                }
            }
        });
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onEditClick();
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (getListener() != null) {
                    getListener().onEditorAction(v, actionId);
                }
                // Returning true marks every editor action as handled, so the editor's own default
                // for that action does not run.
                return true;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (notifyTextChange && getListener() != null) {
                    // Passes whether the editor has focus at the moment of the change.
                    getListener().onTextChanged(editText.hasFocus(), s);
                }
            }
        });
    }

    private SearchTitleBarListener getListener() {
        // Null when no listener is set or it does not implement SearchTitleBarListener, which is
        // why every callback above checks first.
        return mOnClickListener instanceof SearchTitleBarListener ? (SearchTitleBarListener) mOnClickListener : null;
    }

    @Override
    public void setTitleBarName(String titleBarName) {
    }

    @Override
    public void setIsRemind(boolean isRemind) {
    }

    public EditText getEditText() {
        return editText;
    }

    public String getEditorText() {
        return editText.getText().toString();
    }

    /**
     * The listener is not told of a keyword set by the screen, so no suggestions open over the
     * results of a search.
     */
    public void setEditorText(String text, boolean autoIncrease) {
        // setText calls the watcher before it returns, so switching the flag back on right after
        // is enough.
        notifyTextChange = false;
        editText.setText(text);
        notifyTextChange = true;
    }

    public void setEditorSelectionEnd() {
        // Puts the cursor after the last character, e.g. at 5 for a five-letter keyword.
        editText.setSelection(editText.getText().length());
    }

    public void clearEditorText() {
        // Unlike setEditorText, this reaches the listener's onTextChanged with empty text.
        editText.setText("");
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setDeleteVisible(int visibility) {
        deleteView.setVisibility(visibility);
    }

    public interface SearchTitleBarListener extends TitleBarClickListener {
        void onBackClick(View v);

        void onClearClick();

        void onEditorAction(View v, int actionId);

        void onEditClick();

        void onTextChanged(boolean onFocus, CharSequence editorText);

        void onFocusChange(boolean onFocus);
    }
}
