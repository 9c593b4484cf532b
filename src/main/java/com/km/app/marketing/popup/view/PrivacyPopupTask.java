/*
 * First home popup: it checks the HomeViewModel for a first-time or an updated privacy notice and,
 * if one is due, shows PrivacyTipsDialog through HomeActivity. With neither due, the task ends at
 * once. Only agreeing calls finishTask, which releases the popup queue. dismissDialog closes the
 * privacy dialog, when one exists, before the base dismissal.
 */
package com.km.app.marketing.popup.view;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.view.View;

import com.km.app.marketing.popup.PopupTaskDialog;
import com.dalsavel.reader.home.ui.HomeActivity;
import com.dalsavel.reader.home.ui.PrivacyTipsDialog;
import com.dalsavel.reader.home.viewmodel.HomeViewModel;

/**
 * First home popup: the privacy terms, while they are not accepted or after they were updated.
 * Accepting ends the task; refusing leaves it up and only tells the home screen.
 */
public class PrivacyPopupTask extends PopupTaskDialog {

    private PrivacyTipsDialog privacyDialog;

    public PrivacyPopupTask(HomeActivity context) {
        super(context);
    }

    @Override
    protected View createDialogView(Activity context) {
        // No view is built here, because PrivacyTipsDialog supplies the content.
        return null;
    }

    @Override
    public void showContent() {
        // A null factory makes ViewModelProviders use its default factory.
        HomeViewModel homeViewModel = ViewModelProviders.of(host, null).get(HomeViewModel.class);
        boolean first = homeViewModel.isShowPrivacyDialog();
        // The update case is checked only when the first-time notice is not due, so at most one of
        // the two flags is true.
        boolean update = !first && homeViewModel.isShowUpdatePrivacyDialog();
        if (!first && !update) {
            finishTask();
            return;
        }
        final HomeActivity homeActivity = (HomeActivity) host;
        // The update flag selects the dialog's update form. It is false for a first-time notice.
        privacyDialog = new PrivacyTipsDialog(homeActivity, new PrivacyTipsDialog.PrivacyDecisionListener() {
            @Override
            public void onAgree() {
                homeActivity.onAgree();
                // finishTask is called only after agreeing.
                finishTask();
            }

            @Override
            public void onCancel() {
                homeActivity.onCancel();
            }
        }, update);
        privacyDialog.setCancelable(false);
        privacyDialog.showDialog();
    }

    @Override
    public void dismissDialog() {
        // privacyDialog is null when showContent ended early, so there is nothing to close then.
        if (privacyDialog != null) {
            privacyDialog.dismissDialog();
        }
        super.dismissDialog();
    }
}
