/*
 * Shows a ranking page with a left menu of ranking lists and a pager of the matching right-hand
 * pages. Gender and ranking type come from the arguments, defaulting to "2" and hot_list. One
 * request fetches every list, and the menu and pager are both filled from that same list and set
 * to the entry whose type matches. Picking a menu entry moves the pager to the same index and
 * reports that entry. Menu positions and pager pages must therefore stay in the same order.
 */
package com.km.app.bookstore.view;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.app.bookstore.model.entity.RankingResponse;
import com.km.app.bookstore.model.response.ClassifyResponse;
import com.km.app.bookstore.view.adapter.ClassifyLeftAdapter;
import com.km.app.bookstore.view.adapter.ClassifyPagerAdapter2;
import com.km.app.bookstore.viewmodel.RankingViewModel;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.util.text.StringUtils;
import com.km.widget.CustomViewPager;
import com.km.widget.loading.KMLoadStatusView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseFragment2;
import com.dalsavel.reader.network.ApiResponseConsumer;
import com.dalsavel.reader.util.CommonMethod;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 类描述：排行榜页面
 */
public class RankingFragment extends BaseFragment2 {
    /**
     * Argument keys written by newInstance and read back in createSuccessView.
     */
    private static final String TYPE_KEY = "RANKING_TYPE";
    private static final String GENDER_KEY = "RANKING_GENDER";

    ClassifyLeftAdapter leftAdapter;
    ClassifyPagerAdapter2 rightPagerAdapter;

    @BindView(R.id.classify_left_menu_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.classify_right_content_pager)
    CustomViewPager mRankingRightViewPager;

    /**
     * Request parameters; they stay null if the fragment has no arguments.
     */
    private String gender, rankingType;
    private RankingViewModel viewModel;
    private boolean hasData;

    public static RankingFragment newInstance(String gender, @RankingTypeMarker String type) {
        Bundle arg = new Bundle();
        arg.putString(GENDER_KEY, gender);
        arg.putString(TYPE_KEY, type);
        RankingFragment fragment = new RankingFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    protected void inject() {
        // The adapters and view model are created before any view exists. The menu listener can be
        // attached this early because it reads the views only when clicked.
        leftAdapter = new ClassifyLeftAdapter();
        rightPagerAdapter = new ClassifyPagerAdapter2(getChildFragmentManager());
        viewModel = ViewModelProviders.of(this, null).get(RankingViewModel.class);
        setupLeftMenuListener();
    }

    @Override
    protected boolean needInject() {
        return true;
    }

    @Override
    protected View createSuccessView(@Nullable ViewGroup container) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.classify_activity_new, container, false);
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            // 配置数据
            rankingType = StringUtils.valueOrDefault(getArguments().getString(TYPE_KEY), "hot_list");
            gender = StringUtils.valueOrDefault(getArguments().getString(GENDER_KEY), "2");
        }
        setupViews();
        return view;
    }

    private void setupViews() {
        mRecyclerView.setAdapter(leftAdapter);
        // Keeps up to four pages on each side of the current one alive, so moving between nearby
        // rankings does not rebuild them.
        mRankingRightViewPager.setOffscreenPageLimit(4);
        mRankingRightViewPager.setAdapter(rightPagerAdapter);
        mRankingRightViewPager.setScrollLeftRight(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onLoadData() {
        // The subscription is handed to the base class through addSubscription. API errors and
        // empty lists both show status 3. A thrown error shows status 5 with the bookstore error
        // text and a retry button when online, or status 4 when offline.
        addSubscription(viewModel.getRanking(rankingType, gender)
                .subscribe(new ApiResponseConsumer<RankingResponse>() {
                    @Override
                    public void onErrors(RankingResponse rankingResponse) {
                        notifyLoadStatus(3);
                    }

                    @Override
                    public void onSuccess(RankingResponse rankingResponse) {
                        if (rankingResponse == null || rankingResponse.data == null || rankingResponse.data.list == null || rankingResponse.data.list.size() <= 0) {
                            notifyLoadStatus(3);
                        } else {
                            hasData = true;
                            notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
                            leftAdapter.setItems(rankingResponse.data.list);
                            // The menu selection, the pager page and the reported item all use
                            // this one index, so they agree on which ranking is shown.
                            int type = findTypeIndex(rankingResponse.data.list);
                            leftAdapter.setSelectedPosition(type);
                            leftAdapter.notifyDataSetChanged();
                            rightPagerAdapter.setData(rankingResponse.data.list, gender);
                            mRankingRightViewPager.setCurrentItem(type);
                            ClassifyResponse.DataBean item = rankingResponse.data.list.get(type);
                            // Reports a page view and an open event for the initially selected
                            // ranking, with [action] in its stat code replaced by _open.
                            CommonMethod.sendPv(mActivity, item.getStatistical_code());
                            CommonMethod.reportMartialEvent(item.getStat_code().replace("[action]", "_open"), item.getStat_params());
                        }
                    }


                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (NetworkMonitor2.isConnected()) {
                            notifyLoadStatus(5);
                            getLoadStatusLayout().getEmptyDataView().setEmptyDataText(getString(R.string.bookstore_error_message));
                            getLoadStatusLayout().getEmptyDataView().setEmptyDataButton(getString(R.string.bookstore_retry));
                        } else {
                            notifyLoadStatus(4);
                        }
                    }
                }));
    }

    /**
     * Returns the first index whose type equals rankingType, or 0 when none matches, so an unknown
     * type opens the first ranking. Example: types a, b, c with rankingType b gives 1.
     */
    public int findTypeIndex(List<ClassifyResponse.DataBean> types) {
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i).type.equals(rankingType)) {
                return i;
            }
        }
        return 0;
    }


    /**
     * A click selects the entry, shows the pager page at the same index and reports it; the entry
     * is read from the adapter's current items by that position.
     */
    private void setupLeftMenuListener() {
        leftAdapter.setOnItemClickListener(new ClassifyLeftAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                leftAdapter.setSelectedPosition(position);
                mRankingRightViewPager.setCurrentItem(position);
                ClassifyResponse.DataBean item = leftAdapter.getItems().get(position);
                // 排行榜切换
                CommonMethod.sendPv(mActivity, item.getStatistical_code());
                CommonMethod.aggregateMartialEvent(item.getStat_code().replace("[action]", "_open"));
            }
        });
    }


    /**
     * Marks the type argument of newInstance; it is kept only in source and lists no allowed
     * values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RankingTypeMarker {
    }
}
