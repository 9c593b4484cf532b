/*
 * Connects BookDetailActivity's header, rank, source, sentiment and people rows, footer, tabs,
 * pager, app bar and title bar views to its fields by looking each one up by id under a root view.
 * The constructor assigns 29 fields and unbind clears the same 29 in the same order, so a field
 * added to one list must be added to the other. No listeners are attached, so unbinding only drops
 * the view references.
 */
package com.km.app.bookdetail.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.core.fast.viewpager.FastViewPager;
import com.km.widget.KMNestedSlidingTabStrip;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

public class BookDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and checked first in unbind, which uses it to detect a repeated call.
     */
    private BookDetailActivity target;

    @UiThread
    public BookDetailActivity_ViewBinding(BookDetailActivity target) {
        // The one-argument form searches from the window's decor view, so the detail layout must
        // already be the content view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BookDetailActivity_ViewBinding(BookDetailActivity target, View source) {
        this.target = target;

        // Fields found with findRequiredView stay plain View; the rest are cast to the given
        // class, and a missing id or mismatched type throws with the quoted field text.
        target.headBackgroundView = Utils.findRequiredView(source, R.id.book_detail_head_bg, "field 'headBackgroundView'");
        target.mainHeadView = Utils.findRequiredViewAsType(source, R.id.book_detail_head_view, "field 'mainHeadView'", RelativeLayout.class);
        target.bookCoverIv = Utils.findRequiredViewAsType(source, R.id.book_cover_iv, "field 'bookCoverIv'", KMImageView.class);
        target.bookTitleTv = Utils.findRequiredViewAsType(source, R.id.book_title_tv, "field 'bookTitleTv'", TextView.class);
        target.bookAlisTv = Utils.findRequiredViewAsType(source, R.id.book_alis_tv, "field 'bookAlisTv'", TextView.class);
        target.bookAuthorTv = Utils.findRequiredViewAsType(source, R.id.book_author_tv, "field 'bookAuthorTv'", TextView.class);
        target.bookClassify = Utils.findRequiredViewAsType(source, R.id.book_classify, "field 'bookClassify'", TextView.class);
        target.bookStatusTv = Utils.findRequiredViewAsType(source, R.id.book_status_tv, "field 'bookStatusTv'", TextView.class);
        target.detailHeadWordsTv = Utils.findRequiredViewAsType(source, R.id.detail_head_words_tv, "field 'detailHeadWordsTv'", TextView.class);
        target.detailHeadInfoLl = Utils.findRequiredViewAsType(source, R.id.detail_head_info_ll, "field 'detailHeadInfoLl'", LinearLayout.class);
        target.ivRank = Utils.findRequiredViewAsType(source, R.id.iv_rank, "field 'ivRank'", ImageView.class);
        target.tvRankInfoPre = Utils.findRequiredViewAsType(source, R.id.tv_rank_info_pre, "field 'tvRankInfoPre'", TextView.class);
        target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
        target.tvRankInfoSuf = Utils.findRequiredViewAsType(source, R.id.tv_rank_info_suf, "field 'tvRankInfoSuf'", TextView.class);
        target.llRankSlogan = Utils.findRequiredViewAsType(source, R.id.ll_rank_slogan, "field 'llRankSlogan'", LinearLayout.class);
        target.readNumLl = Utils.findRequiredViewAsType(source, R.id.read_num_ll, "field 'readNumLl'", LinearLayout.class);
        target.tvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tvSource'", TextView.class);
        target.tvSourceTitle = Utils.findRequiredViewAsType(source, R.id.tv_source_title, "field 'tvSourceTitle'", TextView.class);
        target.bookDetailSentiment = Utils.findRequiredViewAsType(source, R.id.book_detail_sentiment, "field 'bookDetailSentiment'", TextView.class);
        target.bookDetailSentimentInfo = Utils.findRequiredViewAsType(source, R.id.book_detail_sentiment_info, "field 'bookDetailSentimentInfo'", TextView.class);
        target.bookDetailPeople = Utils.findRequiredViewAsType(source, R.id.book_detail_people, "field 'bookDetailPeople'", TextView.class);
        target.bookDetailPeopleInfo = Utils.findRequiredViewAsType(source, R.id.book_detail_people_info, "field 'bookDetailPeopleInfo'", TextView.class);
        // BookDetailFootView and BookDetailTitleBar are custom views from this package, so the
        // layout must declare those classes at these ids.
        target.bookDetailFootView = Utils.findRequiredViewAsType(source, R.id.book_detail_foot_view, "field 'bookDetailFootView'", BookDetailFootView.class);
        target.bookDetailHeadLine = Utils.findRequiredView(source, R.id.book_detail_head_line, "field 'bookDetailHeadLine'");
        target.imageWriteComment = Utils.findRequiredView(source, R.id.image_write_comment, "field 'imageWriteComment'");
        // The pager and tab strip are bound as separate fields; this class does not link them to
        // each other.
        target.fastViewPager = Utils.findRequiredViewAsType(source, R.id.book_detail_viewpager, "field 'fastViewPager'", FastViewPager.class);
        target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.book_detail_tabs, "field 'slidingTabLayout'", KMNestedSlidingTabStrip.class);
        // Bound as the design library's AppBarLayout, so the layout must declare that widget type
        // at this id.
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.book_detail_app_bar, "field 'appBarLayout'", AppBarLayout.class);
        target.bookDetailTitleBar = Utils.findRequiredViewAsType(source, R.id.book_detail_title_bar, "field 'bookDetailTitleBar'", BookDetailTitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookDetailActivity target = this.target;
        // Calling unbind twice throws, since the first call set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields means any later call fails at the check above instead
        // of nulling fields again.
        this.target = null;

        // Each view field is nulled so the activity no longer holds its views after unbinding;
        // this list mirrors the constructor's one for one.
        target.headBackgroundView = null;
        target.mainHeadView = null;
        target.bookCoverIv = null;
        target.bookTitleTv = null;
        target.bookAlisTv = null;
        target.bookAuthorTv = null;
        target.bookClassify = null;
        target.bookStatusTv = null;
        target.detailHeadWordsTv = null;
        target.detailHeadInfoLl = null;
        target.ivRank = null;
        target.tvRankInfoPre = null;
        target.tvRank = null;
        target.tvRankInfoSuf = null;
        target.llRankSlogan = null;
        target.readNumLl = null;
        target.tvSource = null;
        target.tvSourceTitle = null;
        target.bookDetailSentiment = null;
        target.bookDetailSentimentInfo = null;
        target.bookDetailPeople = null;
        target.bookDetailPeopleInfo = null;
        target.bookDetailFootView = null;
        target.bookDetailHeadLine = null;
        target.imageWriteComment = null;
        target.fastViewPager = null;
        target.slidingTabLayout = null;
        target.appBarLayout = null;
        target.bookDetailTitleBar = null;
    }
}
