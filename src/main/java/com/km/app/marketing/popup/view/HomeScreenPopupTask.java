/*
 * Shows the home screen interstitial as a dialog task. showContent marks the manager pending,
 * fetches popup data through HomeViewModel, hands the response to HomeScreenPopupManager and shows
 * the popup for its current tab; missing data or any error ends the task through finishTask.
 * showPopup checks the tab's node against the manager's rules, renders the image with click
 * tracking, shows the dialog, and saves a per-tab show count and the last show time in
 * preferences.
 */
package com.km.app.marketing.popup.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.km.app.app.entity.BaseGenericResponse;
import com.km.app.marketing.popup.PopupTaskDialog;
import com.km.repository.cache.PrefsCacheManager;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.home.ui.HomeActivity;
import com.dalsavel.reader.home.ui.HomeScreenPopupManager;
import com.dalsavel.reader.home.viewmodel.HomeViewModel;
import com.dalsavel.reader.network.ApiErrorConsumer;
import com.dalsavel.reader.network.ApiResponseConsumer;
import com.dalsavel.reader.user.model.response.ScreenPopupNewResponse;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.webview.opener.ChannelDispatcher;

public class HomeScreenPopupTask extends PopupTaskDialog {

    /**
     * Set by renderPopupNode and read by close to build the close event name from the node type.
     */
    private ScreenPopupNewResponse.PopupNode currentPopupNode;

    private HomeScreenPopupManager homeScreenRepository;
    private HomeViewModel homeViewModel;
    @BindView(R.id.km_screen_guide_image_view)
    KMImageView screenImageView;

    public HomeScreenPopupTask(Activity context, HomeViewModel homeViewModel, HomeScreenPopupManager homeScreenRepository) {
        super(context);
        this.homeViewModel = homeViewModel;
        this.homeScreenRepository = homeScreenRepository;
    }

    @SuppressLint("CheckResult")
    @Override
    public void showContent() {
        homeScreenRepository.setPending(true);
        if (homeViewModel != null) {
            // onSuccess and onErrors handle parsed responses, while ApiErrorConsumer handles
            // thrown errors; each path without usable data calls finishTask so the task does not
            // stay open.
            homeViewModel.getScreenPopupData().subscribe(new ApiResponseConsumer<BaseGenericResponse<ScreenPopupNewResponse>>() {
                @Override
                public void onSuccess(BaseGenericResponse<ScreenPopupNewResponse> response) {
                    if (response.getData() != null) {
                        homeScreenRepository.applyResponse(response);
                        showPopup(homeScreenRepository.getCurrentTab());
                        // Runs after showPopup returns, whether or not showPopup ended the task
                        // early.
                        notifyHomeActivity(homeScreenRepository.getCurrentTab(), true);
                    } else {
                        finishTask();
                    }
                }

                @Override
                public void onErrors(BaseGenericResponse<ScreenPopupNewResponse> response) {
                    finishTask();
                }
            }, new ApiErrorConsumer(){
                @Override
                protected void onError(Throwable e) {
                    finishTask();
                }
            });
        } else {
            finishTask();
        }
    }

    @Override
    protected View createDialogView(Activity context) {
        return LayoutInflater.from(context).inflate(R.layout.activities_dialog_screen_guide, null);
    }

    public void showPopup(String tab) {
        // The tab is stored before the checks, so the manager holds the last requested tab even
        // when the task ends without showing anything.
        homeScreenRepository.setCurrentTab(tab);
        if (homeScreenRepository.getPopupNodes() == null || homeScreenRepository.getPopupNodes().get(tab) == null) {
            finishTask();
            return;
        }
        ScreenPopupNewResponse.PopupNode popupNode = homeScreenRepository.getPopupNodes().get(tab);
        // Both checks must pass; isRefreshDue is not called if isPopupAllowed already fails, and
        // either failure ends the task without showing.
        if (!homeScreenRepository.isPopupAllowed(popupNode, tab) || !homeScreenRepository.isRefreshDue(popupNode)) {
            finishTask();
            return;
        }
        // Views are set up and the node rendered before showDialog, so the image and click handler
        // are in place when the dialog appears.
        initView();
        renderPopupNode(popupNode);
        showDialog();
        // The in-memory count for the tab goes up by one and the same value is saved: a stored 2
        // becomes 3 in both places. The map must already hold an Integer for the tab, since the
        // value is unboxed.
        int count = homeScreenRepository.getPopupCounts().get(tab) + 1;
        homeScreenRepository.getPopupCounts().put(tab, count);
        long now = System.currentTimeMillis();
        // The show time uses one key shared by all tabs, while the count key has the tab name
        // appended to KEY_HOME_SCREEN_POPUP_COUNT_.
        PrefsCacheManager.getInstance().getDefaultPrefs().putLong("KEY_HOME_SCREEN_POPUP_TIME", now);
        PrefsCacheManager.getInstance().getDefaultPrefs().putInt("KEY_HOME_SCREEN_POPUP_COUNT_" + tab, count);
        setData(false);
    }


    public void renderPopupNode(final ScreenPopupNewResponse.PopupNode node) {
        // The node's image string is parsed as a URI as given; the link and statistics code are
        // read only when the image is clicked.
        Uri targetUri = Uri.parse(node.getImage());
        screenImageView.setImageURI(targetUri);
        screenImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that CommonMethod.isRapidClick flags are ignored. An accepted click
                // dispatches the link, sends the node's statistics page view, closes the dialog,
                // and then logs the click event.
                if (!CommonMethod.isRapidClick()) {
                    ChannelDispatcher.create(mContext, false, false).dispatchUrl(node.getLink());
                    CommonMethod.sendPv(mContext, node.getStatistical_code());
                    dismissDialog();
                    CommonMethod.sendPv(mContext, String.format("%s_interstitial_click", node.getType()));
                }
            }
        });
        // The show event is sent at render time, before showDialog runs; event names are the node
        // type plus a suffix, so a type T gives T_interstitial_show.
        CommonMethod.sendPv(mContext, String.format("%s_interstitial_show", node.getType()));
        currentPopupNode = node;
    }

    @OnClick(R.id.img_close_dialog)
    public void close() {
        // Logged before the dialog closes, using the type of the last rendered node.
        CommonMethod.sendPv(mContext, String.format("%s_interstitial_close", currentPopupNode.getType()));
        dismissDialog();
    }

    public void notifyHomeActivity(String tagName, boolean isShow) {
        // Only a logged-in user with a HomeActivity host is notified; instanceof is also false for
        // a null host.
        if (CommonMethod.isLogin() && host != null && host instanceof HomeActivity) {
            final HomeActivity homeActivity = (HomeActivity) host;
            homeActivity.showFloatAd(tagName, isShow);
        }
    }
}
