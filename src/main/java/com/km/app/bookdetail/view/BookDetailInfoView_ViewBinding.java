/*
 * Fills the view's fields by looking each id up inside a source view, checking its type, and
 * assigning it; unbind sets the same fields back to null. The one-argument constructor searches
 * the target's own subtree, so the target must already hold its inflated layout. All fields are
 * set before the constructor returns, and unbind may run only once per binding. Subclasses
 * overriding unbind must call super, as CallSuper marks.
 */
package com.km.app.bookdetail.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.KMEvenTextView;
import com.dalsavel.reader.R;

/**
 * Binds the detail page's info views by id inside the given view. No listeners are set, so unbind only clears fields.
 */
public class BookDetailInfoView_ViewBinding implements Unbinder {
    /**
     * Null after unbind; that is how a second unbind is detected.
     */
    private BookDetailInfoView target;

    @UiThread
    public BookDetailInfoView_ViewBinding(BookDetailInfoView target) {
        // The target doubles as the source view whose children are searched.
        this(target, target);
    }

    @UiThread
    public BookDetailInfoView_ViewBinding(BookDetailInfoView target, View source) {
        // Stored first so that unbind can reach the target and clear its fields later.
        this.target = target;

        // The quoted field name is used only in the error message. A missing id, or a view of
        // another type, throws IllegalStateException and stops binding partway, leaving the
        // earlier fields already set.
        target.adLayout = Utils.findRequiredViewAsType(source, R.id.book_detail_ad_layout, "field 'adLayout'", LinearLayoutCompat.class);
        target.bookDetailMajorCharacters = Utils.findRequiredViewAsType(source, R.id.book_detail_major_characters, "field 'bookDetailMajorCharacters'", TextView.class);
        // The view at this id must be a KMEvenTextView, or the type check fails; the same holds
        // for the state field below.
        target.bookDetailDescTv = Utils.findRequiredViewAsType(source, R.id.book_detail_desc_tv, "field 'bookDetailDescTv'", KMEvenTextView.class);
        target.bookDetailStateTv = Utils.findRequiredViewAsType(source, R.id.book_detail_state_tv, "field 'bookDetailStateTv'", KMEvenTextView.class);
        target.bookDetailChapterName = Utils.findRequiredViewAsType(source, R.id.book_detail_chapter_name, "field 'bookDetailChapterName'", TextView.class);
        target.bookDetailChapterNext = Utils.findRequiredViewAsType(source, R.id.book_detail_chapter_next, "field 'bookDetailChapterNext'", TextView.class);
        target.bookDetailDescExpandIv = Utils.findRequiredViewAsType(source, R.id.book_detail_desc_expand_iv, "field 'bookDetailDescExpandIv'", ImageView.class);
        target.bookDetailDescExpandLayout = Utils.findRequiredViewAsType(source, R.id.book_detail_desc_expand_layout, "field 'bookDetailDescExpandLayout'", FrameLayout.class);
        // findRequiredView applies no type check, so any view class at this id is accepted and the
        // field gets a plain View.
        target.chapterHeadLine = Utils.findRequiredView(source, R.id.book_detail_chapter_head_line, "field 'chapterHeadLine'");
        target.bookDetailRecycler = Utils.findRequiredViewAsType(source, R.id.book_detail_recycler, "field 'bookDetailRecycler'", RecyclerView.class);
        target.bookDetailRecyclerCover = Utils.findRequiredView(source, R.id.book_detail_recycler_cover, "field 'bookDetailRecyclerCover'");
        target.bookDetailRecyclerGroup = Utils.findRequiredViewAsType(source, R.id.book_detail_recycler_group, "field 'bookDetailRecyclerGroup'", FrameLayout.class);
        target.bookDetailDescLayout = Utils.findRequiredViewAsType(source, R.id.book_detail_desc_layout, "field 'bookDetailDescLayout'", FrameLayout.class);
        // The id, not the field's name, decides which view is found; here the field name and the
        // id suffix differ.
        target.bookDetailChapterNextView = Utils.findRequiredViewAsType(source, R.id.book_detail_chapter_next_ll, "field 'bookDetailChapterNextView'", LinearLayout.class);
        target.bookDetailPartAllLl = Utils.findRequiredViewAsType(source, R.id.book_detail_part_all_ll, "field 'bookDetailPartAllLl'", LinearLayout.class);
        target.bookDetailPartTitleLl = Utils.findRequiredViewAsType(source, R.id.book_detail_part_title_ll, "field 'bookDetailPartTitleLl'", LinearLayout.class);
        target.bookDetailPartLineV = Utils.findRequiredView(source, R.id.book_detail_part_line_v, "field 'bookDetailPartLineV'");
        target.bookDetailChangeTv = Utils.findRequiredViewAsType(source, R.id.book_detail_change_tv, "field 'bookDetailChangeTv'", TextView.class);
        // The three item views are bound as plain Views; none of their children are bound here.
        target.likeBookItem1 = Utils.findRequiredView(source, R.id.book_detail_item1, "field 'likeBookItem1'");
        target.likeBookItem2 = Utils.findRequiredView(source, R.id.book_detail_item2, "field 'likeBookItem2'");
        target.likeBookItem3 = Utils.findRequiredView(source, R.id.book_detail_item3, "field 'likeBookItem3'");
    }

    @Override
    @CallSuper
    public void unbind() {
        BookDetailInfoView target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so this binding no longer refers to the target even if a
        // later line fails.
        this.target = null;

        // Nulling every field lets the views be collected while the target lives on; after unbind,
        // the target sees null in each of these fields.
        target.adLayout = null;
        target.bookDetailMajorCharacters = null;
        target.bookDetailDescTv = null;
        target.bookDetailStateTv = null;
        target.bookDetailChapterName = null;
        target.bookDetailChapterNext = null;
        target.bookDetailDescExpandIv = null;
        target.bookDetailDescExpandLayout = null;
        target.chapterHeadLine = null;
        target.bookDetailRecycler = null;
        target.bookDetailRecyclerCover = null;
        target.bookDetailRecyclerGroup = null;
        target.bookDetailDescLayout = null;
        target.bookDetailChapterNextView = null;
        target.bookDetailPartAllLl = null;
        target.bookDetailPartTitleLl = null;
        target.bookDetailPartLineV = null;
        target.bookDetailChangeTv = null;
        target.likeBookItem1 = null;
        target.likeBookItem2 = null;
        target.likeBookItem3 = null;
    }
}
