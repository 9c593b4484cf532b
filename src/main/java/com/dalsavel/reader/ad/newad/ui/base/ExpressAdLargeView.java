/*
 * Renders a large-picture express ad card and fits its layout and colours to the ad slot type. The
 * constructors inflate the large-picture layout, bind its views and size the main image to the
 * screen width minus side margins. fillAdData runs the superclass first, then recomputes a 16:9
 * box whose side margins depend on whether the slot type is inner or end. updateView wires the
 * feedback popup, fills the title, owner icon and short title, and picks a two-line style or a
 * one-line compact style from the slot type and page-turning mode. It then sets the outer margins
 * and finally calls updateRemindTextView and updateViewStyle. Styling reads the night-mode flag
 * and, for reader slot types, the reader's stored background key, so the card matches the page
 * behind it.
 */
package com.dalsavel.reader.ad.newad.ui.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.generic.RoundingParams;
import com.km.repository.common.RepositoryManager;
import com.km.util.device.DensityUtil;
import com.km.widget.button.KMMainButton;
import com.km.widget.imageview.KMImageView;
import com.km.widget.textview.UnderlineTextView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.ui.dialog.AdReportPopup;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.dalsavel.reader.util.CommonMethod;

import java.util.Observable;

public class ExpressAdLargeView extends ExpressAdView {
    @BindView(R.id.tv_ad_title)
    public TextView adTitleTextView;
    @BindView(R.id.iv_ad_close)
    public ImageView adCloseImageView;
    @BindView(R.id.iv_ad_image)
    public KMImageView adImageView;
    @BindView(R.id.iv_ad_logo)
    public ImageView adLogoImageView;
    @BindView(R.id.iv_ad_layer)
    public View layerView;
    @BindView(R.id.tv_ad_remind)
    public TextView adRemindTextView;
    @BindView(R.id.tv_inner_bt)
    public TextView innerBtTextView;
    @BindView(R.id.ll_ad_bottom_remind)
    public LinearLayout adLinearLayout;
    @BindView(R.id.ad_header)
    public RelativeLayout adHeaderRelLayout;
    @BindView(R.id.ad_report)
    public ImageView adReportView;
    @BindView(R.id.ll_ad_bottom_reader_tv)
    public KMMainButton tipsKMMainButton;
    @BindView(R.id.ad_region)
    public RelativeLayout adRegion;
    @BindView(R.id.iv_ad_from)
    public KMImageView adFromImageView;
    @BindView(R.id.tv_no_ad_read)
    UnderlineTextView tvNoAdRead;

    /**
     * Decode width for the main image in pixels: screen width minus 12dp on each side. It is fixed
     * once in initView and used by setAdImageUrl.
     */
    protected int imageWidth;
    /**
     * Decode height for the main image, a fixed 160dp converted to pixels.
     */
    protected int imageHeight;
    protected int ivHeight;

    /**
     * Width of a 16:9 box. It is set in initView and set again in fillAdData, where inner and end
     * slots use 20dp side margins instead of 12dp.
     */
    protected int maxWidth;
    /**
     * maxWidth scaled by 9/16. The division is done in double and truncated only at the end, e.g.
     * 1008 px gives 1008/16*9 = 63*9 = 567 px.
     */
    protected int maxHeight;

    /**
     * Rounding settings read from the image view's drawee hierarchy right after binding.
     */
    protected RoundingParams roundingParams;
    /**
     * Edge length in pixels of the square ad-owner icon, 20dp, set in fillAdData. Until that call
     * runs it is 0, so fillAdData has to run before updateView for the icon to be requested at
     * that size.
     */
    private int adOwnerIconWidth;

    /**
     * Each shorter constructor passes null or 0 down to the three-argument one, so initView runs
     * exactly once whichever constructor is used.
     */
    public ExpressAdLargeView(@NonNull Context context) {
        this(context,null);
    }

    public ExpressAdLargeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ExpressAdLargeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Passes observer notifications straight to ExpressAdView; this class adds no handling of its
     * own.
     */
    @Override
    public void update(Observable observable, Object o) {
        super.update(observable, o);
    }

    protected void initView(){
        // With a root and attachToRoot set to true, inflate adds the layout as children of this
        // view and returns this view, so ButterKnife.bind(view) binds this object's fields against
        // itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ad_express_large_pic,this,true);
        ButterKnife.bind(view);
        // Example: on a 1080 px wide screen where dp_12 resolves to 36 px, the image width is 1080
        // - 72 = 1008 px.
        imageWidth = DensityUtil.getScreenWidth(mContext)- mContext.getResources().getDimensionPixelSize(R.dimen.dp_12)*2;
        imageHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dp_160);
        // Same formula as imageWidth here; fillAdData recomputes it later for the slot type.
        maxWidth = DensityUtil.getScreenWidth(mContext)- mContext.getResources().getDimensionPixelSize(R.dimen.dp_12)*2;
        maxHeight = (int) ((double) maxWidth / 16 * 9);

        // Must come after the bind call, because adImageView stays null until ButterKnife assigns
        // it.
        roundingParams = adImageView.getHierarchy().getRoundingParams();
    }

    @Override
    public void fillAdData(AdResponseWrapper adResponseWrapper) {
        // The superclass call comes first; the slot type is then read from adDataConfig.
        super.fillAdData(adResponseWrapper);
        // Inner and end slots get 20dp side margins and all others 12dp. With dp_20 at 60 px on a
        // 1080 px screen, maxWidth is 960 and maxHeight is 960/16*9 = 540.
        if ("inner".equals(adDataConfig.getType()) || "end".equals(adDataConfig.getType())) {
            maxWidth = DensityUtil.getScreenWidth(mContext)- mContext.getResources().getDimensionPixelSize(R.dimen.dp_20)*2;
        } else {
            maxWidth = DensityUtil.getScreenWidth(mContext)- mContext.getResources().getDimensionPixelSize(R.dimen.dp_12)*2;
        }
        maxHeight = (int) ((double) maxWidth / 16 * 9);
        adOwnerIconWidth = DensityUtil.dpToPx(mContext, 20.0f);

    }

    @Override
    public void updateView() {
        // Runs the superclass update before touching any child view, then sets up this card from
        // adViewEntity and adDataConfig.
        super.updateView();
        // The listener reads adResponseWrapper when it is clicked, so the popup shows whichever ad
        // was filled last, not the one present when updateView ran.
        adReportView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both tracking calls send the same event name before the popup is built.
                CommonMethod.trackEvent("reader_unionad_feedback_click");
                CommonMethod.reportEvent("reader_unionad_feedback_click");

                // Passes setAdFree(true) here, while the small card passes false.
                AdReportPopup adReportPopup = new AdReportPopup.Builder(mContext)
                        .setAdInfo(adResponseWrapper)
                        .setAdFree(true)
                        .build();
                // Anchors the popup to the tapped icon with no horizontal shift and a vertical
                // offset of -8dp converted to pixels.
                adReportPopup.showDropDown(view, 0, DensityUtil.dpToPx(mContext, -8.f));

            }
        });

        // When ad images may not be loaded, the image view gets an empty URI; the ad image itself
        // is requested through setAdImageUrl.
        if (!CommonMethod.canLoadAdImage()) {
            adImageView.setImageURI("");
        }

        adTitleTextView.setText(adViewEntity.getTitle());
        // With no owner icon URL the icon is hidden with GONE and takes no space; otherwise it is
        // loaded as an adOwnerIconWidth square.
        if (TextUtils.isEmpty(adViewEntity.getAdOwnerIcon())) {
            adFromImageView.setVisibility(View.GONE);
        } else {
            adFromImageView.setVisibility(View.VISIBLE);
            adFromImageView.setImageURI(adViewEntity.getAdOwnerIcon(), adOwnerIconWidth, adOwnerIconWidth);
        }
        // An empty short title uses INVISIBLE rather than GONE, so the remind text still keeps its
        // space in the layout.
        if (TextUtils.isEmpty(adViewEntity.getAdShortTitle())) {
            adRemindTextView.setVisibility(View.INVISIBLE);
        } else {
            adRemindTextView.setText(adViewEntity.getAdShortTitle());
            adRemindTextView.setVisibility(View.VISIBLE);
        }
        // The cast requires the bottom row's parent to be a RelativeLayout; if the params are
        // null, the padding and relayout steps below are skipped.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adLinearLayout.getLayoutParams();
        // Full style for end_page and middle_page slots, and for inner slots when pages scroll
        // up_down. It shows the main button, hides the inner text button and allows two title
        // lines.
        if ("end_page".equals(adDataConfig.getType()) || "middle_page".equals(adDataConfig.getType()) || ("inner".equals(adDataConfig.getType()) && "up_down".equals(adDataConfig.getPage_turning_options()))) {
            tipsKMMainButton.setVisibility(View.VISIBLE);
            innerBtTextView.setVisibility(View.GONE);
            adTitleTextView.setMaxLines(2);
            if (layoutParams != null) {
                // Padding is 14dp on the sides, 6dp on top and 12dp at the bottom. Setting the
                // same params object again afterwards asks the row to lay out again.
                adLinearLayout.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dp_14),
                        mContext.getResources().getDimensionPixelSize(R.dimen.dp_6),mContext.getResources().getDimensionPixelSize(R.dimen.dp_14), mContext.getResources().getDimensionPixelSize(R.dimen.dp_12));
                adLinearLayout.setLayoutParams(layoutParams);
            }
            adTitleTextView.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dp_14),
                    mContext.getResources().getDimensionPixelSize(R.dimen.dp_10),mContext.getResources().getDimensionPixelSize(R.dimen.dp_14),0);
            // The no-ad link is shown only in up_down page-turning mode, which in this branch
            // covers inner slots and scrolling end_page or middle_page slots.
            if ("up_down".equals(adDataConfig.getPage_turning_options())) {
                tvNoAdRead.setVisibility(View.VISIBLE);
                tvNoAdRead.setText(CommonMethod.getNoAdReadText());
                tvNoAdRead.setOnClickListener(new OnClickListener() {
                    // The event name follows the slot type: inner, end_page, and any other type
                    // that reaches here, which in this branch can only be middle_page.
                    @Override
                    public void onClick(View v) {
                        //免广告体验券
                        Router.startExperienceNoAd(MainApplication.getContext(), 2);
                        //免广告点击埋点
                        if ("inner".equals(adDataConfig.getType())) {
                            //正文内免广告体验入口点击
                            CommonMethod.onEvent(getContext(), "reader_txtwrap_noadexperience_totalclicks");
                        } else if ("end_page".equals(adDataConfig.getType())) {
                            //免广告体验入口点击（章末）
                            CommonMethod.onEvent(getContext(), "reader_chapterinsert_noadexperience_totalclicks");
                        } else {
                            //章内免广告体验入口点击
                            CommonMethod.onEvent(getContext(), "reader_inchapter_noadexperience_totalclicks");
                        }
                    }
                });
            } else {
                tvNoAdRead.setVisibility(View.GONE);
            }
        } else {
            // Compact style for every other slot: one title line and the inner text button instead
            // of the main button. The bottom row gets 8dp padding on the sides and bottom and 4dp
            // on top, and tvNoAdRead is left as it was.
            adTitleTextView.setMaxLines(1);
            tipsKMMainButton.setVisibility(View.GONE);
            innerBtTextView.setVisibility(View.VISIBLE);
            if (layoutParams != null) {
                adLinearLayout.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dp_8),mContext.getResources().getDimensionPixelSize(R.dimen.dp_4),mContext.getResources().getDimensionPixelSize(R.dimen.dp_8), mContext.getResources().getDimensionPixelSize(R.dimen.dp_8));
                adLinearLayout.setLayoutParams(layoutParams);
            }
            adTitleTextView.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dp_8), mContext.getResources().getDimensionPixelSize(R.dimen.dp_8), mContext.getResources().getDimensionPixelSize(R.dimen.dp_8), 0);
        }

        try {
            // A new params object replaces adRegion's own, which assumes its parent is a
            // FrameLayout. The region fills the parent's width and wraps its content's height.
            FrameLayout.LayoutParams regionParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            if (regionParams != null) {
                // Inner slots in up_down mode get a 24dp top margin and every other case gets 3dp;
                // both sides always get 12dp.
                if ("inner".equals(adDataConfig.getType()) && "up_down".equals(adDataConfig.getPage_turning_options())) {
                    regionParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_24);
                } else {
                    regionParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_3);
                }
                regionParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_12);
                regionParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_12);
                adRegion.setLayoutParams(regionParams);
            }
        } catch (Exception e) {
        }

        // The remind hook runs after all layout changes and before colours are applied, and the
        // styling uses the current global night flag.
        updateRemindTextView();
        updateViewStyle(AppNightModeObservable.getInstance().isNightMode());
    }


    /**
     * Empty hook that subclasses can override to adjust the remind text; updateView calls it near
     * the end.
     */
    protected void updateRemindTextView() {
    }

    @Override
    protected void updateViewStyle(boolean isNight) {
        // Reader slot types (inner, end, up, end_page, middle_page) take their colours from the
        // reader background. Any other type gets fixed title and remind colours and a fixed header
        // drawable.
        if ("inner".equals(adDataConfig.getType()) || "end".equals(adDataConfig.getType()) || "up".equals(adDataConfig.getType()) || "end_page".equals(adDataConfig.getType()) || "middle_page".equals (adDataConfig.getType())) {
            updateInnerAdBg(isNight);
        } else {
            adTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
            adRemindTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_40000000));
            adHeaderRelLayout.setBackgroundResource(R.drawable.ad_shape_large_night_bg);
        }
        // The overlay layer is shown only at night; in the day, INVISIBLE keeps its space in the
        // layout.
        if (isNight) {
            layerView.setVisibility(View.VISIBLE);
        } else {
            layerView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setAdImageUrl() {
        // Requests the first image URL decoded at imageWidth by imageHeight, e.g. 1008 px by 160dp
        // in pixels; maxWidth and maxHeight play no part here.
        adImageView.setImageURI(adViewEntity.getImageUrl1(), imageWidth, imageHeight);
    }

    public void updateInnerAdBg(boolean isNight) {
        // The stored background key defaults to defaultLight when none is saved. A key that
        // matches none of the six names below leaves the day colours from the previous call
        // unchanged.
        String currentBg = RepositoryManager.getInstance().getCacheByName("com.qimao.readerfast").getString("bg_value", "defaultLight");
        if (!isNight) {
            if ("defaultLight".equals(currentBg)) {
                adHeaderRelLayout.setBackgroundResource(R.drawable.ad_innertips_bg_default);
                adRemindTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_source_from_day));
                adTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_title_day));
            } else if ("defaultByFresh".equals(currentBg)) {
                adHeaderRelLayout.setBackgroundResource(R.drawable.ad_innertips_bg_by_fresh);
                adRemindTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_source_from_refresh));
                adTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_title_refresh));
            } else if ("defaultEye".equals(currentBg)) {
                adHeaderRelLayout.setBackgroundResource(R.drawable.ad_innertips_bg_eye);
                adRemindTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_source_from_eye));
                adTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_title_eye));
            } else if ("defaultYellow".equals(currentBg)) {
                adHeaderRelLayout.setBackgroundResource(R.drawable.ad_innertips_bg_yellowish);
                adRemindTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_source_from_yellowish));
                adTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_title_yellowish));
            } else if ("defaultBrown".equals(currentBg)) {
                adHeaderRelLayout.setBackgroundResource(R.drawable.ad_innertips_bg_brown);
                adRemindTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_source_from_brown));
                adTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_title_brown));
            } else if ("defaultNewDark".equals(currentBg)) {
                adHeaderRelLayout.setBackgroundResource(R.drawable.ad_innertips_bg_dark);
                adRemindTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_source_from_dark));
                adTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_title_dark));
            }
        } else {
            // At night the reader background key is ignored entirely.
            adHeaderRelLayout.setBackgroundResource(R.drawable.ad_innertips_bg_night);
            adRemindTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_source_from_night));
            adTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_title_night));
        }
        //免广告体验券
        if (AppNightModeObservable.getInstance().isDarkMode()) {
            tvNoAdRead.setTextColor(getContext().getResources().getColor(R.color.reader_center_ad_no_ad_night));
        } else {
            tvNoAdRead.setTextColor(getContext().getResources().getColor(R.color.reader_center_ad_no_ad_day));
        }
    }

    public void updateReaderAdBg(boolean isNight) {
        // Uses the same background mapping as updateInnerAdBg but changes only the header and the
        // title, leaving the remind text and no-ad link colours untouched.
        String currentBg = RepositoryManager.getInstance().getCacheByName("com.qimao.readerfast").getString("bg_value", "defaultLight");
        if (!isNight) {
            if ("defaultLight".equals(currentBg)) {
                adHeaderRelLayout.setBackgroundResource(R.drawable.ad_innertips_bg_default);
                adTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_title_day));
            } else if ("defaultByFresh".equals(currentBg)) {
                adHeaderRelLayout.setBackgroundResource(R.drawable.ad_innertips_bg_by_fresh);
                adTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_title_refresh));
            } else if ("defaultEye".equals(currentBg)) {
                adHeaderRelLayout.setBackgroundResource(R.drawable.ad_innertips_bg_eye);
                adTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_title_eye));
            } else if ("defaultYellow".equals(currentBg)) {
                adHeaderRelLayout.setBackgroundResource(R.drawable.ad_innertips_bg_yellowish);
                adTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_title_yellowish));
            } else if ("defaultBrown".equals(currentBg)) {
                adHeaderRelLayout.setBackgroundResource(R.drawable.ad_innertips_bg_brown);
                adTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_title_brown));
            } else if ("defaultNewDark".equals(currentBg)) {
                adHeaderRelLayout.setBackgroundResource(R.drawable.ad_innertips_bg_dark);
                adTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_title_dark));
            }
        } else {
            adHeaderRelLayout.setBackgroundResource(R.drawable.ad_innertips_bg_night);
            adTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_title_night));
        }
    }
}
