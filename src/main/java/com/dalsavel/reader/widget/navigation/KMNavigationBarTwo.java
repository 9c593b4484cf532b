/*
 * Bottom tab bar built as a LinearLayout around an inflated container whose inner row holds one
 * tab per title. Constructors set pixel defaults, initViews overrides them from XML attributes,
 * and setData then builds each tab, keeping its icon, title, red hint point and message badge in
 * four lists indexed by tab position. selectPosition restyles tabs from those lists, and
 * setViewPager ties the bar to a pager both ways: tab clicks move the pager, and page changes call
 * selectPosition.
 */
package com.dalsavel.reader.widget.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.km.util.device.DensityUtil;
import com.km.widget.navigation.NavigationAnimationProvider;
import com.km.widget.navigation.ScreenUtils;
import com.dalsavel.reader.R;

import java.util.ArrayList;
import java.util.List;

public class KMNavigationBarTwo extends LinearLayout {

    private LinearLayout mLinearLayout;
    private float lineHeight = 1f;
    private int lineColor = 0XCCCCCC;
    private float msgPointTextSize;
    private float msgPointSize;
    private float hintPointLeft;
    private float msgPointLeft;
    private float tabTextTop;
    private float tabTextBottom;
    //正常字体颜色
    private int normalTextColor;
    //选中状态字体颜色
    private int selectTextColor;

    private LinearLayout navigationLayout;
    private OnItemClickListener mOnItemClickListener;
    private int doubleClickPositon = -1;

    /**
     * Resource ids per tab, stored by setData and indexed by tab position in selectPosition; both
     * arrays share the titles' length.
     */
    private int[] normalIcon;
    private int[] selectIcon;

    private float iconSize;
    private float iconSizeWidth;
    private float iconSizeHeight;
    private float redPointTop;
    private float msgPointTop;
    private float tabTextSize;

    /**
     * These four lists are parallel: entry i belongs to the tab view with id i, and setData
     * rebuilds them together.
     */
    private List<View> hintPointList;
    private List<TextView> msgPointList;
    private List<ImageView> imageViewList;
    private List<TextView> textViewList;

    /**
     * Animation played on the newly selected tab; null means selection changes without animation.
     */
    private Techniques anim = null;
    private boolean smoothScroll = false;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Defaults here are overwritten by initViews whenever it gets a TypedArray, so the values that
     * apply come from the fallbacks there, e.g. tabTextTop ends at 0 dp rather than 2 dp.
     */
    public KMNavigationBarTwo(Context context) {
        super(context);
        msgPointTextSize = DensityUtil.sp2px(getContext(), 9);
        msgPointSize = DensityUtil.dp2px(getContext(), 18);
        hintPointLeft = 0;
        msgPointLeft = DensityUtil.dp2px(getContext(), 15);
        tabTextTop = DensityUtil.dp2px(getContext(), 2);
        tabTextBottom = DensityUtil.dp2px(getContext(), 2);
        iconSize = DensityUtil.dp2px(getContext(), 20);
        iconSizeWidth = DensityUtil.dp2px(getContext(), 24);
        iconSizeHeight = DensityUtil.dp2px(getContext(), 24);
        redPointTop = DensityUtil.dp2px(getContext(), 5);
        msgPointTop = DensityUtil.dp2px(getContext(), 3);
        tabTextSize = DensityUtil.sp2px(getContext(), 11);

        hintPointList = new ArrayList<>();
        msgPointList = new ArrayList<>();
        imageViewList = new ArrayList<>();
        textViewList = new ArrayList<>();

        initViews(context, null);
    }

    public KMNavigationBarTwo(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        msgPointTextSize = DensityUtil.sp2px(getContext(), 9);
        msgPointSize = DensityUtil.dp2px(getContext(), 18);
        hintPointLeft = 0;
        msgPointLeft = DensityUtil.dp2px(getContext(), 15);
        tabTextTop = DensityUtil.dp2px(getContext(), 2);
        tabTextBottom = DensityUtil.dp2px(getContext(), 2);
        iconSize = DensityUtil.dp2px(getContext(), 20);
        iconSizeWidth = DensityUtil.dp2px(getContext(), 24);
        iconSizeHeight = DensityUtil.dp2px(getContext(), 24);
        redPointTop = DensityUtil.dp2px(getContext(), 5);
        msgPointTop = DensityUtil.dp2px(getContext(), 3);
        tabTextSize = DensityUtil.sp2px(getContext(), 11);

        hintPointList = new ArrayList<>();
        msgPointList = new ArrayList<>();
        imageViewList = new ArrayList<>();
        textViewList = new ArrayList<>();

        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Inflated without a parent and added as a child of this layout at the end of initViews.
        mLinearLayout = (LinearLayout) inflate(context, R.layout.km_ui_navigation_container_layout, null);
        navigationLayout = mLinearLayout.findViewById(R.id.km_ui_navigation_view);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KMNavigationBar);
        if (typedArray != null) {
            // Bar height defaults to 47 dp and replaces the row's layout height; its layout params
            // are cast to LinearLayout.LayoutParams, so the row must sit in a LinearLayout in the
            // container layout.
            float navigationHeight = typedArray.getDimensionPixelSize(R.styleable.KMNavigationBar_ui_navigation_height, DensityUtil.dp2px(context, 47));
            int navigationColor = typedArray.getColor(R.styleable.KMNavigationBar_ui_navigation_background, Color.WHITE);
            navigationLayout.setBackgroundColor(navigationColor);
            LinearLayout.LayoutParams navigationParams = (LinearLayout.LayoutParams) navigationLayout.getLayoutParams();
            navigationParams.height = (int) navigationHeight;
            navigationLayout.setLayoutParams(navigationParams);
            //更改TAB文字大小
            tabTextSize = typedArray.getDimension(R.styleable.KMNavigationBar_ui_tab_text_size, DensityUtil.sp2px(context, 11));
            redPointTop = typedArray.getDimension(R.styleable.KMNavigationBar_red_point_top, DensityUtil.dp2px(context, 5));
            msgPointTop = typedArray.getDimension(R.styleable.KMNavigationBar_msg_point_top, DensityUtil.dp2px(context, 3));
            iconSize = typedArray.getDimension(R.styleable.KMNavigationBar_icon_size, DensityUtil.dp2px(context, 20));
            msgPointSize = typedArray.getDimension(R.styleable.KMNavigationBar_msg_point_size, DensityUtil.dp2px(context, 18));
            hintPointLeft = typedArray.getDimension(R.styleable.KMNavigationBar_hint_point_left, -DensityUtil.dp2px(context, 6));
            msgPointLeft = typedArray.getDimension(R.styleable.KMNavigationBar_msg_point_left, DensityUtil.dp2px(context, 15));
            msgPointTextSize = typedArray.getDimension(R.styleable.KMNavigationBar_msg_point_size_size, DensityUtil.sp2px(context, 9));
            //更改TAB文字距离顶部的高度
            tabTextTop = typedArray.getDimension(R.styleable.KMNavigationBar_tab_text_top, DensityUtil.dp2px(context, 0));
            //普通状态字体颜色
            normalTextColor = typedArray.getColor(R.styleable.KMNavigationBar_ui_normal_text_color, 0xff666666);
            //选中状态字体颜色
            selectTextColor = typedArray.getColor(R.styleable.KMNavigationBar_ui_select_text_color, 0xfffca000);

            // Recycling returns the TypedArray to the framework; every value needed is copied into
            // fields before this point.
            typedArray.recycle();
        }
        addView(mLinearLayout);
    }

    public void setNavigationAnim(NavigationAnimationProvider anim) {
        // Stores only the Techniques value; the provider must be non-null.
        this.anim = anim.getAnimation();
    }

    public void setmOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setData(int currIndex, String[] titles, int[] normalIcon, int[] selectIcon) {
        // Mismatched array lengths make the call a no-op, leaving any previous tabs in place; e.g.
        // 4 titles with 3 selected icons changes nothing.
        if (titles.length != selectIcon.length || normalIcon.length != selectIcon.length) {
            return;
        }
        int size = titles.length;
        this.normalIcon = normalIcon;
        this.selectIcon = selectIcon;
        hintPointList.clear();
        msgPointList.clear();
        imageViewList.clear();
        textViewList.clear();
        // Old tab views and list entries are dropped so that list index, child index and view id
        // all stay equal to the tab position.
        navigationLayout.removeAllViewsInLayout();
        for (int i = 0; i < size; i++) {
            View view = inflate(getContext(), R.layout.km_ui_navigation_tab_layout2, null);
            ViewGroup.LayoutParams tabParams = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Tabs split the full screen width evenly, not this view's width; 4 tabs on a 1080 px
            // screen get 270 px each.
            tabParams.width = ScreenUtils.getScreenWidth(getContext()) / size;
            view.setLayoutParams(tabParams);
            // The id doubles as the tab position that the click handler reports and passes to the
            // pager.
            view.setId(i);
            TextView titleTextView = view.findViewById(R.id.km_ui_navigation_tab_text);
            ImageView imageView = view.findViewById(R.id.km_ui_navigation_tab_icon);
            ViewGroup.LayoutParams imageViewParams = imageView.getLayoutParams();
            imageViewParams.width = (int) iconSizeWidth;
            imageViewParams.height = (int) iconSizeHeight;
            imageView.setLayoutParams(imageViewParams);
            View hintPoint = view.findViewById(R.id.km_ui_navigation_red_point);
            TextView msgPoint = view.findViewById(R.id.km_ui_navigation_msg_point);
            // Sizes are kept in pixels while setTextSize takes sp, hence the px2sp conversion here
            // and for the title.
            msgPoint.setTextSize(DensityUtil.px2sp(getContext(), msgPointTextSize));
            ConstraintLayout.LayoutParams msgPointParams = (ConstraintLayout.LayoutParams) msgPoint.getLayoutParams();
            msgPointParams.topMargin = (int) msgPointTop;
            msgPointParams.width = (int) msgPointSize;
            msgPointParams.height = (int) msgPointSize;
            msgPointParams.leftMargin = (int) msgPointLeft;
            msgPoint.setLayoutParams(msgPointParams);
            hintPointList.add(hintPoint);
            msgPointList.add(msgPoint);
            imageViewList.add(imageView);
            textViewList.add(titleTextView);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The listener hears the click before the pager moves; without a pager,
                        // the caller must call selectPosition itself to restyle the tabs.
                        mOnItemClickListener.onItemClick(v, v.getId());
                    }
                    if (viewPager != null) {
                        // Jumps without scrolling; when the page changes, the listener added in
                        // setViewPager calls selectPosition.
                        viewPager.setCurrentItem(v.getId(), false);
                    }
                }
            });
            ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) titleTextView.getLayoutParams();
            // Title height is fixed at 15 dp; its top margin comes from attributes.
            titleParams.height = DensityUtil.dp2px(getContext(), 15);
            titleParams.topMargin = (int) tabTextTop;
            titleParams.bottomMargin = (int) tabTextBottom;
            titleTextView.setLayoutParams(titleParams);
            titleTextView.setText(titles[i]);
            titleTextView.setTextSize(DensityUtil.px2sp(getContext(), tabTextSize));
            navigationLayout.addView(view);
            // Initial styling marks only currIndex as selected; an index outside 0 to size-1
            // leaves every tab in its normal style.
            if (i == currIndex) {
                imageViewList.get(i).setImageResource(selectIcon[i]);
                textViewList.get(i).setTextColor(selectTextColor);
            } else {
                imageViewList.get(i).setImageResource(normalIcon[i]);
                textViewList.get(i).setTextColor(normalTextColor);
            }
        }
    }

    public void selectPosition(int id) {
        // Needs setData to have run, since it indexes selectIcon and normalIcon by list position;
        // an id with no matching tab leaves all tabs normal.
        for (int i = 0; i < imageViewList.size(); i++) {
            if (i == id) {
                if (anim != null) {
                    // Animates the whole tab view for 300 ms; navigationLayout children line up
                    // with the lists because setData adds them in the same order.
                    YoYo.with(anim).duration(300).playOn(navigationLayout.getChildAt(i));
                }
                imageViewList.get(i).setImageResource(selectIcon[i]);
                textViewList.get(i).setTextColor(selectTextColor);
            } else {
                imageViewList.get(i).setImageResource(normalIcon[i]);
                textViewList.get(i).setTextColor(normalTextColor);
            }
        }
    }

    public void setHintPoint(int index, boolean visible) {
        // Indexes past the last tab are ignored; with 4 tabs, index 4 needs a size of at least 5
        // and so returns.
        if (hintPointList == null || hintPointList.size() < index + 1) {
            return;
        }
        if (visible) {
            hintPointList.get(index).setVisibility(VISIBLE);
        } else {
            hintPointList.get(index).setVisibility(GONE);
        }
    }

    /**
     * Public and also set by setViewPager; tab clicks read it to switch pages.
     */
    public ViewPager viewPager;

    public void setViewPager(final ViewPager viewPager) {
        this.viewPager = viewPager;
        PagerAdapter adapter = viewPager.getAdapter();
        // Tabs are built from the adapter only when it implements NavigationTabProvider; otherwise
        // the pager is just stored for clicks and no page listener is added.
        if (adapter instanceof NavigationTabProvider) {
            NavigationTabProvider provider = (NavigationTabProvider) adapter;
            setData(viewPager.getCurrentItem(), provider.getTitles(), provider.getNormalIcons(),
                    provider.getSelectIcons());
            // A new listener is added on every call, so calling this twice makes each page change
            // reach selectPosition twice.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    selectPosition(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    public void clearAllHintPoint() {
        // Hides every red hint point; setHintPoint can show them again per tab.
        for (int i = 0; i < hintPointList.size(); i++) {
            hintPointList.get(i).setVisibility(GONE);
        }
    }

    public void clearAllMsgPoint() {
        // Hides the message badge of every tab built by the last setData.
        for (int i = 0; i < msgPointList.size(); i++) {
            msgPointList.get(i).setVisibility(GONE);
        }
    }
}
