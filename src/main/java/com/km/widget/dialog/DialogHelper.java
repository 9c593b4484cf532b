/*
 * Holds one dialog instance per class name for an activity, built by reflection through a
 * constructor that takes that activity. mShowOrder lists the dialogs shown through this helper,
 * most recent last. Show calls add the class when needed and move its instance to the end of that
 * list, and dismiss calls take it out. The many same-named methods delegate to a few core ones, so
 * the behaviour lives in addDialog, show, getLastShowingDialog and the dismiss methods.
 */
package com.km.widget.dialog;

import android.app.Activity;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the dialogs that a screen adds, one instance per class, built through their
 * (Activity) constructor. Tracks the order in which they were shown, so the last one shown can be
 * dismissed (for the back key).
 */
public class DialogHelper {

    private final Activity mActivity;
    /**
     * Keyed by Class.getName, so class objects and name strings find the same instance. Insertion
     * order is the fallback search order in getLastShowingDialog.
     */
    private final Map<String, BaseDialog> mDialogs = new LinkedHashMap<>();
    /**
     * Holds no duplicates, because show removes an instance before appending it.
     */
    private final List<BaseDialog> mShowOrder = new ArrayList<>();

    private DialogHelper(Activity activity) {
        mActivity = activity;
    }

    public static DialogHelper create(Activity activity) {
        return new DialogHelper(activity);
    }

    public void addDialog(Class<? extends BaseDialog> dialogClass) {
        // A class already added keeps its first instance and that instance's state.
        if (mDialogs.containsKey(dialogClass.getName())) {
            return;
        }
        BaseDialog dialog = newDialog(dialogClass);
        if (dialog != null) {
            mDialogs.put(dialogClass.getName(), dialog);
        }
    }

    public void registerDialog(Class<? extends BaseDialog> dialogClass) {
        addDialog(dialogClass);
    }

    private BaseDialog newDialog(Class<? extends BaseDialog> dialogClass) {
        for (Constructor<?> constructor : dialogClass.getDeclaredConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            // isInstance also accepts a parameter typed as any supertype of the activity, such as
            // Context. The first matching declared constructor wins, and private ones are included
            // through setAccessible.
            if (types.length == 1 && types[0].isInstance(mActivity)) {
                try {
                    constructor.setAccessible(true);
                    return (BaseDialog) constructor.newInstance(mActivity);
                } catch (Exception e) {
                    // Any failure inside the constructor surfaces as IllegalStateException, so
                    // addDialog and every show call can throw instead of returning quietly.
                    throw new IllegalStateException("Cannot create " + dialogClass.getName(), e);
                }
            }
        }
        throw new IllegalArgumentException(dialogClass.getName() + " has no (Activity) constructor");
    }

    public BaseDialog getDialog(Class<? extends BaseDialog> dialogClass) {
        return mDialogs.get(dialogClass.getName());
    }

    public BaseDialog find(Class<? extends BaseDialog> dialogClass) {
        return getDialog(dialogClass);
    }

    public void showDialog(Class<? extends BaseDialog> dialogClass) {
        addDialog(dialogClass);
        show(getDialog(dialogClass));
    }

    public void show(Class<? extends BaseDialog> dialogClass) {
        showDialog(dialogClass);
    }

    public void addAndShowDialog(Class<? extends BaseDialog> dialogClass) {
        showDialog(dialogClass);
    }

    /**
     * Shows the dialog of the named class, adding it first if needed.
     */
    @SuppressWarnings("unchecked")
    public void showDialogByName(String className) {
        if (!mDialogs.containsKey(className)) {
            try {
                addDialog((Class<? extends BaseDialog>) Class.forName(className));
            } catch (ClassNotFoundException e) {
                // An unknown class name becomes an IllegalArgumentException carrying that name.
                throw new IllegalArgumentException(className, e);
            }
        }
        show(mDialogs.get(className));
    }

    public void showDialog(String className) {
        showDialogByName(className);
    }

    /**
     * Shows the instance already added; false when the class was never added.
     */
    public boolean showExisting(Class<? extends BaseDialog> dialogClass) {
        BaseDialog dialog = getDialog(dialogClass);
        if (dialog == null) {
            return false;
        }
        show(dialog);
        return true;
    }

    /**
     * Adds the class and shows it.
     */
    public boolean showNew(Class<? extends BaseDialog> dialogClass) {
        showDialog(dialogClass);
        // Construction failures throw, so a normal return always yields true.
        return getDialog(dialogClass) != null;
    }

    private void show(BaseDialog dialog) {
        if (dialog == null) {
            return;
        }
        dialog.showDialog();
        // Re-showing an open dialog moves it to the end, making it the one dismissLastShowDialog
        // closes next.
        mShowOrder.remove(dialog);
        mShowOrder.add(dialog);
    }

    public void dismissDialog(Class<? extends BaseDialog> dialogClass) {
        BaseDialog dialog = getDialog(dialogClass);
        if (dialog != null) {
            dialog.dismissDialog();
            mShowOrder.remove(dialog);
        }
    }

    public void removeDialog(Class<? extends BaseDialog> dialogClass) {
        // Also dropped from the map, so a later show builds a new instance.
        BaseDialog dialog = mDialogs.remove(dialogClass.getName());
        if (dialog != null) {
            dialog.dismissDialog();
            dialog.removeDialog();
            mShowOrder.remove(dialog);
        }
    }

    /**
     * Dismisses the dialog shown last.
     */
    public void dismissDialog() {
        dismissLastShowDialog();
    }

    public void dismissAllDialog() {
        dismissAllDialogs();
    }

    public void dismissAllDialogs() {
        for (BaseDialog dialog : mDialogs.values()) {
            if (dialog.isShow()) {
                dialog.dismissDialog();
            }
        }
        // Clearing after dismissing leaves no stale entries; dialogs that are not showing are left
        // alone.
        mShowOrder.clear();
    }

    /**
     * Dismisses the dialog shown last that is still showing.
     */
    public void dismissLastShowDialog() {
        BaseDialog last = getLastShowingDialog();
        if (last != null) {
            last.dismissDialog();
            mShowOrder.remove(last);
        }
    }

    public void dismissLastDialog() {
        dismissLastShowDialog();
    }

    public void dismissLastShowingDialog() {
        dismissLastShowDialog();
    }

    private BaseDialog getLastShowingDialog() {
        // Walks back from the newest show, skipping entries whose dialog has since been hidden
        // outside this helper.
        for (int i = mShowOrder.size() - 1; i >= 0; i--) {
            if (mShowOrder.get(i).isShow()) {
                return mShowOrder.get(i);
            }
        }
        // Fallback for dialogs shown through their own showDialog, bypassing this helper. It
        // returns the earliest-added dialog that is visible, not the latest.
        for (BaseDialog dialog : mDialogs.values()) {
            if (dialog.isShow()) {
                return dialog;
            }
        }
        return null;
    }

    public boolean isDialogShowing() {
        return getLastShowingDialog() != null;
    }

    public boolean isDialogShow() {
        return isDialogShowing();
    }

    public boolean isDialogShow(Class<? extends BaseDialog> dialogClass) {
        return isShowing(dialogClass);
    }

    public boolean isShowing(Class<? extends BaseDialog> dialogClass) {
        return isShowingByName(dialogClass.getName());
    }

    public boolean isShowingByName(String className) {
        BaseDialog dialog = mDialogs.get(className);
        // isShow needs the view attached and VISIBLE, so a dialog that was added but never shown
        // reports false.
        return dialog != null && dialog.isShow();
    }
}
