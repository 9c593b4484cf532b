/*
 * Shows one feedback thread: the user's message and pictures on one side, a staff reply on the
 * other, and an optional automated "smart" reply whose buttons ask whether the problem is solved.
 * initData reads the feedback id, createSuccessView binds the views and sets up two three-column
 * picture grids, and onLoadData fetches the thread and uses resolved_reply.is_solve and the
 * presence of reply to choose which sections to show. Tapping a thumbnail records every cell's
 * screen rectangle and opens FeedbackImageShowActivity so it can zoom out of that cell. The solve
 * buttons post the user's answer and update the smart section only on success, and onNewIntent
 * reloads the page for a new id.
 */
package com.km.app.feedback.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.app.feedback.model.entity.ImageInfoEntity;
import com.km.app.feedback.model.response.FeedbackInfoResponse;
import com.km.app.feedback.ui.adapter.FeedbackImageAdapter;
import com.km.app.feedback.viewmodel.FeedbackViewModel;
import com.km.format.HashCapacityUtils;
import com.km.core.net.networkmonitor.NetworkMonitor;
import com.km.repository.net.entity.KMRequestBody;
import com.km.util.device.DensityUtil;
import com.km.util.text.StringUtils;
import com.km.widget.GridSpacingItemDecoration;
import com.km.widget.adapter.BaseMultiItemAdapter;
import com.km.widget.imageview.KMImageView;
import com.km.widget.loading.KMLoadStatusView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.AppManager;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.network.ApiErrorConsumer;
import com.dalsavel.reader.network.ApiResponseConsumer;
import com.dalsavel.reader.base.model.response.BaseResponse;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.SchedulerUtil;
import com.dalsavel.reader.home.ui.HomeActivity;
import com.dalsavel.reader.router.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 反馈信息页面
 */
public class FeedbackInfoActivity extends BaseActivity {
    /**
     * Intent extra key carrying the id of the feedback to load; it is read in initData and again
     * in onNewIntent.
     */
    public static final String EXTRA_ID = "id";
    /**
     * The staff reply's pictures are trimmed to this count in showReply, matching the nine-page
     * cap of the image viewer's pager.
     */
    public static final int MAX_PICS = 9;
    @BindView(R.id.feedback_chat_left_time_tv)
    TextView feedbackChatLeftTimeTv;
    @BindView(R.id.feedback_chat_left_name_tv)
    TextView feedbackChatLeftNameTv;
    @BindView(R.id.feedback_chat_left_avatar_tv)
    KMImageView feedbackChatLeftAvatarTv;
    @BindView(R.id.feedback_chat_left_tv)
    TextView feedbackChatLeftTv;

    @BindView(R.id.feedback_chat_right_time_tv)
    TextView feedbackChatRightTimeTv;
    @BindView(R.id.feedback_chat_right_name_tv)
    TextView feedbackChatRightNameTv;
    @BindView(R.id.feedback_chat_right_avatar_tv)
    KMImageView feedbackChatRightAvatarTv;
    @BindView(R.id.feedback_chat_right_tv)
    TextView feedbackChatRightTv;

    @BindView(R.id.feedback_chat_left_imgs_rv)
    RecyclerView feedbackChatLeftImgsRv;
    @BindView(R.id.feedback_chat_right_imgs_rv)
    RecyclerView feedbackChatRightImgsRv;
    @BindView(R.id.feedback_chat_left_layout)
    LinearLayout feedbckChatLeftLL;
    @BindView(R.id.feedback_go_ll)
    LinearLayout feedbackGoLl;
    @BindView(R.id.feedback_remind_tv)
    TextView feedbackRemindTv;

    @BindView(R.id.feedback_smart_main_text)
    TextView mFeedbackSmartMainText;
    @BindView(R.id.feedback_smart_head_time)
    TextView mFeedbackSmartHeadTime;
    @BindView(R.id.feedback_smart_main_ok)
    TextView mFeedbackSmartMainOk;
    @BindView(R.id.feedback_smart_main_cancel)
    TextView mFeedbackSmartMainCancel;
    @BindView(R.id.feedback_smart_main_button_view)
    LinearLayout mFeedbackButtonView;
    @BindView(R.id.feedback_smart_layout)
    LinearLayout mFeedbackSmartLayout;
    @BindView(R.id.feedback_smart_check_text)
    TextView mFeedbackSmartCheckText;
    @BindView(R.id.feedback_smart_ok_text)
    TextView mFeedbackSmartOkText;

    /**
     * Values of resolved_reply.is_solve. Per the branch comments, "0" means waiting for the user
     * to confirm, "1" means solved and "2" means not solved. "0" and "1" are also the values sent
     * by the cancel and OK buttons.
     */
    private static final String STATUS_UNSOLVED = "0";
    private static final String STATUS_SOLVED = "1";
    private static final String STATUS_OTHER = "2";


    private FeedbackViewModel viewModel;
    private FeedbackImageAdapter rightImageAdapter;
    private FeedbackImageAdapter leftImageAdapter;
    private String feedbackId;
    /**
     * Lazily cached spacing in pixels; 0 means it has not been computed yet.
     */
    private int imageSpacing;

    @Override
    protected void initData() {
        super.initData();
        feedbackId = getIntent().getStringExtra(EXTRA_ID);
    }

    @Override
    protected void inject() {
        // The view model is scoped to this activity; it supplies both the fetch and the
        // solve-state post.
        viewModel = ViewModelProviders.of(this, null).get(FeedbackViewModel.class);
    }

    @Override
    protected boolean needInject() {
        // Returns true so the base class calls inject() and the view model exists before data is
        // loaded.
        return true;
    }


    @Override
    protected View createSuccessView() {
        View view = LayoutInflater.from(this).inflate(R.layout.feedback_activity_info, null);
        ButterKnife.bind(this, view);
        // Must run after binding, because initViews uses the bound RecyclerViews and layouts.
        initViews();
        return view;
    }

    private void initViews() {
        setupLeftImages();
        setupRightImages();

        // The smart section and the staff reply stay hidden until the response decides which to
        // show.
        mFeedbackSmartLayout.setVisibility(View.GONE);
        feedbckChatLeftLL.setVisibility(View.GONE);

    }

    private void setupLeftImages() {
        // Three-column grid. Nested scrolling is turned off so the grid does not scroll on its own
        // inside the page.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        feedbackChatLeftImgsRv.setLayoutManager(layoutManager);
        feedbackChatLeftImgsRv.setNestedScrollingEnabled(false);
        feedbackChatLeftImgsRv.addItemDecoration(new GridSpacingItemDecoration(3, getImageSpacing(), false));

        leftImageAdapter = new FeedbackImageAdapter(this);
        feedbackChatLeftImgsRv.setAdapter(leftImageAdapter);

        leftImageAdapter.setOnItemClickListener(new BaseMultiItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseMultiItemAdapter adapter, View view, int position) {
                ImageInfoEntity imageInfoEntity = new ImageInfoEntity();
                // Passes the adapter's whole picture list with the tapped index; the viewer clamps
                // the index and shows at most nine pages.
                imageInfoEntity.imgs = leftImageAdapter.getData();
                imageInfoEntity.position = position;
                // The type becomes the suffix of the viewer's event names.
                imageInfoEntity.type = "staff";

                ArrayList<Rect> rects = new ArrayList<>();
                // Records each cell's on-screen rectangle in adapter order, so rects.get(i)
                // matches page i in the viewer for both the zoom in and the zoom out.
                for (int i = 0; i < leftImageAdapter.getItemCount(); i++) {
                    Rect rect = new Rect();
                    layoutManager.findViewByPosition(i).getGlobalVisibleRect(rect);
                    rects.add(rect);
                }
                imageInfoEntity.rects = rects;
                Router.startFeedbackImageShowActivity(FeedbackInfoActivity.this, imageInfoEntity);
                // (0, 0) turns off the window transition, so the viewer's own zoom is the only
                // visible animation.
                overridePendingTransition(0, 0);
            }
        });
    }

    private int getImageSpacing() {
        if (imageSpacing == 0) {
            // Computed once: 10dp converted to pixels for this screen's density, and shared by
            // both grids.
            imageSpacing = DensityUtil.dpToPx(this, 10f);
        }
        return imageSpacing;
    }

    /**
     * Same grid setup as the staff side, but it opens the viewer with type "user".
     */
    private void setupRightImages() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        feedbackChatRightImgsRv.setLayoutManager(layoutManager);
        feedbackChatRightImgsRv.setNestedScrollingEnabled(false);
        feedbackChatRightImgsRv.addItemDecoration(new GridSpacingItemDecoration(3, getImageSpacing(), false));


        rightImageAdapter = new FeedbackImageAdapter(this);
        feedbackChatRightImgsRv.setAdapter(rightImageAdapter);
        rightImageAdapter.setOnItemClickListener(new BaseMultiItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseMultiItemAdapter adapter, View view, int position) {
                ImageInfoEntity imageInfoEntity = new ImageInfoEntity();
                imageInfoEntity.imgs = rightImageAdapter.getData();
                imageInfoEntity.position = position;
                imageInfoEntity.type = "user";

                ArrayList<Rect> rects = new ArrayList<>();
                for (int i = 0; i < rightImageAdapter.getItemCount(); i++) {
                    Rect rect = new Rect();
                    layoutManager.findViewByPosition(i).getGlobalVisibleRect(rect);
                    rects.add(rect);
                }
                imageInfoEntity.rects = rects;
                Router.startFeedbackImageShowActivity(FeedbackInfoActivity.this, imageInfoEntity);
                overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    protected String getTitleBarName() {
        return getString(R.string.feedback_info_title);
    }

    @Override
    protected void onLoadData() {
        // Capacity 2 is enough for the single "id" entry.
        HashMap<String, String> params = new HashMap<>(2);
        params.put("id", feedbackId);
        // The subscription is handed to addSubscription so the base activity holds it alongside
        // its other subscriptions.
        addSubscription(viewModel.fetchFeedbackInfo(params)
                .compose(SchedulerUtil.applySchedulers())
                .subscribe(new Consumer<FeedbackInfoResponse>() {
                    @Override
                    public void accept(FeedbackInfoResponse response) throws Exception {
                        // The success status is set before the null check, so a response without
                        // data leaves the page in the success state with nothing filled in.
                        notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);

                        FeedbackInfoResponse.DataBean data = response.data;
                        if (data == null) return;

                        // The user's own message, avatar (30dp square) and pictures fill the
                        // right-hand side.
                        if (data.user != null) {
                            feedbackChatRightNameTv.setText(data.user.nickname);
                            feedbackChatRightTimeTv.setText(data.user.cdate);
                            feedbackChatRightAvatarTv.setImageURI(data.user.avatar, DensityUtil.dpToPx(FeedbackInfoActivity.this, 30), DensityUtil.dpToPx(FeedbackInfoActivity.this, 30));
                            feedbackChatRightTv.setText(data.user.content);
                            rightImageAdapter.replaceData(data.user.pics);
                        }

                        // A smart reply takes priority over a plain reply. For example, is_solve
                        // "2" with a reply shows the "not ok" check plus the staff reply, while
                        // "2" with no reply shows the reminder text instead. An unknown is_solve
                        // value shows only the smart texts.
                        if (data.resolved_reply != null) {
                            mFeedbackSmartLayout.setVisibility(View.VISIBLE);
                            mFeedbackSmartHeadTime.setText(formatText(data.resolved_reply.reply_date));
                            mFeedbackSmartMainText.setText(formatText(data.resolved_reply.content));
                            if (STATUS_UNSOLVED.equals(data.resolved_reply.is_solve)) {
                                /* 待用户确认是否解决 */
                                mFeedbackButtonView.setVisibility(View.VISIBLE);
                                bindSmartButtons(data.unsolved_info, data.resolved_info);
                            } else if (STATUS_SOLVED.equals(data.resolved_reply.is_solve)) {
                                /* 已解决 */
                                mFeedbackButtonView.setVisibility(View.GONE);
                                showSmartCheck(true);
                                mFeedbackSmartOkText.setVisibility(View.VISIBLE);
                                mFeedbackSmartOkText.setText(formatText(data.resolved_info));
                            } else if (STATUS_OTHER.equals(data.resolved_reply.is_solve)) {
                                /* 未解决 */
                                mFeedbackButtonView.setVisibility(View.GONE);
                                showSmartCheck(false);
                                if (data.reply != null) {
                                    showReply(data);
                                } else {
                                    showRemindText(data.unsolved_info);
                                }
                            }
                        } else if (data.reply != null) {
                            /* 普通反馈 */
                            showReply(data);
                        } else {
                            /* 没有回复时，仅显示一段提示文本 */
                            showRemindText(data.unsolved_info);
                        }
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    protected void onError(Throwable exception) {
                        // When the network is available, status 5 is shown with error and retry
                        // texts set on the empty-data view; when there is no network, status 4 is
                        // shown.
                        if (NetworkMonitor.isNetworkAvailable()) {
                            notifyLoadStatus(5);
                            getLoadStatusLayout().getEmptyDataView().setEmptyDataText(getString(R.string.bookstore_error_message));
                            getLoadStatusLayout().getEmptyDataView().setEmptyDataButton(getString(R.string.bookstore_retry));
                        } else {
                            notifyLoadStatus(4);
                        }
                    }
                }));
    }

    private void showRemindText(String remindText) {
        // Empty text keeps whatever text the view already has, but the view is still made visible.
        if (!TextUtils.isEmpty(remindText)) {
            feedbackRemindTv.setText(remindText);
        }
        feedbackRemindTv.setVisibility(View.VISIBLE);
    }

    private void showReply(FeedbackInfoResponse.DataBean data) {
        feedbckChatLeftLL.setVisibility(View.VISIBLE);
        feedbackChatLeftAvatarTv.setImageURI(data.reply.avatar, DensityUtil.dpToPx(FeedbackInfoActivity.this, 30), DensityUtil.dpToPx(FeedbackInfoActivity.this, 30));
        feedbackChatLeftNameTv.setText(data.reply.nickname);
        feedbackChatLeftTimeTv.setText(data.reply.reply_date);
        feedbackChatLeftTv.setText(data.reply.content);
        // Trims the response's list in place, from the end. For example, 12 pictures remove
        // indices 11, 10 and 9, leaving indices 0 to 8.
        if (data.reply.reply_pics != null && data.reply.reply_pics.size() > MAX_PICS) {
            for (int i = data.reply.reply_pics.size() - 1; i > MAX_PICS - 1; i--) {
                data.reply.reply_pics.remove(i);
            }
        }
        leftImageAdapter.replaceData(data.reply.reply_pics);
    }

    /**
     * Both buttons capture the two info strings, so the success handler can show them without the
     * response at hand. Taps that CommonMethod.isRapidClick flags are ignored.
     */
    private void bindSmartButtons(final String unsolvedInfo, final String resolvedInfo) {
        mFeedbackSmartMainOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonMethod.isRapidClick()) {
                    return;
                }
                // OK sends "1" (solved) and cancel sends "0".
                submitSolveState(STATUS_SOLVED, unsolvedInfo, resolvedInfo);
            }
        });
        mFeedbackSmartMainCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonMethod.isRapidClick()) {
                    return;
                }
                submitSolveState(STATUS_UNSOLVED, unsolvedInfo, resolvedInfo);
            }
        });
    }

    private void showSmartCheck(boolean ok) {
        mFeedbackSmartCheckText.setVisibility(View.VISIBLE);
        // The check text reports the result: the "ok" string for solved and the "nook" string
        // otherwise.
        mFeedbackSmartCheckText.setText(ok ? R.string.feedback_smart_check_ok : R.string.feedback_smart_check_nook);
    }

    @Override
    protected boolean isSlidingPaneBackEnable() {
        // Swipe-back is allowed only while a HomeActivity is open, so swiping back never leaves
        // the user without one.
        return AppManager.getInstance().hasActivityOf(HomeActivity.class);
    }

    @Override
    public void setExitSwichLayout() {
        // When no HomeActivity is open, one is started before this closes, so leaving the page
        // lands on home.
        if (!AppManager.getInstance().hasActivityOf(HomeActivity.class)) {
            Router.startHomeActivity(this);
            finish();
        } else {
            finish();
        }
    }

    @OnClick(R.id.feedback_go_ll)
    public void onViewClicked() {
        // Opens the feedback form and logs a page-view event.
        Router.startFeedbackActivity(this, false);
        CommonMethod.sendPv(FeedbackInfoActivity.this, "myfeedback_details_feedback");
    }

    private String formatText(String text) {
        // Used on every server text shown in the smart section, falling back to "" through
        // StringUtils.defaultIfEmpty.
        return StringUtils.defaultIfEmpty(text, "");
    }

    private void submitSolveState(final String solveState, final String unsolvedInfo, final String resolvedInfo) {
        // Sized through HashCapacityUtils for three entries, although only two are put.
        Map<String, String> params = new HashMap<>(HashCapacityUtils.capacityForLoadFactor(3));
        params.put("id", feedbackId);
        params.put("is_solve", solveState);

        KMRequestBody requestBody = new KMRequestBody();
        // The body is built from the id and is_solve map.
        requestBody.create(params);

        addSubscription(viewModel.postSmartFeedback(requestBody)
                .subscribe(new ApiResponseConsumer<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The buttons are hidden on any success, so the answer can't be submitted
                        // again from this screen.
                        mFeedbackButtonView.setVisibility(View.GONE);
                        // A "not solved" answer shows the reminder text (unsolved_info) and the
                        // "not ok" check; a "solved" answer shows the "ok" check and
                        // resolved_info.
                        if (STATUS_UNSOLVED.equals(solveState)) {
                            showRemindText(unsolvedInfo);
                            showSmartCheck(false);
                            CommonMethod.sendPv(FeedbackInfoActivity.this, "myfeedback_details_unresolved");
                        } else if (STATUS_SOLVED.equals(solveState)) {
                            showSmartCheck(true);
                            mFeedbackSmartOkText.setVisibility(View.VISIBLE);
                            mFeedbackSmartOkText.setText(formatText(resolvedInfo));
                            CommonMethod.sendPv(FeedbackInfoActivity.this, "myfeedback_details_resolved");
                        }
                    }

                    @Override
                    public void onErrors(BaseResponse errors) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.getMessage();
                    }
                }));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The feedback that the new intent names is fetched when the activity receives it.
        feedbackId = intent.getStringExtra(EXTRA_ID);
        // Fetches again with the new id; sections already made visible for the previous feedback
        // are not hidden first.
        onLoadData();
    }
}
