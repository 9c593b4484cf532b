/*
 * Shows a small popup menu for an ad with up to three actions: watch a video to go ad-free, open
 * VIP, or report the ad. The Builder collects the context, the ad-free flag and the ad. The
 * constructor then fills the menu and reduces the ad's config type to a page prefix that begins
 * every analytics event name. Menu rows come from parallel icon and title lists turned into maps
 * for a SimpleAdapter. A click is mapped to an action from the row count, and the popup dismisses
 * itself after any click.
 */
package com.dalsavel.reader.ad.ui.dialog;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.km.repository.cache.PrefsCacheManager;
import com.km.util.device.DensityUtil;
import com.km.widget.popup.BasePopupWindow;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.newad.AdReporter;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.setting.model.AppNightModeObservable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdReportPopup extends BasePopupWindow {
    //当前反馈的广告
    private AdResponseWrapper adInfo;
    /**
     * Set from the builder before setupMenu runs, because setupMenu reads it to decide whether the
     * ad-free row is offered.
     */
    private boolean adFreeEnabled;
    /**
     * Inner frame created in createContentView that wraps the list; initView changes its
     * foreground for night mode, so it has to exist before initView runs.
     */
    private FrameLayout background;
    /**
     * Prefix for event names, one of detail, shelf or reader; it is assigned after setupMenu but
     * only read when a row is clicked.
     */
    private String pageType;
    /**
     * Rows backing the adapter, each a map with an icon resource under img and a title under info.
     */
    private ArrayList<Map<String, Object>> menuItems;
    /**
     * Found by id in initView; setupMenu needs it assigned before it attaches the adapter and
     * click listener.
     */
    private ListView listView;

    private AdReportPopup(Builder builder) {
        super(builder.context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.adFreeEnabled = builder.adFree;
        this.adInfo = builder.adInfo;
        setupMenu();
        // adInfo and its config must be non-null here, even though the action methods check adInfo
        // for null. book_detail gives detail, bookshelf and bookshelf_top give shelf, and any
        // other type, null included, gives reader; for example bookshelf_top makes a VIP click
        // send shelf_adfeedback_vip_click.
        pageType = adInfo.getConfig().getType();
        if ("book_detail".equals(pageType)) {
            pageType = "detail";
        } else if ("bookshelf".equals(pageType) || "bookshelf_top".equals(pageType)) {
            pageType = "shelf";
        } else {
            pageType = "reader";
        }
    }

    @Override
    protected void initView(View contentView) {
        // Resolves because createContentView gave the list the id android.R.id.list.
        listView = contentView.findViewById(android.R.id.list);
        setAnimationStyle(R.style.PopupScaleAnimation);
        // Night mode lays a darker drawable over the menu as a foreground; day mode passes 0
        // instead of that drawable.
        if (AppNightModeObservable.getInstance().isNightMode()) {
            CommonMethod.setForeground(background, R.drawable.ad_report_pop_background_night);
        } else {
            CommonMethod.setForeground(background, 0);
        }
    }

    @Override
    protected int getLayoutId() {
        // No layout resource is used; the view tree is built in code by createContentView.
        return 0;
    }

    @Override
    protected View createContentView() {
        // Nesting is outer frame with the popup background, then the background frame with the
        // menu shape, then the ListView.
        FrameLayout frameLayout = new FrameLayout(baseContext);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        frameLayout.setBackgroundResource(R.drawable.bookshelf_bg_pop);
        background = new FrameLayout(baseContext);
        background.setBackgroundResource(R.drawable.ad_report_shape_popu_menu_bg);
        ListView listView = new ListView(baseContext);
        int padding = DensityUtil.dpToPx(baseContext, 4f);
        listView.setPadding(0, padding, 0, padding);
        // This id is what initView looks up to get the list back.
        listView.setId(android.R.id.list);
        listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        background.addView(listView);
        // Zero divider height removes the lines between rows.
        listView.setDividerHeight(0);
        frameLayout.addView(background);
        return frameLayout;
    }

    @Override
    protected void setupMenu() {
        if (baseContext != null) {
            List<String> itemTitle = new ArrayList<>();
            List<Integer> itemDrawable = new ArrayList<>();
            // Width starts at 170dp and widens to 200dp only when the longer ad-free row is added.
            setWidth(dpToPx(context, 170));
            // The ad-free row needs both the builder flag and a video-watch limit not yet reached;
            // otherwise the menu holds only VIP and report.
            if (adFreeEnabled && !CommonMethod.isWatchVideoLimitReached()) {
                itemTitle.add(baseContext.getString(R.string.book_see_ad_free_reader));
                itemDrawable.add(R.drawable.bubble_icon_video);
                setWidth(dpToPx(context, 200));
            }
            // Titles and icons are appended in the same order, so index i of each list describes
            // the same row.
            itemTitle.addAll(Arrays.asList(
                    baseContext.getString(R.string.book_open_vip),
                    baseContext.getString(R.string.book_report)
            ));
            itemDrawable.addAll(Arrays.asList(
                    R.drawable.listen_icon_privilege,
                    R.drawable.listen_icon_report
            ));

            // Keys img and info must match the from array handed to SimpleAdapter, which binds
            // them to the icon and text views.
            menuItems = new ArrayList<>();
            for (int i = 0; i < itemTitle.size(); i++) {
                Map<String, Object> menuItem = new HashMap<>(3);
                menuItem.put("img", itemDrawable.get(i));
                menuItem.put("info", itemTitle.get(i));
                menuItems.add(menuItem);
            }
            //创建一个SimpleAdapter
            SimpleAdapter adapter = new SimpleAdapter(baseContext,
                    menuItems, R.layout.ad_report_item,
                    new String[]{"img", "info"},
                    new int[]{R.id.iv_menu_icon, R.id.tv_menu_info});
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // 有免广告项时共三项，否则只有开通会员和举报两项
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // More than two rows means the ad-free row sits at position 0 and shifts the
                    // others down; for example position 1 is VIP with three rows but report with
                    // two.
                    if (parent.getCount() > 2) {
                        switch (position) {
                            case 0:
                                startNoAdFlow();
                                break;
                            case 1:
                                startVipPay();
                                break;
                            case 2:
                                startReport();
                                break;
                        }
                    } else {
                        switch (position) {
                            case 0:
                                startVipPay();
                                break;
                            case 1:
                                startReport();
                                break;
                        }
                    }
                    // Runs after every click, including a position that no case matches.
                    dismiss();
                }
            });
        }
    }

    private void startNoAdFlow() {
        // Uses the application context rather than the popup's context.
        Router.startExperienceNoAd(MainApplication.getContext(), 3);
        // The same name goes to both page-view and aggregated tracking, for example
        // detail_adfeedback_noad_click.
        CommonMethod.sendPv(context, String.format("%s_adfeedback_noad_click", pageType));
        CommonMethod.aggregateMartialEvent(String.format("%s_adfeedback_noad_click", pageType));
    }

    private void startVipPay() {
        // Without an ad nothing happens: no navigation and no event.
        if (adInfo != null) {
            Router.startVipPay(baseContext, AdReporter.getPositionKey(adInfo.getConfig()));
            CommonMethod.sendPv(context, String.format("%s_adfeedback_vip_click", pageType));
            CommonMethod.aggregateMartialEvent(String.format("%s_adfeedback_vip_click", pageType));
        }
    }

    private void startReport() {
        if (adInfo != null) {

            JSONObject reportInfo = new JSONObject();
            // If any put throws JSONException the catch swallows it, and neither the report screen
            // nor the two events fire.
            try {
                reportInfo.put("adv_title", adInfo.getTitle());
                reportInfo.put("adv_desc", adInfo.getDesc());
                reportInfo.put("app_name", adInfo.getSource());
                reportInfo.put("video_url", adInfo.getVideoUrl());
                reportInfo.put("pic_url", adInfo.getImageUrl());
                reportInfo.put("adv_code", adInfo.getConfig().getPlacementId());
                reportInfo.put("adv_source", adInfo.getConfig().getAdvertiser());
                // The report page URL can come from the default preferences under KEY_REPORT_URL;
                // otherwise the built-in path is used.
                String reportUrl = PrefsCacheManager.getInstance().getDefaultPrefs().getString("KEY_REPORT_URL", "/app-h5/freebook/complaint");
                Log.d("routeReport", reportInfo.toString());
                Router.startReportActivity(context, reportInfo.toString(), reportUrl, 3);
                CommonMethod.sendPv(context, String.format("%s_adfeedback_report_click", pageType));
                CommonMethod.aggregateMartialEvent(String.format("%s_adfeedback_report_click", pageType));
            } catch (JSONException ignore) {
            }

        }
    }


    public void showDropDown(View anchor, int xoff, int yoff) {
        if (context != null && anchor != null) {
            // Drops below the anchor with its right edge aligned to the anchor's, and does nothing
            // when context or anchor is null.
            showAsDropDown(anchor, xoff, yoff, Gravity.RIGHT | Gravity.TOP);
        }
    }

    public int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel; 170dp at density 2.75 is
        // 467.5, plus 0.5 gives 468.
        return (int) (dp * context.getResources()
                .getDisplayMetrics().density + 0.5f);
    }

    public void showAtBottomLeft(View rootView, int yoff) {
        if (context != null && rootView != null) {
            // Places the popup at the bottom start corner of rootView's window, offset yoff pixels
            // from the bottom edge.
            showAtLocation(rootView, Gravity.START | Gravity.BOTTOM, 0, yoff);
        }
    }

    /**
     * adFree defaults to false, and adInfo must be set before build because the constructor
     * dereferences it.
     */
    public static final class Builder {
        private boolean adFree;
        private AdResponseWrapper adInfo;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAdFree(boolean adFree) {
            this.adFree = adFree;
            return this;
        }

        public Builder setAdInfo(AdResponseWrapper adInfo) {
            this.adInfo = adInfo;
            return this;
        }

        public AdReportPopup build() {
            return new AdReportPopup(this);
        }
    }
}
