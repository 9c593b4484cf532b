/*
 * Renders a large ad card: the constructor inflates a fixed layout into this view and binds its
 * child views. Once the parent's fields hold the current ad's entity and placement configuration,
 * these methods fill that card. fillAdData picks the image width from the placement type, and
 * setAdImageUrl loads the image at that width. updateView fills the texts and icons, picks a full
 * or compact layout, and sets paddings, margins and the optional no-ad reading entry. It ends by
 * calling updateViewStyle, which applies reader-background or fixed colours and the night overlay.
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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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

public class ExpressAdLargeBaseVideoView extends ExpressAdView {
    @BindView(R.id.tv_ad_title)
    public TextView adTitleTextView;
    @BindView(R.id.tv_inner_bt)
    public TextView innerBtTextView;
    @BindView(R.id.iv_ad_image)
    public KMImageView adImageView;
    @BindView(R.id.iv_ad_logo)
    public ImageView adLogoImageView;
    @BindView(R.id.iv_ad_from)
    public KMImageView adFromImageView;
    @BindView(R.id.iv_ad_layer)
    public View layerView;
    @BindView(R.id.ad_region)
    public ViewGroup adRegion;
    @BindView(R.id.ad_report)
    public ImageView adReportView;
    @BindView(R.id.tv_ad_remind)
    public TextView adRemindTextView;
    @BindView(R.id.iv_ad_video_play)
    public ImageView adVideoPlayImageView;
    @BindView(R.id.ll_ad_bottom_remind)
    public LinearLayout adLinearLayout;
    @BindView(R.id.ad_header)
    public RelativeLayout adHeaderRelLayout;
    @BindView(R.id.ll_ad_bottom_reader_tv)
    public KMMainButton tipsKMMainButton;
    @BindView(R.id.tv_no_ad_read)
    UnderlineTextView tvNoAdRead;
    /**
     * Side length in pixels of the square source icon; it is set to 20dp in updateView just before
     * the icon is loaded.
     */
    private int adOwnerIconWidth;
    /**
     * Target width in pixels for the main image: screen width minus a side margin on each edge.
     * For example, a 1080px screen with dp_12 resolving to 36px gives 1080 - 72 = 1008.
     */
    protected int imageWidth;
    /**
     * Target height in pixels for the main image, fixed at dp_160 in initView and not changed
     * afterwards.
     */
    protected int imageHeight;


    public ExpressAdLargeBaseVideoView(@NonNull Context context) {
        this(context, null);
    }

    public ExpressAdLargeBaseVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors end here, so initView runs for every instance. It runs after
     * super returns because it reads mContext, which belongs to the parent.
     */
    public ExpressAdLargeBaseVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * 接受被观察者传递过来的 event，交由父类处理
     *
     * @param observable
     * @param arg
     */
    @Override
    public void update(Observable observable, final Object arg) {
        super.update(observable, arg);
    }

    protected void initView() {
        // With a non-null root and attachToRoot true, inflate returns the root itself, so the view
        // handed to ButterKnife is this instance. The generated binding class then fills the
        // annotated fields.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ad_express_large_base_video, this, true);
        ButterKnife.bind(view);
        // Default width using dp_12 margins. fillAdData may overwrite it before the image is
        // loaded.
        imageWidth = DensityUtil.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.dp_12) * 2;
        imageHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dp_160);
    }

    @Override
    public void setAdImageUrl() {
        // Loads the first image URL at the precomputed size, so the width picked in fillAdData
        // takes effect only if fillAdData ran earlier.
        adImageView.setImageURI(adViewEntity.getImageUrl1(), imageWidth, imageHeight);
    }


    @Override
    public void fillAdData(AdResponseWrapper adResponseWrapper) {
        // The placement type is read after the parent has handled the response. The "inner" and
        // "end" placements get wider margins: with dp_20 = 60px on a 1080px screen the width is
        // 1080 - 120 = 960, against 1008 with dp_12.
        super.fillAdData(adResponseWrapper);
        if ("inner".equals(adDataConfig.getType()) || "end".equals(adDataConfig.getType())) {
            imageWidth = DensityUtil.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.dp_20) * 2;
        } else {
            imageWidth = DensityUtil.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.dp_12) * 2;
        }
    }

    @Override
    public void updateView() {
        super.updateView();
                // Feedback click: the event key depends on whether the placement is "book_detail".
                // It goes to both event channels, then a report popup drops down 4dp right and 6dp
                // up from the icon. Ad-free options are enabled for every placement except
                // "book_detail".
                adReportView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("book_detail".equals(adDataConfig.getType())) {
                            //详情页反馈点击
                            CommonMethod.aggregateMartialEvent("detail_unionad_feedback_click");
                            CommonMethod.statisticsEvent("detail_unionad_feedback_click");
                        } else {
                            //阅读器反馈点击
                            CommonMethod.aggregateMartialEvent("reader_unionad_feedback_click");
                            CommonMethod.statisticsEvent("reader_unionad_feedback_click");
                        }
                        new AdReportPopup.Builder(mContext).setAdInfo(adResponseWrapper).setAdFree(!"book_detail".equals(adDataConfig.getType())).build().showDropDown(v,
                                DensityUtil.dpToPx(mContext, 4), DensityUtil.dpToPx(mContext, -6));
                    }
                });
        // Before Android M the image is reset to an empty URI here, so it stays blank until
        // setAdImageUrl loads the real one.
        if (!CommonMethod.isAndroidMOrAbove()) {
            adImageView.setImageURI("");
        }
        adTitleTextView.setText(adViewEntity.getTitle());
        if (TextUtils.isEmpty(adViewEntity.getAdOwnerIcon())) {//为空则隐藏来源icon
            adFromImageView.setVisibility(View.GONE);
        } else {
            adFromImageView.setVisibility(View.VISIBLE);
            adOwnerIconWidth = DensityUtil.dpToPx(mContext, 20);
            // The icon is requested at a fixed 20dp square, regardless of the source image size.
            adFromImageView.setImageURI(adViewEntity.getAdOwnerIcon(), adOwnerIconWidth, adOwnerIconWidth);
        }
        if (TextUtils.isEmpty(adViewEntity.getAdShortTitle())) {
            // INVISIBLE rather than GONE keeps the text's space in the layout, so the rest of the
            // row does not shift when there is no short title.
            adRemindTextView.setVisibility(View.INVISIBLE);
        } else {
            adRemindTextView.setText(adViewEntity.getAdShortTitle());
            adRemindTextView.setVisibility(View.VISIBLE);
        }
        // Assumes adLinearLayout sits inside a RelativeLayout; the same params object is set back
        // after the padding change.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adLinearLayout.getLayoutParams();
        // Full layout for "end_page", "middle_page", or "inner" with "up_down" page turning:
        // button shown, inline text hidden, two-line title and larger paddings. "inner" with any
        // other page-turning option, and every other type, uses the compact branch.
        if ("end_page".equals(adDataConfig.getType()) || "middle_page".equals(adDataConfig.getType()) || ("inner".equals(adDataConfig.getType()) && "up_down".equals(adDataConfig.getPage_turning_options()))) {
            tipsKMMainButton.setVisibility(View.VISIBLE);
            innerBtTextView.setVisibility(View.GONE);
            adTitleTextView.setMaxLines(2);
            if (layoutParams != null) {
                adLinearLayout.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dp_14),
                        mContext.getResources().getDimensionPixelSize(R.dimen.dp_6),
                        mContext.getResources().getDimensionPixelSize(R.dimen.dp_14),
                        mContext.getResources().getDimensionPixelSize(R.dimen.dp_12));
                adLinearLayout.setLayoutParams(layoutParams);
            }
            adTitleTextView.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dp_10),
                    mContext.getResources().getDimensionPixelSize(R.dimen.dp_12),
                    mContext.getResources().getDimensionPixelSize(R.dimen.dp_14),
                    0);
            //上下翻页时显示无广告阅读入口
            if ("up_down".equals(adDataConfig.getPage_turning_options())) {
                tvNoAdRead.setVisibility(View.VISIBLE);
                tvNoAdRead.setText(CommonMethod.getWatchVideoDesc());
                // Opens the no-ad experience with argument 2, then sends a page-view key chosen by
                // placement. Inside this branch the type can only be "inner", "end_page" or
                // "middle_page", so the final else covers "middle_page".
                tvNoAdRead.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.startExperienceNoAd(MainApplication.getContext(), 2);
                        if ("inner".equals(adDataConfig.getType())) {
                            CommonMethod.sendPv(getContext(), "reader_txtwrap_noadexperience_totalclicks");
                        } else if ("end_page".equals(adDataConfig.getType())) {
                            CommonMethod.sendPv(getContext(), "reader_chapterinsert_noadexperience_totalclicks");
                        } else {
                            CommonMethod.sendPv(getContext(), "reader_inchapter_noadexperience_totalclicks");
                        }
                    }
                });
            } else {
                // Hidden for every case that is not "up_down", including "end_page" and
                // "middle_page" with other page-turning options.
                tvNoAdRead.setVisibility(View.GONE);
            }
        } else {
            tipsKMMainButton.setVisibility(View.GONE);
            innerBtTextView.setVisibility(View.VISIBLE);
            adTitleTextView.setMaxLines(1);
            if (layoutParams != null) {
                adLinearLayout.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dp_8),
                        mContext.getResources().getDimensionPixelSize(R.dimen.dp_4),
                        mContext.getResources().getDimensionPixelSize(R.dimen.dp_8),
                        mContext.getResources().getDimensionPixelSize(R.dimen.dp_8));
                adLinearLayout.setLayoutParams(layoutParams);
            }
            adTitleTextView.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dp_8),
                    mContext.getResources().getDimensionPixelSize(R.dimen.dp_8),
                    mContext.getResources().getDimensionPixelSize(R.dimen.dp_8),
                    0);
        }
        try {
            // A new FrameLayout params object replaces adRegion's params. Only "inner" with
            // "up_down" gets the dp_24 top margin; every other case gets dp_3, and both sides
            // always get dp_12.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if ("inner".equals(adDataConfig.getType()) && "up_down".equals(adDataConfig.getPage_turning_options())) {
                params.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_24);
            } else {
                params.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_3);
            }
            params.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_12);
            params.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_12);
            adRegion.setLayoutParams(params);
        } catch (Exception e) {
        }
        // Styling runs last, so colours set by the reader theme override nothing set earlier in
        // this method.
        updateViewStyle(AppNightModeObservable.getInstance().isNightMode());
    }

    @Override
    protected void updateViewStyle(boolean isNight) {
        // The five reader placements take their colours from the reader background. Any other
        // type, such as "book_detail", gets fixed colours that do not change with night mode; only
        // the overlay below reacts to isNight for them.
        if ("inner".equals(adDataConfig.getType()) || "end".equals(adDataConfig.getType())
                || "up".equals(adDataConfig.getType()) || "end_page".equals(adDataConfig.getType())
                || "middle_page".equals(adDataConfig.getType())) {//通用广告组件适配阅读器界面
            updateInnerAdBg(isNight);
        } else {//通用广告组件适配书籍详情页界面
            adTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
            adRemindTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_40000000));
            adHeaderRelLayout.setBackgroundResource(R.drawable.ad_shape_large_night_bg);
        }
        // The overlay is shown at night and hidden otherwise, for every placement type.
        if (isNight) {
            layerView.setVisibility(VISIBLE);
        } else {
            layerView.setVisibility(INVISIBLE);
        }

    }


    /**
     * In night mode one fixed night style applies whatever background is stored. In day mode the
     * stored key selects one of six themes, and a key outside those six leaves the current colours
     * unchanged.
     */
    public void updateInnerAdBg(boolean isNight) {
        // Reads the "bg_value" entry from a named cache; if it is absent, the value is
        // "defaultLight" and the default theme is used.
        String type = RepositoryManager.getInstance().getCacheByName("com.qimao.readerfast").getString("bg_value", "defaultLight");
        if (isNight) {
            adHeaderRelLayout.setBackgroundResource(R.drawable.ad_innertips_bg_night);
            adRemindTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_source_from_night));
            adTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_title_night));
        } else {
            if ("defaultLight".equals(type)) {
                adHeaderRelLayout.setBackgroundResource(R.drawable.ad_innertips_bg_default);
                adRemindTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_source_from_day));
                adTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_title_day));
            } else if ("defaultByFresh".equals(type)) {
                adHeaderRelLayout.setBackgroundResource(R.drawable.ad_innertips_bg_by_fresh);
                adRemindTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_source_from_refresh));
                adTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_title_refresh));
            } else if ("defaultEye".equals(type)) {
                adHeaderRelLayout.setBackgroundResource(R.drawable.ad_innertips_bg_eye);
                adRemindTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_source_from_eye));
                adTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_title_eye));
            } else if ("defaultYellow".equals(type)) {
                adHeaderRelLayout.setBackgroundResource(R.drawable.ad_innertips_bg_yellowish);
                adRemindTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_source_from_yellowish));
                adTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_title_yellowish));
            } else if ("defaultBrown".equals(type)) {
                adHeaderRelLayout.setBackgroundResource(R.drawable.ad_innertips_bg_brown);
                adRemindTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_source_from_brown));
                adTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_title_brown));
            } else if ("defaultNewDark".equals(type)) {
                adHeaderRelLayout.setBackgroundResource(R.drawable.ad_innertips_bg_dark);
                adRemindTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_source_from_dark));
                adTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_title_dark));
            }
        }

    }

    /**
     * Uses the same background-key mapping as updateInnerAdBg but changes only the header
     * background and title colour, leaving the short-title colour as it was.
     */
    public void updateReaderAdBg(boolean isNight) {
        String type = RepositoryManager.getInstance().getCacheByName("com.qimao.readerfast").getString("bg_value", "defaultLight");
        if (isNight) {
            adHeaderRelLayout.setBackgroundResource(R.drawable.ad_innertips_bg_night);
            adTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_title_night));
        } else {
            if ("defaultLight".equals(type)) {
                adHeaderRelLayout.setBackgroundResource(R.drawable.ad_innertips_bg_default);
                adTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_title_day));
            } else if ("defaultByFresh".equals(type)) {
                adHeaderRelLayout.setBackgroundResource(R.drawable.ad_innertips_bg_by_fresh);
                adTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_title_refresh));
            } else if ("defaultEye".equals(type)) {
                adHeaderRelLayout.setBackgroundResource(R.drawable.ad_innertips_bg_eye);
                adTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_title_eye));
            } else if ("defaultYellow".equals(type)) {
                adHeaderRelLayout.setBackgroundResource(R.drawable.ad_innertips_bg_yellowish);
                adTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_title_yellowish));
            } else if ("defaultBrown".equals(type)) {
                adHeaderRelLayout.setBackgroundResource(R.drawable.ad_innertips_bg_brown);
                adTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_title_brown));
            } else if ("defaultNewDark".equals(type)) {
                adHeaderRelLayout.setBackgroundResource(R.drawable.ad_innertips_bg_dark);
                adTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.reader_ad_title_dark));
            }
        }

    }
}
