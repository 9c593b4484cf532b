/*
 * Decides, for each home tab, whether to show a full-screen popup dialog and a floating ad. It
 * works from server config nodes and from per-tab counters kept both in memory and in the default
 * preferences. The constructor either zeroes the counters, on the first open of the day, or loads
 * them back from preferences. applyResponse fills the per-tab node maps from a server response.
 * tryShowPopup (also reached through showForTab) checks the enabled flag, the daily count limit
 * and the refresh interval before it shows ScreenPopupDialog and saves the new count and time.
 * When no popup is shown, showPendingPopup may open the host activity's red-bonus dialog once.
 * showFloatAd applies VIP, ad-switch, login and close-count rules before it binds the ad image and
 * close button inside the given container. bind should run before the first tab is shown, because
 * it sets the pending flag that the red-bonus fallback needs.
 */
package com.dalsavel.reader.home.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.km.app.app.entity.BaseGenericResponse;
import com.km.core.cache.Preferences;
import com.km.repository.cache.PrefsCacheManager;
import com.km.widget.dialog.DialogHelper;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.activities.ui.ScreenPopupDialog;
import com.dalsavel.reader.home.viewmodel.HomeViewModel;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.user.model.response.ScreenPopupNewResponse;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.webview.opener.ChannelDispatcher;

import java.util.HashMap;

public class HomeScreenPopupManager {

    private final String tag = "HomeScreenPopupManager";
    /**
     * 是否显示首页弹窗 页面加载
     */
    private boolean pending;

    /**
     * 开屏弹窗
     */
    public String bookshelfTab = "book_shelf"; //书架
    /**
     * These four tab ids serve both as the map keys and as suffixes of the preference keys.
     * Renaming one makes the code read a different stored counter, which starts at 0.
     */
    public String bookstoreTab = "book_store"; //书城
    public String welfareTab = "welfare_center"; //福利
    public String myCenterTab = "my_center"; //我的

    //开屏弹窗展示次数
    HashMap<String, Integer> popupCounts = new HashMap<>();

    /**
     * Popup config per tab id, as set by the last applyResponse. A tab with a null or absent value
     * never gets a popup.
     */
    HashMap<String, ScreenPopupNewResponse.PopupNode> popupNodes = new HashMap<>();

    //浮动页面浮层
    HashMap<String, Integer> adCloseCounts = new HashMap<>();

    /**
     * Floating-ad config per tab id. It is filled at the same time as popupNodes and follows the
     * same null rules.
     */
    HashMap<String, ScreenPopupNewResponse.PopupNode> floatAdNodes = new HashMap<>();

    /**
     * Per tab, true once the ad has been displayed with canShow set, and false after the user
     * closes it. Tabs never touched have no entry, so containsKey is checked before the value is
     * unboxed.
     */
    HashMap<String, Boolean> floatAdShown = new HashMap<>();

    /**
     * 屏幕弹窗是否启用
     */
    private boolean enabled = true;

    /**
     * Starts at the bookshelf id. tryShowPopup overwrites it on every call, whether or not a popup
     * appears.
     */
    private String currentTab = bookshelfTab;

    private HomeViewModel viewModel;

    private Activity activity;

    /**
     * 上次首页弹窗时间
     */
    private long lastPopupTime;

    public HomeScreenPopupManager(Activity activity) {
        this.activity = activity;

        // On the day's first open, all counters and the last popup time are zeroed in memory and
        // in preferences. On later opens they are read back, and a missing key defaults to 0.
        if (CommonMethod.isFirstOpenToday()) {
            resetCounters();
        } else {

            Preferences defaultPrefs = PrefsCacheManager.getInstance().getDefaultPrefs();
            // A single timestamp shared by all tabs, so a popup on one tab also delays popups on
            // the others.
            lastPopupTime = defaultPrefs.getLong("KEY_HOME_SCREEN_POPUP_TIME", 0l);
            popupCounts.put(bookshelfTab, defaultPrefs.getInt("KEY_HOME_SCREEN_POPUP_COUNT_" + bookshelfTab, 0));
            popupCounts.put(bookstoreTab, defaultPrefs.getInt("KEY_HOME_SCREEN_POPUP_COUNT_" + bookstoreTab, 0));
            popupCounts.put(welfareTab, defaultPrefs.getInt("KEY_HOME_SCREEN_POPUP_COUNT_" + welfareTab, 0));
            popupCounts.put(myCenterTab, defaultPrefs.getInt("KEY_HOME_SCREEN_POPUP_COUNT_" + myCenterTab, 0));
            //浮窗关闭次数
            adCloseCounts.put(bookshelfTab, defaultPrefs.getInt("KEY_HOME_FLOAD_AD_CLOSE_COUNT_" + bookshelfTab, 0));
            adCloseCounts.put(bookstoreTab, defaultPrefs.getInt("KEY_HOME_FLOAD_AD_CLOSE_COUNT_" + bookstoreTab, 0));
            adCloseCounts.put(welfareTab, defaultPrefs.getInt("KEY_HOME_FLOAD_AD_CLOSE_COUNT_" + welfareTab, 0));
            adCloseCounts.put(myCenterTab, defaultPrefs.getInt("KEY_HOME_FLOAD_AD_CLOSE_COUNT_" + myCenterTab, 0));
        }
    }

    /**
     * Returns the live map, not a copy, so a caller's changes affect the limit checks.
     */
    public HashMap<String, Integer> getPopupCounts() {
        return popupCounts;
    }

    public HashMap<String, ScreenPopupNewResponse.PopupNode> getPopupNodes() {
        return popupNodes;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;

    }


    public void bind(HomeViewModel homeViewModel, boolean isLogin, boolean firstOpen, DialogHelper mDialogHelper) {
        this.viewModel = homeViewModel;
        // pending marks that a red-bonus popup may still be offered when no screen popup is shown.
        // Here it is taken from the firstOpen argument.
        this.pending = firstOpen;
    }

    /**
     * Popup nodes are applied before float-ad nodes. Each step does nothing when the response has
     * no data, which leaves earlier nodes in place.
     */
    public void applyResponse(BaseGenericResponse<ScreenPopupNewResponse> baseGenericResponse) {
        applyPopupNodes(baseGenericResponse);
        applyFloatAdNodes(baseGenericResponse);
    }


    private void applyPopupNodes(BaseGenericResponse<ScreenPopupNewResponse> popupNewResponseBaseGenericResponse) {
        if (popupNewResponseBaseGenericResponse.getData() != null) {
            // Each call overwrites all four tab entries. A tab missing from the response is set to
            // null, which disables its popup.
            popupNodes.put(bookshelfTab, popupNewResponseBaseGenericResponse.getData().getScreen_popup().getBookshelf());
            popupNodes.put(bookstoreTab, popupNewResponseBaseGenericResponse.getData().getScreen_popup().getBookstore());
            popupNodes.put(welfareTab, popupNewResponseBaseGenericResponse.getData().getScreen_popup().getWelfare_center());
            popupNodes.put(myCenterTab, popupNewResponseBaseGenericResponse.getData().getScreen_popup().getMy_center());
        }
    }


    private void applyFloatAdNodes(BaseGenericResponse<ScreenPopupNewResponse> popupResponseBaseGenericResponse) {
        if (popupResponseBaseGenericResponse.getData() != null) {
            floatAdNodes.put(bookshelfTab, popupResponseBaseGenericResponse.getData().getFloat_ad().getBookshelf());
            floatAdNodes.put(bookstoreTab, popupResponseBaseGenericResponse.getData().getFloat_ad().getBookstore());
            floatAdNodes.put(welfareTab, popupResponseBaseGenericResponse.getData().getFloat_ad().getWelfare_center());
            floatAdNodes.put(myCenterTab, popupResponseBaseGenericResponse.getData().getFloat_ad().getMy_center());
        }
    }


    /**
     * The popup attempt runs first, and it also records this tab as current. Then the host
     * activity is asked to show the tab's float ad, with isShown false.
     */
    public void showForTab(String tabId, DialogHelper mDialogHelper) {
        tryShowPopup(tabId, mDialogHelper);
        openHomeTab(tabId, false);

    }


    public String getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(String currentTab) {
        this.currentTab = currentTab;

    }


    public void tryShowPopup(String tab, DialogHelper mDialogHelper) {
        this.setCurrentTab(tab);

        // The popup is skipped when screen popups are disabled or when this tab has no node. In
        // both cases the red-bonus fallback is tried instead.
        if (isEnabled() && popupNodes != null && popupNodes.get(tab) != null) {
            ScreenPopupNewResponse.PopupNode popupNode = popupNodes.get(tab);
            // Example: with total 3 and a stored count of 2, the popup is allowed. After it shows,
            // the count becomes 3 and later calls fall through to showPendingPopup.
            if (null != popupNode && isPopupAllowed(popupNode, tab) && isRefreshDue(popupNode)) {
                mDialogHelper.showDialog(ScreenPopupDialog.class);
                ((ScreenPopupDialog) mDialogHelper.getDialog(ScreenPopupDialog.class)).setContentView(popupNode);
                // The count and the timestamp are written to preferences right away, so a restart
                // on the same day reads them back in the constructor and keeps the limits.
                int popupCount = popupCounts.get(tab) + 1;
                popupCounts.put(tab, popupCount);
                lastPopupTime = System.currentTimeMillis();
                PrefsCacheManager.getInstance().getDefaultPrefs().setLong("KEY_HOME_SCREEN_POPUP_TIME", lastPopupTime);
                PrefsCacheManager.getInstance().getDefaultPrefs().setInt("KEY_HOME_SCREEN_POPUP_COUNT_" + tab, popupCount);

            } else {
                // A node that exists but is capped or not yet due also falls back to the pending
                // red-bonus popup.
                showPendingPopup();
            }

        } else {

            showPendingPopup();
        }

    }


    public void showFloatAd(String tab, RelativeLayout mContainer, boolean canShow) {
        // The checks run in order. A VIP state of "1" hides the ad. A tab whose ad was closed is
        // hidden when canShow is false. With the ad switch off it is hidden. Only a logged-in user
        // with a non-null container goes on to the node checks.
        if ("1".equals(UserModel.getUserVipState())) {
            hideLayout(mContainer);

        } else if (!canShow && floatAdShown.containsKey(tab) && !floatAdShown.get(tab)) {
            hideLayout(mContainer);

        } else if (!UserModel.isShowAd()) {
            hideLayout(mContainer);

        } else if (CommonMethod.isLogin() && null != mContainer) {


            // No float-ad node for this tab: the container is hidden.
            if (null != floatAdNodes && null != floatAdNodes.get(tab)) {
                ScreenPopupNewResponse.PopupNode floatNode = floatAdNodes.get(tab);
                // The limit uses close counts, not show counts. With total 2, the ad stops after
                // the user has closed it twice today, and -1 means no limit.
                if (isFloatAdAllowed(floatNode, tab)) {
                    KMImageView homeScreenFloatAdImg = mContainer.findViewById(R.id.home_screen_ad_img);
                    ImageView closeButton = mContainer.findViewById(R.id.home_screen_ad_close);
                    if (null != homeScreenFloatAdImg) {
                        homeScreenFloatAdImg.setImageURI(floatNode.getImage());
                        // The shown mark is recorded only when the caller allows showing. When
                        // canShow is false the ad is redrawn but the mark is not set.
                        if (canShow) {
                            floatAdShown.put(tab, true);
                        }
                        homeScreenFloatAdImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Taps that come too soon after another are ignored. Otherwise the
                                // node's link is opened and three statistics events are sent.
                                if (!CommonMethod.isRapidClick()) {
                                    ChannelDispatcher.create(activity, false, false).dispatchUrl(floatNode.getLink());
                                    CommonMethod.sendPv(activity, String.format("%s_float_click", floatNode.getType()));
                                    CommonMethod.sendPv(activity, floatNode.getStatistical_code());
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("statid", floatNode.getStatistical_code());
                                    CommonMethod.aggregateMartialEventWithParams(floatNode.getStat_code().concat("_click"), params);
                                }

                            }
                        });
                    }

                    if (null != closeButton) {
                        closeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closing hides the container and marks the tab as closed. It also
                                // raises and saves the close count that isFloatAdAllowed compares
                                // against total.
                                mContainer.setVisibility(View.GONE);
                                floatAdShown.put(tab, false);
                                int count = adCloseCounts.get(tab) + 1;
                                adCloseCounts.put(tab, count);
                                PrefsCacheManager.getInstance().getDefaultPrefs().setInt("KEY_HOME_FLOAD_AD_CLOSE_COUNT_" + tab, count);
                                CommonMethod.sendPv(activity, String.format("%s_float_close", floatNode.getType()));
                                HashMap<String, String> params2 = new HashMap<>();
                                params2.put("statid", floatNode.getStatistical_code());
                                CommonMethod.aggregateMartialEventWithParams(floatNode.getStat_code().concat("_close"), params2);
                            }
                        });
                    }
                    // Every call that reaches here shows the ad and sends the show events again,
                    // even if the ad was already visible.
                    mContainer.setVisibility(View.VISIBLE);
                    //展示
                    CommonMethod.sendPv(activity, String.format("%s_float_show", floatNode.getType()));
                    HashMap<String, String> params = new HashMap<>();
                    params.put("statid", floatNode.getStatistical_code());
                    CommonMethod.aggregateMartialEventWithParams(floatNode.getStat_code().concat("_show"), params);
                } else {
                    mContainer.setVisibility(View.GONE);
                }
            } else {

                mContainer.setVisibility(View.GONE);
            }
        } else {

            // Reached when the user is logged out or the container is null. The null check guards
            // the second case.
            if (null != mContainer) {
                mContainer.setVisibility(View.GONE);
            }
        }
    }


    public void hideLayout(RelativeLayout layout) {
        // Visibility is changed only when the layout is non-null and not already GONE.
        if (null != layout && View.GONE != layout.getVisibility()) {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * 到周期展示时间
     */
    public boolean isRefreshDue(ScreenPopupNewResponse.PopupNode popupNode) {
        // Compares the milliseconds elapsed since lastPopupTime with getRefresh_seconds() as
        // returned. After the daily reset lastPopupTime is 0, so the elapsed value is the full
        // current time and the popup is almost always due.
        return (System.currentTimeMillis() - lastPopupTime) >= popupNode.getRefresh_seconds();
    }

    /**
     * 是否当前tab弹窗可以弹出
     */
    public boolean isPopupAllowed(ScreenPopupNewResponse.PopupNode popupNode, String tab) {
        //-1为不限制次数
        return popupNode.getTotal() == -1 ? true : popupCounts.containsKey(tab) && popupCounts.get(tab) < popupNode.getTotal();


    }

    /**
     * 屏幕弹窗是否启用
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 是否当前tab浮窗可以弹出
     */
    private boolean isFloatAdAllowed(ScreenPopupNewResponse.PopupNode floatAdNode, String tab) {
        //-1为不限制次数
        return floatAdNode.getTotal() == -1 ? true : adCloseCounts.containsKey(tab) && adCloseCounts.get(tab) < floatAdNode.getTotal();
    }

    /**
     * 每天首次打开时清零
     */
    private void resetCounters() {
        // Checks the first-open flag again. If it is false here, nothing is reset in preferences
        // or in memory.
        if (CommonMethod.isFirstOpenToday()) {
            // All keys are written in one editor and saved with apply, which is asynchronous, and
            // the in-memory maps are then set to match.
            SharedPreferences.Editor settings = PrefsCacheManager.getInstance().getDefaultPrefs().editor();
            settings.putInt("KEY_HOME_SCREEN_POPUP_COUNT_" + bookshelfTab, 0);
            settings.putInt("KEY_HOME_SCREEN_POPUP_COUNT_" + bookstoreTab, 0);
            settings.putInt("KEY_HOME_SCREEN_POPUP_COUNT_" + welfareTab, 0);
            settings.putInt("KEY_HOME_SCREEN_POPUP_COUNT_" + myCenterTab, 0);
            settings.putLong("KEY_HOME_SCREEN_POPUP_TIME", 0L);
            //浮窗关闭次数
            settings.putInt("KEY_HOME_FLOAD_AD_CLOSE_COUNT_" + bookshelfTab, 0);
            settings.putInt("KEY_HOME_FLOAD_AD_CLOSE_COUNT_" + bookstoreTab, 0);
            settings.putInt("KEY_HOME_FLOAD_AD_CLOSE_COUNT_" + welfareTab, 0);
            settings.putInt("KEY_HOME_FLOAD_AD_CLOSE_COUNT_" + myCenterTab, 0);
            settings.apply();
            lastPopupTime = 0l;
            popupCounts.put(bookshelfTab, 0);
            popupCounts.put(bookstoreTab, 0);
            popupCounts.put(welfareTab, 0);
            popupCounts.put(myCenterTab, 0);
            //浮窗广告
            adCloseCounts.put(bookshelfTab, 0);
            adCloseCounts.put(bookstoreTab, 0);
            adCloseCounts.put(welfareTab, 0);
            adCloseCounts.put(myCenterTab, 0);
        }

    }

    //未弹出开屏弹窗时，尝试弹出红包弹窗
    private void showPendingPopup() {
        // Runs only while pending is set, and only for a non-finishing HomeActivity with the mode
        // from getYoungModelOpened off.
        if (pending && null != activity && activity instanceof HomeActivity && !activity.isFinishing() && !((HomeActivity) activity).getYoungModelOpened()) {
            // The red-bonus dialog is offered only to logged-out users, with the
            // isNetProfitCacheOpen flag on and neither red-packet limit reached. The times counter
            // is then increased.
            if (!CommonMethod.isLogin() && CommonMethod.isNetProfitCacheOpen() && !CommonMethod.isRedPacketLimitReached() && !CommonMethod.isRedPacketMaxReached()) {
                //直接弹出红包弹窗
                ((HomeActivity) activity).tryShowRedBonusDialog(true);
                CommonMethod.increaseRedPacketTimes();
                // Clearing pending means the red-bonus dialog is offered at most once until bind
                // sets the flag again.
                pending = false;
            }
        }
    }


    public void openHomeTab(String tabId, boolean isShown) {
        // Float ads go through HomeActivity, and only for logged-in users with the mode from
        // getYoungModelOpened off.
        if (CommonMethod.isLogin() && null != activity && activity instanceof HomeActivity && !((HomeActivity) activity).getYoungModelOpened()) {
            ((HomeActivity) activity).showFloatAd(tabId, isShown);
        }
    }
}
