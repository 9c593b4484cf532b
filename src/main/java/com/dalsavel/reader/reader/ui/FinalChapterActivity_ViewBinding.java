/*
 * Wires the views of FinalChapterActivity's layout into the activity's fields and later releases
 * them. The one-argument constructor uses the window's decor view as the search root and delegates
 * to the two-argument one. That constructor looks up thirty-four views by id and casts most of
 * them to their declared widget types. unbind nulls each of those fields once, and calling it
 * again throws. The lookups need the content view to be set first, because they search the
 * existing view tree.
 */
package com.dalsavel.reader.reader.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.km.app.reader.widgets.PromptFrameLayout;
import com.km.widget.button.KMMainButton;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.widget.KMBookShadowImageView;

public class FinalChapterActivity_ViewBinding implements Unbinder {
  private FinalChapterActivity target;

  /**
   * Marked to run on the UI thread, as it reads and stores views.
   */
  @UiThread
  public FinalChapterActivity_ViewBinding(FinalChapterActivity target) {
    // The decor view covers the whole window, so any view set as content can be reached from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinalChapterActivity_ViewBinding(FinalChapterActivity target, View source) {
    // The target is stored so unbind can find it. The lookups below write straight into the
    // activity's fields, which therefore cannot be private.
    this.target = target;

    // Each lookup throws an exception naming the field from its description string if the id is
    // not found in source. The AsType form also throws if the view is not of the given class.
    target.mFinalTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.final_title, "field 'mFinalTitle'", TextView.class);
    target.mFinalSubTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.final_sub_title, "field 'mFinalSubTitle'", TextView.class);
    target.mFinalPromptTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.final_prompt_tv, "field 'mFinalPromptTv'", TextView.class);
    target.mFinalPromptParent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.final_prompt_frame, "field 'mFinalPromptParent'", PromptFrameLayout.class);
    // Plain findRequiredView returns an uncast View, so promptCommentParent can be any view type.
    target.promptCommentParent = butterknife.internal.Utils.findRequiredView(source, R.id.final_prompt_comment, "field 'promptCommentParent'");
    target.goComment = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.final_go_comment, "field 'goComment'", TextView.class);
    target.mFinalBookChange = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.final_book_change_layout, "field 'mFinalBookChange'", LinearLayout.class);
    // Custom widget classes are checked the same way, so a layout that uses a plain ImageView for
    // this id fails the cast.
    target.mFinalBookCover = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.final_book_cover, "field 'mFinalBookCover'", KMBookShadowImageView.class);
    target.mFinalBookName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.final_book_name, "field 'mFinalBookName'", TextView.class);
    target.mFinalBookAuthor = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.final_book_author, "field 'mFinalBookAuthor'", TextView.class);
    target.mFinalBookInfo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.final_book_info, "field 'mFinalBookInfo'", TextView.class);
    target.mFinalBookChapterName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.final_book_chapter_name, "field 'mFinalBookChapterName'", TextView.class);
    target.mFinalBookRecycler = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.final_book_recycler, "field 'mFinalBookRecycler'", RecyclerView.class);
    target.mFinalNestedScrollView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.final_nested_scroll_view, "field 'mFinalNestedScrollView'", NestedScrollView.class);
    target.mFinalBookBottomLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.final_book_bottom_layout, "field 'mFinalBookBottomLayout'", LinearLayout.class);
    target.mFinalBookBottomBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.final_book_bottom_btn, "field 'mFinalBookBottomBtn'", KMMainButton.class);
    target.mFinalRank = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.final_rank, "field 'mFinalRank'", ImageView.class);
    target.mFinalRankInfoPre = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.final_rank_info_pre, "field 'mFinalRankInfoPre'", TextView.class);
    target.mTvRank = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'mTvRank'", TextView.class);
    target.mFinalRankInfoSuf = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.final_rank_info_suf, "field 'mFinalRankInfoSuf'", TextView.class);
    target.mFinalRankSlogan = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.final_rank_slogan, "field 'mFinalRankSlogan'", LinearLayout.class);
    // mFinalRankSloganLine, like finalBookLine and bottomLineView below, is bound as a bare View.
    target.mFinalRankSloganLine = butterknife.internal.Utils.findRequiredView(source, R.id.final_rank_slogan_line, "field 'mFinalRankSloganLine'");
    target.loveMagicView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.final_book_magic_circle, "field 'loveMagicView'", ImageView.class);
    target.mFinalScoreView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.final_book_score_view, "field 'mFinalScoreView'", LinearLayout.class);
    target.mFinalBookScore = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.final_book_score, "field 'mFinalBookScore'", TextView.class);
    // The field mFinalRecommend is bound to the final_book_title id; the names differ, so search
    // by id when changing either one.
    target.mFinalRecommend = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.final_book_title, "field 'mFinalRecommend'", TextView.class);
    target.finalBookLine = butterknife.internal.Utils.findRequiredView(source, R.id.final_book_line, "field 'finalBookLine'");
    target.finalBookInfoLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.final_book_info_layout, "field 'finalBookInfoLayout'", RelativeLayout.class);
    target.bottomLineView = butterknife.internal.Utils.findRequiredView(source, R.id.final_book_bottom_view, "field 'bottomLineView'");
    target.noBookView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.final_no_book_view, "field 'noBookView'", LinearLayout.class);
    // noBookButton and mFinalBookBottomBtn both expect the KMMainButton class.
    target.noBookButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.final_no_book_button, "field 'noBookButton'", KMMainButton.class);
    target.noBookText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.final_no_book_text, "field 'noBookText'", TextView.class);
    target.smallTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.final_small_title, "field 'smallTitle'", TextView.class);
    // backTopButton expects KMImageView, while mFinalRank and loveMagicView take the platform
    // ImageView.
    target.backTopButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.final_back_to_top, "field 'backTopButton'", KMImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinalChapterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target before the fields means a repeated unbind hits the check above
    // instead of nulling the fields again.
    this.target = null;

    // Nulling every bound field drops the activity's references to the view tree, so any code
    // reading these fields afterwards gets null.
    target.mFinalTitle = null;
    target.mFinalSubTitle = null;
    target.mFinalPromptTv = null;
    target.mFinalPromptParent = null;
    target.promptCommentParent = null;
    target.goComment = null;
    target.mFinalBookChange = null;
    target.mFinalBookCover = null;
    target.mFinalBookName = null;
    target.mFinalBookAuthor = null;
    target.mFinalBookInfo = null;
    target.mFinalBookChapterName = null;
    target.mFinalBookRecycler = null;
    target.mFinalNestedScrollView = null;
    target.mFinalBookBottomLayout = null;
    target.mFinalBookBottomBtn = null;
    target.mFinalRank = null;
    target.mFinalRankInfoPre = null;
    target.mTvRank = null;
    target.mFinalRankInfoSuf = null;
    target.mFinalRankSlogan = null;
    target.mFinalRankSloganLine = null;
    target.loveMagicView = null;
    target.mFinalScoreView = null;
    target.mFinalBookScore = null;
    target.mFinalRecommend = null;
    target.finalBookLine = null;
    target.finalBookInfoLayout = null;
    target.bottomLineView = null;
    target.noBookView = null;
    target.noBookButton = null;
    target.noBookText = null;
    target.smallTitle = null;
    // Each of the thirty-four fields set in the constructor has a matching line here, so adding a
    // binding needs both.
    target.backTopButton = null;
  }
}
