/*
 * Shows one ranking's book list beside the ranking menu, with an optional update-time header.
 * Books passed in the arguments are shown at once and mark the view model as already having data.
 * Otherwise the view model loads the ranking for the tab type and gender set on it. Its state,
 * update and book live data drive the load-status view, the header labels and the adapter.
 */
package com.km.app.bookstore.view;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.app.app.entity.Pair;
import com.km.app.bookstore.model.response.ClassifyResponse;
import com.km.app.bookstore.view.adapter.RankingRightAdapter;
import com.km.app.bookstore.viewmodel.BookRankingRightViewModel;
import com.km.widget.loading.KMLoadStatusView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseFragment2;
import com.dalsavel.reader.util.CommonMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：排行榜右侧的fragment
 */
public class RankingRightFragment extends BaseFragment2 {

    /**
     * Argument keys for the books, tab type, gender and the optional update header.
     */
    public static final String DATA_KEY = "CLASSIFY_RIGHT_DATA";
    public static final String TYPE_KEY = "CLASSIFY_RIGHT_TYPE";
    public static final String GENDER_KEY = "CLASSIFY_RIGHT_GENDER";
    public static final String UPDATETIME_KEY = "UPDATETIME";// 更新时间
    public static final String UPDATETIPS_KEY = "UPDATETIPS";// 更新提示

    @BindView(R.id.classify_left_menu_list)
    public RecyclerView mRecyclerView;

    @BindView(R.id.rgnking_relative)
    public RelativeLayout mRelativeLayout;

    @BindView(R.id.rgnking_textview)
    public TextView mRankingTextView;

    @BindView(R.id.rgnking_time_textview)
    public TextView mRankingTimeTextView;

    RankingRightAdapter adapter;
    BookRankingRightViewModel viewModel;
    private String type, gender;

    /**
     * The list is stored only when non-empty, so an empty list counts as no data and the page
     * loads its own. Update time and tips are stored only when non-empty, so empty ones fall out
     * of the arguments and read back as null.
     */
    public static RankingRightFragment newInstance(ArrayList<ClassifyResponse.DataBean.CatalogBean> data, String tabType, String gender, String updateTime, String updateTips) {
        Bundle args = new Bundle();

        if (data != null && data.size() > 0) {
            args.putSerializable(DATA_KEY, data);
        }

        args.putString(TYPE_KEY, tabType);
        if (!TextUtils.isEmpty(updateTime)) {
            args.putString(UPDATETIME_KEY, updateTime);
        }
        if (!TextUtils.isEmpty(updateTips)) {
            args.putString(UPDATETIPS_KEY, updateTips);
        }
        args.putString(GENDER_KEY, gender);
        RankingRightFragment fragment = new RankingRightFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * When the view model already holds data, shows the success state and returns true to tell the
     * base class data is present.
     */
    @Override
    protected boolean haveLazyData() {
        if (viewModel.isHasData()) {
            notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
        }
        return viewModel.isHasData();
    }


    /**
     * On a resume while the view model's loading flag is false, the flag is only set. On a resume
     * while it is already set, the ranking is loaded again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!viewModel.isLoading()) {
            viewModel.setLoading(true);
        } else {
            loadData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void inject() {
        viewModel = ViewModelProviders.of(this).get(BookRankingRightViewModel.class);

        viewModel.getStateLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer state) {
                // Null states are ignored.
                if (state != null) {
                    notifyLoadStatus(state);
                }
            }
        });
        // The pair holds the update time first and the tips second. An empty time hides both
        // labels; otherwise the tips go to mRankingTextView and the time to mRankingTimeTextView.
        viewModel.getUpdateLiveData().observe(this, new Observer<Pair<String, String>>() {
            @Override
            public void onChanged(@Nullable Pair<String, String> updateTime) {
                if (TextUtils.isEmpty(updateTime.first)) {
                    mRankingTextView.setVisibility(View.GONE);
                    mRankingTimeTextView.setVisibility(View.GONE);
                } else {
                    mRankingTextView.setVisibility(View.VISIBLE);
                    mRankingTextView.setText(updateTime.second);
                    mRankingTimeTextView.setVisibility(View.VISIBLE);
                    mRankingTimeTextView.setText(updateTime.first);
                }
            }
        });
        // Hands each book list to the adapter built in createSuccessView.
        viewModel.getBooksLiveData().observe(this, new Observer<List<ClassifyResponse.DataBean.CatalogBean>>() {
            @Override
            public void onChanged(@Nullable List<ClassifyResponse.DataBean.CatalogBean> books) {
                adapter.setData(books);
            }
        });
    }

    @Override
    protected boolean needInject() {
        return true;
    }

    /**
     * Public hook for the list's layout manager, so a subclass can change how the rows are laid
     * out.
     */
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    /**
     * Public hook run on the adapter before it is attached; here it selects view type 1.
     */
    public void configureAdapter(RankingRightAdapter adapter) {
        adapter.setViewType(1);
    }

    @Override
    protected View createSuccessView(@Nullable ViewGroup container) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.ranking_right_fragment, container, false);
        ButterKnife.bind(this, view);
        mRecyclerView.setLayoutManager(createLayoutManager());
        if (getArguments() != null) {
            ArrayList<ClassifyResponse.DataBean.CatalogBean> data = (ArrayList<ClassifyResponse.DataBean.CatalogBean>) getArguments().getSerializable(DATA_KEY);
            // Absent keys give hot_list and gender "2"; both are set on the view model before any
            // load.
            type = getArguments().getString(TYPE_KEY, "hot_list");
            gender = getArguments().getString(GENDER_KEY, "2");
            viewModel.setTabType(type);
            viewModel.setSubType(gender);
            String updateTime = getArguments().getString(UPDATETIME_KEY);
            String updateTips = getArguments().getString(UPDATETIPS_KEY);
            adapter = new RankingRightAdapter(mActivity, data, type);
            configureAdapter(adapter);
            mRecyclerView.setAdapter(adapter);
            // Passed-in books mark the view model as having data and push the update header right
            // away. With no books, haveLazyData later returns false.
            if (data != null) {
                viewModel.setHasData(true);
                viewModel.getUpdateLiveData().setValue(new Pair<String, String>(updateTime, updateTips));
            } else {
                viewModel.setHasData(false);
            }
        }
        return view;
    }

    @Override
    protected void onLoadData() {
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Each time the page becomes visible it sends my_pv plus a logged-in or logged-out
            // event, and when logged out also a further page view.
            CommonMethod.sendPv(mActivity, "my_pv");
            if (CommonMethod.isLogin()) {
                CommonMethod.aggregateMartialEvent("my_loggedin_#_open");
            } else {
                CommonMethod.sendPv(getActivity(), "my_pv_loggedout");
                CommonMethod.aggregateMartialEvent("my_loggedout_#_open");
            }
        }
    }

    /**
     * Starts the view model's ranking load; results arrive through the observers registered in
     * inject.
     */
    @SuppressLint("CheckResult")
    private void loadData() {
        // 加载右边布局的数据
        viewModel.loadRanking();
    }
}
