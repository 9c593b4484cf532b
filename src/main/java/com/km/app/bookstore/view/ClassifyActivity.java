/*
 * Shows categories in a left-hand list and each category's content as a page of a right-hand pager
 * kept in step with it. inject picks the starting channel from the intent, or from the view model
 * when the intent has none, and creates both adapters. createSuccessView binds the views and
 * routes taps on the left list to select. onLoadData fetches the categories, gives the same list
 * to both adapters and selects the starting one. select is the one place that moves both sides
 * together and reports the page-view and open events.
 */
package com.km.app.bookstore.view;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.functions.Consumer;

import com.km.app.bookstore.model.response.ClassifyResponse;
import com.km.app.bookstore.view.adapter.ClassifyLeftAdapter;
import com.km.app.bookstore.view.adapter.ClassifyPagerAdapter;
import com.km.app.bookstore.viewmodel.ClassifyViewModel;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.widget.CustomViewPager;
import com.km.widget.loading.KMLoadStatusView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.network.ApiResponseConsumer;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.SchedulerUtil;

import java.util.List;

/**
 * The classify page: categories on the left, the chosen category's sub-categories on the right.
 * "PARAMS_CHANNEL_TYPE" names the category to open first; without it the reader's gender picks.
 */
public class ClassifyActivity extends BaseActivity {

    @BindView(R.id.classify_left_menu_list)
    RecyclerView leftMenu;
    @BindView(R.id.classify_right_content_pager)
    CustomViewPager rightPager;

    private ClassifyLeftAdapter leftAdapter;
    private ClassifyPagerAdapter rightAdapter;
    private ClassifyViewModel viewModel;
    /**
     * Type code of the category to open first; it is compared with each category's type once the
     * list loads.
     */
    private String channel;

    @Override
    protected boolean needInject() {
        return true;
    }

    @Override
    protected void inject() {
        viewModel = ViewModelProviders.of(this).get(ClassifyViewModel.class);
        channel = getIntent().getStringExtra("PARAMS_CHANNEL_TYPE");
        if (TextUtils.isEmpty(channel)) {
            channel = viewModel.getGenderChannel();
        }
        leftAdapter = new ClassifyLeftAdapter();
        rightAdapter = new ClassifyPagerAdapter(getSupportFragmentManager());
    }

    @Override
    protected View createSuccessView() {
        View root = LayoutInflater.from(this).inflate(R.layout.classify_activity_new, null);
        ButterKnife.bind(this, root);
        leftMenu.setLayoutManager(new LinearLayoutManager(this));
        leftMenu.setAdapter(leftAdapter);
        // Keeps up to four pages on each side of the current one alive, so switching between
        // nearby categories does not rebuild them.
        rightPager.setOffscreenPageLimit(4);
        rightPager.setAdapter(rightAdapter);
        rightPager.setScrollLeftRight(false);
        leftAdapter.setOnItemClickListener(new ClassifyLeftAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                select(position);
            }
        });
        return root;
    }

    @Override
    protected String getTitleBarName() {
        return "分类";
    }

    @Override
    protected void onLoadData() {
        notifyLoadStatus(KMLoadStatusView.STATUS_LOADING);
        // The request is registered as a subscription of the base activity and passes through
        // SchedulerUtil's schedulers before its callbacks run.
        addSubscription(viewModel.getClassifyChannels().compose(SchedulerUtil.<ClassifyResponse>applySchedulers()).subscribe(new ApiResponseConsumer<ClassifyResponse>() {
            @Override
            public void onSuccess(ClassifyResponse response) {
                // A missing response or an empty list shows status 3, the same as onErrors, and
                // leaves both adapters untouched.
                if (response == null || response.data == null || response.data.isEmpty()) {
                    notifyLoadStatus(3);
                    return;
                }
                notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
                List<ClassifyResponse.DataBean> categories = response.data;
                leftAdapter.setItems(categories);
                rightAdapter.setCategories(categories);
                // Falls back to the first category when channel is null or matches no type. For
                // example, types ["a","b","c"] with channel "b" give index 1, and channel "x"
                // gives 0.
                int index = 0;
                for (int i = 0; i < categories.size(); i++) {
                    if (channel != null && channel.equals(categories.get(i).type)) {
                        index = i;
                        break;
                    }
                }
                select(index);
            }

            @Override
            public void onErrors(ClassifyResponse response) {
                notifyLoadStatus(3);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A thrown error shows status 5 when a network is available and 4 when it is not.
                notifyLoadStatus(NetworkMonitor2.isNetworkAvailable() ? 5 : 4);
            }
        }));
    }

    /**
     * The position must be valid in the left adapter's items, which mirror the pager's categories;
     * onSuccess calls this only after a non-empty list was set.
     */
    private void select(int position) {
        leftAdapter.setSelectedPosition(position);
        // The whole list is rebound so the old highlight clears as well as the new one showing.
        leftAdapter.notifyDataSetChanged();
        rightPager.setCurrentItem(position);
        ClassifyResponse.DataBean item = leftAdapter.getItems().get(position);
        CommonMethod.sendPv(this, item.getStatistical_code());
        // The stat code's "[action]" placeholder becomes "_open", e.g. "x_[action]" is sent as
        // "x__open".
        CommonMethod.aggregateMartialEvent(item.getStat_code().replace("[action]", "_open"));
    }
}
