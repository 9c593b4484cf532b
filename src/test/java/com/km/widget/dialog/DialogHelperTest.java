/*
 * Exercises DialogHelper as a stack of dialogs drawn inside the activity's content view. Dialogs
 * are added without showing, shown by class or by class name, dismissed newest first, closed from
 * their own button and removed. getDialog returns the same instance each time for a class, so the
 * views checked stay the same across show, dismiss and show again.
 */
package com.km.widget.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.dalsavel.reader.R;
import com.dalsavel.reader.user.ui.dialog.CancelReLoadDialog;
import com.dalsavel.reader.user.ui.dialog.ExitAccountDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    @Test
    public void showsTheAddedDialogsOverTheScreenAndDismissesTheLastShownFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Dialog views are added to android.R.id.content, so its last child is the dialog shown
        // most recently.
        ViewGroup content = activity.findViewById(android.R.id.content);
        DialogHelper helper = DialogHelper.create(activity);
        helper.addDialog(CancelReLoadDialog.class);
        // addDialog alone registers the dialog without showing it.
        assertFalse(helper.isDialogShow());

        // ExitAccountDialog is shown by name first and CancelReLoadDialog by class second, so the
        // latter ends up on top.
        helper.showDialog(ExitAccountDialog.class.getName());
        helper.showDialog(CancelReLoadDialog.class);
        BaseDialog exit = helper.getDialog(ExitAccountDialog.class);
        BaseDialog cancel = helper.getDialog(CancelReLoadDialog.class);
        assertTrue(helper.isDialogShow(ExitAccountDialog.class) && helper.isDialogShow(CancelReLoadDialog.class));
        assertSame(cancel.getDialogView(), content.getChildAt(content.getChildCount() - 1));

        helper.dismissLastShowDialog();
        assertFalse(helper.isDialogShow(CancelReLoadDialog.class));
        assertTrue(helper.isDialogShow(ExitAccountDialog.class));

        // The dialog's own cancel button (its right one) closes it.
        exit.getDialogView().findViewById(R.id.common_ui_dialog_btn_tv_right).performClick();
        assertFalse(helper.isDialogShow());

        helper.showDialog(CancelReLoadDialog.class);
        // Showing the dialog again reuses the registered instance rather than making a new one.
        assertSame(cancel, helper.getDialog(CancelReLoadDialog.class));
        helper.removeDialog(CancelReLoadDialog.class);
        // removeDialog takes the dialog's view out of its parent as well as closing it.
        assertNull(cancel.getDialogView().getParent());
        assertFalse(helper.isDialogShow());
    }
}
