/*
 * Screen for adding local books to the shelf, with two ways in. In preview mode it skips its own
 * pages and opens the system document picker at once. onActivityResult then imports the chosen
 * file through LocalImportViewModel, shows a success or failure toast and finishes, and every
 * other outcome also finishes the screen. Otherwise it shows a tabbed pager of import pages, logs
 * a page view when either of the first two tabs is chosen, and routes the title bar's back tap to
 * setExitSwichLayout.
 */
package com.dalsavel.reader.bookshelf.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.widget.CustomViewPager;
import com.km.widget.KMViewPagerSlidingTabStrip;
import com.km.widget.titlebar.KMBaseTitleBar;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.bookshelf.viewmodel.LocalImportViewModel;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

public class LocalImportActivity extends BaseActivity {
    private BookshelfPagerAdapter pagerAdapter;
    private LocalImportViewModel viewModel;
    private Context context;
    /**
     * Request code checked in onActivityResult; a result carrying any other code finishes the
     * screen.
     */
    private static final int REQUEST_CODE_OPEN_TREE = 200;

    @BindView(R.id.sv_local_import_tablayout)
    KMViewPagerSlidingTabStrip mSVTabStrip;

    @BindView(R.id.vp_local_import_viewpager)
    CustomViewPager mViewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupContent runs before viewModel is assigned; the preview branch reads viewModel only
        // later, in onActivityResult.
        setupContent();
        // Read by the page-change listener when it logs page views.
        context = this;
        viewModel = ViewModelProviders.of(this, null).get(LocalImportViewModel.class);
    }

    @Override
    protected void inject() {

    }

    @Override
    protected boolean needInject() {
        return true;
    }

    @Override
    protected View createSuccessView() {
        // Inflated without a parent; binding fills mSVTabStrip and mViewPager, which the pager
        // branch of setupContent uses.
        View view = LayoutInflater.from(this).inflate(R.layout.bookshelf_activity_local_import, null);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    protected String getTitleBarName() {
        return getString(R.string.title_bar_bookshelf_import_local_book);
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected boolean isActivityLoadingEnable() {
        return false;
    }

    private void setupContent() {
        if (CommonMethod.isPreviewMode()) {
            // The picker result comes back through onActivityResult under REQUEST_CODE_OPEN_TREE.
            // One openable text document: importBookFromUri copies it, which a tree uri can't be.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("text/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CODE_OPEN_TREE);
        } else {
            // The adapter supplies the pages, and handing the pager to the tab strip links tab
            // taps with swipes.
            pagerAdapter = new BookshelfPagerAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(pagerAdapter);
            mSVTabStrip.setViewPager(mViewPager);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Passes false for page 0 and true for any other page.
                    setCloseSlidingPane(position != 0);
                    // Only pages 0 and 1 have a page-view event, so a later page logs nothing.
                    if (position == 0) {
                        CommonMethod.sendPv(context, "shelf_import_intelligent");
                    } else if (position == 1) {
                        CommonMethod.sendPv(context, "shelf_import_catelog");
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The title bar may be absent, so the back tap is routed only when one exists.
            if (getTitleBarView() != null) {
                getTitleBarView().setOnClickListener(new KMBaseTitleBar.TitleBarClickListener() {
                    @Override
                    public void onLeftClick(View view) {
                        setExitSwichLayout();
                    }

                    @Override
                    public void onRightClick(View view, int buttonPos) {

                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request end the screen.
        if (requestCode != REQUEST_CODE_OPEN_TREE) {
            finish();
        } else {
            // A cancelled pick or a result without data finishes without importing.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri uri = data.getData();
                    // The import emits a Boolean: true shows the success toast and false the
                    // failure toast. An error shows the failure toast too, and each path then
                    // finishes.
                    Disposable disposable = viewModel.importBookFromUri(uri)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean r) throws Exception {
                                    if (r) {
                                        ToastUtil.showToast(getString(R.string.bookshelf_local_import_file_toast_remind_success));
                                    } else {
                                        ToastUtil.showToast(getString(R.string.bookshelf_local_import_file_toast_remind_fail));
                                    }
                                    finish();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    ToastUtil.showToast(getString(R.string.bookshelf_local_import_file_toast_remind_fail));
                                    finish();
                                }
                            });
                    // Hands the Disposable to addSubscription instead of dropping it.
                    addSubscription(disposable);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
    }
}
