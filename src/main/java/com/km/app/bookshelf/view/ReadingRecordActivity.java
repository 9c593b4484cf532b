/*
 * Hosts two record pages in a swipeable pager with a tab strip, browse records at index 0 and
 * bookshelf records at index 1, and runs one shared edit mode over both. An EditModeCallback
 * registered on the pager adapter receives the long-press, check-change and add-or-delete-finished
 * reports that the record fragments send through that interface. The activity keeps its own
 * selectedCount from those reports and redraws the sliding bottom menu and the title bar's right
 * button from it. The private setEditMode toggles between browsing and editing, and editing locks
 * pager swipes and tab clicks. Bottom-menu clicks arrive through the view binding, and deleting
 * goes through a confirm dialog whose deleteBooks callback hands the selection to the pager
 * adapter.
 */
package com.km.app.bookshelf.view;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.app.bookshelf.view.adapter.ReadingRecordPagerAdapter;
import com.km.app.bookshelf.view.widget.ReadingRecordTitleBar;
import com.km.core.log.Logger;
import com.km.util.device.DensityUtil;
import com.km.widget.CustomViewPager;
import com.km.widget.KMViewPagerSlidingTabStrip;
import com.km.widget.dialog.DialogHelper;
import com.km.widget.loading.KMLoadStatusView;
import com.km.widget.titlebar.KMBaseTitleBar;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.user.ui.dialog.BookRecordsDeleteDialog;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

/**
 * 浏览记录
 */
public class ReadingRecordActivity extends BaseActivity implements BookRecordsDeleteDialog.OnBookDeleteListener {


    @BindView(R.id.vp_record_viewpager)
    CustomViewPager mReadFragmentVp;
    @BindView(R.id.vp_record_navigation)
    KMViewPagerSlidingTabStrip mReadFragmentSt;
    @BindView(R.id.ll_record_edit_menu)
    LinearLayout mEditMenuLl;
    @BindView(R.id.reading_record_edit_delete)
    TextView mDeleteViewTx;
    @BindView(R.id.reading_record_edit_add)
    TextView mAddViewTx;
    @BindView(R.id.reading_record_edit_cancel)
    TextView mCancelSelect;

    /**
     * Created in createTitleBar and kept because edit mode and page changes later change its right
     * text and the visibility of both side buttons.
     */
    private ReadingRecordTitleBar titleBar;
    /**
     * Distance in pixels that the bottom menu slides by; stays 0 until onLoadData sets it to 48
     * dp.
     */
    private int menuHeight = 0;
    /**
     * Number of checked items on the current page, counted here from callbacks rather than read
     * back from the adapter; it drives the bottom menu's labels and colors and restarts at 0
     * whenever setEditMode toggles.
     */
    private int selectedCount = 0;
    /**
     * True while edit mode is on; the private setEditMode(flag) leaves edit mode when flag is
     * true, so callers pass this field to toggle it.
     */
    private boolean isEdit = false;
    private ReadingRecordPagerAdapter mReadingRecordAdapter;
    /**
     * Kept from initDialog so the delete confirm dialog can be shown here and dismissed on back.
     */
    private DialogHelper mDialogHelper;

    @Override
    protected void initDialog(DialogHelper dialogHelper) {
        super.initDialog(dialogHelper);
        this.mDialogHelper = dialogHelper;
    }

    @Override
    protected void inject() {

    }

    @Override
    protected boolean needInject() {
        return false;
    }

    @Override
    protected View createSuccessView() {
        // Inflated without a parent, then bound so the pager, tab strip and bottom-menu fields are
        // set before initViewPager uses them.
        View rootView = LayoutInflater.from(this).inflate(R.layout.reading_record_activity, null);
        ButterKnife.bind(this, rootView);
        initViewPager();
        return rootView;
    }

    @Override
    protected String getTitleBarName() {
        return getString(R.string.user_reading_record_title);
    }

    @Override
    protected void onLoadData() {
        // 48 dp in pixels for the menu slide, for example 144 px at a density of 3; a menu shown
        // before this runs would slide by 0.
        menuHeight = DensityUtil.dp2px(this, 48.0F);
        notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
    }

    @Override
    protected KMBaseTitleBar createTitleBar() {
        titleBar = new ReadingRecordTitleBar(this);
        return titleBar;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setRightText(R.string.user_reading_record_manager);
        // The manage button starts hidden; onPageSelected and the selectAll callback show it only
        // while the current page's isCurrentAllSelected() is true.
        titleBar.setRightVisibility(View.GONE);
        titleBar.setOnClickListener(new KMBaseTitleBar.TitleBarClickListener(){

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tb_left_button:
                        // The left button goes through setExitSwichLayout, so it closes the dialog
                        // or leaves edit mode before it leaves the screen.
                        setExitSwichLayout();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onRightClick(View v, int viewType) {
                if (mReadingRecordAdapter != null) {
                    // Logs the complete event when leaving edit mode and the manage event when
                    // entering, each prefixed with the current page name.
                    if (isEdit) {
                        Logger.log(String.format("%s_manage_complete", mReadingRecordAdapter.getCurrentPageName()));
                        CommonMethod.aggregateMartialEvent(String.format("%s_manage_complete_click", mReadingRecordAdapter.getCurrentPageName()));
                    } else {
                        Logger.log(String.format("%s_manage", mReadingRecordAdapter.getCurrentPageName()));
                        CommonMethod.aggregateMartialEvent(String.format("%s_manage_#_click", mReadingRecordAdapter.getCurrentPageName()));
                    }
                    // The toggle runs only when isCurrentAllSelected() is true; otherwise a toast
                    // shows and the mode is unchanged. setEditMode(isEdit) leaves edit mode when
                    // isEdit is true and enters it when false.
                    if (!mReadingRecordAdapter.isCurrentAllSelected()) {
                        ToastUtil.showToast(R.string.user_reading_record_empty2);
                    } else {
                        setEditMode(isEdit);
                    }
                }
            }
        });
    }

    @Override
    public void setExitSwichLayout() {
        // Back handling in priority order: close an open dialog, else leave edit mode, else let
        // the base class exit.
        if (mDialogHelper != null && mDialogHelper.isDialogShowing()) {
            mDialogHelper.dismissDialog();
        } else if (mReadingRecordAdapter != null && isEdit) {
            setEditMode(isEdit);
        } else {
            super.setExitSwichLayout();
        }
    }

    @OnClick({R.id.reading_record_edit_delete,R.id.reading_record_edit_add,R.id.reading_record_edit_cancel})
    void operateBottomMenu(View view) {
        switch (view.getId()) {
            case R.id.reading_record_edit_delete:
                // Delete needs at least one counted item; the dialog title depends on the page,
                // index 1 being the bookshelf page added second in initViewPager.
                if (selectedCount <= 0) {
                    ToastUtil.showToast(R.string.user_reading_record_no_choose2);
                } else {
                    String title = getString(R.string.user_reading_record_browse_delete_title);
                    if (mReadingRecordAdapter != null && mReadingRecordAdapter.getCurrentIndex() == 1) {
                        title = getString(R.string.user_reading_record_bookshelf_delete_title);
                    }
                    // The dialog is shown first and then looked up so its listener and title can
                    // be set; if the lookup returns null they are not set.
                    mDialogHelper.showDialog(BookRecordsDeleteDialog.class);
                    BookRecordsDeleteDialog bookRecordsDeleteDialog = (BookRecordsDeleteDialog) mDialogHelper.getDialog(BookRecordsDeleteDialog.class);
                    if (bookRecordsDeleteDialog != null) {
                        bookRecordsDeleteDialog.setOnDeleteListener(this);
                        bookRecordsDeleteDialog.setTitle(title);
                    }
                }
                if (mReadingRecordAdapter != null) {
                    Logger.log(String.format("%s_manage_delete", mReadingRecordAdapter.getCurrentPageName()));
                    CommonMethod.aggregateMartialEvent(String.format("%s_manage_delete_click", mReadingRecordAdapter.getCurrentPageName()));
                }
                break;
            case R.id.reading_record_edit_add:
                // Same empty-selection guard as delete, but with no confirm dialog: the pager
                // adapter's deleteSelected runs at once.
                if (selectedCount <= 0) {
                    ToastUtil.showToast(R.string.user_reading_record_no_choose2);
                } else if (mReadingRecordAdapter != null) {
                    mReadingRecordAdapter.deleteSelected();
                }
                if (mReadingRecordAdapter != null) {
                    Logger.log(String.format("%s_manage_addtoshelf", mReadingRecordAdapter.getCurrentPageName()));
                    CommonMethod.aggregateMartialEvent(String.format("%s_manage_#_join", mReadingRecordAdapter.getCurrentPageName()));
                }
                break;
            case R.id.reading_record_edit_cancel:
                if (mReadingRecordAdapter != null) {
                    // Acts as a select-all toggle: with 5 items and 2 counted it selects all and
                    // sets the count to 5; with 5 of 5 counted it calls load() and sets the count
                    // to 0. refreshBottomMenu then updates the labels to match.
                    if (mReadingRecordAdapter.getItemCount() == selectedCount) {
                        mReadingRecordAdapter.load();
                        selectedCount = 0;
                        Logger.log(String.format("%s_manage_selectcancel", mReadingRecordAdapter.getCurrentPageName()));
                        CommonMethod.aggregateMartialEvent(String.format("%s_manage_cancelselect_click", mReadingRecordAdapter.getCurrentPageName()));
                    } else {
                        mReadingRecordAdapter.selectAll();
                        selectedCount = mReadingRecordAdapter.getItemCount();
                        Logger.log(String.format("%s_manage_selectall", mReadingRecordAdapter.getCurrentPageName()));
                        CommonMethod.aggregateMartialEvent(String.format("%s_manage_selectall_click", mReadingRecordAdapter.getCurrentPageName()));
                    }
                    refreshBottomMenu();
                }
                break;
            default:
                break;
        }
    }

    private void initViewPager() {
        // Page order matters: index 0 is browse records and index 1 bookshelf records, which
        // operateBottomMenu and onPageSelected rely on.
        mReadingRecordAdapter = new ReadingRecordPagerAdapter(getSupportFragmentManager());
        mReadingRecordAdapter.addFragment(BrowseRecordFragment.newInstance(), getString(R.string.user_reading_browse_title));
        mReadingRecordAdapter.addFragment(ShelfRecordFragment.newInstance(), getString(R.string.user_reading_bookshelf_title));
        mReadFragmentVp.setAdapter(mReadingRecordAdapter);
        mReadFragmentSt.setViewPager(mReadFragmentVp);
        // One callback object serves both pages, so each report is applied to whichever page the
        // adapter says is current.
        mReadingRecordAdapter.setCallbackForAll(new ReadingRecordPagerAdapter.EditModeCallback() {
            @Override
            public void cancelEdit() {
                if (mReadingRecordAdapter != null) {
                    isEdit = true;
                    selectedCount = 1;
                    mReadFragmentVp.setScrollLeftRight(!isEdit);
                    mReadFragmentSt.setScrollbleOrClick(!isEdit);
                    mReadingRecordAdapter.setEditable(isEdit);
                    titleBar.setRightText(R.string.bookshelf_menu_done);
                    mReadingRecordAdapter.setEditable(isEdit);
                    titleBar.setLeftVisibility(View.GONE);
                    showEditMenu(isEdit);
                    refreshBottomMenu();
                    Logger.log(String.format("%s_longpress", mReadingRecordAdapter.getCurrentPageName()));
                    CommonMethod.aggregateMartialEvent(String.format("%s_#_#_longpress", mReadingRecordAdapter.getCurrentPageName()));
                }
            }

            @Override
            public void setEditMode(boolean select) {
                if (select) {
                    selectedCount++;
                    if (mReadingRecordAdapter != null) {
                        Logger.log(String.format("%s_manage_select", mReadingRecordAdapter.getCurrentPageName()));
                        CommonMethod.aggregateMartialEvent(String.format("%s_manage_select_click", mReadingRecordAdapter.getCurrentPageName()));
                    }
                } else {
                    selectedCount--;
                }
                refreshBottomMenu();
            }

            @Override
            public void selectAll() {
                if (mReadingRecordAdapter != null) {
                    if (mReadingRecordAdapter.isCurrentAllSelected()) {
                        if (!isEdit) {
                            titleBar.setRightText(R.string.user_reading_record_manager);
                            titleBar.setRightVisibility(View.VISIBLE);
                        }
                    } else {
                        titleBar.setRightVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void deleteSelected() {
                if (mReadingRecordAdapter != null) {
                    if (mReadingRecordAdapter.isCurrentAllSelected()) {
                        selectedCount = 0;
                        refreshBottomMenu();
                    } else {
                        // The qualified name is needed because the callback interface declares its
                        // own setEditMode(boolean); true here means leave edit mode.
                        ReadingRecordActivity.this.setEditMode(true);
                        titleBar.setRightVisibility(View.GONE);
                    }
                }
            }
        });

        mReadFragmentVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Passes true for every page except the first.
                setCloseSlidingPane(position != 0);
                if (mReadingRecordAdapter != null) {
                    // The adapter must know the new index before isCurrentAllSelected() and
                    // getCurrentPageName() are asked about the current page.
                    mReadingRecordAdapter.setCurrentIndex(position);
                    if (mReadingRecordAdapter.isCurrentAllSelected()) {
                        titleBar.setRightText(R.string.user_reading_record_manager);
                        titleBar.setRightVisibility(View.VISIBLE);
                    } else {
                        titleBar.setRightVisibility(View.GONE);
                    }
                    if (position == 0) {
                        Logger.log("browsinghistory_pv");
                        CommonMethod.aggregateMartialEvent("browsinghistory_#_#_open");
                    } else {
                        // The bookshelf page's open event is split by login state.
                        if (CommonMethod.isLogin()) {
                            Logger.log("shelfhistory_pv_loggedin");
                            CommonMethod.aggregateMartialEvent(String.format("%s_loggedin_#_open", mReadingRecordAdapter.getCurrentPageName()));
                        } else {
                            Logger.log("shelfhistory_pv_loggedout");
                            CommonMethod.aggregateMartialEvent(String.format("%s_loggedout_#_open", mReadingRecordAdapter.getCurrentPageName()));
                        }
                    }
                }
            }
        });
        // The page-change listener fires only on a change, so the first page's open is logged here
        // once at setup.
        Logger.log("browsinghistory_pv");
        CommonMethod.aggregateMartialEvent("browsinghistory_#_#_open");
    }

    /**
     * Toggles using the inverse flag: true leaves edit mode (swiping, tab clicks and the back
     * button return and the menu slides away) and false enters it. Either way the count restarts
     * at 0 and the menu is redrawn.
     */
    private void setEditMode(boolean isEditMode) {
        if (isEditMode) {
            isEdit = false;
            mReadFragmentVp.setScrollLeftRight(true);
            mReadFragmentSt.setScrollbleOrClick(true);
            titleBar.setRightText(R.string.user_reading_record_manager);
            mReadingRecordAdapter.setEditable(false);
            titleBar.setLeftVisibility(View.VISIBLE);
            showEditMenu(false);
        } else {
            isEdit = true;
            mReadFragmentVp.setScrollLeftRight(false);
            mReadFragmentSt.setScrollbleOrClick(false);
            titleBar.setRightText(R.string.bookshelf_menu_done);
            mReadingRecordAdapter.setEditable(true);
            titleBar.setLeftVisibility(View.GONE);
            showEditMenu(true);
        }
        selectedCount = 0;
        refreshBottomMenu();
    }

    /**
     * The visibility checks keep repeat calls from restarting the slide from the edge. Showing while
     * a hide is still sliding cancels it and slides the menu back up.
     * Showing starts menuHeight below and slides up over 200 ms. Hiding slides down and sets GONE
     * only when the animation ends.
     */
    public void showEditMenu(boolean isShow) {
        if (isShow) {
            if (mEditMenuLl.getVisibility() != View.VISIBLE) {
                mEditMenuLl.setVisibility(View.VISIBLE);
                mEditMenuLl.setTranslationY(menuHeight);
                mEditMenuLl.animate().translationY(0).setInterpolator(new DecelerateInterpolator()).setDuration(200).start();
            } else {
                mEditMenuLl.animate().cancel();
                mEditMenuLl.animate().translationY(0).setInterpolator(new DecelerateInterpolator()).setDuration(200).start();
            }
        } else {
            if (mEditMenuLl.getVisibility() != View.GONE) {
                mEditMenuLl.setTranslationY(0);
                mEditMenuLl.animate().translationY(menuHeight).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mEditMenuLl.setVisibility(View.GONE);
                    }
                }).setInterpolator(new DecelerateInterpolator()).setDuration(200).start();
            }
        }
    }

    /**
     * Formats the delete and add labels with selectedCount and picks the select-all label:
     * cancel-select-all when the count equals the item count (also when both are 0), select-all
     * otherwise. A zero count gets the dimmed colors.
     */
    private void refreshBottomMenu() {
        mDeleteViewTx.setText(getString(R.string.user_reading_record_delete, selectedCount));
        mAddViewTx.setText(getString(R.string.user_reading_record_add, selectedCount));
        if (mReadingRecordAdapter != null) {
            int size = mReadingRecordAdapter.getItemCount();
            if (selectedCount == size) {
                mCancelSelect.setText(getString(R.string.user_reading_record_cancel_select_all));
            } else {
                mCancelSelect.setText(getString(R.string.user_reading_record_select_all));
            }
        }
        if (selectedCount == 0) {
            mDeleteViewTx.setTextColor(getResources().getColor(R.color.edit_select_no_data_color));
            mAddViewTx.setTextColor(getResources().getColor(R.color.edit_select_select_no_data_color));
        } else {
            mDeleteViewTx.setTextColor(getResources().getColor(R.color.edit_select_color));
            mAddViewTx.setTextColor(getResources().getColor(R.color.edit_select_select_color));
        }
    }

    @Override
    public void deleteBooks() {
        if (mReadingRecordAdapter != null) {
            mReadingRecordAdapter.clearSelection();
            Logger.log(String.format("%s_manage_delete_confirm", mReadingRecordAdapter.getCurrentPageName()));
        }
    }

    @Override
    public void onCancel() {
    }
}
