/*
 * Shows one book comment, with its replies below it, in a RecyclerView, and lets the user like,
 * reply to, report or delete the comment or its replies. A DelegateAdapter stacks four sections:
 * the comment header, the reply list, a count/empty item and a load-more footer. Two view models
 * drive the screen through LiveData: BookCommentDetailViewModel loads pages and posts replies, and
 * BookCommentDetailImpleViewModel handles likes and deletes. The observers are registered in
 * inject() but write to the adapters built in initRecyclerView(), so createSuccessView() must have
 * run before any data is delivered. A like request records the tapped views in pendingLikeViews
 * until its result comes back, and that record also blocks repeat taps.
 */
package com.km.app.comment.view.activity;

import android.animation.ValueAnimator;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.app.app.entity.Pair;
import com.km.app.comment.custom.ReplyEditLayout;
import com.km.app.comment.display.CommentTextFormatter;
import com.km.app.comment.display.SoftInputAdjuster;
import com.km.app.comment.model.entity.BaseBookCommentEntity;
import com.km.app.comment.model.entity.BookCommentDetailEntity;
import com.km.app.comment.model.entity.CommentDetailEntity;
import com.km.app.comment.model.response.BookCommentDetailResponse;
import com.km.app.comment.model.response.ReplyResponse;
import com.km.app.comment.view.adapter.BookCommentDetailHeaderAdapter;
import com.km.app.comment.view.adapter.BookCommentDetailItemAdapter;
import com.km.app.comment.view.adapter.BookCommentItemDelegate;
import com.km.app.comment.view.adapter.BookCommentLoadMoreAdapter;
import com.km.app.comment.view.adapter.EmptyCommentItem;
import com.km.app.comment.view.dialog.PromptDialog;
import com.km.app.comment.viewmodel.BookCommentDetailImpleViewModel;
import com.km.app.comment.viewmodel.BookCommentDetailViewModel;
import com.km.format.TextHelper;
import com.km.format.UiUtils;
import com.km.widget.loading.KMLoadStatusView;
import com.km.widget.titlebar.KMBaseTitleBar;
import com.km.widget.titlebar.KMSubPrimaryTitleBar;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.base.model.response.BaseResponse;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.util.AppUtils;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;
import com.yzx.delegate.DelegateAdapter;

import java.util.HashMap;
import java.util.List;

import org.geometerplus.android.util.UIUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BookCommentDetailActivity extends BaseActivity {

    /**
     * Loads the comment and its reply pages, posts replies and sub-replies, and reports load
     * errors.
     */
    private BookCommentDetailViewModel viewModel;
    /**
     * Handles like and delete requests and sends their results back as the entity that was acted
     * on.
     */
    private BookCommentDetailImpleViewModel implViewModel;
    @BindView(R.id.reply_layout)
    ReplyEditLayout replyLayout;
    @BindView(R.id.reply_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.transparent_bg)
    View transparentBg;
    private DelegateAdapter adapter;
    private BookCommentDetailHeaderAdapter headerAdapter;
    private EmptyCommentItem countAdapter;
    private BookCommentDetailItemAdapter replyAdapter;
    private BookCommentLoadMoreAdapter footerAdapter;

    private KMSubPrimaryTitleBar titleBar;
    private String bookCommentId;
    private String bookId;
    /**
     * -1 means no layout pass has been seen yet; the first onLayoutChange call stores the list's
     * bottom edge here.
     */
    private int initialBottom = -1;
    /**
     * A jump of the list's bottom edge larger than this counts as the soft keyboard opening or
     * closing. At a density of 3 this is 255 px.
     */
    private int keyboardThreshold = UiUtils.dpToPx(85);

    /**
     * Maps each entity with a like request in flight to the icon and count views that were tapped.
     * An entity that is already a key is ignored on further taps until its result arrives. The
     * lookup uses the entity's equals/hashCode, so the result must come back as a matching entity.
     */
    private HashMap<BaseBookCommentEntity, Pair<ImageView, TextView>> pendingLikeViews = new HashMap<>();

    private ValueAnimator animator;
    /**
     * Single-slot holders keep the entity picked for the more-menu and whether it is the main
     * comment. The dialog listener reads them when a button is pressed, not when the menu was
     * opened.
     */
    private BaseBookCommentEntity[] selectedEntityHolder = new BaseBookCommentEntity[1];
    private Boolean[] mainCommentFlagHolder = new Boolean[1];
    private PromptDialog promptDialog;
    private boolean autoReply;

    @Override
    protected void inject() {
        Intent intent = getIntent();
        if (intent != null) {
            // Both ids are later passed to load, like, report and delete calls. Both stay null if
            // the intent is missing.
            bookCommentId = intent.getStringExtra("book_comment_id");
            bookId = intent.getStringExtra("book_id");
            autoReply = intent.getBooleanExtra("COMMENT_AUTO_REPLY", false);
        }
        implViewModel = ViewModelProviders.of(this).get(BookCommentDetailImpleViewModel.class);
        implViewModel.setSourceType("4");
        viewModel = ViewModelProviders.of(this).get(BookCommentDetailViewModel.class);
        // Passes on the request from the caller to jump straight to replying.
        viewModel.setScrollToReply(autoReply);
        // These observers write to adapters that do not exist yet; they depend on
        // createSuccessView() having run before any LiveData value arrives.
        observeViewModels();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getTitleBarView() != null) {
            getTitleBarView().setSupportTextTypeFace(false);
        }
        reportPageView("commentdetails_pv");
    }

    @Override
    protected void initData() {
        super.initData();
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initData() call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        SoftInputAdjuster.attach(this);
    }

    @Override
    protected View createSuccessView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_book_comment_detail, null);
        // Binding must come before initRecyclerView(), which uses replyLayout, recyclerView and
        // transparentBg.
        ButterKnife.bind(this, view);
        initRecyclerView();
        return view;
    }

    private void reportPageView(@NonNull String pv) {
        // An empty event name sends no page-view report.
        if (!TextUtils.isEmpty(pv)) {
            CommonMethod.sendPv(this, pv);
        }
    }

    private void observeViewModels() {
        // First-page result: it switches the screen to success, makes the list visible and fills
        // the header and the bottom reply bar from the comment detail.
        viewModel.getDetailData().observe(this, new Observer<BookCommentDetailResponse.BookCommentDetailData>() {
            @Override
            public void onChanged(@Nullable BookCommentDetailResponse.BookCommentDetailData data) {
                if (data != null) {
                    notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
                    recyclerView.setVisibility(View.VISIBLE);
                    BookCommentDetailEntity detailEntity = data.getComment_detail();
                    if (detailEntity != null) {
                        replyLayout.setReplyCommentParams(detailEntity.getNickname(), detailEntity.getComment_id(), bookId);
                        replyLayout.setLikeViewContent(detailEntity.getLike_count(), detailEntity.isLike());
                    }
                    List<BaseBookCommentEntity> replyList = data.getReply_list();
                    if (detailEntity != null) {
                        headerAdapter.setData(detailEntity);
                        // A null reply list leaves hasReply unchanged. An empty list sets it to
                        // false but does not clear replies already in replyAdapter.
                        if (replyList != null) {
                            if (replyList.size() > 0) {
                                detailEntity.setHasReply(true);
                                replyAdapter.setData(replyList);
                            } else {
                                detailEntity.setHasReply(false);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Each later page is appended to the reply list. An empty or missing page changes nothing.
        viewModel.getDetailDataLiveData().observe(this, new Observer<BookCommentDetailResponse.BookCommentDetailData>() {
            @Override
            public void onChanged(@Nullable BookCommentDetailResponse.BookCommentDetailData detailData) {
                if (detailData != null) {
                    if (TextHelper.isNotEmpty(detailData.getReply_list())) {
                        replyAdapter.addData(detailData.getReply_list());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        viewModel.getReplyListData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer count) {
                if (count != null) {
                    // The footer shows whatever load state the view model reports.
                    footerAdapter.setStatus(count);
                }
            }
        });
        viewModel.getReplyState().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer state) {
                countAdapter.setStatus(state);
            }
        });
        // The value itself is not used; 250 ms later the editor opens to reply to the main
        // comment. The check skips this if the activity is closing by then.
        viewModel.getCommentEntityData().observe(this, new Observer<BaseBookCommentEntity>() {
            @Override
            public void onChanged(@Nullable BaseBookCommentEntity entity) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed() && !isFinishing()) {
                            showReplyEditor(null);
                        }
                    }
                }, 250);
            }
        });
        viewModel.getReplyData().observe(this, new Observer<ReplyResponse.ReplyData>() {
            @Override
            public void onChanged(@Nullable ReplyResponse.ReplyData data) {
                // buildReplyEntity returns null for null data, so no event is sent then.
                BaseBookCommentEntity entity = buildReplyEntity(data);
                if (entity != null) {
                    // Only replies to the main comment are broadcast as BOOK_COMMENT_REPLY.
                    // Sub-replies are added to this page's list only.
                    EventBusManager.sendEventBus(EventBusManager.BOOK_COMMENT_REPLY, entity);
                }
            }
        });
        viewModel.getSubReplyData().observe(this, new Observer<ReplyResponse.ReplyData>() {
            @Override
            public void onChanged(@Nullable ReplyResponse.ReplyData data) {
                // The returned entity is dropped; the reply is only inserted into this page's
                // list.
                buildReplyEntity(data);
            }
        });
        viewModel.getSubmitState().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // Any submit result refreshes the publish button and removes the loading overlay
                // added in onPublish.
                replyLayout.updatePublishState();
                UIUtil.removeLoadingView();
            }
        });
        viewModel.getStringData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String errors) {
                if (!TextUtils.isEmpty(errors)) {
                    ToastUtil.show(errors);
                }
            }
        });
        // Result of a like / unlike request
        implViewModel.getLikeResult().observe(this, new Observer<BaseBookCommentEntity>() {
            @Override
            public void onChanged(@Nullable BaseBookCommentEntity entity) {
                if (entity != null) {
                    // The entry is removed before the success check, so a failed request also
                    // frees the entity for another tap.
                    Pair<ImageView, TextView> pendingRef = pendingLikeViews.remove(entity);
                    // The entity carries the new like state, so the count is moved up for a like
                    // and down for an unlike before it is shown.
                    if (entity.isSuccess()) {
                        if (entity.isLike()) {
                            entity.setLike_count(CommentTextFormatter.incrementCount(entity.getLike_count()));
                        } else {
                            entity.setLike_count(CommentTextFormatter.decrementCount(entity.getLike_count()));
                        }
                        if (entity instanceof CommentDetailEntity) {
                            CommentDetailEntity commentDetailEntity = (CommentDetailEntity) entity;
                            // likeType 1 is set when the header item was tapped, so the bottom bar
                            // is updated. likeType 2 is set when the bottom bar was tapped, so the
                            // header is refreshed. The tapped view itself is rebound from
                            // pendingRef below.
                            if (commentDetailEntity.getLikeType() == 1) {
                                replyLayout.setLikeViewContent(entity.getLike_count(), commentDetailEntity.isLike());
                            } else if (commentDetailEntity.getLikeType() == 2) {
                                headerAdapter.refreshLike();
                            }
                            // BOOK_COMMENT_LIKE is only sent for likes on the main comment, not on
                            // replies.
                            EventBusManager.sendEventBus(EventBusManager.BOOK_COMMENT_LIKE, entity);
                        }
                        if (pendingRef != null) {
                            CommentTextFormatter.bindLikeState(entity, pendingRef.first, pendingRef.second);
                            // Only a new like plays the scale animation; an unlike just rebinds
                            // the icon and count.
                            if (entity.isLike()) {
                                animateScale(pendingRef.first);
                            }
                        }
                    } else {
                        ToastUtil.show(entity.getErrorTitle());
                    }
                }
            }
        });

        // Result of a delete request
        implViewModel.getDeleteResult().observe(this, new Observer<BaseBookCommentEntity>() {
            @Override
            public void onChanged(@Nullable BaseBookCommentEntity entity) {
                if (entity != null) {
                    // The delete flag was set in onDelete from the main-comment flag. Deleting the
                    // main comment broadcasts the deletion and closes the page.
                    if (entity.isDeleteComment()) {
                        EventBusManager.sendEventBus(EventBusManager.BOOK_COMMENT_DELETE_SUCCESS, entity);
                        finish();
                    } else {
                        List<BaseBookCommentEntity> replyList = replyAdapter.getData();
                        // If the entity is not found in the reply list, nothing on screen changes.
                        if (replyList.remove(entity)) {
                            // Removing the last reply clears the header's hasReply flag and sets
                            // the count item to status 1.
                            if (replyList.isEmpty()) {
                                BookCommentDetailEntity headerEntity = headerAdapter.getData();
                                headerEntity.setHasReply(false);
                                countAdapter.setStatus(1);
                            }
                            headerAdapter.updateReplyState(!entity.isReviewing());
                            adapter.notifyDataSetChanged();
                        }

                    }
                }
            }
        });
        implViewModel.getStringData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String errors) {
                // Any error message from the like or delete flow first closes all open dialogs.
                dismissPromptDialog();
                ToastUtil.show(errors);
            }
        });

        implViewModel.getIntData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer state) {
                if (state != null) {
                    // Known states are 1, 2 and 4. State 4 is what onReport posts to close the
                    // more-menu once the report screen has been started.
                    switch (state) {
                        case 1:
                            UIUtil.removeLoadingView();
                            break;

                        case 2:
                            notifyLoadStatus(4);
                            break;

                        case 4:
                            if (getDialogHelper().isDialogShow(PromptDialog.class)) {
                                getDialogHelper().dismissDialog(PromptDialog.class);
                            }
                            break;

                        default:
                            break;
                    }
                }
            }
        });
        viewModel.getIntData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer state) {
                if (state != null) {
                    switch (state) {
                        // Only state 3 from the loading view model changes the page status; other
                        // values are ignored.
                        case 3:
                            notifyLoadStatus(4);
                            break;

                        default:
                            break;
                    }
                }
            }
        });
        viewModel.getErrorsData().observe(this, new Observer<BaseResponse.Errors>() {
            @Override
            public void onChanged(@Nullable BaseResponse.Errors errors) {
                // An error with a title switches the page to status 3 and shows that title as the
                // empty-data text.
                if (errors != null && TextHelper.hasText(errors.getTitle())) {
                    notifyLoadStatus(3);
                    getLoadStatusLayout().getEmptyDataView().setEmptyDataText(errors.getTitle());
                }
            }
        });
    }

    /**
     * Builds a local copy of a newly posted reply from the server's id, content, author flag and
     * reference, plus the current user's profile. It marks the copy as under review with a zero
     * like count, so the reply appears at once without a reload. It returns null and changes
     * nothing for null data.
     */
    private BaseBookCommentEntity buildReplyEntity(ReplyResponse.ReplyData data) {
        BaseBookCommentEntity entity = null;
        if (data != null) {
            entity = new BaseBookCommentEntity();
            entity.setComment_id(data.getReply_id());
            entity.setUid(UserModel.getUserAccountID());
            entity.setAvatar(UserModel.getAvatar());
            entity.setIs_author(data.getIs_author());
            entity.setNickname(UserModel.getNickname());
            // A fixed display string stands in for the time, because no server timestamp is used
            // for the new reply.
            entity.setComment_time("刚刚");
            entity.setReviewingStatus();
            entity.setBook_id(bookId);
            entity.setContent(data.getContent());
            entity.setVip(UserModel.isVipUser());
            entity.setLike_count("0");
            entity.setReference(data.getReference());
            // The new reply goes to the top of the list, directly under the header.
            replyAdapter.getData().add(0, entity);
            countAdapter.setStatus(0);
            headerAdapter.updateReplyState(false);
            adapter.notifyDataSetChanged();
            // Position 1 is the first row after the header, which is the first section added to
            // the adapter, so this is where the new reply appears.
            recyclerView.scrollToPosition(1);
            // The editor is closed only after the list has been updated.
            hideReplyEditor();
            CommonMethod.sendPv(this, "replypopup_publish_succeed");
        }
        return entity;
    }

    @Subscribe
    public void onEventMainThread(EventBusManager eventBusManager) {
        switch (eventBusManager.getEventType()) {
            case EventBusManager.COMPLETE_REMEASUREMENT:
                if (replyLayout != null) {
                    // The editor's stored position is an index into the reply list. Adding 1 skips
                    // the header row, so a reply at index 2 is scrolled to row 3. A negative value
                    // means there is no reply to keep in view.
                    int selPos = replyLayout.getPoistion();
                    if (selPos >= 0) {
                        recyclerView.scrollToPosition(selPos + 1);
                    }
                }
                break;
        }
    }

    private void dismissPromptDialog() {
        // All dialogs are dismissed, but only when one is showing.
        if (getDialogHelper().isDialogShowing()) {
            getDialogHelper().dismissAllDialog();
        }
    }

    // Scale animation for the like icon
    private void animateScale(final View target) {
        // One animator is created on first use and reused for every like. The scale values and the
        // 500 ms duration are set only once.
        if (animator == null) {
            float[] scaleFactors = CommentTextFormatter.getScaleFactors();
            animator = ValueAnimator.ofFloat(scaleFactors);
            animator.setDuration(500);
        }
        // Old listeners are cleared so only the latest icon is scaled. Starting it again while it
        // runs moves the animation to the new target and leaves the previous icon at whatever
        // scale it had reached.
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                target.setScaleX((float) animation.getAnimatedValue());
                target.setScaleY((float) animation.getAnimatedValue());
            }
        });
        animator.start();

    }

    /**
     * Opens the reply editor.
     *
     * @param tag the reply being answered, or null to reply to the main comment
     */
    private void showReplyEditor(@NonNull final BaseBookCommentEntity tag) {
        if (replyLayout != null) {
            CommonMethod.sendPv(this, "commentdetails_reply_reply");
            // Each opening sends a page-view report before the editor is shown.
            replyLayout.showEditor(tag);
        }
    }

    private void initRecyclerView() {
        adapter = new DelegateAdapter(this);

        headerAdapter = new BookCommentDetailHeaderAdapter();
        headerAdapter.setListener(new BookCommentItemDelegate.CommentActionListener() {
            @Override
            public void onLikeClick(Object entity, ImageView imageView, TextView textView) {
                // Like on the header item: likeType 1 tells the result handler to update the
                // bottom bar. The empty last argument marks a like on the main comment rather than
                // on a reply.
                if (entity instanceof CommentDetailEntity) {
                    CommentDetailEntity headEntity = (CommentDetailEntity) entity;
                    if (implViewModel != null && !pendingLikeViews.containsKey(headEntity)) {
                        pendingLikeViews.put(headEntity, new Pair<>(imageView, textView));
                        headEntity.setLikeType(1);
                        implViewModel.likeComment(headEntity, headerAdapter.getData().getComment_id(), bookId, "");
                    }
                }
            }

            @Override
            public void onMoreClick(Object entity) {

            }

        });

        replyLayout.setBottomViewClickListener(new ReplyEditLayout.BottomViewClickListener() {
            @Override
            public void onLikeClick(@NonNull ImageView imageView, @NonNull TextView textView) {
                // Like from the bottom bar: likeType 2 tells the result handler to refresh the
                // header. It does nothing until header data has been loaded.
                if (headerAdapter != null && headerAdapter.getData() != null) {
                    BookCommentDetailEntity headerEntity = headerAdapter.getData();
                    if (implViewModel != null && !pendingLikeViews.containsKey(headerEntity)) {
                        pendingLikeViews.put(headerEntity, new Pair<>(imageView, textView));
                        headerEntity.setLikeType(2);
                        implViewModel.likeComment(headerEntity, headerAdapter.getData().getComment_id(), bookId, "");
                    }
                }
            }

            @Override
            public void onEditorOpened() {
                // The transparent overlay sits over the page while editing; tapping it or the
                // title's right button closes the editor.
                transparentBg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPublish(@NonNull String commentId, BaseBookCommentEntity replyTag, @NonNull String content, @NonNull String bookId) {
                // The loading overlay stays up until the submit-state observer, or int state 1,
                // removes it.
                UIUtil.addLoadingView(BookCommentDetailActivity.this);
                // A null reply target means the user is replying to the main comment; otherwise
                // the text goes to that reply as a sub-reply.
                if (replyTag == null) {
                    viewModel.postReply(commentId, content, bookId);
                } else {
                    viewModel.postSubReply(commentId, replyTag, content, bookId);
                }
            }
        });

        replyAdapter = new BookCommentDetailItemAdapter();
        replyAdapter.setListener(new BookCommentDetailItemAdapter.CommentActionListener() {
            @Override
            public void onItemClick(@NonNull BaseBookCommentEntity entity) {
                showReplyEditor(entity);
            }

            @Override
            public void onLikeClick(Object entity, ImageView likeView, TextView countView) {
                if (entity instanceof BaseBookCommentEntity) {
                    BaseBookCommentEntity detailEntity = (BaseBookCommentEntity) entity;
                    if (implViewModel != null && !pendingLikeViews.containsKey(detailEntity) && headerAdapter.getData() != null) {
                        pendingLikeViews.put(detailEntity, new Pair<>(likeView, countView));
                        // Reply likes pass the main comment id together with the reply's own id.
                        // They set no likeType, so only the tapped views are rebound.
                        implViewModel.likeComment(detailEntity, headerAdapter.getData().getComment_id(), bookId, detailEntity.getComment_id());
                    }
                }
            }

            @Override
            public void onMoreClick(Object entity) {
                showMoreMenu(entity, false);
            }

        });
        footerAdapter = new BookCommentLoadMoreAdapter();
        countAdapter = new EmptyCommentItem();
        // The order in which the sections are added fixes the row order. The scroll targets in
        // buildReplyEntity and onEventMainThread rely on the header being row 0.
        adapter.addItem(headerAdapter)
                .addItem(replyAdapter).addItem(countAdapter).addItem(footerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load the next page once the list can no longer scroll down
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // A new page is requested and the footer is set to status 1 when the user is
                    // dragging or has stopped, the view model's isLastPage() is true, and the list
                    // cannot scroll further down.
                    if (viewModel != null && viewModel.isLastPage()) {
                        if (!recyclerView.canScrollVertically(1)) {
                            viewModel.loadComments(bookCommentId, bookId);
                            footerAdapter.setStatus(1);
                        }
                    }
                }
            }
        });
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The bottom edge from the first layout pass is stored only once.
                if (initialBottom < 0) {
                    initialBottom = bottom;
                }
                // A large change of the bottom edge means the soft keyboard was shown or hidden
                if (oldBottom > 0) {
                    if (oldBottom - bottom > keyboardThreshold) {
                        replyLayout.setEditModel(true);
                    } else if (bottom - oldBottom > keyboardThreshold) {
                        replyLayout.setEditModel(false);
                        transparentBg.setVisibility(View.GONE);
                        // The extra layout pass 100 ms later lets the reply bar settle after the
                        // keyboard has gone.
                        replyLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                replyLayout.requestLayout();
                            }
                        }, 100);
                    }
                }
            }
        });
    }

    /**
     * Closes the reply editor and hides the soft keyboard.
     */
    public void hideReplyEditor() {
        replyLayout.hideEditor();
        transparentBg.setVisibility(View.GONE);
        UiUtils.hideSoftInput(replyLayout);
    }

    /**
     * The dialog is created once and cached. Each call replaces its listener and updates the
     * selection holders. If the comment has no uid, the selection is still stored but no menu is
     * shown.
     */
    private void showMoreMenu(Object entity, boolean isMainComment) {
        if (entity instanceof BaseBookCommentEntity) {
            BaseBookCommentEntity commentEntity = (BaseBookCommentEntity) entity;
            selectedEntityHolder[0] = commentEntity;
            mainCommentFlagHolder[0] = isMainComment;
            if (promptDialog == null) {
                getDialogHelper().addDialog(PromptDialog.class);
                promptDialog = (PromptDialog) getDialogHelper().getDialog(PromptDialog.class);
            }
            if (promptDialog != null) {
                promptDialog.setListener(new PromptDialog.PromptListener() {
                    @Override
                    public void onReport() {
                        if (implViewModel != null) {
                            reportPageView("commentdetails_more_tipoff");
                            // Reporting the main comment sends an empty reply id and the header's
                            // text. Reporting a reply sends that reply's id and text.
                            if (mainCommentFlagHolder[0]) {
                                Router.startCommentReportActivity(bookId, headerAdapter.getData().getComment_id(), "", headerAdapter.getData().getContent(), BookCommentDetailActivity.this);
                            } else {
                                Router.startCommentReportActivity(bookId, headerAdapter.getData().getComment_id(), selectedEntityHolder[0].getComment_id(), selectedEntityHolder[0].getContent(), BookCommentDetailActivity.this);
                            }
                        }
                        if (implViewModel != null) {
                            // Posting 4 makes the intData observer close the PromptDialog, so the
                            // menu closes through LiveData rather than directly.
                            implViewModel.getIntData().postValue(4);
                        }
                    }

                    @Override
                    public void onDelete() {
                        // Deleting needs a logged-in user. Without one, the login screen opens and
                        // a toast explains why, and no request is sent.
                        if (!CommonMethod.isLogin()) {
                            Router.startLoginActivity(BookCommentDetailActivity.this);
                            ToastUtil.show(getString(R.string.login_phone_toast));

                        } else {
                            if (implViewModel != null) {
                                BaseBookCommentEntity deleteCommentEntity = selectedEntityHolder[0];
                                // This flag is read back in the delete-result observer to decide
                                // between closing the page and removing a single reply.
                                deleteCommentEntity.setDeleteComment(mainCommentFlagHolder[0]);
                                reportPageView("commentdetails_more_delete");
                                if (mainCommentFlagHolder[0]) {
                                    implViewModel.deleteComment(deleteCommentEntity, bookId, headerAdapter.getData().getComment_id(), "");
                                } else {
                                    implViewModel.deleteComment(deleteCommentEntity, bookId, headerAdapter.getData().getComment_id(), deleteCommentEntity.getComment_id());
                                }
                            }
                        }
                    }
                });
                if (TextHelper.hasText(commentEntity.getUid())) {
                    // "1": the current user's own comment, "2": someone else's
                    promptDialog.setType(commentEntity.getUid().equals(UserModel.getUserAccountID()) ? "1" : "2");
                    getDialogHelper().showDialog(PromptDialog.class);
                }
            }
        }
    }

    @OnClick(R.id.transparent_bg)
    public void clickBg() {
        hideReplyEditor();
    }

    @Override
    protected KMBaseTitleBar createTitleBar() {
        // The title bar is created once and kept in the field, because initTitleBar() and the
        // click handlers use titleBar directly.
        if (titleBar == null) {
            titleBar = new KMSubPrimaryTitleBar(this);
        }
        return titleBar;
    }

    @Override
    public void setExitSwichLayout() {
        if (AppUtils.isLoadingViewShowing()) {
            UIUtil.removeLoadingView();
        } else {
            if (getDialogHelper().isDialogShowing()) {
                getDialogHelper().dismissAllDialog();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setRightResource(R.drawable.book_detail_selector_nav_more_default);
        titleBar.setOnClickListener(new KMBaseTitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick(View v) {
                setExitSwichLayout();
            }

            @Override
            public void onRightClick(View v, int rightImageBtnPosition) {
                // A visible overlay means the reply editor is open, so the right button closes the
                // editor instead of opening the menu.
                if (transparentBg.getVisibility() == View.VISIBLE) {
                    hideReplyEditor();

                } else {
                    reportPageView("commentdetails_more");
                    // The main-comment menu uses the header entity, which is null before the first
                    // load completes.
                    showMoreMenu(headerAdapter.getData(), true);
                }
            }
        });
    }

    @Override
    protected String getTitleBarName() {
        return getString(R.string.book_comment_detail);
    }

    @Override
    protected void onLoadData() {
        // The list stays hidden under the loading state until the first detail result makes it
        // visible again.
        recyclerView.setVisibility(View.GONE);
        notifyLoadStatus(KMLoadStatusView.STATUS_LOADING);
        if (viewModel != null) {
            viewModel.loadComments(bookCommentId, bookId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering balances the registration made in initData().
        EventBus.getDefault().unregister(this);
    }
}
