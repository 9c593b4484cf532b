/*
 * Finds each required view of BookDetailYoungActivity in a root view by resource id, casts it
 * where a type is given, and stores it in the activity's matching field. The one-argument
 * constructor uses the activity window's decor view as that root, so the activity's layout must
 * already be set. unbind() nulls every bound field and the stored target, and may run only once
 * per binding. No listeners are attached, so there is nothing else to release.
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
import com.km.widget.KMViewPagerSlidingTabStrip;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

/**
 * Binds the teen-mode book detail views by id. No listeners are set, so unbind only clears fields.
 */
public class BookDetailYoungActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); its null value is what marks the binding as
     * released.
     */
    private BookDetailYoungActivity target;

    @UiThread
    public BookDetailYoungActivity_ViewBinding(BookDetailYoungActivity target) {
        // The decor view covers the whole window, so the lookups find views anywhere in the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BookDetailYoungActivity_ViewBinding(BookDetailYoungActivity target, View source) {
        // Saved first so that unbind() can later reach the same activity.
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, naming the field in the message,
        // when the id is missing or the view has another type. The layout therefore must contain
        // every one of these ids, with matching view classes.
        target.bookDetailTitleBar = Utils.findRequiredViewAsType(source, R.id.book_detail_title_bar, "field 'bookDetailTitleBar'", BookDetailTitleBar.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.book_detail_app_bar, "field 'appBarLayout'", AppBarLayout.class);
        // Bound as a plain View, so a view of any type with this id is accepted.
        target.headBackgroundView = Utils.findRequiredView(source, R.id.book_detail_head_bg, "field 'headBackgroundView'");
        target.bookCoverIv = Utils.findRequiredViewAsType(source, R.id.book_cover_iv, "field 'bookCoverIv'", KMImageView.class);
        target.bookTitleTv = Utils.findRequiredViewAsType(source, R.id.book_title_tv, "field 'bookTitleTv'", TextView.class);
        target.bookAuthorTv = Utils.findRequiredViewAsType(source, R.id.book_author_tv, "field 'bookAuthorTv'", TextView.class);
        target.bookAlisTv = Utils.findRequiredViewAsType(source, R.id.book_alis_tv, "field 'bookAlisTv'", TextView.class);
        target.bookClassify = Utils.findRequiredViewAsType(source, R.id.book_classify, "field 'bookClassify'", TextView.class);
        target.bookStatusTv = Utils.findRequiredViewAsType(source, R.id.book_status_tv, "field 'bookStatusTv'", TextView.class);
        target.detailHeadInfoLl = Utils.findRequiredViewAsType(source, R.id.detail_head_info_ll, "field 'detailHeadInfoLl'", LinearLayout.class);
        target.detailHeadWordsTv = Utils.findRequiredViewAsType(source, R.id.detail_head_words_tv, "field 'detailHeadWordsTv'", TextView.class);
        // Cast to RelativeLayout, so the view with this id must be a RelativeLayout or a subclass
        // of it.
        target.mainHeadView = Utils.findRequiredViewAsType(source, R.id.book_detail_head_view, "field 'mainHeadView'", RelativeLayout.class);
        target.bookDetailHeadLine = Utils.findRequiredView(source, R.id.book_detail_head_line, "field 'bookDetailHeadLine'");
        target.readNumLl = Utils.findRequiredViewAsType(source, R.id.read_num_ll, "field 'readNumLl'", LinearLayout.class);
        target.bookDetailSentiment = Utils.findRequiredViewAsType(source, R.id.book_detail_sentiment, "field 'bookDetailSentiment'", TextView.class);
        target.bookDetailSentimentInfo = Utils.findRequiredViewAsType(source, R.id.book_detail_sentiment_info, "field 'bookDetailSentimentInfo'", TextView.class);
        target.tvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tvSource'", TextView.class);
        target.tvSourceTitle = Utils.findRequiredViewAsType(source, R.id.tv_source_title, "field 'tvSourceTitle'", TextView.class);
        target.bookDetailPeople = Utils.findRequiredViewAsType(source, R.id.book_detail_people, "field 'bookDetailPeople'", TextView.class);
        target.bookDetailPeopleInfo = Utils.findRequiredViewAsType(source, R.id.book_detail_people_info, "field 'bookDetailPeopleInfo'", TextView.class);
        target.llRankSlogan = Utils.findRequiredViewAsType(source, R.id.ll_rank_slogan, "field 'llRankSlogan'", LinearLayout.class);
        target.ivRank = Utils.findRequiredViewAsType(source, R.id.iv_rank, "field 'ivRank'", ImageView.class);
        target.tvRankInfoPre = Utils.findRequiredViewAsType(source, R.id.tv_rank_info_pre, "field 'tvRankInfoPre'", TextView.class);
        target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
        target.tvRankInfoSuf = Utils.findRequiredViewAsType(source, R.id.tv_rank_info_suf, "field 'tvRankInfoSuf'", TextView.class);
        // The tab strip and view pager are only looked up here; nothing in this binding links them
        // to each other.
        target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.book_detail_tabs, "field 'slidingTabLayout'", KMViewPagerSlidingTabStrip.class);
        target.fastViewPager = Utils.findRequiredViewAsType(source, R.id.book_detail_viewpager, "field 'fastViewPager'", FastViewPager.class);
        target.bookDetailFootView = Utils.findRequiredViewAsType(source, R.id.book_detail_foot_view, "field 'bookDetailFootView'", BookDetailFootView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookDetailYoungActivity target = this.target;
        // A second call throws, so the owner must call unbind() once for each binding and no more.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // After this the binding keeps no reference to the activity.
        this.target = null;

        // Every field set in the constructor is reset here, so a field added to one list must be
        // added to the other as well.
        target.bookDetailTitleBar = null;
        target.appBarLayout = null;
        target.headBackgroundView = null;
        target.bookCoverIv = null;
        target.bookTitleTv = null;
        target.bookAuthorTv = null;
        target.bookAlisTv = null;
        target.bookClassify = null;
        target.bookStatusTv = null;
        target.detailHeadInfoLl = null;
        target.detailHeadWordsTv = null;
        target.mainHeadView = null;
        target.bookDetailHeadLine = null;
        target.readNumLl = null;
        target.bookDetailSentiment = null;
        target.bookDetailSentimentInfo = null;
        target.tvSource = null;
        target.tvSourceTitle = null;
        target.bookDetailPeople = null;
        target.bookDetailPeopleInfo = null;
        target.llRankSlogan = null;
        target.ivRank = null;
        target.tvRankInfoPre = null;
        target.tvRank = null;
        target.tvRankInfoSuf = null;
        target.slidingTabLayout = null;
        target.fastViewPager = null;
        target.bookDetailFootView = null;
    }
}
