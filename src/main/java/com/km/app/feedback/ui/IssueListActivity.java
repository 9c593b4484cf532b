/*
 * Shows the help screen's question list, grouped by category and fetched through
 * FeedbackViewModel. onLoadData starts the request and turns on the title bar reminder when a
 * cached red-point response holds a "feedback" entry; an EventBus event turns it off again.
 * Successful responses are flattened into category rows followed by their question rows, passed to
 * IssueAdapter, and scrolled to the entry matching the issue_position extra. The title bar's right
 * button and the write icon lead to the feedback list or form when logged in; otherwise they lead
 * to the login screen or a login dialog.
 */
package com.km.app.feedback.ui;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.app.feedback.model.entity.IssueAnswerEntity;
import com.km.app.feedback.model.response.IssueListResponse;
import com.km.app.feedback.ui.adapter.IssueAdapter;
import com.km.app.feedback.ui.dialog.FeedbackLoginDialog;
import com.km.app.feedback.viewmodel.FeedbackViewModel;
import com.km.core.net.networkmonitor.NetworkMonitor;
import com.km.repository.cache.PrefsCacheManager;
import com.km.widget.DividerItemDecoration;
import com.km.widget.loading.KMLoadStatusView;
import com.km.widget.titlebar.KMBaseTitleBar;
import com.km.widget.titlebar.KMRemindTitleBar;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.network.ApiErrorConsumer;
import com.dalsavel.reader.network.ApiResponseConsumer;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.user.model.response.RedPointResponse;
import com.dalsavel.reader.util.CommonMethod;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IssueListActivity extends BaseActivity implements IssueAdapter.OnIssueClickListener {

    /**
     * Intent extra holding an id that scrollToTargetPosition compares with entry ids.
     */
    public static final String EXTRA_POSITION = "issue_position";

    @BindView(R.id.feedback_issue_recycler)
    RecyclerView mRecyclerView;

    private List<IssueAnswerEntity> answers;
    private IssueAdapter adapter;

    private FeedbackViewModel viewModel;

    private KMRemindTitleBar titleBar;

    /**
     * Stays null unless the starting intent has the extra; null or empty disables scrolling.
     */
    private String targetPosition = null;

    @Override
    protected void inject() {
        // A null factory makes ViewModelProviders use its default factory.
        viewModel = ViewModelProviders.of(this, null).get(FeedbackViewModel.class);
    }

    @Override
    protected boolean needInject() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration check avoids registering twice; onDestroy unregisters with the same
        // check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initEmptyView();
    }

    @Override
    protected View createSuccessView() {
        // The recycler and adapter are set up here, before any response can call adapter.setData.
        View view = LayoutInflater.from(this).inflate(R.layout.feedback_activity_issue_list, null);
        ButterKnife.bind(this, view);
        setupRecyclerView();
        return view;
    }

    @Override
    protected KMBaseTitleBar createTitleBar() {
        // Lazily created once, so initTitleBar, setTitleBtnListener and setRemindVisible share one
        // instance.
        if (titleBar == null) {
            titleBar = new KMRemindTitleBar(this);
        }
        return titleBar;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        if (titleBar != null) {
            titleBar.setRightText(getString(R.string.feedback_my_feedback));
        }
    }

    @Override
    protected void setTitleBtnListener() {
        if (titleBar != null) {
            getTitleBarView().setOnClickListener(new KMBaseTitleBar.TitleBarClickListener() {
                @Override
                public void onLeftClick(View v) {
                    setExitSwichLayout();
                }

                @Override
                public void onRightClick(View v, int buttonId) {
                    // Rapid clicks are ignored. Otherwise the result depends on login: the
                    // feedback list or the login screen, each with its own page view and event
                    // name.
                    if (!CommonMethod.isRapidClick()) {
                        if (CommonMethod.isLogin()) {
                            Router.startFeedbackListActivity(IssueListActivity.this);
                            CommonMethod.sendPv(IssueListActivity.this, "help&feedback_myfeedback");
                            CommonMethod.aggregateMartialEvent("helpfeedback_myfeedback_#_click");
                        } else {
                            Router.startLoginActivity(IssueListActivity.this);
                            CommonMethod.sendPv(IssueListActivity.this, "help&feedback_myfeedback_loggedout");
                            CommonMethod.aggregateMartialEvent("helpfeedback_loggedout_myfeedback_click");
                        }
                    }
                }
            });
        }
    }

    @Override
    protected String getTitleBarName() {
        return getString(R.string.feedback_help_issue_title);
    }


    @Override
    protected void onLoadData() {
        loadIssues();

        // Reads the cached red-point response. Iteration is synchronized on the list object, and
        // any entry of type "feedback" turns the reminder on; the loop does not stop at the first
        // match.
        RedPointResponse response = PrefsCacheManager.getInstance().getDefaultPrefs().getObject("KEY_RED_POINT", RedPointResponse.class);
        if (response != null && response.getData() != null && response.getData().getList() != null) {
            List<RedPointResponse.RedDot> list = response.getData().getList();
            synchronized (list) {
                for (RedPointResponse.RedDot redDot : list) {
                    if ("feedback".equals(redDot.getMy_center_type())) {
                        setRemindVisible(true);
                    }
                }
            }
        }
    }


    private void initEmptyView() {
        // The empty view's button sets the loading status and refetches, so the error paths below
        // only need to relabel it.
        this.getLoadStatusLayout().getEmptyDataView().getEmptyDataButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IssueListActivity.this.notifyLoadStatus(KMLoadStatusView.STATUS_LOADING);
                loadIssues();
            }
        });
    }

    @SuppressLint("CheckResult")
    private void loadIssues() {
        viewModel.fetchIssueList().subscribe(new ApiResponseConsumer<IssueListResponse>() {
            @Override
            public void onErrors(IssueListResponse response) {
                handleError(response);
            }

            @Override
            public void onSuccess(IssueListResponse response) {
                handleSuccess(response);
            }


            public void handleSuccess(IssueListResponse response) {
                // A response without data or without a list leaves the list and load status unchanged.
                if (response.getData() != null && response.getData().getList() != null) {
                    answers = buildAnswerEntities(response.getData().getList());
                    adapter.setData(answers);
                    scrollToTargetPosition();
                    notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
                }
            }

            public void handleError(IssueListResponse response) {
                // Switches the load status to code 5 and sets the empty view's message and retry
                // label.
                notifyLoadStatus(5);
                getLoadStatusLayout().getEmptyDataView().setEmptyDataText(getString(R.string.bookstore_error_message));
                getLoadStatusLayout().getEmptyDataView().setEmptyDataButton(getString(R.string.bookstore_retry));
            }
        }, new ApiErrorConsumer() {
            @Override
            public void onError(Throwable throwable) {
                // With a network, a thrown error is shown like a failed response; without one,
                // load status code 4 is used and the labels stay unchanged.
                if (NetworkMonitor.isNetworkAvailable()) {
                    notifyLoadStatus(5);
                    getLoadStatusLayout().getEmptyDataView().setEmptyDataText(getString(R.string.bookstore_error_message));
                    getLoadStatusLayout().getEmptyDataView().setEmptyDataButton(getString(R.string.bookstore_retry));
                } else {
                    notifyLoadStatus(4);
                }
            }
        });
    }


    @Override
    protected void initData() {
        super.initData();
        // The extra is read here so it is set before a response triggers scrollToTargetPosition.
        Intent intent = getIntent();
        if (intent != null) {
            targetPosition = intent.getStringExtra(EXTRA_POSITION);
        }
    }

    /**
     * Flattens categories: each category row is followed by its question rows. For example,
     * category A with two questions and category B with none gives A, A1, A2, B. Question rows
     * take their parent category's id, while category rows get no id here.
     */
    private List<IssueAnswerEntity> buildAnswerEntities(List<IssueListResponse.IssueList> source) {
        List<IssueAnswerEntity> answerEntities = new ArrayList<>();
        for (int i = 0; i < source.size(); i++) {
            IssueListResponse.IssueList entity = source.get(i);
            IssueAnswerEntity answerEntity = new IssueAnswerEntity();
            answerEntity.setClassName(entity.getClass_name());
            answerEntity.setIcon(entity.getIcon());
            answerEntities.add(answerEntity);

            if (entity.getList() != null) {
                for (int j = 0; j < entity.getList().size(); j++) {
                    IssueListResponse.IssueList.SubIssueList subIssueList = entity.getList().get(j);
                    IssueAnswerEntity subEntity = new IssueAnswerEntity();
                    subEntity.setShowType(subIssueList.getShow_type());
                    subEntity.setQuestion(subIssueList.getQuestion());
                    subEntity.setStatisticsCode(subIssueList.getStatisticsCode());
                    subEntity.setAnswer(subIssueList.getAnswer());
                    subEntity.setDetailUrl(subIssueList.getDetail_url());
                    subEntity.setId(entity.getId());
                    answerEntities.add(subEntity);
                }
            }
        }
        return answerEntities;
    }


    /**
     * Vertical list with a divider decoration; the adapter's click listener is this activity.
     */
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new IssueAdapter();
        adapter.setOnIssueClickListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, 1));
    }

    /**
     * 滚动到与传入的 issue_position 匹配的条目
     */
    private void scrollToTargetPosition() {
        // Linear search over the flattened list, stopping at the first match. Since only question
        // rows carry an id, a category id scrolls to that category's first question; for A, A1,
        // A2, B with target A, the index is 1.
        if (!TextUtils.isEmpty(targetPosition) && answers != null && !answers.isEmpty()) {
            Iterator<IssueAnswerEntity> it = answers.iterator();
            if (it != null) {
                int i = 0;
                while (it.hasNext()) {
                    IssueAnswerEntity answerEntity = it.next();
                    if (targetPosition.equals(answerEntity.getId())) {
                        if (mRecyclerView != null) {
                            mRecyclerView.scrollToPosition(i);
                        }
                        break;
                    }
                    i++;
                }
            }

        }
    }


    @OnClick(R.id.iv_issue_title_write)
    public void editFeedback() {
        if (!CommonMethod.isRapidClick()) {
            if (!CommonMethod.isLogin()) {
                getDialogHelper().showDialog(FeedbackLoginDialog.class);
                CommonMethod.sendPv(IssueListActivity.this, "help&feedback_feedback_loggedout");
                CommonMethod.aggregateMartialEvent("helpfeedback_loggedout_feedback_click");
            } else {
                Router.startFeedbackActivity(this, false);
                CommonMethod.sendPv(IssueListActivity.this, "help&feedback_feedback");
                CommonMethod.aggregateMartialEvent("helpfeedback_feedback_#_click");
            }
        }
    }

    @Override
    public void onIssueClick(View view, IssueAnswerEntity answerEntity, int position) {
        // Only link-type rows with a non-empty detail URL open a web page; other clicks do nothing
        // here.
        if (IssueAdapter.TYPE_LINK == answerEntity.getShowType()) {
            if (!TextUtils.isEmpty(answerEntity.getDetailUrl())) {
                Router.startNewWebActivity(this, answerEntity.getDetailUrl(), false, true);
            }
        }
    }

    private void setRemindVisible(boolean isRemind) {
        if (titleBar != null) {
            titleBar.setIsRemind(isRemind);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusManager event) {
        switch (event.getEventType()) {
            case EventBusManager.EVENTBUS_CODE_FEEDBACK_REMOVE_POINT: {
                setRemindVisible(false);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the topmost dialog and consumes the key; without an open dialog it
        // falls through to normal handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK &&
                getDialogHelper().isDialogShow())) {
            getDialogHelper().dismissLastDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
