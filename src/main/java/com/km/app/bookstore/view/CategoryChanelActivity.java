/*
 * Shows a book-store category's channels as tabs of a pager. inject reads the category from the
 * intent, takes its title, and subscribes to the view model's channel list and load-status
 * LiveData. createSuccessView inflates and binds the layout and installs a pager adapter that
 * starts empty. onLoadData shows loading and asks the view model to load channels for the
 * category. When channels arrive, the adapter is filled, the tab strip is attached to the pager
 * and the view model's selected tab is shown. The channel observer uses views and the adapter
 * created in createSuccessView, so channels must not be delivered before that view is built.
 */
package com.km.app.bookstore.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.app.bookstore.model.entity.BookModuleIntentEntity;
import com.km.app.bookstore.view.adapter.CategoryPagerAdapter;
import com.km.app.bookstore.viewmodel.CategoryChanelViewModel;
import com.km.widget.KMParentViewPager;
import com.km.widget.loading.KMLoadStatusView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.widget.KMStripTitleBar;

import java.util.List;

/**
 * A book-store category: its channel tabs ("all" and the others) in a pager. The intent carries
 * the category as a BookModuleIntentEntity under "intent_data".
 */
public class CategoryChanelActivity extends BaseActivity {

    @BindView(R.id.book_section_navigation)
    KMStripTitleBar navigation;
    @BindView(R.id.book_section_view_pager)
    KMParentViewPager viewPager;

    private BookModuleIntentEntity intentEntity;
    private CategoryChanelViewModel viewModel;
    private CategoryPagerAdapter pagerAdapter;
    /**
     * Stays empty when the intent has no entity or the entity has no title; getTitleBarName
     * returns it as it stands.
     */
    private String title = "";

    @Override
    protected boolean needInject() {
        return true;
    }

    @Override
    protected void inject() {
        intentEntity = getIntent().getParcelableExtra("intent_data");
        if (intentEntity != null && intentEntity.getTitle() != null) {
            title = intentEntity.getTitle();
        }
        viewModel = ViewModelProviders.of(this).get(CategoryChanelViewModel.class);
        viewModel.getChannelsLiveData().observe(this, new Observer<List<BookModuleIntentEntity>>() {
            @Override
            public void onChanged(@Nullable List<BookModuleIntentEntity> channels) {
                // The order matters: the adapter must hold the channels before the strip reads the
                // pager's pages and before setCurrentItem picks one of them.
                pagerAdapter.setEntities(channels);
                navigation.getTitleBarStripLayout().setViewPager(viewPager);
                viewPager.setCurrentItem(viewModel.getSelectedTabIndex());
            }
        });
        viewModel.getIntData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer status) {
                // Null status changes are ignored; any other value goes straight to the base
                // load-status view.
                if (status != null) {
                    notifyLoadStatus(status);
                }
            }
        });
    }

    @Override
    protected View createSuccessView() {
        View root = LayoutInflater.from(this).inflate(R.layout.activity_book_module_list, null);
        ButterKnife.bind(this, root);
        navigation.getTitleBarStripLayout().setSelectedTabTextColor(getResources().getColor(R.color.standard_font_222));
        // Starts with no entities; the channel observer fills it once the view model publishes a
        // list.
        pagerAdapter = new CategoryPagerAdapter(this, getSupportFragmentManager(), null);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Passes false on the first tab and true on any other, e.g. position 0 gives false
                // and position 2 gives true.
                setCloseSlidingPane(position != 0);
            }
        });
        return root;
    }

    @Override
    protected String getTitleBarName() {
        return title;
    }

    @Override
    protected void onLoadData() {
        // Without an intent entity nothing is requested and the load status is left unchanged.
        if (intentEntity != null) {
            notifyLoadStatus(KMLoadStatusView.STATUS_LOADING);
            viewModel.loadChannels(intentEntity);
        }
    }
}
