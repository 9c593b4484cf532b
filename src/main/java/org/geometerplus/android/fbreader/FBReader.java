/*
 * The reader activity. It reads a KMBook from the "book" extra and asks BookPresenter to load it
 * chapter by chapter. In syncModel it puts the presenter's current BookModel into the shared
 * FBReaderApp's text view, restoring a pending position or a chapter's end when needed. The page
 * sits in a ReaderLayout above a banner container, and popup panels are built into an overlay
 * RelativeLayout and shown through FBReaderApp. The activity also counts reading time for the coin
 * reward, redraws a battery icon from battery broadcasts, and passes ad, catalogue, bookmark and
 * speech events to their helpers.
 */
package org.geometerplus.android.fbreader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.km.app.app.entity.VersionUpdate;
import com.km.app.bookstore.model.response.BookDetailResponse;
import com.km.repository.database.entity.KMBook;
import com.km.repository.database.entity.KMChapter;
import com.km.util.device.FullScreenUtils;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.model.response.ReaderAdResponse;
import com.dalsavel.reader.ad.newad.ad.zhike.ZhiKeAdManager;
import com.dalsavel.reader.ad.newad.entity.BaiduExtraFieldEntity;
import com.dalsavel.reader.ad.newad.entity.zhike.ZhiKeReportResponse;
import com.dalsavel.reader.ad.newad.entity.zhike.ZhiKeResponse;
import com.dalsavel.reader.app.AppManager;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.reader.ReaderContract;
import com.dalsavel.reader.reader.book.BookChapterContent;
import com.dalsavel.reader.reader.book.BookDownload;
import com.dalsavel.reader.reader.book.BookPresenter;
import com.dalsavel.reader.reader.book.api.ITaskCallBack;
import com.dalsavel.reader.reader.book.entity.BaiduTaskResponse;
import com.dalsavel.reader.reader.model.ReaderAutojoinShelfRepository;
import com.dalsavel.reader.reader.model.entity.DescrBookWithBookModel;
import com.dalsavel.reader.reader.model.response.BatchDownloadResponse;
import com.dalsavel.reader.reader.model.reward.GoldCoinRewardDataController;
import com.dalsavel.reader.reader.model.reward.GoldCoinViewController;
import com.dalsavel.reader.reader.ui.GoldCoinRewardView;
import com.dalsavel.reader.reader.ui.ReadCatalogViewProxy;
import com.dalsavel.reader.reader.ui.UpdownViewController;
import com.dalsavel.reader.readerad.ReaderAdManager;
import com.dalsavel.reader.readerad.ReaderAdViewManager;
import com.dalsavel.reader.readerad.ReaderLayout;
import com.dalsavel.reader.readerspeech.view.ReaderSpeechController;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.ToastUtil;

import org.geometerplus.android.fbreader.api.FBReaderIntents;
import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.Paths;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.application.ZLApplicationWindow;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import org.geometerplus.zlibrary.text.view.ZLTextPage;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The reader activity: opens the book given in the "book" extra, shows its pages in a
 * ReaderLayout, and hosts the menus, popups, catalogue and speech.
 */
public class FBReader extends android.support.v7.app.AppCompatActivity implements ReaderContract.ReaderView,
        ZLApplicationWindow, SwitchPageAnimationAction.SwitchPageAnimationListener {
    /**
     * Intent extra holding the KMBook to open. The same key carries the book into the coin reward
     * controller's bundle.
     */
    public static final String BOOK_KEY = "book";
    /**
     * Request codes that doSelectCataLogDone uses to tell a catalogue result from a bookmark
     * result.
     */
    private static final int REQUEST_CATALOG = 106;
    private static final int REQUEST_BOOKMARK = 108;

    /**
     * Where a chapter sits in an EPUB table of contents.
     */
    public static class TocInfo {
        /**
         * Position of the entry in mTocList, which is the top-level table of contents.
         */
        public int tocIndex;
        public String chapterName;

        TocInfo(int tocIndex, String chapterName) {
            this.tocIndex = tocIndex;
            this.chapterName = chapterName;
        }
    }

    /**
     * The app instance is shared across activities, so the window must be set back to this
     * activity in onCreate and onResume.
     */
    private FBReaderApp myFBReaderApp;
    private BookPresenter mPresenter;
    private KMBook mBaseBook;
    private ReaderLayout mReaderLayout;
    private FrameLayout mRootView;
    private RelativeLayout mPopupRoot;
    private FrameLayout mBannerContainer;
    private ReadCatalogViewProxy mCatalogViewProxy;
    private UpdownViewController mUpdownViewProxy;
    private ReaderAdManager mReaderAdManager;
    private ReaderAdResponse.ReaderAdData mReaderAdData;
    private BaiduExtraFieldEntity mBaiduExtraFieldEntity;
    private final ZhiKeAdManager mZKAdManager = new ZhiKeAdManager();
    private ReaderAutojoinShelfRepository.AutoJoinData mAutoJoinData;
    private ITaskCallBack<BookDownload.State> mDownloadCallback;
    private FullScreenUtils.NavBarStateListener mNavBarStateListener;
    private List<String> mCopyRight = new ArrayList<>();
    private List<TOCTree> mTocList = new ArrayList<>();
    private final Map<Integer, BookModel> mPlaceholders = new HashMap<>();
    private Bitmap mCoverBitmap;
    private Bitmap mBatteryBitmap;
    /**
     * Battery charge in percent, 0 to 100. It stays at 100 until the first battery broadcast
     * arrives.
     */
    private int mBatteryLevel = 100;
    /**
     * Position to restore once the chapter named by mPendingChapterId has its text. syncModel
     * applies it once and then clears it.
     */
    private ZLTextPosition mPendingPosition;
    private String mPendingChapterId;
    /**
     * Set when moving backwards, so the previous chapter opens at its last page. It stays set
     * until a model with text has been shown.
     */
    private boolean mGotoChapterEnd;
    private boolean mShowStatusBar;
    private boolean mLoadFailed;
    /**
     * Time of the last "first page" or "last chapter" notice. Both notices share it, so they are
     * throttled together to one per 1.5 s.
     */
    private long mLastEdgeNotice;
    private GoldCoinRewardView mCoinRewardView;
    private GoldCoinRewardDataController mCoinRewardController;
    /**
     * Step of the coin ring, always in 0..capacity-1.
     */
    private int mCoinStep;

    /** One step of the coin ring; a full ring, 30 s of reading, counts a reward. */
    private final Runnable mCoinTick = new Runnable() {
        @Override
        public void run() {
            // Worked example with a capacity of 10: the steps run 0 to 9 and each tick waits
            // 30000/10 = 3000 ms. The step wraps to 0 after 10 ticks, which is 30 s of reading,
            // and only then is a reward computed.
            mCoinStep = (mCoinStep + 1) % mCoinRewardView.capacity();
            mCoinRewardView.seek(mCoinStep);
            if (mCoinStep == 0) {
                int coin = mCoinRewardController.clickAndComputeRewardCoin();
                if (coin > 0) {
                    mCoinRewardView.reward(String.valueOf(coin));
                }
            }
            // The runnable posts itself again, so it keeps running until stopCountCoinByVoice
            // removes it. The delay uses integer division; a capacity of 7 gives 4285 ms.
            mRootView.postDelayed(this, 30000 / mCoinRewardView.capacity());
        }
    };

    private final BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // EXTRA_LEVEL is a count out of EXTRA_SCALE, so it is turned into a percent. For
            // example, a level of 45 with a scale of 50 gives 90. A zero or negative scale leaves
            // the level as it is.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            setBatteryLevel(scale > 0 ? level * 100 / scale : level);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().trackActivity(this, false);
        setContentView(R.layout.reader_main);
        mRootView = findViewById(R.id.root_view);
        // The existing app instance is reused, so its popups, actions and stored positions carry
        // over. A new one is built only when none exists.
        myFBReaderApp = (FBReaderApp) FBReaderApp.Instance();
        if (myFBReaderApp == null) {
            myFBReaderApp = new FBReaderApp(Paths.systemInfo(this), new BookCollectionShadow());
        }
        myFBReaderApp.setWindow(this);
        mReaderLayout = new ReaderLayout(this);
        // the bottom banner has its own room below the page, on the page's background: the page (and its text) ends where
        // the banner begins, and the reader lays its pages out again when the banner comes or goes
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // The reader gets height 0 with weight 1, so it fills whatever height the banner, sized to
        // its content, leaves free.
        page.addView(mReaderLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mBannerContainer = new FrameLayout(this) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                // The page's background bitmap is painted before the children, so the banner sits
                // on the same background as the text. A missing or recycled bitmap is skipped.
                Bitmap background = ReaderAdViewManager.getBackgroundBitmap();
                if (background != null && !background.isRecycled()) {
                    canvas.drawBitmap(background, null, new Rect(0, 0, getWidth(), getHeight()), null);
                }
                super.dispatchDraw(canvas);
            }
        };
        page.addView(mBannerContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Index 0 puts the page under every other child of the root, including the popup root
        // added next and the coin view added later at index 1.
        mRootView.addView(page, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // CustomPopupWindow adds itself to this overlay, so popups lie over both the page and the
        // banner.
        mPopupRoot = new RelativeLayout(this);
        mRootView.addView(mPopupRoot, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ZLAndroidLibrary library = ZLAndroidLibrary.Instance();
        // The status-bar option is read once here. Later calls to getShowStatusBarFlag return this
        // copy.
        mShowStatusBar = library != null && library.ShowStatusBarOption.getValue();
        // Popups and actions must be registered before openBook, because loading can already ask
        // for popups by id.
        registerActionsAndPopups();
        mCatalogViewProxy = new ReadCatalogViewProxy(this);
        mUpdownViewProxy = new UpdownViewController(this);
        mUpdownViewProxy.init(savedInstanceState);
        // ACTION_BATTERY_CHANGED is a sticky broadcast. The receiver gets the current state soon
        // after registering, so the icon is drawn without waiting for the level to change.
        registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        mPresenter = new BookPresenter(this);
        // During continuous read-aloud, each finished page switch is reported to the speech
        // controller, including whether the new page is an ad.
        mReaderLayout.setOnPageSwitchListener(new ReaderLayout.PageSwitchListener() {
            @Override
            public void onSwitchComplete(boolean isAd) {
                ReaderSpeechController controller = ReaderSpeechController.getInstance();
                if (controller.isContinuousRead()) {
                    controller.onSwitchPageFinish(isAd);
                }
            }
        });
        // The book is opened last, once the presenter, layout and popups all exist.
        openBook(getIntent());
    }

    private void registerActionsAndPopups() {
        FBReaderApp app = myFBReaderApp;
        // MenuPopup's id stands for the whole set. The panels are built only when the shared app
        // has none yet, and are then found by id through getPopupById.
        if (app.getPopupById(MenuPopup.ID) == null) {
            new MenuPopup(app);
            new TypeFacePopup(app);
            new BrightnessPopup(app);
            new AddToShelfPopup(app);
            new DialogPopup(app);
            new SpeechPopup(app);
            new CoinRewardPopup(app);
            new OffLineVoiceAssetPopup(app);
            new VoiceObtainPopup(app);
            new BookUnShelvePopup(app);
            new BaiduTaskToastPopup(app);
            new OfflinePopup(app);
            new SelectionPopup(app);
        }
        // Unlike the popups, the actions are created on every onCreate with this activity, so they
        // act on the current reader.
        app.addAction("cancelMenu", new ShowCancelMenuAction(this, app));
        app.addAction("control_font_size", new ShowTypeFaceAction(this, app));
        app.addAction("control_bg_popup", new ShowBGPopupAction(this, app));
        app.addAction("show_control_brightness", new ShowBrightnessAction(this, app));
        app.addAction("control_other_setting", new ShowOtherSettingPopupAction(this, app));
        app.addAction("control_show_switch_screen_lock_popup", new ShowOtherSettingAction(this, app));
        app.addAction("control_page_animation", new ShowPageAnimationPopupAction(this, app));
        app.addAction("show_dialog_popup", new ShowDialogPopupAction(this, app));
        app.addAction("show_read_popup", new ShowReadPopupAction(this, app));
        app.addAction("control_switch_page_animation_action", new SwitchPageAnimationAction(this, app, this));
    }

    /**
     * Opens the book of the intent at its kept chapter and position.
     */
    private void openBook(Intent intent) {
        // A missing intent or book extra shows a toast and closes the reader.
        KMBook book = intent != null ? (KMBook) intent.getSerializableExtra(BOOK_KEY) : null;
        if (book == null) {
            ToastUtil.show("打开失败");
            finish();
            return;
        }
        mBaseBook = book;
        // The previous book's state is dropped and the view is repainted empty, so its pages are
        // not shown while the new book loads.
        mPlaceholders.clear();
        myFBReaderApp.setCurrentBookModel(null);
        myFBReaderApp.BookTextView.setModel(null, null, false);
        refreshWidget();
        mPendingChapterId = book.getBookChapterId();
        // The kept position is looked up by book id, type and chapter id. syncModel applies it
        // once that chapter's text is shown.
        mPendingPosition = myFBReaderApp.getStoredPosition(book.getBookId(), book.getBookType(), book.getBookChapterId());
        String action = intent.getAction();
        // The intent action picks the source first, then the book type. For example, no action and
        // type "0" gives SOURCE_FROM_BOOK_SHELF, and no action with type "1" gives
        // SOURCE_FROM_EXTERNAL_STORAGE.
        int source = "action.fromBookStore".equals(action) ? BookPresenter.SOURCE_FROM_BOOK_DETAIL
                : "action.fromLoading".equals(action) ? BookPresenter.SOURCE_FROM_LOADING
                : "1".equals(book.getBookType()) ? BookPresenter.SOURCE_FROM_EXTERNAL_STORAGE : BookPresenter.SOURCE_FROM_BOOK_SHELF;
        mPresenter.openBookStart(book, source);
        // Only a successful lookup stores the shelf data, which getAutoJoinData later returns. A
        // failure leaves the previous value.
        mPresenter.quaryBookRecord(book, new ITaskCallBack<ReaderAutojoinShelfRepository.AutoJoinData>() {
            @Override
            public void onTaskSuccess(ReaderAutojoinShelfRepository.AutoJoinData data) {
                mAutoJoinData = data;
            }

            @Override
            public void onTaskFail(ReaderAutojoinShelfRepository.AutoJoinData data, int errorCode) {
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KMBook book = (KMBook) intent.getSerializableExtra(BOOK_KEY);
        // Only a different book id reopens the reader. The old book's position is stored before
        // the intent and model are replaced. The same book again is ignored.
        if (book != null && (mBaseBook == null || !book.getBookId().equals(mBaseBook.getBookId()))) {
            myFBReaderApp.storePosition();
            setIntent(intent);
            openBook(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another reader activity may have taken the shared app's window while this one was in the
        // background.
        myFBReaderApp.setWindow(this);
        if (mReaderAdManager != null) {
            mReaderAdManager.onResume();
        }
        // Listening earns no coins, so the count resumes only when no continuous reading is
        // running.
        if (!ReaderSpeechController.getInstance().isContinuousRead()) {
            resumeCountCoinByVoice();
        }
    }

    @Override
    protected void onPause() {
        // The coin ticks stop and the position is stored before the activity leaves the
        // foreground. The presenter is paused only once the book has finished loading.
        stopCountCoinByVoice();
        myFBReaderApp.storePosition();
        if (mPresenter != null && mPresenter.isBookLoadCompleted()) {
            mPresenter.pause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // On stop, a popup's window is dropped only if its panel asks for that and it is not
        // showing, so an open popup survives.
        for (ZLApplication.PopupPanel panel : myFBReaderApp.popupPanels()) {
            if (panel instanceof ButtonsPopupPanel && ((ButtonsPopupPanel) panel).isOnStopRemove()
                    && !myFBReaderApp.isPopupShowing(panel.getId())) {
                ((ButtonsPopupPanel) panel).removeWindow(this);
            }
        }
        if (mCoinRewardController != null) {
            mCoinRewardController.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        // The receiver registered in onCreate is unregistered here, its matching call.
        unregisterReceiver(mBatteryReceiver);
        // On destroy, every panel's window built for this activity is dropped, whatever its
        // on-stop setting.
        for (ZLApplication.PopupPanel panel : myFBReaderApp.popupPanels()) {
            if (panel instanceof ButtonsPopupPanel) {
                ((ButtonsPopupPanel) panel).removeWindow(this);
            }
        }
        if (mCatalogViewProxy != null) {
            mCatalogViewProxy.destroy();
        }
        if (mReaderAdManager != null) {
            mReaderAdManager.releaseAds(this);
        }
        mPresenter.destroy();
        // The app's window is cleared only if it still points here. A newer reader that took it in
        // onResume keeps it.
        if (myFBReaderApp.getWindow() == this) {
            myFBReaderApp.setWindow(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and handed to the "cancelMenu" action. Other keys go to the page
        // layout first, then to the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            myFBReaderApp.runAction("cancelMenu");
            return true;
        }
        return (mReaderLayout != null && mReaderLayout.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return (mReaderLayout != null && mReaderLayout.onKeyUp(keyCode, event)) || super.onKeyUp(keyCode, event);
    }

    // ---- window ----

    @Override
    public ZLViewWidget getViewWidget() {
        return mReaderLayout;
    }

    public FBReaderApp getFBReaderApp() {
        return myFBReaderApp;
    }

    public ViewGroup getRootView() {
        return mRootView;
    }

    public ViewGroup getBannerContainer() {
        return mBannerContainer;
    }

    public UpdownViewController getUpdownViewProxy() {
        return mUpdownViewProxy;
    }

    // ---- book and chapters ----

    public KMBook getBaseBook() {
        return mBaseBook;
    }

    public String getBookType() {
        return mBaseBook != null ? mBaseBook.getBookType() : "";
    }

    public List<KMChapter> getChapters() {
        return mPresenter.getChapterCatalog();
    }

    public BookModel getCurrentBookModel() {
        return mPresenter.getCurrentBookModel();
    }

    public BookModel getNextBookModel() {
        return mPresenter.getNextBookModel();
    }

    public BookModel getPrevBookModel() {
        return mPresenter.getPrevBookModel();
    }

    /**
     * A text-less model standing for a chapter whose content is not loaded yet.
     */
    public BookModel getPlaceholderModel(int chapterIndex) {
        BookModel model = mPlaceholders.get(chapterIndex);
        if (model == null) {
            model = BookModel.createModel(null);
            BookModel current = mPresenter.getCurrentBookModel();
            DescrBookWithBookModel descr = new DescrBookWithBookModel(
                    current != null && current.getDescrBook() != null ? current.getDescrBook() : new DescrBookWithBookModel());
            descr.setChapterIndex(chapterIndex);
            descr.setLoadStatus(DescrBookWithBookModel.LOADING);
            descr.setChapterPreContent(null);
            List<KMChapter> chapters = getChapters();
            if (chapters != null && chapterIndex >= 0 && chapterIndex < chapters.size()) {
                descr.setChapterId(chapters.get(chapterIndex).getChapterId());
                descr.setChapterName(chapters.get(chapterIndex).getChapterName());
                descr.setToLastChapter(chapterIndex == chapters.size() - 1);
            }
            model.setDescrBook(descr);
            mPlaceholders.put(chapterIndex, model);
        }
        return model;
    }

    public String getNextChapterName() {
        return mPresenter.getNextChapterName();
    }

    /** True while the chapter is on its way: its file not on disk yet (still downloading) or its text not loaded yet. */
    public boolean isFileDownload(int chapterIndex) {
        // True when the presenter reports no file for the chapter, or when the chapter is the
        // current one and its text model is still null.
        BookModel current = mPresenter.getCurrentBookModel();
        boolean loading = current != null && current.getDescrBook() != null
                && current.getDescrBook().getChapterIndex() == chapterIndex && current.getTextModel() == null;
        return !mPresenter.isFileDownload(chapterIndex) || loading;
    }

    public boolean canScroll(ZLViewEnums.PageIndex pageIndex) {
        return mPresenter.canScroll(pageIndex);
    }

    public boolean checkBookInBookShelf() {
        return mPresenter.checkBookInBookShelf();
    }

    public void addBookToShelf() {
        mPresenter.addBookToShelf();
    }

    public void deleteBook() {
        mPresenter.deleteBook();
    }

    public boolean isBookLoadCompleted() {
        return mPresenter.isBookLoadCompleted();
    }

    public void interceptLoadingBook() {
        mPresenter.interceptLoadingBook();
    }

    public void reloadOnTouchEvent(DescrBookWithBookModel book) {
        mPresenter.reloadOnTouchEvent(book);
    }

    public void doGetBookWholeDownloadTask(ITaskCallBack<BatchDownloadResponse.DownData> callBack) {
        mPresenter.doGetBookWholeDownloadTask(callBack);
    }

    public void setDownloadCallback(ITaskCallBack<BookDownload.State> callback) {
        mDownloadCallback = callback;
        mPresenter.doGetBookDownloadStateTask(callback);
    }

    /**
     * Starts downloading the whole book from the link the server gave.
     */
    public void bookWholeDownload(BatchDownloadResponse.DownData data) {
        if (data != null && mBaseBook != null) {
            mPresenter.doExecuteBookWholeDownloadTask(mBaseBook.getBookId(), data.getLink(), mDownloadCallback);
        }
    }

    public void removeDownloadCallback() {
        mDownloadCallback = null;
    }

    public ReaderAutojoinShelfRepository.AutoJoinData getAutoJoinData() {
        return mAutoJoinData;
    }

    public String getReaderBottomCopyRight() {
        return mCopyRight.isEmpty() ? "" : mCopyRight.get(0);
    }

    /**
     * The table-of-contents entry of the shown EPUB page.
     */
    public TocInfo getCurrentTocInfo() {
        // Returns null when no model is shown or the book has no table of contents.
        BookModel model = myFBReaderApp.getCurrentBookModel();
        if (model == null || mTocList.isEmpty()) {
            return null;
        }
        ZLTextPage page = myFBReaderApp.BookTextView.getCurrentPage();
        // Picks the last entry, in list order, whose paragraph index is at or before the page's
        // first paragraph. For example, with entries at paragraphs 0, 40 and 90 and a page
        // starting at 55, it returns entry 1. A page with no start counts as paragraph 0.
        int paragraph = page.getStart().isNull() ? 0 : page.getStart().getParagraphIndex();
        int index = 0;
        for (int i = 0; i < mTocList.size(); i++) {
            if (mTocList.get(i).getParagraphIndex() <= paragraph) {
                index = i;
            }
        }
        return new TocInfo(index, mTocList.get(index).getText());
    }

    // ---- moving through the book ----

    /**
     * The current page moved into the next or previous chapter.
     */
    public void onChapterChanged(boolean forward) {
        ZLTextPage page = myFBReaderApp.BookTextView.getCurrentPage();
        // Going back from a page that is not a text page opens the previous chapter at its end;
        // every other move opens at its start.
        mGotoChapterEnd = !forward && !page.isTextPage();
        if (forward) {
            mPresenter.openNextChapter(0);
        } else {
            mPresenter.openPreviousChapter(0);
        }
    }

    public void openNextChapter() {
        mGotoChapterEnd = false;
        // The next index is one past the current chapter, or past 0 when no model is shown. Moving
        // back is clamped at chapter 0.
        mPresenter.openTargetChapter(currentChapterIndex() + 1, 0);
    }

    public void openPreviousChapter() {
        mGotoChapterEnd = false;
        mPresenter.openTargetChapter(Math.max(0, currentChapterIndex() - 1), 0);
    }

    public void openTargetChapter(int chapterIndex, int modeType) {
        mGotoChapterEnd = false;
        mPresenter.openTargetChapter(chapterIndex, modeType);
    }

    private int currentChapterIndex() {
        BookModel model = myFBReaderApp.getCurrentBookModel();
        // 0 when no model or description is shown.
        return model != null && model.getDescrBook() != null ? model.getDescrBook().getChapterIndex() : 0;
    }

    /**
     * Result of the catalogue (a chapter index) or of the bookmark list (a bookmark).
     */
    public void doSelectCataLogDone(Intent intent, int requestCode) {
        // The popup and catalogue close first, even when no result came back.
        hideActivatePopup();
        if (mCatalogViewProxy != null) {
            mCatalogViewProxy.hide();
        }
        if (intent == null) {
            return;
        }
        // A bookmark in the shown chapter, with its text loaded, is jumped to at once. Otherwise
        // the position waits in the pending fields until the presenter has opened that chapter and
        // syncModel applies it.
        if (requestCode == REQUEST_BOOKMARK) {
            Bookmark bookmark = FBReaderIntents.getBookmarkExtra(intent);
            if (bookmark != null) {
                mPendingChapterId = bookmark.getChapterId();
                mPendingPosition = bookmark;
                BookModel current = myFBReaderApp.getCurrentBookModel();
                if (current != null && current.getDescrBook() != null && current.getTextModel() != null
                        && bookmark.getChapterId() != null && bookmark.getChapterId().equals(current.getDescrBook().getChapterId())) {
                    myFBReaderApp.BookTextView.gotoPosition(bookmark);
                    mPendingPosition = null;
                    refreshWidget();
                } else {
                    mPresenter.openBookStart(bookmark);
                }
            }
        } else if (requestCode == REQUEST_CATALOG) {
            int index = intent.getIntExtra("catalog_index", -1);
            if (index >= 0) {
                // For book type "3" with a table of contents, the catalogue index is an entry in
                // mTocList and the view jumps to that entry's paragraph. For other books it is a
                // chapter index.
                if (!mTocList.isEmpty() && index < mTocList.size() && "3".equals(getBookType())) {
                    myFBReaderApp.BookTextView.gotoPosition(
                            new org.geometerplus.zlibrary.text.view.ZLTextFixedPosition(mTocList.get(index).getParagraphIndex(), 0, 0));
                    refreshWidget();
                } else {
                    openTargetChapter(index, 0);
                }
            }
        }
    }

    public void notifyIsLastChapter() {
        BookModel model = myFBReaderApp.getCurrentBookModel();
        if (model == null || model.getDescrBook() == null || !model.getDescrBook().isLastChapter()) {
            return;
        }
        long now = System.currentTimeMillis();
        // Within 1.5 s of the last notice the call does nothing, so repeated swipes at the end
        // open the final screen only once.
        if (now - mLastEdgeNotice > 1500) {
            mLastEdgeNotice = now;
            myFBReaderApp.storePosition();
            mPresenter.notifyEnterFinalChapterActivity();
            // past the last page of a server book comes its final-chapter screen
            if (!"1".equals(getBookType())) {
                Router.startFinalChapterActivity(this, mBaseBook);
            }
        }
    }

    public void notifyIsCover() {
        long now = System.currentTimeMillis();
        if (now - mLastEdgeNotice > 1500) {
            mLastEdgeNotice = now;
            ToastUtil.show("已经是第一页了");
        }
    }

    /**
     * Brings the view in line with the presenter's current chapter model.
     */
    private void syncModel() {
        BookModel model = mPresenter.getCurrentBookModel();
        if (model == null) {
            return;
        }
        myFBReaderApp.setCurrentBookModel(model);
        FBView view = myFBReaderApp.BookTextView;
        if (view.getCurrentPage().getModel() != model) {
            DescrBookWithBookModel descr = model.getDescrBook();
            boolean hasText = model.getTextModel() != null;
            ZLTextPosition position = null;
            // a book opened without a chapter id (an imported file not read before) keeps its position in the chapter it opens at
            if (hasText && mPendingPosition != null && descr != null
                    && (mPendingChapterId == null || mPendingChapterId.equals(descr.getChapterId()))) {
                position = mPendingPosition;
                mPendingPosition = null;
            }
            // The chapter end is only requested when no pending position was applied. It stays set
            // across text-less models, so the end is reached once the text arrives.
            view.setModel(model, position, hasText && position == null && mGotoChapterEnd);
            if (hasText) {
                mGotoChapterEnd = false;
            }
            // The table of contents is rebuilt for each new model, so getCurrentTocInfo and the
            // catalogue use the shown chapter's entries.
            mTocList = new ArrayList<>(model.TOCTree.subtrees());
        } else {
            view.clearNeighbours();
        }
        refreshWidget();
    }

    private void refreshWidget() {
        if (mReaderLayout != null) {
            // The layout is reset before repainting, so pages from the old model are not reused.
            mReaderLayout.reset();
            mReaderLayout.repaint();
        }
    }

    // ---- ReaderView ----

    @Override
    public void onLoading(String message) {
        // Loading clears any earlier failure and shows the presenter's current model, which may
        // still have no text.
        mLoadFailed = false;
        syncModel();
    }

    @Override
    public void onLoadSuccess() {
        mLoadFailed = false;
    }

    @Override
    public void onLoadFail(String message) {
        // A failed load lets showMenuPopup open the menu even though loading never completed.
        mLoadFailed = true;
        ToastUtil.show(message);
    }

    @Override
    public void onGetTocInfo() {
        BookModel model = mPresenter.getCurrentBookModel();
        if (model != null) {
            mTocList = new ArrayList<>(model.TOCTree.subtrees());
        }
    }

    @Override
    public void onCheckChapterCatalog() {
        mPlaceholders.clear();
    }

    @Override
    public void onToastMessage(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void refreshModel(int modelIndex, boolean isOnTouch) {
        // The arguments are not used. Every call drops the neighbouring pages and repaints.
        myFBReaderApp.BookTextView.clearNeighbours();
        refreshWidget();
    }

    @Override
    public void chapterChange(KMChapter chapter) {
        mPlaceholders.clear();
    }

    @Override
    public void onGetCopyRight(List<String> copyRight) {
        // A null list becomes an empty one, so getReaderBottomCopyRight returns "".
        mCopyRight = copyRight != null ? copyRight : new ArrayList<String>();
    }

    @Override
    public void invalidate(int way) {
        syncModel();
    }

    @Override
    public void postInvalidate(int way) {
        // Called from other threads; syncModel touches views, so it is run on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                syncModel();
            }
        });
    }

    @Override
    public void onFindChapterUpdate() {
        mPlaceholders.clear();
        refreshModel(0, false);
    }

    /**
     * With the timing reward on, the coin view shows over the page and counts the reading time; a tap on it
     * shows the reward rules. Version prompts are shown outside the reader.
     */
    @Override
    public void onGetTimingRewardSwitchResult(boolean needWithDraw) {
        // The coin view is built at most once, only when the switch is on and a book is open.
        if (!needWithDraw || mCoinRewardView != null || mBaseBook == null) {
            return;
        }
        mCoinRewardController = new GoldCoinRewardDataController(new ReaderAutojoinShelfRepository.NotiftyAutoJoinListener() {
            @Override
            public void onAutoJoinTime(KMBook book, boolean leave, long readedTime) {
                // the reader adds no book to the shelf by reading time
            }
        });
        Bundle bundle = new Bundle();
        bundle.putSerializable(BOOK_KEY, mBaseBook);
        mCoinRewardController.onCreate(bundle, false);
        mCoinRewardView = new GoldCoinRewardView(this);
        mCoinRewardView.setController(mCoinRewardController);
        mCoinRewardView.initCoinUi();
        mCoinRewardView.clickAction(new GoldCoinViewController.GoldCoinViewClickListener() {
            @Override
            public void onClick() {
                showPopup(CoinRewardPopup.ID);
            }
        });
        // At index 1 the coin view sits over the page (index 0) and under the popup overlay, so
        // popups cover it. It is pinned to the top end corner.
        mRootView.addView(mCoinRewardView, 1, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.END));
        if (!ReaderSpeechController.getInstance().isContinuousRead()) {
            resumeCountCoinByVoice();
        }
    }

    @Override
    public void onVersionUpdate(VersionUpdate update) {
    }

    @Override
    public void onBaiduTaskToast(BaiduTaskResponse.DATA data) {
        showPopup(BaiduTaskToastPopup.ID, data);
    }

    @Override
    public void onLoadReaderAD(ReaderAdResponse.ReaderAdData adData) {
        mReaderAdData = adData;
        // The ad manager is built on the first ad data and handed to the layout. Later data only
        // refreshes it.
        if (mReaderAdManager == null) {
            mReaderAdManager = new ReaderAdManager(this, adData, mBaiduExtraFieldEntity);
            mReaderLayout.setReaderAdManager(mReaderAdManager);
        } else {
            mReaderAdManager.refreshAds(this, adData);
        }
    }

    @Override
    public void saveZhiKeReportResponseEntity(ZhiKeReportResponse zhiKeReportResponse) {
        mZKAdManager.recordReport(zhiKeReportResponse);
    }

    @Override
    public void onBookCoverImageLoadSuccess(Bitmap bitmap) {
        mCoverBitmap = bitmap;
        refreshModel(0, false);
    }

    @Override
    public void onLoadBaiduExtraField(BaiduExtraFieldEntity entity) {
        mBaiduExtraFieldEntity = entity;
    }

    @Override
    public void onDisplayAD(boolean requestAd) {
        // Before any ad data has arrived there is no manager, and the allow or forbid request is
        // dropped.
        if (mReaderAdManager != null) {
            if (requestAd) {
                mReaderAdManager.allowAd();
            } else {
                mReaderAdManager.forbidAd();
            }
            mReaderAdManager.compareAd(this);
        }
    }

    @Override
    public void onLoadCommentConfig(BookDetailResponse.DataBean.CommentBean commentBean) {
        // The comment settings go to the menu popup. This happens only if the registered panel is
        // a MenuPopup.
        ZLApplication.PopupPanel panel = myFBReaderApp.getPopupById(MenuPopup.ID);
        if (panel instanceof MenuPopup) {
            ((MenuPopup) panel).setCommentConfig(commentBean);
        }
    }

    @Override
    public void onBookUnShelve() {
        showPopup(BookUnShelvePopup.ID);
    }

    // ---- ads ----

    public ReaderAdResponse.ReaderAdData getReaderAdData() {
        return mReaderAdData;
    }

    public ReaderAdManager getReaderAdManager() {
        return mReaderAdManager;
    }

    public BaiduExtraFieldEntity getBaiduExtraFieldEntity() {
        return mBaiduExtraFieldEntity;
    }

    public ZhiKeAdManager getmZKAdManager() {
        return mZKAdManager;
    }

    public io.reactivex.Observable<ZhiKeResponse> getZhiKeAdResponse() {
        return mPresenter.getZhiKeAdResponse();
    }

    public void getZhikeReporInfo(String adCode, String adId) {
        mPresenter.getZhikeReporInfo(adCode, adId);
    }

    /**
     * Analytics events are not sent.
     */
    public void adUmengEvent(String eventId, String key) {
    }

    public void showReadingFullBuyPopup(String popupId, BookChapterContent content) {
        showPopup(popupId, content);
    }

    // ---- popups and menus ----

    public void showPopup(String id, Object... params) {
        // the menu's catalogue button asks for the "toc" panel: the slide-in catalogue
        if ("toc".equals(id)) {
            openCataLog();
            return;
        }
        ZLApplication.PopupPanel panel = myFBReaderApp.getPopupById(id);
        if (panel instanceof ButtonsPopupPanel) {
            ((ButtonsPopupPanel) panel).createControlPanel(this, mPopupRoot, params);
            myFBReaderApp.showPopup(id, params);
        }
    }

    public void showPopupWithAction(String id) {
        showPopup(id);
    }

    public void showMenuPopup() {
        // While the first chapter is loading the menu stays closed. After a failure it opens so
        // the reader can still act.
        if (isBookLoadCompleted() || mLoadFailed) {
            showPopup(MenuPopup.ID);
        }
    }

    public void showAddToShelfPopup() {
        showPopup(AddToShelfPopup.ID);
    }

    public void showAddToShelfPopupAfterCancelMenu() {
        hideActivatePopup();
        // A book that is not on the shelf gets the add-to-shelf prompt. One that is already there
        // leaves the reader, keeping its position.
        if (!checkBookInBookShelf()) {
            showAddToShelfPopup();
        } else {
            setExitSwichLayout();
        }
    }

    public ButtonsPopupPanel getActivatePopupPanel() {
        ZLApplication.PopupPanel panel = myFBReaderApp.getActivePopup();
        // Null when no popup is active or the active one is not a ButtonsPopupPanel.
        return panel instanceof ButtonsPopupPanel ? (ButtonsPopupPanel) panel : null;
    }

    public boolean isPopupShowing() {
        return myFBReaderApp.isPopupShowing();
    }

    public boolean isMenuShowing() {
        return myFBReaderApp.isPopupShowing(MenuPopup.ID);
    }

    public boolean isFullScreenNavAndMenuPopShowing() {
        // True when the menu is open while the status bar is hidden.
        return isMenuShowing() && !mShowStatusBar;
    }

    public void hideActivatePopup() {
        myFBReaderApp.hideActivePopup();
    }

    public void hideActivateMenu() {
        if (isMenuShowing()) {
            myFBReaderApp.hideActivePopup();
        }
    }

    /**
     * Lets the back handling close the catalogue first. It returns true only when the catalogue
     * was open and has now been hidden.
     */
    public boolean isCataLogShowingAndQuit() {
        if (mCatalogViewProxy != null && mCatalogViewProxy.isShowing()) {
            mCatalogViewProxy.hide();
            return true;
        }
        return false;
    }

    public void openCataLog() {
        hideActivatePopup();
        Intent intent = new Intent();
        // "catalog_chapter_id" carries the current chapter index. Book name and completion state
        // default to "" and "0" when no book is open.
        intent.putExtra("catalog_book_name", mBaseBook != null ? mBaseBook.getBookName() : "");
        intent.putExtra("catalog_book_over", mBaseBook != null ? String.valueOf(mBaseBook.getBookOverType()) : "0");
        intent.putExtra("catalog_chapter_id", currentChapterIndex());
        mCatalogViewProxy.show(intent);
    }

    public void processOffline(boolean offline) {
        if (offline) {
            showPopup(OfflinePopup.ID);
        } else if (myFBReaderApp.isPopupShowing(OfflinePopup.ID)) {
            hideActivatePopup();
        }
    }

    /**
     * Leaves the reader, keeping the reading position.
     */
    public void setExitSwichLayout() {
        myFBReaderApp.storePosition();
        finish();
    }

    public void exitFBReaderNoLoadCompleted() {
        finish();
    }

    public boolean shouldJumpToMainActivity() {
        // When the reader is the task's root activity, the caller is told to go to the main
        // activity on exit.
        return isTaskRoot();
    }

    public boolean getShowStatusBarFlag() {
        return mShowStatusBar;
    }

    public boolean getShowFullScreenFlag() {
        ZLAndroidLibrary library = ZLAndroidLibrary.Instance();
        return library != null && library.EnableFullscreenModeOption.getValue();
    }

    /**
     * Tells the listener when the navigation bar shows or hides, with its height.
     */
    public void setOnNavBarStateListener(FullScreenUtils.NavBarStateListener listener) {
        mNavBarStateListener = listener;
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new android.view.View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (mNavBarStateListener != null) {
                    // The navigation bar counts as shown when the HIDE_NAVIGATION flag is clear.
                    // Its height comes from the platform's "navigation_bar_height" dimension, and
                    // is 0 when that resource is missing.
                    boolean shown = (visibility & android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
                    int id = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                    mNavBarStateListener.onNavigationBarState(shown, id > 0 ? getResources().getDimensionPixelSize(id) : 0);
                }
            }
        });
    }

    public void setNightNavBarColor(boolean night) {
        // setNavigationBarColor exists only from API 21, so older systems keep their colour.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(night ? Color.BLACK : Color.WHITE);
        }
    }

    public void repaintAfterResetAnimationMode(boolean repaint) {
        if (repaint) {
            refreshWidget();
        }
    }

    /**
     * The page-turning choice of the menu: 0 none, 1 slide, 2 shift, 3 curl, 4 up-down.
     */
    public void onAnimationChanged(int type) {
        // The index picks the animation from this array. An index outside 0..4, or one naming the
        // current animation, runs no action.
        ZLViewEnums.CustomAnimation[] types = {ZLViewEnums.CustomAnimation.none, ZLViewEnums.CustomAnimation.slide,
                ZLViewEnums.CustomAnimation.shift, ZLViewEnums.CustomAnimation.curl, ZLViewEnums.CustomAnimation.updown};
        if (type >= 0 && type < types.length && myFBReaderApp.BookTextView.getCustomAnimationType() != types[type]) {
            myFBReaderApp.runAction("control_switch_page_animation_action", types[type]);
        }
    }

    @Override
    public void onSwitchPageAnimationFinish(ZLViewEnums.CustomAnimation type) {
        // The ad manager is told about the new animation before speech goes on.
        if (mReaderAdManager != null) {
            mReaderAdManager.changeAnimation(type);
        }
        // reading aloud turns page animation off first and goes on once the pages are switched
        ReaderSpeechController.getInstance().onPageChanged();
    }

    // ---- speech ----

    public void setupVoice() {
        hideActivatePopup();
        ReaderSpeechController controller = ReaderSpeechController.getInstance();
        // The speech controller is bound to this reader before it prepares, so it reads from this
        // activity's pages.
        controller.bindReader(this);
        controller.prepareSpeech();
    }

    /**
     * Listening earns no reading coins: the coin view and its count follow the speech.
     */
    public void setCoinVoiceVisibility(int visibility) {
        // Does nothing until the coin view exists.
        if (mCoinRewardView != null) {
            mCoinRewardView.setVoiceVisibility(visibility);
        }
    }

    public void updateSlogan(boolean continuousRead) {
    }

    public void stopCountCoinByVoice() {
        // Removing the callback ends the chain, because each tick posts the next one.
        mRootView.removeCallbacks(mCoinTick);
    }

    public void resumeCountCoinByVoice() {
        // Pending ticks are removed before posting, so at most one chain runs. Without a coin view
        // nothing is posted.
        mRootView.removeCallbacks(mCoinTick);
        if (mCoinRewardView != null) {
            mRootView.postDelayed(mCoinTick, 30000 / mCoinRewardView.capacity());
        }
    }

    // ---- battery and cover ----

    public int getBatteryLevel() {
        return mBatteryLevel;
    }

    public Bitmap getBatteryBitmap() {
        return mBatteryBitmap;
    }

    public Bitmap getCoverBitmap() {
        return mCoverBitmap;
    }

    /**
     * Redraws the battery icon at 22×11 dp. For example, at density 2 the bitmap is 44×22 px and
     * the body is 40 px wide. A level of 50 fills from x=4 to 4+(40−8)·50/100 = 20.
     */
    private void setBatteryLevel(int level) {
        mBatteryLevel = level;
        float density = getResources().getDisplayMetrics().density;
        int width = (int) (22 * density);
        int height = (int) (11 * density);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        int body = width - (int) (2 * density);
        // The outline is inset by half the stroke width, so the stroke stays inside the bitmap.
        canvas.drawRect(density / 2, density / 2, body - density / 2, height - density / 2, paint);
        paint.setStyle(Paint.Style.FILL);
        // The nub fills the last 2 dp on the right, across the middle third of the height.
        canvas.drawRect(body, height / 3f, width, height * 2 / 3f, paint);
        // The level is clamped to 0..100 before it sets the fill width, so odd broadcast values
        // never draw past the body.
        canvas.drawRect(2 * density, 2 * density, 2 * density + (body - 4 * density) * Math.max(0, Math.min(100, level)) / 100f,
                height - 2 * density, paint);
        mBatteryBitmap = bitmap;
    }
}
