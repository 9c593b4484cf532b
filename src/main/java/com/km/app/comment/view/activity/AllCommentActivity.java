/*
 * Shows one user's comments. inject reads the user id, decides whether this is the signed-in
 * user's own list and wires up two view models. createSuccessView builds a list of a header, the
 * comment rows and a load-more footer, and onLoadData starts the first fetch. Fetched data arrives
 * through AllCommentViewModel's live data: it fills the header and rows, and later pages are
 * appended. Likes and deletes go through BookCommentDetailImpleViewModel, whose results update the
 * touched comment in place, while pendingLikes keeps the tapped like views from tap to result so
 * that only that row is redrawn.
 */
package com.km.app.comment.view.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.app.comment.display.CommentTextFormatter;
import com.km.app.comment.model.entity.AllCommentEntry;
import com.km.app.comment.model.entity.BaseBookCommentEntity;
import com.km.app.comment.model.entity.BookCommentDetailEntity;
import com.km.app.comment.model.response.AllCommentResponse;
import com.km.app.comment.view.adapter.CommentHeaderItem;
import com.km.app.comment.view.adapter.CommentItem;
import com.km.app.comment.view.adapter.LoadMoreFooterAdapter;
import com.km.app.comment.viewmodel.AllCommentViewModel;
import com.km.app.comment.viewmodel.BookCommentDetailImpleViewModel;
import com.km.widget.loading.KMLoadStatusView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.util.ToastUtil;
import com.yzx.delegate.DelegateAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All comments of one user ("KEY_USER_ID"): the user's header, the comments and a load-more
 * footer. Users see delete buttons on their own list.
 */
public class AllCommentActivity extends BaseActivity {

    private String userId;
    private boolean isSelf;
    private AllCommentViewModel viewModel;
    private BookCommentDetailImpleViewModel actionViewModel;
    private DelegateAdapter adapter;
    private CommentHeaderItem headerItem;
    private CommentItem commentItem;
    private LoadMoreFooterAdapter footerAdapter;
    /**
     * Holds the icon and count of each comment whose like request is in flight, keyed by the
     * comment. A second tap on the same comment before its result replaces the stored views. The
     * entry is removed when the result arrives, whether it succeeded or not.
     */
    private final Map<BaseBookCommentEntity, LikeViews> pendingLikes = new HashMap<>();

    /**
     * The pair of views to redraw when a like result comes back.
     */
    private static class LikeViews {
        final ImageView icon;
        final TextView count;

        LikeViews(ImageView icon, TextView count) {
            this.icon = icon;
            this.count = count;
        }
    }

    @Override
    protected boolean needInject() {
        return true;
    }

    @Override
    protected void inject() {
        userId = getIntent().getStringExtra("KEY_USER_ID");
        // This is the user's own list only when an id was passed and it equals the signed-in
        // account; an empty or missing id always counts as someone else's list.
        isSelf = !TextUtils.isEmpty(userId) && userId.equals(UserModel.getUserAccountID());
        viewModel = ViewModelProviders.of(this).get(AllCommentViewModel.class);
        actionViewModel = ViewModelProviders.of(this).get(BookCommentDetailImpleViewModel.class);
        // Sets "5" for the user's own list and "6" otherwise; the action view model compares this
        // value only when deciding whether to send its like statistic.
        actionViewModel.setSourceType(isSelf ? "5" : "6");
        // The observers registered here use headerItem, commentItem, adapter and footerAdapter,
        // which createSuccessView sets, so none of them may fire before that method has run.
        observe();
    }

    private void observe() {
        viewModel.getCommentData().observe(this, new Observer<AllCommentResponse>() {
            @Override
            public void onChanged(@Nullable AllCommentResponse response) {
                if (response != null && response.getData() != null) {
                    AllCommentEntry entry = response.getData();
                    headerItem.setData(entry);
                    // The rows are replaced by the fetched list, while the header takes the whole
                    // entry, including its counts.
                    commentItem.setData(entry.comment_list);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        viewModel.getNewCommentData().observe(this, new Observer<AllCommentResponse>() {
            @Override
            public void onChanged(@Nullable AllCommentResponse response) {
                if (response != null && response.getData() != null && response.getData().comment_list != null) {
                    // Later pages are appended; a response without a list is ignored.
                    commentItem.addData(response.getData().comment_list);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        viewModel.getStateLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer state) {
                // State 4 switches the footer to its all-shown text; any other state, including
                // null, keeps load more on offer.
                footerAdapter.setLoadStatus(state != null && state == 4 ? 0 : 1);
                adapter.notifyDataSetChanged();
            }
        });
        viewModel.getIntData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer status) {
                notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
            }
        });
        viewModel.getErrorLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
                if (!TextUtils.isEmpty(message)) {
                    ToastUtil.show(message);
                }
                // With no header data the first load never succeeded, so the whole page goes to
                // status 4; after a successful load, an error only shows the toast.
                if (headerItem.getData() == null) {
                    notifyLoadStatus(4);
                }
            }
        });
        actionViewModel.getLikeResult().observe(this, new Observer<BaseBookCommentEntity>() {
            @Override
            public void onChanged(@Nullable BaseBookCommentEntity entity) {
                if (entity == null) {
                    return;
                }
                // The views are taken out before the success check, so a failed like does not
                // leave a stale entry behind.
                LikeViews views = pendingLikes.remove(entity);
                if (!entity.isSuccess()) {
                    ToastUtil.show(entity.getErrorTitle());
                    return;
                }
                // isLike now holds the state the server returned, so a like that turned on raises
                // the count and one that turned off lowers it.
                entity.setLike_count(entity.isLike()
                        ? CommentTextFormatter.incrementCount(entity.getLike_count())
                        : CommentTextFormatter.decrementCount(entity.getLike_count()));
                // The views are null when the result has no matching tap; in that case only the
                // entity's data changes.
                if (views != null) {
                    CommentTextFormatter.bindLikeState(entity, views.icon, views.count);
                }
            }
        });
        actionViewModel.getDeleteResult().observe(this, new Observer<BaseBookCommentEntity>() {
            @Override
            public void onChanged(@Nullable BaseBookCommentEntity entity) {
                List<BookCommentDetailEntity> comments = commentItem.getData();
                // remove returns false when the comment is not in the list, so a repeated or
                // unrelated result changes nothing.
                if (entity != null && comments != null && comments.remove(entity)) {
                    // as the book's comment list does on a delete, a comment still under review was never counted
                    AllCommentEntry entry = headerItem.getData();
                    // Only a comment that is not under review lowers the header's comment count.
                    if (entry != null && !entity.isReviewing()) {
                        entry.setComment_count(CommentTextFormatter.decrementCount(entry.getComment_count()));
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        actionViewModel.getStringData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
                if (!TextUtils.isEmpty(message)) {
                    ToastUtil.show(message);
                }
            }
        });
    }

    @Override
    protected View createSuccessView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_message_list, null);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new DelegateAdapter(this);
        headerItem = new CommentHeaderItem(isSelf);
        commentItem = new CommentItem(isSelf);
        commentItem.setListener(new CommentItem.CommentItemListener() {
            @Override
            public void onCommentDelete(@NonNull BaseBookCommentEntity bean) {
                BookCommentDetailEntity comment = (BookCommentDetailEntity) bean;
                // The rows hold BookCommentDetailEntity, so the cast holds. The book id and
                // comment id go in the order deleteComment declares them, with no reply id.
                actionViewModel.deleteComment(comment, comment.getBook().getId(), comment.getComment_id(), "");
            }

            @Override
            public void onLikeClick(Object entity, ImageView image, TextView textView) {
                BookCommentDetailEntity comment = (BookCommentDetailEntity) entity;
                // The views are stored before the request, so the result observer can find which
                // views to redraw.
                pendingLikes.put(comment, new LikeViews(image, textView));
                actionViewModel.likeComment(comment, comment.getComment_id(), comment.getBook().getId(), "");
            }

            @Override
            public void onMoreClick(Object entity) {
            }
        });
        footerAdapter = new LoadMoreFooterAdapter();
        footerAdapter.setLoadMoreListener(new LoadMoreFooterAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for more with the same user id as the first load; the footer's status
                // decides whether this listener can be reached at all.
                viewModel.loadComments(userId);
            }
        });
        // The order of adding fixes the order on screen: header, then comments, then footer.
        adapter.addItem(headerItem).addItem(commentItem).addItem(footerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    protected String getTitleBarName() {
        return isSelf ? "我的评论" : "TA的评论";
    }

    @Override
    protected void onLoadData() {
        // The loading view stays up until a result or an error changes the status.
        notifyLoadStatus(KMLoadStatusView.STATUS_LOADING);
        viewModel.loadComments(userId);
    }
}
