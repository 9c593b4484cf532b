/*
 * A footer bar on a book detail page with three actions: add to shelf, read now, and download the
 * whole book. The view model owned by the host activity drives it through LiveData streams for
 * shelf status, download state, progress text, reward-video prompts and toasts. The view also
 * changes those states when the user clicks. setBookDetailActivity must run first, because every
 * later call uses the activity and view model it stores. The view registers with EventBus when it
 * is built. It unregisters when the lifecycle it observes is destroyed.
 */
package com.km.app.bookdetail.view;

import android.Manifest;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.app.bookdetail.viewmodel.BookDetailMenuViewModel;
import com.km.app.bookstore.view.widget.DownloadConfirmDialog;
import com.km.c.permission.PermissionUtils;
import com.km.core.log.Logger;
import com.km.repository.cache.PrefsCacheManager;
import com.km.repository.common.KMDisposableObserver;
import com.km.repository.database.entity.KMBook;
import com.km.widget.button.KMMainButton;
import com.km.widget.dialog.AbstractNormalDialog;
import com.km.widget.dialog.DialogHelper;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.AppManager;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.RewardVideoHelper;
import com.dalsavel.reader.util.ToastUtil;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.reader.model.response.BatchDownloadResponse;
import com.dalsavel.reader.router.Router;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.geometerplus.android.fbreader.FBReader;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookDetailFootView extends LinearLayout implements LifecycleObserver, PermissionUtils.PermissionCallbacks {
    /**
     * Shelf-button states read by updateDownloadStatus. They are fed by the shelf-status LiveData
     * and by this view's own clicks. ADDED and DOWNADD produce the same UI.
     */
    public static final int IDLE = 0;
    public static final int LOADING = 1;
    public static final int ADDED = 2;
    public static final int ADDERROR = 3;
    public static final int DOWNADD = 4;
    @BindView(R.id.book_detail_foot_iv_book_status)
    ImageView bookStatusImg;
    /**
     * 添加书架
     */
    @BindView(R.id.book_detail_foot_ll_add_book)
    LinearLayout addBookLayout;
    @BindView(R.id.book_detail_foot_add_book_tv)
    TextView addBookTv;

    @BindView(R.id.book_detail_foot_free_read_tv)
    KMMainButton freeReadTv;

    @BindView(R.id.book_detail_foot_ll_download_book)
    View downloadView;

    @BindView(R.id.book_detail_foot_iv_download_status)
    ImageView downloadStatusImage;
    @BindView(R.id.book_detail_foot_add_download_tv)
    TextView downloadStatusText;

    /**
     * Host activity, set by setBookDetailActivity. It owns the observers' lifecycle, the dialog
     * helper and the RxJava subscriptions, so they are disposed with the page.
     */
    public BaseActivity bookDetailActivity;

    /**
     * Stays null until refreshBookDownInfo runs. While it is null, onViewClicked ignores every
     * tap, and the shelf event handler ignores every event.
     */
    private KMBook currentBook;
    private MutableLiveData<Integer> statusLiveData;
    private MutableLiveData<Integer> downInfoLiveData;
    private MutableLiveData<Integer> downProgressLiveData;
    private MutableLiveData<BatchDownloadResponse.DownData> videoLiveData;
    private MutableLiveData<Integer> toastLiveData;
    private BookDetailMenuViewModel bookDetailMenuViewModel;
    /**
     * Created lazily on the first download confirmation and then reused for later ones.
     */
    private RewardVideoHelper playRewardVideoHelper;

    public BookDetailFootView(Context context) {
        this(context, null);
    }

    public BookDetailFootView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookDetailFootView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The isRegistered check matters because EventBus throws if the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Inflates the layout with this view as its parent. The returned view is this view itself,
        // so both calls below set the same match-parent, wrap-content params.
        View footView = LayoutInflater.from(context).inflate(R.layout.activity_book_detail_foot, this);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        footView.setLayoutParams(params);
        setLayoutParams(params);
        // Fills the @BindView fields and wires the @OnClick handler. No field may be touched
        // before this line.
        ButterKnife.bind(this, footView);
    }

    public void setBookDetailActivity(final BaseActivity bookDetailActivity) {
        this.bookDetailActivity = bookDetailActivity;
        // Scoping the view model to the activity means this view and the activity share one
        // instance and one set of LiveData.
        bookDetailMenuViewModel = ViewModelProviders.of(bookDetailActivity).get(BookDetailMenuViewModel.class);
        statusLiveData = bookDetailMenuViewModel.getAddShelfStatus();
        downInfoLiveData = bookDetailMenuViewModel.getDownloadStatus();
        downProgressLiveData = bookDetailMenuViewModel.getProgress();
        videoLiveData = bookDetailMenuViewModel.getDownData();
        toastLiveData = bookDetailMenuViewModel.getToastMessage();
        // Observers are tied to the activity's lifecycle, so they stop when it is destroyed and
        // need no manual removal.
        statusLiveData.observe(bookDetailActivity, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                updateDownloadStatus(integer);
            }
        });
        downInfoLiveData.observe(bookDetailActivity, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                updateDownInfo(integer);
            }
        });
        downProgressLiveData.observe(bookDetailActivity, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                if (null != integer) {
                    // Locale.CHINA is fixed, so digits stay ASCII whatever the device locale; for
                    // example, 45 shows as "45%". A null progress value is skipped.
                    downloadStatusText.setText(String.format(Locale.CHINA, "%d%%", integer));
                }
            }
        });
        // Read once here and captured by the observer. If the activity has no dialog helper,
        // download prompts are silently skipped.
        final DialogHelper dialogHelper = bookDetailActivity.getDialogHelper();

        // Each new DownData shows a confirmation dialog. Confirming plays a reward video, built
        // from the entries in downData's list, before the download starts.
        videoLiveData.observe(bookDetailActivity, new Observer<BatchDownloadResponse.DownData>() {
            @Override
            public void onChanged(@Nullable final BatchDownloadResponse.DownData downData) {
                if (null != dialogHelper) {
                    // addDialog must come before find; find may still return null, which skips the
                    // dialog.
                    dialogHelper.addDialog(DownloadConfirmDialog.class);
                    final DownloadConfirmDialog downloadDialog = (DownloadConfirmDialog) dialogHelper.find(DownloadConfirmDialog.class);
                    if (null != downloadDialog) {
                        downloadDialog.setOnClickListener(new AbstractNormalDialog.OnDialogClickListener() {
                            @Override
                            public void onLeftClick(View view) {
                                downloadDialog.dismissDialog();
                                CommonMethod.aggregateMartialEvent("detail_downloadbook_cancel_click");
                                // Cancel only logs which download kind was declined, based on the
                                // state last stored by updateDownInfo. Other states log nothing.
                                switch (bookDetailMenuViewModel.getMenuState()) {
                                    case BookDetailMenuViewModel.STATE_WHOLE_DOWNLOAD:
                                    case BookDetailMenuViewModel.STATE_WHOLE_DOWNLOAD_ALT:
                                        Logger.log("bookdetails_downloadwhole_cancel");
                                        break;
                                    case BookDetailMenuViewModel.STATE_NEW_CHAPTERS:
                                        Logger.log("bookdetails_downloadnew_cancel");
                                        break;
                                    case BookDetailMenuViewModel.STATE_FAILED:
                                    case BookDetailMenuViewModel.STATE_REDOWNLOAD:
                                        Logger.log("bookdetails_redownload_cancel");
                                        break;
                                }
                            }

                            @Override
                            public void onRightClick(View view) {
                                downloadDialog.dismissDialog();
                                CommonMethod.aggregateMartialEvent("detail_downloadbook_confirm_click");
                                if (playRewardVideoHelper == null) {
                                    playRewardVideoHelper = new RewardVideoHelper();
                                }
                                // The video must finish before the download starts. A failure to
                                // play leaves the menu in the failed state instead.
                                playRewardVideoHelper.play(bookDetailActivity, downData.getList(), new RewardVideoHelper.RewardVideoCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // The download starts only when the stored play status is
                                        // "1". A missing key reads as "0" and shows the
                                        // stopped-video toast instead.
                                        if ("1".equals(PrefsCacheManager.getInstance().getDefaultPrefs().getString("KEY_REWARD_VIDEO_PLAY_STATUS", "0"))) {
                                            bookDetailMenuViewModel.onDownloadAtOnceClick(getContext());
                                        } else {
                                            ToastUtil.show(bookDetailActivity.getResources().getString(R.string.ad_play_reward_video_stop));
                                        }
                                    }

                                    @Override
                                    public void onFail() {
                                        // The state is set on the view model and the UI is updated
                                        // directly, because this path does not go through the
                                        // download-status LiveData.
                                        bookDetailMenuViewModel.setMenuState(BookDetailMenuViewModel.STATE_FAILED);
                                        updateDownInfo(BookDetailMenuViewModel.STATE_FAILED);
                                    }

                                    @Override
                                    public void onVideoLoadSuccess() {

                                    }
                                },  new RewardVideoHelper.AdFailureTracker() {
                                    // Once the no-ad case repeats, the download proceeds without a
                                    // video. The user is told and the event is logged.
                                    @Override
                                    protected void continuousNoAd() {
                                        ToastUtil.show(getContext().getString(R.string.book_detail_no_ad_twice));
                                        bookDetailMenuViewModel.onDownloadAtOnceClick(getContext());
                                        Logger.log("bookdetails_downloadwhole_noadfilltwice");
                                        CommonMethod.aggregateMartialEvent("detail_bottom_download_nofilltwice");
                                    }

                                    @Override
                                    protected long getLastFailedTimes() {
                                        // The failure timestamp lives in the view model, so it
                                        // survives a new RewardVideoHelper, but only for the life
                                        // of the activity-scoped view model.
                                        return bookDetailMenuViewModel.getDownloadFailedTime();
                                    }

                                    @Override
                                    protected void setLastFailedTimes(long timeInMill) {
                                        bookDetailMenuViewModel.setDownloadFailedTime(timeInMill);
                                    }
                                });

                            }
                        });
                        // The listener is replaced before each show, so its callbacks use the
                        // DownData from the latest emission.
                        dialogHelper.show(DownloadConfirmDialog.class);
                    }
                }
            }
        });
        toastLiveData.observe(bookDetailActivity, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                if (null != integer) {
                    // The emitted integer is a string resource id, not a count.
                    ToastUtil.show(getContext().getString(integer));
                }
            }
        });
    }

    /**
     * Sets the book that enables clicks, points the view model at it, and starts loading its
     * download state. The subscription is handed to the activity so it is disposed with the page.
     */
    public void refreshBookDownInfo(KMBook book, String sourcePage) {
        currentBook = book;
        bookDetailMenuViewModel.initBook(book, sourcePage);
        bookDetailActivity.addSubscription(bookDetailMenuViewModel.loadDownloadState(getContext()));
    }

    /**
     * Reloads the download state for the book already set on the view model. It needs
     * refreshBookDownInfo to have run first.
     */
    public void restart() {
        bookDetailActivity.addSubscription(bookDetailMenuViewModel.loadDownloadState(getContext()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusManager.ReaderEvent event) {
        // When the reader reports a shelf finish, the download state is reloaded, since the book's
        // state may have changed while reading.
        if (event.getEventType() == EventBusManager.ReaderEvent.READER_CODE_SHELF_FINISH) {
            restart();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusManager.BookStoreEvent event) {
        switch (event.getEventType()) {
            case EventBusManager.BookStoreEvent.BOOKSTORE_CODE_ADD_BOOK_TO_SHELF_EVENT:
                // Only a shelf-add event for the same book id marks the button added. The event's
                // object is cast to KMBook with no type check.
                if (null != currentBook && ((KMBook) event.getObject()).getBookId().equals(currentBook.getBookId()))
                    updateDownloadStatus(ADDED);
                break;
        }
    }

    /**
     * Runs once this view is added as an observer of a lifecycle and that lifecycle hits
     * ON_DESTROY. The isRegistered check makes a repeat call a no-op.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Maps a view-model download state to the download button's icon, text, colour and
     * clickability. Clickable states also write the state back to the view model, which the cancel
     * logging reads. Unknown values leave the UI unchanged.
     */
    private void updateDownInfo(int downInfo) {
        switch (downInfo) {
            case BookDetailMenuViewModel.STATE_WHOLE_DOWNLOAD:
                //加入书架
            case BookDetailMenuViewModel.STATE_WHOLE_DOWNLOAD_ALT:
                //加入书架无灰色
                bookDetailMenuViewModel.setMenuState(downInfo);
                // Both buttons are re-enabled so the user can start a whole-book download.
                downloadView.setClickable(true);
                addBookLayout.setClickable(true);
                downloadStatusImage.setImageResource(R.drawable.bookdetails_download);
                downloadStatusText.setText(R.string.book_detail_free_download);
                downloadStatusText.setTextColor(getResources().getColor(R.color.color_333333));
                break;
            // While downloading, both buttons are locked to prevent a second request.
            case BookDetailMenuViewModel.STATE_DOWNLOADING:
                downloadStatusImage.setImageResource(R.drawable.bookdetails_download);
                downloadStatusText.setText(R.string.book_detail_downloading2);
                downloadStatusText.setTextColor(getResources().getColor(R.color.color_333333));
                downloadView.setClickable(false);
                addBookLayout.setClickable(false);
                break;
            // Only the text changes here, and the icon and colour keep their previous values; both
            // buttons stay locked.
            case BookDetailMenuViewModel.STATE_ADDED:
                downloadView.setClickable(false);
                addBookLayout.setClickable(false);
                downloadStatusText.setText(R.string.book_detail_pending);
                break;
            case BookDetailMenuViewModel.STATE_DOWNLOADING_AT_ONCE:
                downloadView.setClickable(false);
                downloadStatusText.setText(R.string.book_detail_downloading2);
                addBookLayout.setClickable(false);
                break;
            // This is a final state with a grey downloaded icon, and both buttons stay disabled.
            case BookDetailMenuViewModel.STATE_COMPLETED:
                //已下载
                downloadView.setClickable(false);
                addBookLayout.setClickable(false);
                downloadStatusImage.setImageResource(R.drawable.bookdetails_downloaded);
                downloadStatusText.setText(R.string.book_detail_downloaded);
                downloadStatusText.setTextColor(getResources().getColor(R.color.color_999999));
                break;
            case BookDetailMenuViewModel.STATE_REDOWNLOAD:
                //下载失败,重新下载
                bookDetailMenuViewModel.setMenuState(downInfo);
                downloadView.setClickable(true);
                addBookLayout.setClickable(true);
                downloadStatusText.setText(R.string.book_detail_re_download);
                // Along with the retry label, the user gets an error toast each time this state
                // arrives.
                ToastUtil.show(R.string.reader_book_whole_download_error);
                break;
            case BookDetailMenuViewModel.STATE_NO_DATA:
                //立即下载
                downloadView.setClickable(false);
                addBookLayout.setClickable(false);
                // With no local data, the buttons are locked and the download starts at once,
                // without the confirm dialog.
                bookDetailMenuViewModel.onDownloadAtOnceClick(getContext());
                break;
            case BookDetailMenuViewModel.STATE_FAILED:
                //重新下载
                bookDetailMenuViewModel.setMenuState(downInfo);
                downloadStatusImage.setImageResource(R.drawable.bookdetails_downloaded);
                downloadStatusText.setText(R.string.book_detail_re_download);
                downloadStatusText.setTextColor(getResources().getColor(R.color.color_999999));
                downloadView.setClickable(true);
                addBookLayout.setClickable(true);
                break;
            case BookDetailMenuViewModel.STATE_NEW_CHAPTERS:
                //更新下载
                bookDetailMenuViewModel.setMenuState(downInfo);
                downloadView.setClickable(true);
                addBookLayout.setClickable(true);
                downloadStatusImage.setImageResource(R.drawable.bookdetails_downloaded);
                downloadStatusText.setText(R.string.book_detail_update_download);
                downloadStatusText.setTextColor(getResources().getColor(R.color.color_999999));
                break;
            default:
                break;
        }
    }

    /**
     * One handler serves all five bound views. The add-book layout, its icon and its text share
     * one branch, so a tap anywhere on that control behaves the same.
     */
    @OnClick({R.id.book_detail_foot_ll_add_book, R.id.book_detail_foot_iv_book_status, R.id.book_detail_foot_free_read_tv, R.id.book_detail_foot_add_book_tv, R.id.book_detail_foot_ll_download_book})
    public void onViewClicked(View view) {
        // Rapid repeat taps, and taps before a book is set, are dropped before any analytics are
        // sent.
        if (CommonMethod.isRapidClick() || currentBook == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.book_detail_foot_ll_add_book:
            case R.id.book_detail_foot_iv_book_status:
            case R.id.book_detail_foot_add_book_tv:
                //加入书架
                if (!hasPermissions()) {
                    PermissionUtils.requestPermissions(this, getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    // The button is locked into loading before the catalog request, so a second
                    // tap cannot start another one. The shelf-status LiveData later moves it on.
                    updateDownloadStatus(LOADING);
                    bookDetailMenuViewModel.loadChapterCatalog(getContext());
                }

                // Analytics are sent whether or not permission was granted; for the reader event,
                // 1 marks add-to-shelf and 0 marks read.
                CommonMethod.sendPv(getContext(), "bookdetails_addtoshelf");
                CommonMethod.reportReaderEvent(1, currentBook.getBookId(), "");
                HashMap<String, String> addBookHashMap = new HashMap<>();
                addBookHashMap.put("bookid", currentBook.getBookId());
                CommonMethod.aggregateMartialEventWithParams("detail_bottom_shelf_join", addBookHashMap);
                break;
            case R.id.book_detail_foot_free_read_tv:
                // Open FBReader instances are finished first, and the new reader opens only after
                // all of them have closed.
                AppManager.getInstance().finishActivitiesWithObserver(FBReader.class, new AppManager.ActivityFinishObserver() {
                    @Override
                    public void onAllFinished() {
                        openReader();
                    }
                });
                CommonMethod.sendPv(getContext(), "bookdetails_read");
                CommonMethod.reportReaderEvent(0, currentBook.getBookId(), "");
                HashMap<String, String> readBookHashMap = new HashMap<>();
                readBookHashMap.put("bookid", currentBook.getBookId());
                CommonMethod.aggregateMartialEventWithParams("detail_bottom_read_read", readBookHashMap);
                break;
            case R.id.book_detail_foot_ll_download_book:
                if (!hasPermissions()) {
                    PermissionUtils.requestPermissions(this, getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    // The view model decides what to do next, and the result comes back through
                    // the download-state or video LiveData.
                    bookDetailMenuViewModel.onDownloadClick();
                }
                break;

        }
    }

    /**
     * Always runs the add-to-shelf path, whichever button asked for the permissions.
     */
    @Override
    public void onPermissionsGranted(List<String> permissions) {
        updateDownloadStatus(LOADING);
        bookDetailMenuViewModel.loadChapterCatalog(getContext());
    }

    @Override
    public void onPermissionsDenied(List<String> permissions) {
        showRationaleDialog(permissions);
    }

    @Override
    public void onPermissionsError(List<String> permissions) {
        showRationaleDialog(permissions);
    }

    /**
     * Explains why the permissions are needed and offers a button to go to settings. The dialog is
     * shown on the host activity.
     */
    public void showRationaleDialog(List<String> permissions) {
        String message = PermissionUtils.buildPermissionMessage(getContext(), permissions);
        PermissionUtils.GuideConfig config = new PermissionUtils.GuideConfig(2, message, getContext().getString(R.string.bookstore_go_to_set), true, true);
        PermissionUtils.showGuideDialog(bookDetailActivity, config, 2);
    }

    private boolean hasPermissions() {
        return true;
    }

    /**
     * Loads the book through the view model, then starts the reader with a slide-in transition.
     * Load errors are passed to the base observer and shown as a toast.
     */
    private void openReader() {
        io.reactivex.disposables.Disposable disposable = bookDetailMenuViewModel.loadBook().subscribeWith(new KMDisposableObserver<KMBook>() {

            @Override
            public void doOnNext(KMBook book) {
                CommonMethod.sendPv(getContext(), "bookdetails_reader");
                CommonMethod.aggregateMartialEvent("detail_bottom_reader_click");
                Router.startReaderActivity(getContext(), book, "action.fromBookStore", false);
                bookDetailActivity.overridePendingTransition(R.anim.ad_loading_in_from_right,R.anim.slide_no_animation);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.show(R.string.bookdetail_reader_book_error);
            }
        });
        // The subscription is handed to the activity so it is disposed if the page closes
        // mid-load.
        bookDetailActivity.addSubscription(disposable);
    }

    /**
     * Does the same as openReader but sends no analytics. It can be called from outside this view.
     */
    public void openReaderByCommentListActivity() {
        io.reactivex.disposables.Disposable disposable = bookDetailMenuViewModel.loadBook().subscribeWith(new KMDisposableObserver<KMBook>() {

            @Override
            public void doOnNext(KMBook book) {
                Router.startReaderActivity(getContext(), book, "action.fromBookStore", false);
                bookDetailActivity.overridePendingTransition(R.anim.ad_loading_in_from_right,R.anim.slide_no_animation);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.show(R.string.bookdetail_reader_book_error);
            }
        });
        bookDetailActivity.addSubscription(disposable);
    }

    /**
     * Shelf-button UI for the IDLE to DOWNADD codes. IDLE and ADDERROR re-enable the button, and
     * ADDERROR also shows a failure toast. Any other value is ignored.
     */
    private void updateDownloadStatus(int downloadStatus) {
        if (downloadStatus == IDLE) {
            addBookLayout.setClickable(true);
            addBookTv.setClickable(true);
            addBookTv.setText(getContext().getString(R.string.book_detail_add_book));
        } else if (downloadStatus == LOADING) {
            addBookLayout.setClickable(false);
            addBookTv.setClickable(false);
            addBookTv.setText(getContext().getString(R.string.book_detail_downloading2));
        } else if (downloadStatus == ADDED) {
            // Once the book is on the shelf, the read button text also changes and the shelf
            // button is disabled for good.
            freeReadTv.setText(getContext().getString(R.string.book_detail_read));
            bookStatusImg.setImageResource(R.drawable.bookdetails_have_bookshelf);
            addBookTv.setTextColor(getResources().getColor(R.color.color_999999));
            addBookLayout.setClickable(false);
            addBookTv.setClickable(false);
            addBookTv.setText(getContext().getString(R.string.book_detail_added_book2));
        } else if (downloadStatus == DOWNADD) {
            freeReadTv.setText(getContext().getString(R.string.book_detail_read));
            bookStatusImg.setImageResource(R.drawable.bookdetails_have_bookshelf);
            addBookTv.setTextColor(getResources().getColor(R.color.color_999999));
            addBookLayout.setClickable(false);
            addBookTv.setClickable(false);
            addBookTv.setText(getContext().getString(R.string.book_detail_added_book2));
        } else if (downloadStatus == ADDERROR) {
            ToastUtil.show(getContext().getString(R.string.book_detail_add_book_fail));
            addBookLayout.setClickable(true);
            addBookTv.setClickable(true);
            addBookTv.setText(getContext().getString(R.string.book_detail_add_book));
        }
    }
}
