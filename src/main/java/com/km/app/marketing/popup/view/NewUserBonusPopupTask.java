/*
 * Second home popup: it offers the new-user red packet through HomeActivity and has no view of its
 * own. If privacy consent is missing or the task is destroyed, it just ends. If the packet dialog
 * shows, it hides the floating packet button. If the dialog does not show, it queues a
 * HomeScreenPopupTask. On every path it calls finishTask, so the queue can move on.
 */
package com.km.app.marketing.popup.view;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.view.View;

import com.km.app.marketing.popup.PopupTaskDialog;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.home.ui.HomeActivity;
import com.dalsavel.reader.home.ui.HomeScreenPopupManager;
import com.dalsavel.reader.home.viewmodel.HomeViewModel;
import com.dalsavel.reader.util.CommonMethod;

/**
 * Second home popup: the new-user red packet for guests. When it is not offered, the home screen
 * popup of the current tab gets its turn instead.
 */
public class NewUserBonusPopupTask extends PopupTaskDialog {

    private final HomeScreenPopupManager screenPopupManager;
    private final KMImageView redBonusButton;

    public NewUserBonusPopupTask(HomeActivity context, HomeScreenPopupManager screenPopupManager, KMImageView redBonusButton) {
        super(context);
        this.screenPopupManager = screenPopupManager;
        this.redBonusButton = redBonusButton;
    }

    @Override
    protected View createDialogView(Activity context) {
        // No view is built here, because the packet dialog belongs to HomeActivity.
        return null;
    }

    @Override
    public void showContent() {
        if (!CommonMethod.isPrivacyTipsAccepted() || isDestroyed()) {
            // Ending without showing anything still releases the queue.
            finishTask();
            return;
        }
        // tryShowRedBonusDialog reports whether a dialog actually appeared.
        boolean shown = ((HomeActivity) host).tryShowRedBonusDialog(false);
        if (shown) {
            if (redBonusButton != null) {
                // The floating packet button is hidden while its dialog is up.
                redBonusButton.setVisibility(View.GONE);
            }
        } else if (getQueue() != null && screenPopupManager != null) {
            HomeViewModel homeViewModel = ViewModelProviders.of(host, null).get(HomeViewModel.class);
            // The task is queued before finishTask, so the queue already holds it when this one
            // ends.
            getQueue().enqueue(new HomeScreenPopupTask(host, homeViewModel, screenPopupManager));
        }
        finishTask();
    }
}
