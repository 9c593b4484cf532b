/*
 * Shows discover entries as a horizontally paged grid of at most two pages of eight cells each,
 * with a row of dot indicators below it. setDiscoverBannerData copies the list into mData, chooses
 * one or two pages, sets touch interception and indicator visibility, then asks the inner adapter
 * to rebind; the adapter reads mData directly. Each bound cell sends exposure tracking. A click
 * opens a deep link or web page, or launches, deep-links into or downloads an app, depending on
 * jump_type, install state and the entity's network-dialog setting. A scroll listener keeps
 * currentIndex on the snapped page so the dots follow swipes.
 */
package com.km.widget.banner;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.app.user.model.entity.DiscoverEntity;
import com.km.app.user.view.dialog.DiscoverTipsDialog;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.c.permission.ApkInstallUtil;
import com.km.util.device.DensityUtil;
import com.km.util.text.StringUtils;
import com.km.widget.dialog.DialogHelper;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.net.AdTrackingClient;
import com.dalsavel.reader.home.ui.HomeActivity;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;
import com.dalsavel.reader.webview.opener.ChannelDispatcher;
import com.dalsavel.reader.webview.opener.DownloadUtil;

import java.util.ArrayList;
import java.util.List;

public class KMDiscoversBanner extends LinearLayout {

    /**
     * Cells per page (two rows of four); MAX_ITEM_NUM caps the data shown at two pages, so entries
     * past index 15 are never bound.
     */
    private static final int ONE_PAGE_ITEM_NUM = 8;
    private static final int MAX_ITEM_NUM = 16;

    /**
     * Indicator sizes in dp, converted with dp2px; both the selected and unselected drawables use
     * the same width, height and corner radius.
     */
    private static final int DEFAULT_INDICATOR_RADIUS = 2;
    private static final int DEFAULT_INDICATOR_WIDTH = 12;
    private static final int DEFAULT_INDICATOR_HEIGHT = 2;

    /**
     * ARGB colors: the selected dot is opaque, and the unselected dot has an alpha of 0x80, so it
     * is about half transparent.
     */
    private static final int DEFAULT_SELECTED_COLOR = 0xFFFCC800;

    private static final int DEFAULT_UNSELECTED_COLOR = 0x80CCCCCC;

    /**
     * Values of mobile_traffic_dialog: "0" never asks before downloading, "1" always asks, "2"
     * asks only off Wi-Fi and "3" asks only on Wi-Fi; any other value makes a download click do
     * nothing.
     */
    private static final String NET_DIALOG_NONE = "0";
    private static final String NET_DIALOG_ALL = "1";
    private static final String NET_DIALOG_FLOW = "2";
    private static final String NET_DIALOG_WIFI = "3";

    /**
     * 跳转方式 0打开DeepLink或网页
     */
    private static final String JUMP_TYPE_WEB = "0";

    /**
     * 跳转方式 1打开或下载应用
     */
    public static final String JUMP_TYPE_DOWNLOAD = "1";


    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter adapter;
    private Context context;

    /**
     * Page index of the snapped page, used by switchIndicator to pick which dot is highlighted.
     */
    private int currentIndex;
    /**
     * Horizontal gap between indicator dots, split as half on each side of every dot.
     */
    private final int mSpace;

    private LinearLayout mLinearLayout;

    private boolean isShowIndicator = true;
    /**
     * True only when there is more than one page; when false, touch events go through without
     * changing the parent's interception.
     */
    private boolean needTouchIntercept = true;

    /**
     * Shared with the adapter, which reads it on every bind; it is changed in place by
     * setDiscoverBannerData and never replaced.
     */
    private List<DiscoverEntity> mData = new ArrayList<>();

    private Drawable mSelectedDrawable;
    private Drawable mUnselectedDrawable;
    /**
     * Position of the last ACTION_DOWN, compared with each ACTION_MOVE to decide the drag
     * direction.
     */
    private int startX;
    private int startY;


    public KMDiscoversBanner(Context context) {
        this(context, null);
    }

    public KMDiscoversBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The drawables and mSpace are set before initView, and mSpace must be set here because it is
     * final.
     */
    public KMDiscoversBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        mSelectedDrawable = generateDefaultDrawable(DEFAULT_SELECTED_COLOR);
        mUnselectedDrawable = generateDefaultDrawable(DEFAULT_UNSELECTED_COLOR);
        mSpace = dp2px(4);

        initView(context);
    }

    /**
     * Builds the children in order: the paging RecyclerView first, then the indicator row below it
     * in this vertical-flow LinearLayout.
     */
    private void initView(Context context) {
        mRecyclerView = new RecyclerView(context);

        // PagerSnapHelper makes each fling settle on one full-width page, which is what the scroll
        // listener's single-visible-item check depends on.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new DiscoverAdapter();
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 停止滑动 并且 只显示一页时更新指示器
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // When the list is idle and only one item is visible, the snap has completed;
                    // currentIndex then takes that item's position and the dots are redrawn only
                    // if the page changed.
                    int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

                    if (first == last) {
                        if (currentIndex != last) {
                            currentIndex = last;
                            if (isShowIndicator) {
                                switchIndicator();
                            }
                        }
                    }
                }
            }
        });

        // Matching the parent's width makes each page item fill the banner, so one page is visible
        // at a time after a snap.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mRecyclerView.setFocusable(false);
        addView(mRecyclerView, params);

        mLinearLayout = new LinearLayout(context);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLinearLayout.setGravity(Gravity.CENTER);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        // The bottom margin is two separate 4dp amounts added together, 8dp in all, while the left
        // and right margins are 4dp each.
        indicatorParams.setMargins(dp2px(4), 0, dp2px(4), DensityUtil.dpToPx(getContext(), 4.0F) + dp2px(4));
        addView(mLinearLayout, indicatorParams);
    }

    /**
     * Builds a rounded bar 12dp by 2dp with a 2dp corner radius in the given color; it serves as
     * the drawable for every dot.
     */
    private GradientDrawable generateDefaultDrawable(int color) {
        int s = dp2px(DEFAULT_INDICATOR_RADIUS);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setSize(dp2px(DEFAULT_INDICATOR_WIDTH), dp2px(DEFAULT_INDICATOR_HEIGHT));
        drawable.setCornerRadius(s);
        drawable.setColor(color);

        return drawable;
    }

    /**
     * Uses the system display metrics rather than this view's context, so the result follows the
     * device density only.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * setDiscoverBannerData overwrites this flag from the data size, so a value set here lasts
     * only until the next data change.
     */
    public void setShowIndicator(boolean isShow) {
        isShowIndicator = isShow;
    }

    /**
     * Does nothing if there are no dots; otherwise each dot is set to selected or unselected.
     */
    private void switchIndicator() {
        if (mLinearLayout == null || mLinearLayout.getChildCount() <= 0) return;

        // Only the dot whose index equals currentIndex % 2 is selected, for example page 1
        // highlights the second dot and page 0 the first.
        for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
            ((AppCompatImageView) mLinearLayout.getChildAt(i))
                    .setImageDrawable(i == currentIndex % 2 ? mSelectedDrawable : mUnselectedDrawable);
        }
    }


    /**
     * Lets the parent keep vertical scrolling while this banner takes horizontal swipes between
     * pages.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (!needTouchIntercept) {

            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getAction()) {
            // On touch down the parent is barred from intercepting straight away, so the first
            // move is not lost before its direction is known.
            case MotionEvent.ACTION_DOWN:
                startX = (int) ev.getX();
                startY = (int) ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int endX = (int) ev.getX();
                int endY = (int) ev.getY();
                int disX = endX - startX;
                int disY = endY - startY;

                // 横向滑动为主时禁止父布局拦截
                boolean eventIntercept = !(Math.abs(disX) * 2 <= Math.abs(disY));

                // A drag is treated as vertical when the vertical distance is at least twice the
                // horizontal one: dx=10, dy=25 gives 20 <= 25, so the parent may intercept; dx=10,
                // dy=15 gives 20 > 15, so the parent stays blocked.
                getParent().requestDisallowInterceptTouchEvent(eventIntercept);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Synchronized so that two callers cannot clear and refill mData at the same time; the list
     * passed in is copied, not kept.
     */
    public synchronized void setDiscoverBannerData(List<DiscoverEntity> list) {

        // A list of the same size whose elements are all equal leaves the banner as it is, so
        // repeated identical data does not rebind or re-send exposure tracking.
        if (mData == null || list == null || mData.size() != list.size() || !mData.equals(list)) {
            if (mData == null) {
                return;
            }
            mData.clear();
            if (list != null) {
                mData.addAll(list);
            }
            // With more than eight entries there are two pages, horizontal drags are claimed from
            // the parent, and the dots are shown; with eight or fewer the dots are hidden and
            // touches pass through.
            if (mData.size() > ONE_PAGE_ITEM_NUM) {//超过一页
                needTouchIntercept = true;
                mLinearLayout.setVisibility(View.VISIBLE);
                currentIndex = mData.size() / ONE_PAGE_ITEM_NUM + 1;
                adapter.notifyDataSetChanged();
                mRecyclerView.scrollToPosition(currentIndex);
            } else {//一页
                needTouchIntercept = false;
                currentIndex = 0;
                adapter.notifyDataSetChanged();
                mLinearLayout.setVisibility(View.GONE);
            }
            // The indicator flag always follows the page count here, and the dots are rebuilt only
            // for the two-page case.
            isShowIndicator = mData.size() > ONE_PAGE_ITEM_NUM;
            if (isShowIndicator) {
                createIndicators();
            }

        }
    }

    /**
     * Adds one dot for each started page of eight within the first sixteen entries: 12 entries
     * give dots at i=0 and i=8, two dots, and 30 entries still give two.
     */
    private void createIndicators() {
        mLinearLayout.removeAllViews();

        for (int i = 0; i < mData.size(); i++) {
            if (i >= MAX_ITEM_NUM) {
                break;
            }
            // The first dot starts selected, which matches page 0 before any swipe.
            if (i % 8 == 0) {
                AppCompatImageView dot = new AppCompatImageView(getContext());
                LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                dotParams.leftMargin = mSpace / 2;
                dotParams.rightMargin = mSpace / 2;

                dot.setMinimumWidth(dp2px(DEFAULT_INDICATOR_HEIGHT));
                dot.setMinimumHeight(dp2px(DEFAULT_INDICATOR_HEIGHT));

                dot.setImageDrawable(i == 0 ? mSelectedDrawable : mUnselectedDrawable);
                mLinearLayout.addView(dot, dotParams);
            }

        }
    }


    /**
     * Each adapter item is a whole page of eight cells, not a single entry; position 0 shows
     * entries 0 to 7 and position 1 shows entries 8 to 15.
     */
    private class DiscoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(getContext())
                    .inflate(R.layout.mine_discover_banner_view, parent, false);

            return new DiscoverViewHolder(itemView);
        }

        /**
         * Every page is first reset to all cells hidden, and then only the cells that have data
         * are filled, so a reused holder never keeps stale entries.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // An empty list still yields one page from getItemCount; it stays unbound here.
            if (mData == null || mData.size() == 0) {
                return;
            }

            DiscoverViewHolder discoverHolder = (DiscoverViewHolder) holder;

            bindCommonViews(discoverHolder);

            // Page 0 binds min(size, 8) entries, for example 5 entries fill cells 1 to 5 and leave
            // cells 6 to 8 hidden.
            if (position == 0) {
                if (mData.size() <= ONE_PAGE_ITEM_NUM) {//第一页 0 ~ size-1
                    for (int i = 0; i < mData.size(); i++) {
                        bindItemAt(i, discoverHolder, position);
                    }
                } else {//第一页 0-7
                    for (int i = 0; i < ONE_PAGE_ITEM_NUM; i++) {
                        bindItemAt(i, discoverHolder, position);
                    }

                }
            } else if (mData.size() > ONE_PAGE_ITEM_NUM && position == 1) {//超过一页才有第二页
                if (mData.size() <= MAX_ITEM_NUM) {//第二页 8 ~ size-1
                    for (int i = ONE_PAGE_ITEM_NUM; i < mData.size(); i++) {
                        bindItemAt(i, discoverHolder, position);
                    }
                } else {//第二页 8-15
                    for (int i = ONE_PAGE_ITEM_NUM; i < MAX_ITEM_NUM; i++) {
                        bindItemAt(i, discoverHolder, position);
                    }
                }
            }

        }

        /**
         * Cells are set INVISIBLE rather than GONE so that empty cells keep their space and a
         * short row does not stretch.
         */
        private void bindCommonViews(DiscoverViewHolder holder) {
            holder.layoutRow1.setVisibility(View.VISIBLE);
            // The second row is removed when there are at most four entries in total; bindItemAt
            // makes it visible again when a fifth cell on the page is bound.
            holder.layoutRow2.setVisibility(mData.size() <= ONE_PAGE_ITEM_NUM / 2 ? View.GONE : View.VISIBLE);

            holder.itemCell1.setVisibility(View.INVISIBLE);
            holder.itemCell2.setVisibility(View.INVISIBLE);
            holder.itemCell3.setVisibility(View.INVISIBLE);
            holder.itemCell4.setVisibility(View.INVISIBLE);

            holder.itemCell5.setVisibility(View.INVISIBLE);
            holder.itemCell6.setVisibility(View.INVISIBLE);
            holder.itemCell7.setVisibility(View.INVISIBLE);
            holder.itemCell8.setVisibility(View.INVISIBLE);
        }

        /**
         * Maps a data index to one of the eight cells, where index n and n+8 share a cell; dataSet
         * is the page and picks which of the two indexes is read.
         */
        private void bindItemAt(int position, DiscoverViewHolder holder, int dataSet) {
            switch (position) {
                case 0:
                // Case 8 is the first cell of page 1, so it reads index 8 when dataSet is not 0.
                case 8:
                    holder.layoutRow1.setVisibility(View.VISIBLE);
                    bindDiscoverItem(holder.itemCell1, holder.iconImage1, holder.titleText1, dataSet == 0 ? 0 : 8);
                    break;
                case 1:
                case 9:
                    bindDiscoverItem(holder.itemCell2, holder.iconImage2, holder.titleText2, dataSet == 0 ? 1 : 9);
                    break;
                case 2:
                case 10:
                    bindDiscoverItem(holder.itemCell3, holder.iconImage3, holder.titleText3, dataSet == 0 ? 2 : 10);
                    break;
                case 3:
                case 11:
                    bindDiscoverItem(holder.itemCell4, holder.iconImage4, holder.titleText4, dataSet == 0 ? 3 : 11);
                    break;
                case 4:
                case 12:
                    // The first cell of the second row also makes that row visible, which undoes
                    // the GONE set in bindCommonViews.
                    holder.layoutRow2.setVisibility(View.VISIBLE);
                    bindDiscoverItem(holder.itemCell5, holder.iconImage5, holder.titleText5, dataSet == 0 ? 4 : 12);
                    break;
                case 5:
                case 13:
                    bindDiscoverItem(holder.itemCell6, holder.iconImage6, holder.titleText6, dataSet == 0 ? 5 : 13);
                    break;
                case 6:
                case 14:
                    bindDiscoverItem(holder.itemCell7, holder.iconImage7, holder.titleText7, dataSet == 0 ? 6 : 14);
                    break;
                case 7:
                case 15:
                    bindDiscoverItem(holder.itemCell8, holder.iconImage8, holder.titleText8, dataSet == 0 ? 7 : 15);
                    break;
                default:
                    break;
            }
        }

        /**
         * Fills one cell with the entity's icon and name, sends exposure tracking and installs the
         * click handler; a null entry leaves the cell hidden.
         */
        private void bindDiscoverItem(LinearLayout itemCell, KMImageView iconImage, TextView titleText, int position) {

            if (mData.get(position) != null) {

                final DiscoverEntity entity = mData.get(position);
                if (entity != null) {

                    itemCell.setVisibility(View.VISIBLE);
                    iconImage.setImageURI(entity.icon_url);
                    titleText.setText(entity.discover_name);

                    // Exposure tracking and the expose event are sent on every bind, so scrolling
                    // a page back into view reports it again.
                    AdTrackingClient.getInstance().sendTrack(entity.expose_feedback_url, entity.aid, entity.cid, null);
                    AdTrackingClient.getInstance().sendTrack(entity.third_expose_feedback_url, entity.aid, entity.cid, null);
                    itemCell.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A missing or unknown jump_type skips navigation, but click tracking
                            // and the click event below are still sent.
                            if (StringUtils.isNotEmpty(entity.jump_type)) {
                                if (JUMP_TYPE_WEB.equals(entity.jump_type)) {

                                    openDeepLinkOrWeb(entity);

                                } else if (JUMP_TYPE_DOWNLOAD.equals(entity.jump_type)) {

                                    handleItemClick(entity);

                                }
                            }
                            AdTrackingClient.getInstance().sendTrack(entity.click_feedback_url, entity.aid, entity.cid, null);
                            AdTrackingClient.getInstance().sendTrack(entity.third_click_feedback_url, entity.aid, entity.cid, null);
                            CommonMethod.sendPv(context, StringUtils.join(new String[]{}));
                            // The stat code template has its "[action]" placeholder replaced with
                            // "_click" here, "_expose" below and "_download" in startDownload.
                            CommonMethod.reportMartialEvent(entity.getStatCode().replace("[action]", "_click"), entity.stat_params);


                        }
                    });
                    CommonMethod.sendPv(context, StringUtils.join(new String[]{}));
                    CommonMethod.reportMartialEvent(entity.getStatCode().replace("[action]", "_expose"), entity.stat_params);
                }
            }
        }


        /**
         * For an installed app it opens the deep link if there is one, or else launches the app;
         * for an app that is not installed it may download it, subject to the network checks.
         */
        private void handleItemClick(DiscoverEntity entity) {
            if (StringUtils.isNotEmpty(entity.package_name)) {
                // A deep link that fails to start is only printed; there is no fallback to
                // launching the app.
                if (ApkInstallUtil.isAppInstalled(context, entity.package_name)) {
                    if (StringUtils.isNotEmpty(entity.deep_link_url)) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(entity.deep_link_url));
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        launchInstalledApp(entity.package_name);
                    }
                } else {
                    // An empty mobile_traffic_dialog makes the click do nothing for an app that is
                    // not installed.
                    if (StringUtils.isNotEmpty(entity.mobile_traffic_dialog)) {
                        // With no network, a retry toast is shown and neither the dialog nor the
                        // download is started.
                        if (!NetworkMonitor2.isNetworkAvailable()) {
                            ToastUtil.show(context.getString(R.string.net_request_error_retry));
                        } else {
                            switch (entity.mobile_traffic_dialog) {
                                case NET_DIALOG_NONE://没有弹窗
                                    startDownload(entity.app_name, entity.download_url, entity.statistical_code,
                                            entity.getStatCode(), entity.stat_params);
                                    break;
                                case NET_DIALOG_ALL://一直弹窗
                                    showDiscoverTipsDialog(entity.app_name, entity.download_url, entity.statistical_code,
                                            entity.getStatCode(), entity.stat_params);
                                    break;
                                // For "2", Wi-Fi downloads at once and any other network asks
                                // first; "3" below is the reverse.
                                case NET_DIALOG_FLOW://移动网络弹窗
                                    if (!NetworkMonitor2.isWifi()) {
                                        showDiscoverTipsDialog(entity.app_name, entity.download_url, entity.statistical_code,
                                                entity.getStatCode(), entity.stat_params);
                                    } else {
                                        startDownload(entity.app_name, entity.download_url, entity.statistical_code,
                                                entity.getStatCode(), entity.stat_params);
                                    }
                                    break;
                                case NET_DIALOG_WIFI://wifi弹窗
                                    if (NetworkMonitor2.isWifi()) {
                                        showDiscoverTipsDialog(entity.app_name, entity.download_url, entity.statistical_code,
                                                entity.getStatCode(), entity.stat_params);
                                    } else {
                                        startDownload(entity.app_name, entity.download_url, entity.statistical_code,
                                                entity.getStatCode(), entity.stat_params);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            } else {
                // Reached when the entity has no package name, so installed state cannot be
                // checked.
                ToastUtil.show(R.string.net_work_param_error, Gravity.BOTTOM);
            }
        }


        /**
         * Asks the user before a download and starts it only if they choose to continue;
         * dismissing the dialog downloads nothing.
         */
        private void showDiscoverTipsDialog(String appName, String fileUrl, String fileName, String key, String params) {
            // The dialog is only available when the banner's context is HomeActivity with a dialog
            // helper; in any other context this call does nothing, so no download starts either.
            if (context instanceof HomeActivity) {
                if (((HomeActivity) context).getDialogHelper() != null) {
                    DialogHelper dialogHelper = ((HomeActivity) context).getDialogHelper();
                    dialogHelper.showDialog(DiscoverTipsDialog.class);
                    // The dialog is looked up after showDialog, and its app name and continue
                    // callback are set only if that lookup returns one.
                    DiscoverTipsDialog dialog = (DiscoverTipsDialog) dialogHelper.getDialog(DiscoverTipsDialog.class);
                    if (dialog != null) {
                        dialog.setData(appName);
                        dialog.setOnClickListener(new DiscoverTipsDialog.OnBtnClickListener() {
                            @Override
                            public void onContinue() {
                                startDownload(appName, fileUrl, fileName, key, params);
                            }
                        });
                    }
                }
            }
        }


        /**
         * 打开网页、DeepLink
         */
        private void openDeepLinkOrWeb(DiscoverEntity discoverEntity) {
            // The deep link is tried only if it is non-empty and CommonMethod reports it can be
            // opened; otherwise, or if starting it throws, the web link is used.
            if (StringUtils.isNotEmpty(discoverEntity.deep_link_url) && CommonMethod.canOpenDeepLink(context, discoverEntity.deep_link_url)) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(discoverEntity.deep_link_url));
                    context.startActivity(intent);

                } catch (Exception e) {
                    openWebLink(discoverEntity.web_link_url);
                    e.printStackTrace();
                }
            } else {
                openWebLink(discoverEntity.web_link_url);
            }
        }

        /**
         * Records the download event and then starts the APK download; the fileName argument is
         * not passed on.
         */
        private void startDownload(String name, String downloadUrl,
                                   String fileName, String key, String params) {
            CommonMethod.sendPv(context, StringUtils.join(new String[]{}));
            // key must be non-null here, because replace is called on it directly.
            CommonMethod.reportMartialEvent(key.replace("[action]", "_download"), params);
            DownloadUtil.downloadApk(context, name, downloadUrl, true, false);
        }


        /**
         * Any exception thrown while getting or starting the launch intent is caught and printed,
         * so a click never crashes the banner.
         */
        private void launchInstalledApp(String packageName) {
            if (StringUtils.isNotEmpty(packageName)) {
                try {
                    Intent start = context.getPackageManager().getLaunchIntentForPackage(packageName);
                    context.startActivity(start);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * An empty link is ignored, so an entity with neither a working deep link nor a web link
         * does nothing when clicked.
         */
        private void openWebLink(String link_url) {
            if (StringUtils.isNotEmpty(link_url)) {
                ChannelDispatcher.create(context, false, true).dispatchUrl(link_url);
            }
        }


        @Override
        public int getItemCount() {
            // A null list gives 0 pages, up to eight entries give 1 and nine or more give 2, for
            // example 8 gives 1 and 9 gives 2.
            return mData == null ? 0 : mData.size() < ONE_PAGE_ITEM_NUM + 1 ? 1 : 2;
        }

        /**
         * Holds the page layout's two rows and eight cells; cells 1 to 4 are in the first row and
         * 5 to 8 in the second, each with an icon and a title.
         */
        class DiscoverViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout layoutRow1;
            private LinearLayout layoutRow2;

            private LinearLayout itemCell1;
            private LinearLayout itemCell2;
            private LinearLayout itemCell3;
            private LinearLayout itemCell4;

            private LinearLayout itemCell5;
            private LinearLayout itemCell6;
            private LinearLayout itemCell7;
            private LinearLayout itemCell8;

            private KMImageView iconImage1;
            private KMImageView iconImage2;
            private KMImageView iconImage3;
            private KMImageView iconImage4;
            private KMImageView iconImage5;
            private KMImageView iconImage6;
            private KMImageView iconImage7;
            private KMImageView iconImage8;

            private TextView titleText1;
            private TextView titleText2;
            private TextView titleText3;
            private TextView titleText4;
            private TextView titleText5;
            private TextView titleText6;
            private TextView titleText7;
            private TextView titleText8;


            /**
             * Looks up every view once when the holder is created, so binding only sets values on
             * these saved views.
             */
            private DiscoverViewHolder(View itemView) {
                super(itemView);

                layoutRow1 = itemView.findViewById(R.id.layout1);
                layoutRow2 = itemView.findViewById(R.id.layout2);
                /**一排*/
                itemCell1 = itemView.findViewById(R.id.item1);
                itemCell2 = itemView.findViewById(R.id.item2);
                itemCell3 = itemView.findViewById(R.id.item3);
                itemCell4 = itemView.findViewById(R.id.item4);

                itemCell5 = itemView.findViewById(R.id.item5);
                itemCell6 = itemView.findViewById(R.id.item6);
                itemCell7 = itemView.findViewById(R.id.item7);
                itemCell8 = itemView.findViewById(R.id.item8);

                iconImage1 = itemView.findViewById(R.id.image1);
                iconImage2 = itemView.findViewById(R.id.image2);
                iconImage3 = itemView.findViewById(R.id.image3);
                iconImage4 = itemView.findViewById(R.id.image4);
                iconImage5 = itemView.findViewById(R.id.image5);
                iconImage6 = itemView.findViewById(R.id.image6);
                iconImage7 = itemView.findViewById(R.id.image7);
                iconImage8 = itemView.findViewById(R.id.image8);

                titleText1 = itemView.findViewById(R.id.title1);
                titleText2 = itemView.findViewById(R.id.title2);
                titleText3 = itemView.findViewById(R.id.title3);
                titleText4 = itemView.findViewById(R.id.title4);

                titleText5 = itemView.findViewById(R.id.title5);
                titleText6 = itemView.findViewById(R.id.title6);
                titleText7 = itemView.findViewById(R.id.title7);
                titleText8 = itemView.findViewById(R.id.title8);
            }
        }
    }


}
