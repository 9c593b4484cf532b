/*
 * Shows a paged list of book sections for the page type and gender passed in the launching intent.
 * inject reads the intent entity and obtains a BookModuleTabViewModel, and onLoadData asks that
 * view model to load the section tabs. Each list its LiveData emits becomes a new
 * BookModulePagerAdapter on the bound view pager, and the title strip is attached to that pager.
 * Tab clicks are only logged, and page changes switch the sliding pane on or off.
 */
package com.km.app.bookstore.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.app.bookstore.model.entity.BookModuleIntentEntity;
import com.km.app.bookstore.view.adapter.BookModulePagerAdapter;
import com.km.app.bookstore.viewmodel.BookModuleTabViewModel;
import com.km.widget.KMParentViewPager;
import com.km.widget.loading.KMLoadStatusView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.widget.KMStripTitleBar;
import com.dalsavel.reader.widget.KMTabStripLayout;

import java.util.List;

public class BookModuleListActivity extends BaseActivity {
    /**
     * Intent extra key under which the launcher stores the parcelable BookModuleIntentEntity that
     * inject reads.
     */
    public static final String BOOK_MODULE_DATA="book_module_data";
    @BindView(R.id.book_section_navigation)
    KMStripTitleBar bookSectionNavigation;
    @BindView(R.id.book_section_view_pager)
    KMParentViewPager bookSectionViewPager;
    BookModuleIntentEntity intentEntity;
    private BookModulePagerAdapter pageAdapter;
    BookModuleTabViewModel viewModel;

    @Override
    protected boolean needInject() {
        return true;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void inject() {
        try {
            // Any exception here is only printed, so intentEntity or viewModel can stay null after
            // inject.
            intentEntity = getIntent().getParcelableExtra(BOOK_MODULE_DATA);
            viewModel= ViewModelProviders.of(this)
                    .get(BookModuleTabViewModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Listeners and the observer are attached after super.onCreate because they dereference
        // the bound views and viewModel, which must already be set by then.
        super.onCreate(savedInstanceState);
        initListeners();
        observeViewModel();
    }

    private void observeViewModel() {
        viewModel.getModuleLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                bindSections((List<BookModuleIntentEntity>)o);
            }

            // Each emission builds a fresh adapter from the list and re-attaches the strip, so the
            // tabs follow the latest section list rather than merging it with the previous one.
            public void bindSections(@Nullable List<BookModuleIntentEntity> sections) {
                pageAdapter = new BookModulePagerAdapter(bookSectionViewPager,getSupportFragmentManager(),sections);
                bookSectionViewPager.setAdapter(pageAdapter);
                bookSectionNavigation.getTitleBarStripLayout().setViewPager(bookSectionViewPager);
            }
        });
    }

    @Override
    protected View createSuccessView() {
        View mRootView = LayoutInflater.from(this).inflate(R.layout.activity_book_module_list, null);
        ButterKnife.bind(this, mRootView);
        // Must come after ButterKnife.bind, since bookSectionNavigation is null until the binding
        // assigns it.
        bookSectionNavigation.getTitleBarStripLayout().setSelectedTabTextColor(getResources().getColor(R.color.standard_font_222));
        return mRootView;
    }

    @Override
    protected String getTitleBarName() {
        return "";
    }

    @Override
    protected boolean isActivityTitleBarEnable() {
        return false;
    }

    @Override
    protected void onLoadData() {
        // Nothing loads unless an intent entity with a non-empty pageType arrived. The status is
        // set to success before the tab request is made, not after it returns.
        if (intentEntity != null && !TextUtils.isEmpty(intentEntity.pageType)) {
            notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
            viewModel.loadModuleTabs(intentEntity.pageType,intentEntity.gender);
        }
    }

    private void initListeners() {
        bookSectionNavigation.getTitleBarStripLayout().setOnItemClickCallBack(new KMTabStripLayout.OnItemClickCallBack() {
            @Override
            public void onItemClick(int position) {
                Logger.log(String.format("position = %1s",position));
            }
        });
        bookSectionViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageSelected(int currentPage) {
                /** The sliding pane is only usable on the first page */
                setCloseSlidingPane(currentPage != 0);
            }
        });

    }


    public void refreshAdapter() {
        // Does nothing until the view pager is bound and the first section list has created an
        // adapter.
        if (bookSectionViewPager !=null && pageAdapter !=null){
            pageAdapter.refreshCurrent();
        }
    }
}
