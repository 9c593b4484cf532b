/*
 * Shows a settings screen with one row for book cache and one for ad cache; each row reports a
 * size and lets the user delete that cache. createSuccessView inflates and binds the layout, then
 * attaches observers to ClearCacheViewModel. onLoadData calls clearCache, whose results arrive
 * through getBookCacheResult as beans tagged "book_cache" or "ad_cache". Tapping a row with a
 * positive size opens a ClearCacheDialog; confirming calls deleteCache, and its outcome arrives
 * through getCleanResult. The bookCache and adCache fields hold the latest bean of each type and
 * are shared by both observers and the click handler.
 */
package com.km.app.user.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.app.user.model.entity.CacheRubbishBean;
import com.km.app.user.view.dialog.ClearCacheDialog;
import com.km.app.user.viewmodel.ClearCacheViewModel;
import com.km.c.permission.PermissionUtils;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

import java.util.List;

/**
 * Implements PermissionUtils.PermissionCallbacks so the permission flow can report back here.
 */
public class ClearCacheActivity extends BaseActivity implements PermissionUtils.PermissionCallbacks {
    @BindView(R.id.clear_book_size_tv)
    TextView clearBookSizeTv;
    @BindView(R.id.clear_book_cache_item)
    RelativeLayout clearBookCacheItem;
    @BindView(R.id.clear_ad_size_tv)
    TextView clearAdSizeTv;
    @BindView(R.id.clear_ad_cache_item)
    RelativeLayout clearAdCacheItem;

    /**
     * Created in initView, so it is null until createSuccessView has run; onLoadData and the
     * permission callbacks depend on that order.
     */
    private ClearCacheViewModel clearCacheViewModel;

    /**
     * Latest book-cache bean from either observer; while it is null, a tap only shows the
     * no-book-cache toast.
     */
    private CacheRubbishBean bookCache;

    /**
     * Latest ad-cache bean from either observer; while it is null, a tap only shows the
     * no-ad-cache toast.
     */
    private CacheRubbishBean adCache;

    @Override
    protected void inject() {

    }

    /**
     * Returns false, which pairs with the empty inject above.
     */
    @Override
    protected boolean needInject() {
        return false;
    }

    @Override
    protected boolean isActivityLoadingEnable() {
        return false;
    }


    @Override
    protected View createSuccessView() {
        // Inflated with a null parent; ButterKnife fills the @BindView fields from this view, and
        // initView must come after binding because dataBind writes to those fields.
        View view = LayoutInflater.from(this).inflate(R.layout.clear_cache_activity, null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        clearCacheViewModel = ViewModelProviders.of(this).get(ClearCacheViewModel.class);
        dataBind();
    }

    private void dataBind() {
        // Both rows start disabled under a placeholder label, and each is enabled only when its
        // own result arrives, so no dialog can open before a size is known.
        clearBookSizeTv.setText("扫描中");
        clearBookCacheItem.setEnabled(false);
        clearAdSizeTv.setText("扫描中");
        clearAdCacheItem.setEnabled(false);
        // Scan observer: it routes a bean by its type string and ignores any other type. A
        // positive size shows hintSize in color_222222. A zero size shows setting_cleared and
        // leaves the color unchanged. Example: a bean of type "ad_cache" with size 0 enables the
        // ad row and shows the cleared text.
        clearCacheViewModel.getBookCacheResult().observe(this, new Observer<CacheRubbishBean>() {
            @Override
            public void onChanged(@Nullable CacheRubbishBean cacheRubbishBean) {
                if ("book_cache".equals(cacheRubbishBean.type)) {
                    bookCache = cacheRubbishBean;
                    clearBookCacheItem.setEnabled(true);
                    if (cacheRubbishBean.size > 0) {
                        clearBookSizeTv.setText(cacheRubbishBean.hintSize);
                        clearBookSizeTv.setTextColor(ContextCompat.getColor(ClearCacheActivity.this, R.color.color_222222));
                    } else {
                        clearBookSizeTv.setText(getString(R.string.setting_cleared));
                    }
                } else if ("ad_cache".equals(cacheRubbishBean.type)) {
                    adCache = cacheRubbishBean;
                    clearAdCacheItem.setEnabled(true);
                    if (cacheRubbishBean.size > 0) {
                        clearAdSizeTv.setText(cacheRubbishBean.hintSize);
                        clearAdSizeTv.setTextColor(ContextCompat.getColor(ClearCacheActivity.this, R.color.color_222222));
                    } else {
                        clearAdSizeTv.setText(getString(R.string.setting_cleared));
                    }
                }
            }
        });
        // Clean observer: it mirrors the scan observer with the test reversed. A size of exactly 0
        // shows setting_cleared greyed with color_999999, and any other size shows the remaining
        // hintSize. The row is re-enabled in both cases.
        clearCacheViewModel.getCleanResult().observe(this, new Observer<CacheRubbishBean>() {
            @Override
            public void onChanged(@Nullable CacheRubbishBean cacheRubbishBean) {
                if ("book_cache".equals(cacheRubbishBean.type)) {
                    bookCache = cacheRubbishBean;
                    clearBookCacheItem.setEnabled(true);
                    if (cacheRubbishBean.size == 0) {
                        clearBookSizeTv.setText(getString(R.string.setting_cleared));
                        clearBookSizeTv.setTextColor(ContextCompat.getColor(ClearCacheActivity.this, R.color.color_999999));
                    } else {
                        clearBookSizeTv.setText(cacheRubbishBean.hintSize);
                    }
                } else if ("ad_cache".equals(cacheRubbishBean.type)) {
                    adCache = cacheRubbishBean;
                    clearAdCacheItem.setEnabled(true);
                    if (cacheRubbishBean.size == 0) {
                        clearAdSizeTv.setText(getString(R.string.setting_cleared));
                        clearAdSizeTv.setTextColor(ContextCompat.getColor(ClearCacheActivity.this, R.color.color_999999));
                    } else {
                        clearAdSizeTv.setText(cacheRubbishBean.hintSize);
                    }
                }
            }
        });
    }

    @Override
    protected String getTitleBarName() {
        return getString(R.string.setting_clear_cache);
    }

    @Override
    protected void onLoadData() {
        // Same call that onPermissionsGranted makes; the observers attached in dataBind receive
        // its results.
        clearCacheViewModel.clearCache();
    }

    /**
     * One handler for both rows, which are told apart by the clicked view's id.
     */
    @OnClick({R.id.clear_book_cache_item, R.id.clear_ad_cache_item})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clear_ad_cache_item:
                // A dialog opens only when a bean exists with size above 0; otherwise a toast is
                // shown. The statistics event after this if/else is sent in both cases.
                if (adCache != null && adCache.size > 0) {
                    // The row stays disabled while the dialog is up, so a second tap can't open
                    // another dialog. onDismiss re-enables it, and after a confirm the clean
                    // observer does.
                    clearAdCacheItem.setEnabled(false);
                    getDialogHelper().showDialog(ClearCacheDialog.class);
                    // The dialog is fetched after showDialog, and the cast expects the helper to
                    // return a ClearCacheDialog for that class.
                    ClearCacheDialog clearCacheDialog = (ClearCacheDialog) getDialogHelper().getDialog(ClearCacheDialog.class);
                    clearCacheDialog.setData(adCache);
                    clearCacheDialog.setOnClearClickListener(new ClearCacheDialog.OnClearClickListener() {
                        @Override
                        public void onClearCache() {
                            // The listener reads the adCache field when the user confirms, so if a
                            // newer bean has arrived by then, that newer bean is deleted.
                            clearCacheViewModel.deleteCache(adCache);
                            // The clearing label stays until getCleanResult delivers an ad_cache
                            // bean.
                            clearAdSizeTv.setText(getString(R.string.setting_clearing));
                            CommonMethod.statisticsEvent("settings_clearcache_adv_clear");
                        }

                        @Override
                        public void onDismiss() {
                            clearAdCacheItem.setEnabled(true);
                            CommonMethod.statisticsEvent("settings_clearcache_adv_cancel");
                        }
                    });
                } else {
                    ToastUtil.showToast(getString(R.string.setting_no_ad_cache));
                }
                CommonMethod.statisticsEvent("settings_clearcache_adv");

                break;
            case R.id.clear_book_cache_item:
                // Same flow as the ad row: disable the row, open the dialog, and either delete on
                // confirm or re-enable on dismiss.
                if (bookCache != null && bookCache.size > 0) {
                    clearBookCacheItem.setEnabled(false);
                    getDialogHelper().showDialog(ClearCacheDialog.class);
                    ClearCacheDialog clearCacheDialog = (ClearCacheDialog) getDialogHelper().getDialog(ClearCacheDialog.class);
                    clearCacheDialog.setData(bookCache);
                    clearCacheDialog.setOnClearClickListener(new ClearCacheDialog.OnClearClickListener() {
                        @Override
                        public void onClearCache() {
                            clearCacheViewModel.deleteCache(bookCache);
                            clearBookSizeTv.setText(getString(R.string.setting_clearing));
                            CommonMethod.statisticsEvent("settings_clearcache_book_clear");
                        }

                        @Override
                        public void onDismiss() {
                            clearBookCacheItem.setEnabled(true);
                            CommonMethod.statisticsEvent("settings_clearcache_book_cancel");
                        }
                    });
                } else {
                    ToastUtil.showToast(getString(R.string.setting_no_book_cache));
                }
                CommonMethod.statisticsEvent("settings_clearcache_book");
                break;
        }
    }

    /**
     * A grant reruns clearCache, the same call onLoadData makes.
     */
    @Override
    public void onPermissionsGranted(List<String> perms) {
        clearCacheViewModel.clearCache();
    }

    /**
     * A denial and a permission error both end in the same guide dialog.
     */
    @Override
    public void onPermissionsDenied(List<String> perms) {
        showRationaleDialog(perms);
    }

    @Override
    public void onPermissionsError(List<String> errorPerms) {
        showRationaleDialog(errorPerms);
    }

    /**
     * Builds the rationale text from the given permission list and shows the PermissionUtils guide
     * dialog with the go-to-settings label; the other arguments are passed as they stand.
     */
    public void showRationaleDialog(List<String> perms) {
        String rationale = PermissionUtils.getRationaleText(this, perms);
        PermissionUtils.GuideConfig guideConfig = new PermissionUtils.GuideConfig(
                2,
                rationale,
                getString(R.string.bookstore_go_to_set),
                true,
                true
        );
        PermissionUtils.showGuideDialog(this, guideConfig, 2);
    }
}
