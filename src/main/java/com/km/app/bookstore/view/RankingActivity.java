/*
 * Shows rankings in a tabbed pager, with the layout's own strip as navigation instead of the
 * activity title bar. inject reads the gender and the ranking type from the intent.
 * createSuccessView inflates and binds the layout and styles the selected tab text. onLoadData
 * marks loading as successful at once, builds the pager adapter from those two values and links
 * the strip to the pager. No request is made in this class.
 */
package com.km.app.bookstore.view;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.app.bookstore.view.adapter.RankingPagerAdapter;
import com.km.widget.KMParentViewPager;
import com.km.widget.loading.KMLoadStatusView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.widget.KMStripTitleBar;

/**
 * The ranking page: one RankingFragment per gender in a tabbed pager. The intent carries the
 * gender under "IG" and the ranking type under "PARAMS_CHANNEL_TYPE".
 */
public class RankingActivity extends BaseActivity {

    @BindView(R.id.book_section_navigation)
    KMStripTitleBar navigation;
    @BindView(R.id.book_section_view_pager)
    KMParentViewPager viewPager;

    private String gender;
    private String rankingType;

    @Override
    protected boolean needInject() {
        return true;
    }

    @Override
    protected void inject() {
        gender = getIntent().getStringExtra("IG");
        rankingType = getIntent().getStringExtra("PARAMS_CHANNEL_TYPE");
    }

    @Override
    protected View createSuccessView() {
        View root = LayoutInflater.from(this).inflate(R.layout.activity_book_module_list, null);
        ButterKnife.bind(this, root);
        navigation.getTitleBarStripLayout().setSelectedTabTextColor(getResources().getColor(R.color.standard_font_222));
        return root;
    }

    @Override
    protected String getTitleBarName() {
        return "";
    }

    @Override
    protected boolean isActivityTitleBarEnable() {
        // The base title bar is turned off, leaving the layout's tab strip as the page's
        // navigation.
        return false;
    }

    @Override
    protected void onLoadData() {
        // Success is set before the adapter exists because nothing is fetched at this level. The
        // adapter gets the pager itself along with both intent values, either of which may be
        // null.
        notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
        viewPager.setAdapter(new RankingPagerAdapter(this, getSupportFragmentManager(), viewPager, rankingType, gender));
        // The strip is attached only after the adapter is set, so it can read the pager's pages.
        navigation.getTitleBarStripLayout().setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // the sliding pane only closes the page from the first tab
                setCloseSlidingPane(position != 0);
            }
        });
    }
}
