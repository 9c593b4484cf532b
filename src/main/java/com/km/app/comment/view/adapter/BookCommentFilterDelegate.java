/*
 * Binds the header row above the comment list: either a write-comment entry or a tag count, a
 * hot/new sort switch, and a flow layout of filter tags. Changing the sort stores the new mode in
 * sortMode, forwards it to FilterListener and logs an event per source. The next bind moves the
 * switch back to that stored mode. The entity's noCommentStatus decides which of the tags and the
 * switch are visible. hideHotSwitch, applied last, can hide the switch in every case.
 */
package com.km.app.comment.view.adapter;

import android.app.Activity;
import android.view.View;

import com.km.app.comment.custom.BookCommentHotSwitch;
import com.km.app.comment.custom.CommentTabFlowLayout;
import com.km.app.comment.display.CommentTextFormatter;
import com.km.app.comment.model.entity.TagEntity;
import com.km.app.comment.model.response.BookCommentResponse;
import com.km.core.log.Logger;
import com.km.format.TextHelper;
import com.dalsavel.reader.R;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;
import com.yzx.delegate.adapter.SingleDelegateAdapter;

import java.util.List;

public class BookCommentFilterDelegate extends SingleDelegateAdapter<BookCommentResponse> {

    private FilterListener filterListener;

    private String bookId;
    private String sourceType;
    /**
     * "1" means sort by hot, which is also the initial mode. Any other value is logged as the
     * newest-first sort.
     */
    private String sortMode = "1";
    private boolean hideHotSwitch;

    public BookCommentFilterDelegate setSourceType(String sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    /**
     * Null-safe accessor: returns "" when sourceType is null or empty, so the equals("0") checks
     * below cannot throw.
     */
    public String getSourceType() {
        return TextHelper.defaultIfEmpty(sourceType, "");
    }

    public String getBookId() {
        return TextHelper.defaultIfEmpty(bookId, "");
    }

    public BookCommentFilterDelegate setBookId(String bookId) {
        this.bookId = bookId;
        return this;
    }

    View.OnClickListener writeClickListener;

    /**
     * Built lazily and cached, so every bind attaches the same instance. A tap acts only from an
     * Activity context, outside the rapid-click window and with a non-empty bookId. The editor
     * opens only if the login and phone-binding check passes, but the event is logged either way.
     */
    public View.OnClickListener getWriteClickListener() {
        if (writeClickListener == null) {
            writeClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getContext() instanceof Activity && !CommonMethod.isRapidClick() && TextHelper.hasText(bookId)) {
                        if(CommonMethod.checkLoginAndBindPhoneByType(v.getContext(), "0")){
                            Router.startBookCommentActivity(v.getContext(), bookId, "0", true);
                        }

                        Logger.log(v.getContext(), "bookdetails_comment_write_regular");
                    }
                }
            };
        }
        return writeClickListener;
    }


    public BookCommentFilterDelegate() {
        super(R.layout.book_comment_filter_item_layout);
    }

    public void setSortMode(String sortMode) {
        this.sortMode = sortMode;
    }

    @Override
    protected void bindView(com.yzx.delegate.holder.BaseViewHolder holder, int itemType, int position, BookCommentResponse entity) {

        if (entity != null) {
            // Source "0" shows the write entry and hides the count. Source "1" shows the formatted
            // tag count and removes the write click. Any other value leaves both views as the
            // recycled holder had them.
            if ("0".equals(sourceType)) {
                holder.setVisibility(R.id.ll_write_comment, View.VISIBLE)
                        .setVisibility(R.id.tv_book_comment_count, View.GONE)
                        .setOnClickListener(R.id.ll_write_comment, getWriteClickListener());
            } else if ("1".equals(sourceType)) {
                holder.setVisibility(R.id.ll_write_comment, View.GONE)
                        .setText(R.id.tv_book_comment_count, CommentTextFormatter.formatTagCount(entity))
                        .setVisibility(R.id.tv_book_comment_count, View.VISIBLE)
                        .setOnClickListener(R.id.ll_write_comment, (View.OnClickListener) null);
            }

            BookCommentHotSwitch hotSwitch = (BookCommentHotSwitch) holder.getView(R.id.switch_book_comment_hot);
            // The listener is replaced on each bind. sortMode is stored only when a filterListener
            // is present, so without one the next bind moves the switch back to the previous mode.
            hotSwitch.setChangGenderOnListener(new BookCommentHotSwitch.GenderChangeListener() {
                @Override
                public void onGenderChanged(String sort) {
                    if (filterListener != null) {
                        sortMode = sort;
                        filterListener.onGenderChanged(sort);

                        if ("1".equals(sort)) {
                            if (getSourceType().equals("0")) {
                                Logger.log("bookdetails_comment_sort_hot_click");
                            } else {
                                Logger.log("allcomment_sort_hot_click");
                            }
                        } else {
                            if (getSourceType().equals("0")) {
                                Logger.log("bookdetails_comment_sort_new_click");
                            } else {
                                Logger.log("allcomment_sort_new_click");
                            }
                        }
                    }
                }
            });
            // Restores the switch to the stored mode on every bind, so a recycled header shows the
            // sort actually in use.
            hotSwitch.translateSwitch(sortMode, false, false);

            List<TagEntity> tag_list = entity.getTag_list();
            CommentTabFlowLayout flowLayout = (CommentTabFlowLayout) holder.getView(R.id.flow_layout_filters);

            // Tags are pushed only when both the list and the listener exist. Otherwise the flow
            // layout keeps whatever data it already had.
            if (tag_list != null && filterListener != null) {
                flowLayout.setViewData(tag_list, filterListener, bookId, getSourceType());
            }

            // Statuses 1 and 3 hide both controls. Status 2 shows only the tags. Status 4 shows
            // both. Status 0 shows the tags and shows the switch only for more than one comment;
            // for example, a single comment hides it. Any other status leaves visibility
            // unchanged.
            if (entity.getNoCommentStatus() == 1) {
                flowLayout.setVisibility(View.GONE);
                hotSwitch.setVisibility(View.GONE);
            } else if (entity.getNoCommentStatus() == 2) {
                flowLayout.setVisibility(View.VISIBLE);
                hotSwitch.setVisibility(View.GONE);
            } else if (entity.getNoCommentStatus() == 0) {
                flowLayout.setVisibility(View.VISIBLE);
                hotSwitch.setVisibility(entity.getComment_list().size() > 1 ? View.VISIBLE : View.GONE);
                if (entity.getComment_list().size() > 1 && !"0".equals(getSourceType())) {
                    Logger.log("allcomment_sort_show");
                }
            } else if (entity.getNoCommentStatus() == 3) {
                flowLayout.setVisibility(View.GONE);
                hotSwitch.setVisibility(View.GONE);
            } else if (entity.getNoCommentStatus() == 4) {
                flowLayout.setVisibility(View.VISIBLE);
                hotSwitch.setVisibility(View.VISIBLE);
            }
            // Checked after the status table so it overrides every case above.
            if (hideHotSwitch) {
                hotSwitch.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Combines the switch and tag callbacks, so a single object serves both the sort switch and
     * the flow layout.
     */
    public interface FilterListener extends BookCommentHotSwitch.GenderChangeListener, CommentTabFlowLayout.OnTagClickListener {
    }

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    public void setHideHotSwitch(boolean hideHotSwitch) {
        this.hideHotSwitch = hideHotSwitch;
    }
}
