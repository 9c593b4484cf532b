/*
 * Runs the reader's in-page control menu: a top bar and a bottom bar held in a popup window over
 * the reading view, plus a "more" list, a progress slider, a whole-book download prompt and a
 * comment entry. createControlPanel builds the window once per activity, inflates and binds the
 * layout, then initView and initData set up the status-bar spacer, list adapter, slider listener
 * and comment entry. Each open goes through show_, which shows the system bars, syncs the slider
 * and day/night label, plays slide-in animations and registers the download callback on the
 * activity. Each close goes through hide_ and hideMenuPopup, which play exit animations, hide the
 * window after a delay and undo those registrations. Click handlers set the flags isShowing,
 * mIsHideByReadSetting and mIsImmersiveExit, and the hide path reads them to decide whether to
 * hide the system bars and clear the settings badge.
 */
package org.geometerplus.android.fbreader;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.km.app.bookstore.model.response.BookDetailResponse;
import com.km.app.home.view.BookReportDialog;
import com.km.core.cache.Preferences;
import com.km.core.log.Logger;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.format.TextHelper;
import com.km.repository.cache.PrefsCacheManager;
import com.km.repository.database.entity.KMBook;
import com.km.repository.database.entity.KMChapter;
import com.km.util.device.DensityUtil;
import com.km.util.device.FullScreenUtils;
import com.km.util.device.StatusBarUtils;
import com.dalsavel.reader.R;
import com.dalsavel.reader.report2.ErrorCodes;
import com.dalsavel.reader.ad.AdUtils;
import com.dalsavel.reader.ad.model.response.ReaderAdResponse;
import com.dalsavel.reader.ad.newad.adloader.BaseAdLoader;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.ad.newad.entity.BaiduExtraFieldEntity;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.reader.book.BookDownload;
import com.dalsavel.reader.reader.book.api.ITaskCallBack;
import com.dalsavel.reader.reader.model.response.BatchDownloadResponse;
import com.dalsavel.reader.reader.skin.SkinResources;
import com.dalsavel.reader.readerad.ReaderAdManager;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.dalsavel.reader.util.AppConstants;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;

/**
 * Popup panel that ButtonsPopupPanel drives through show_, hide_, update and removeWindow. The
 * bound views below exist only after createControlPanel has called ButterKnife.bind, so the
 * methods touching them assume that call has run.
 */
public class MenuPopup extends ButtonsPopupPanel {
    /**
     * Identifier returned by getId.
     */
    final static String ID = "ShowMenuPopup";
    private final String TAG = "MenuPopup1";
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.read_blank_area)
    RelativeLayout blankLayout;
    @BindView(R.id.status_bar_view)
    View mStatusBarView;
    /**
     * ButterKnife fills this list in the order of the ids, so index 0 is the directory button,
     * index 1 the day/night toggle whose label and icon setupDayNightDisplay rewrites, and index 2
     * the reading-options button.
     */
    @BindViews({R.id.book_directory, R.id.book_brightness, R.id.book_reading_option})
    List<TextView> mBottomView;
    /**
     * Index 0 is the whole-book download button. Its text also serves as the download state:
     * downloadCallback writes it and onClickBookDownload compares it against string resources to
     * decide what to do.
     */
    @BindViews({R.id.read_title_btn_batch_download, R.id.read_title_more, R.id.read_title_book_name})
    List<TextView> mTopView;
    /**
     * Shown by initView while the "is_show_updown_red_point" preference is true, and hidden again
     * on every close.
     */
    @BindView(R.id.read_setting_badge)
    View mReadSettingBadge;

    //书籍信息
    @BindView(R.id.menu_top)
    ConstraintLayout menuTop;
    @BindView(R.id.progress_title)
    TextView mProgressTitleTv;   //进度
    @BindView(R.id.read_more_list)
    ListView mMenuList;
    @BindView(R.id.menu_bottom)
    ConstraintLayout menuBottom;
    @BindView(R.id.read_chapter_progress_id)
    TextView mProgressChapterNameTv;   //当前阅读的章节名
    @BindView(R.id.btn_progress_left)
    TextView mLeftTv;
    @BindView(R.id.schedule_seekbar_seek)
    SeekBar mSliderSb;
    @BindView(R.id.btn_progress_right)
    TextView mRightTv;
    @BindView(R.id.read_chapter_layout)
    LinearLayout mReadChapterLayout;   //选中某章节后的显示页面
    @BindView(R.id.read_title_left_arrow)
    ImageButton mBackIBtn;
    @BindView(R.id.langdu)
    TextView mVoiceReadTv;
    @BindView(R.id.toggle_day_night)
    ImageView mToggleDayNight;
    @BindView(R.id.add_to_bookshelf)
    TextView mAddBookToBookshelf;

    @BindView(R.id.ll_book_download_pop)
    RelativeLayout mBookDownloadPop;
    @BindView(R.id.tv_book_download_introduction)
    TextView mBookDownloadIntroduction;

    @BindView(R.id.ad_ll)
    FrameLayout mAdLayout;

    @BindView(R.id.tv_comment)
    TextView mComment;

    @BindView(R.id.tv_comment_count)
    TextView mCommentCount;

    /**
     * Comment configuration from setCommentConfig. initData and the comment click read it; it
     * stays null until setCommentConfig is called.
     */
    BookDetailResponse.DataBean.CommentBean data;
    /**
     * Created lazily by loadAd and reused. show() resumes it, hideMenuPopup pauses it, and
     * removeWindow destroys it and resets it to null so a later loadAd builds a new one.
     */
    private BaseAdLoader baseAdLoader;
    /**
     * Backing rows of the "more" list built by getMenuData. Row 0 is the bookmark entry in both
     * the local and the online layout, which lets setMenuListBookmarkName rewrite it by index.
     */
    private List<Map<String, Object>> mMenuMapList;
    private SimpleAdapter mSimpleAdapter;
    /**
     * True while the user is dragging the slider. update() checks it so setupNavigation does not
     * move the thumb away from the finger during a drag.
     */
    private volatile boolean myIsInProgress;
    private BookReportDialog mDialog;
    /**
     * Set by onButtonClick to whether the reading-options button caused the close. hideMenuPopup
     * then leaves the badge preference unchanged, so the badge is cleared only by other ways of
     * closing.
     */
    private boolean mIsHideByReadSetting = false;
    /**
     * Result of the last whole-book download query, handed to the activity when the user confirms
     * in the download prompt and cleared on cancel.
     */
    private BatchDownloadResponse.DownData mBatchDownloadData;
    /**
     * Mirrors the badge preference. It is cleared together with the preference after the first
     * qualifying close, so the badge shows at most until then.
     */
    private boolean mIsShowUpdownBadge = false;
    /**
     * Set when the back arrow is pressed while the status-bar flag is off, and reset on each
     * show_. While it is true, hide_ skips hiding the system bars.
     */
    private boolean mIsImmersiveExit = false;
    private Preferences mCacheManager = PrefsCacheManager.getInstance().getDefaultPrefs();
    /**
     * Registered on the activity in show() and removed in hide_, so download state changes update
     * the download button only while the menu is open. The text it sets is the state that
     * onClickBookDownload later reads back.
     */
    private ITaskCallBack<BookDownload.State> downloadCallback = new ITaskCallBack<BookDownload.State>() {

        @Override
        public void onTaskSuccess(BookDownload.State state) {
            // Full-download support switched off, or a local book, means the button is left
            // untouched; initView already hid it for local books.
            if (!CommonMethod.isFullDownloadEnabled() || isLocalBook()) {
                return;
            }
            // Any status other than INIT_TYPE hides the add-to-bookshelf button.
            if (state.status != BookDownload.State.INIT_TYPE
                    && mAddBookToBookshelf.getVisibility() != View.GONE) {
                mAddBookToBookshelf.setVisibility(View.GONE);
            }
            // Every reported state that gets past the early return makes the download button
            // visible again.
            if (mTopView.get(0).getVisibility() != View.VISIBLE) {
                mTopView.get(0).setVisibility(View.VISIBLE);
            }
            if (state.status == BookDownload.State.INIT_TYPE) {
                mTopView.get(0).setText(mActivity.getResources().getString(R.string.reader_book_whole_download_un_download));
            } else if (state.status == BookDownload.State.DOWNLOAD_TYPE) {
                mTopView.get(0).setText(mActivity.getResources().getString(R.string.reader_book_whole_download_download));
            } else if (state.status == BookDownload.State.PROGRESS_TYPE) {
                // PROGRESS_TYPE shows a generic downloading label until progress passes 0, then
                // the percentage, e.g. "42%".
                if (state.progress == 0) {
                    mTopView.get(0).setText(mActivity.getResources().getString(R.string.reader_book_whole_download_downloading));
                } else {
                    mTopView.get(0).setText(state.progress + "%");
                }
            } else if (state.status == BookDownload.State.REDOWNLOAD_TYPE) {
                mTopView.get(0).setText(mActivity.getResources().getString(R.string.reader_book_whole_download_re_download));
            } else if (state.status == BookDownload.State.UPDATE_TYPE) {
                mTopView.get(0).setText(mActivity.getResources().getString(R.string.reader_book_whole_download_update_download));
            } else if (state.status == BookDownload.State.UNZIP_TYPE) {
                // FAIL_DOWNLOAD_TYPE, FAIL_UNZIP_TYPE and REDOWNLOAD_TYPE all show the re-download
                // label. onClickBookDownload accepts that label, so they can all start a download.
                mTopView.get(0).setText(mActivity.getResources().getString(R.string.reader_book_whole_download_ready_download));
            } else if (state.status == BookDownload.State.FAIL_DOWNLOAD_TYPE) {
                mTopView.get(0).setText(mActivity.getResources().getString(R.string.reader_book_whole_download_re_download));
            } else if (state.status == BookDownload.State.FAIL_UNZIP_TYPE) {
                mTopView.get(0).setText(mActivity.getResources().getString(R.string.reader_book_whole_download_re_download));
            }
            // DOWNLOAD_TYPE switches the button to a disabled icon and grey text; other statuses
            // only clear the selected state.
            if (state.status == BookDownload.State.DOWNLOAD_TYPE) {
                if (null != mActivity) {
                    Drawable topDrawable = mActivity.getResources().getDrawable(R.drawable.reader_bar_icon_download_disabled);
                    topDrawable.setBounds(0, 0, topDrawable.getIntrinsicWidth(), topDrawable.getIntrinsicHeight());
                    mTopView.get(0).setCompoundDrawables(null, topDrawable, null, null);
                    mTopView.get(0).setTextColor(Color.parseColor("#ff666666"));
                }
            } else {
                mTopView.get(0).setSelected(false);
            }
        }

        @Override
        public void onTaskFail(BookDownload.State state, int code) {

        }
    };

    /**
     * Keeps the app reference in mFbReaderApp as well, which the book-type checks, bookmark
     * actions and chapter navigation below all read.
     */
    MenuPopup(FBReaderApp fbReader) {
        super(fbReader);
        this.mFbReaderApp = fbReader;
    }

    /**
     * Runs on each open. The two flags are reset first, because the click handlers of the previous
     * session may have set them and hide_ reads them.
     */
    @Override
    protected void show_() {
        mIsImmersiveExit = false;
        mIsHideByReadSetting = false;
        ZLAndroidLibrary library = ZLAndroidLibrary.Instance();
        // The system bars are shown only when the app's own status-bar option is off, i.e. when
        // they are normally hidden while reading. A missing library instance skips this step.
        if (library != null && !library.ShowStatusBarOption.getValue()) {
            showSystemUI();
        }
        super.show_();
        // Slider and day/night sync need the bound views, which exist only once createControlPanel
        // has created the window.
        if (myWindow != null) {
            setupNavigation();
            setupDayNightDisplay();
        }
        // Plays the entry animations and registers callbacks; see show().
        show();
        CommonMethod.sendPv(mActivity, "reader_functionbar");
        CommonMethod.aggregateMartialEvent("reader_menu_#_show");
    }

    /**
     * Runs on each close. Hiding the system bars is skipped when the activity keeps the status bar
     * shown or when the menu was left through the back arrow from immersive mode.
     */
    @Override
    protected void hide_() {
        hideMenuPopup();
        if (mActivity != null && !mActivity.getShowStatusBarFlag() && !mIsImmersiveExit) { //打开状态栏的时候，不隐藏状态栏。
            hideSystemUI();
        }
        if (mActivity != null) {
            // Stops download state updates from touching the menu views while it is closed; show()
            // registers the callback again.
            mActivity.removeDownloadCallback();
        }
    }

    /**
     * Also runs the animated close, so closing through the parent's active-menu path looks the
     * same as hide_.
     */
    @Override
    public void hideActiveMenu() {
        super.hideActiveMenu();
        hideMenuPopup();
    }

    /**
     * Starts the exit animations for the top bar, bottom bar and bookshelf button, hides the side
     * popups at once, and hides the window itself only later so the animations can play.
     */
    private void hideMenuPopup() {
        hideMenuWithNoAnim();
        //上
        Animation animation_top = AnimationUtils.loadAnimation(mActivity, R.anim.push_top_out);
        menuTop.startAnimation(animation_top);
        //下
        Animation animation_bottom = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_out);
        menuBottom.startAnimation(animation_bottom);
        //添加到书架动画
        Animation animation_add_bookshelf = AnimationUtils.loadAnimation(mActivity, R.anim.add_book_to_bookshelf_out);
        mAddBookToBookshelf.startAnimation(animation_add_bookshelf);
        //整本下载弹窗
        mBookDownloadPop.setVisibility(View.GONE);
        //关闭章节跳转浮窗
        hideChapterProgressPop();
        //隐藏日夜模式转换效果
        hideToggleDayNightEffect();
        // The window is hidden after DEFAULT_THRESHOLD so the exit animations stay visible.
        MainApplication.getUiThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // isShowing is checked when the runnable fires, so a show_ inside the delay sets
                // it back to true and keeps the window open.
                if (null != myWindow && !isShowing) {
                    myWindow.hide();
                }
            }
        }, AppConstants.DefaultValues.DEFAULT_THRESHOLD);
        // The ad loader is paused on every close and resumed in show().
        if (null != baseAdLoader) {
            baseAdLoader.onPause();
        }
        // Cleared after the delayed hide is posted; the runnable reads the value only when it
        // runs.
        isShowing = false;
        mReadSettingBadge.setVisibility(View.GONE);
        // Only a close that did not come from the reading-options button retires the badge for
        // good, by writing false to the preference.
        if (!mIsHideByReadSetting && mIsShowUpdownBadge) {
            mCacheManager.putBoolean("is_show_updown_red_point", false);
            mIsShowUpdownBadge = false;
        }
    }

    /**
     * Builds the popup window and binds its views. A second call for the same activity returns
     * early, so views are inflated and bound once per activity.
     */
    @Override
    public void createControlPanel(FBReader activity, RelativeLayout root) {
        // Same activity means the window and bindings are already current, so only the ad refresh
        // runs.
        if (myWindow != null && activity == myWindow.getActivity()) {
            refreshAd();
            return;
        }
        mActivity = activity;
        myWindow = new CustomPopupWindow(mActivity, root, CustomPopupWindow.Location.BottomTopMenu);
        myWindow.setFocusable(true);
        com.dalsavel.reader.util.Logger.d("SUMMER", "createControlPanel>>>MenuPopup");

        // The layout is inflated with the window as parent but not attached, then added
        // explicitly, so its layout params come from the window.
        View view = activity.getLayoutInflater().inflate(R.layout.reader_menupop, myWindow, false);
        myWindow.addView(view);
        // Must precede initView and initData, which use the bound fields.
        ButterKnife.bind(this, view);
        initView();
        initData();

        // When the navigation bar appears, the bottom bar slides up by the bar height and the
        // chapter popup is shifted by the same amount at once, so neither sits under the bar. A
        // hide event (show false) changes nothing.
        mActivity.setOnNavBarStateListener(new FullScreenUtils.NavBarStateListener() {
            @Override
            public void onNavigationBarState(boolean show, int barHeight) {
                if (null != menuBottom && show) {
                    ObjectAnimator move = ObjectAnimator
                            .ofFloat(menuBottom, "translationY", new float[]{0, -barHeight});
                    move.setDuration(AppConstants.ReaderSettings.MAX_PAGE_COUNT);//数值越大，速度越慢
                    move.start();

                    mReadChapterLayout.setTranslationY(-barHeight);
                }
            }
        });
    }

    /**
     * The extra arguments are ignored.
     */
    @Override
    public void createControlPanel(FBReader activity, RelativeLayout root, Object... args) {
        createControlPanel(activity, root);
    }

    @Override
    public String getId() {
        return ID;
    }

    /**
     * Resyncs the slider on refresh, except during a drag or before the window exists.
     */
    @Override
    protected void update() {
        if (!myIsInProgress) {
            if (myWindow != null) {
                setupNavigation();
            }
        }
    }

    /**
     * The ad loader is destroyed before the parent removes the window, and only when the activity,
     * ad container and loader all exist.
     */
    @Override
    protected void removeWindow(Activity activity) {
        if (mActivity != null && mAdLayout != null && baseAdLoader != null) {
            baseAdLoader.onDestroy();
            baseAdLoader = null;
            mAdLayout.setVisibility(View.GONE);
        }
        super.removeWindow(activity);
        cleanSkin();
        com.dalsavel.reader.util.Logger.d("SUMMER", "removeWindow>>>MenuPopup");
    }

    /**
     * Entry animations for both bars. The bookshelf button is first made visible and then hidden
     * right away when the book is already on the shelf; otherwise it slides in.
     */
    private void show() {
        //上
        Animation animationt = AnimationUtils.loadAnimation(mActivity, R.anim.push_top_in);
        menuTop.startAnimation(animationt);
        //下
        Animation animationb = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_in);
        menuBottom.startAnimation(animationb);
        //添加到书架动画
        mAddBookToBookshelf.setVisibility(View.VISIBLE);
        if (null != mActivity && mActivity.checkBookInBookShelf()) {
            mAddBookToBookshelf.setVisibility(View.GONE);
        } else {
            Animation animation_add_bookshelf = AnimationUtils.loadAnimation(mActivity, R.anim.add_book_to_bookshelf_in);
            mAddBookToBookshelf.startAnimation(animation_add_bookshelf);
        }

        // Paired with removeDownloadCallback in hide_.
        mActivity.setDownloadCallback(downloadCallback);
        if (baseAdLoader != null) {
            baseAdLoader.onResume();
        }
        // Read by the delayed hide in hideMenuPopup.
        isShowing = true;
    }

    /**
     * Posted to the UI thread. When the status-bar flag is off and full screen is on,
     * FullScreenUtils.showBars is used; every other combination shows the system UI on the
     * activity window.
     */
    private void showSystemUI() {
        MainApplication.getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null) {
                    return;
                }
                boolean showFullScreen = mActivity.getShowFullScreenFlag();
                if (!mActivity.getShowStatusBarFlag() && showFullScreen) {
                    FullScreenUtils.showBars(mActivity, false);
                } else {
                    FullScreenUtils.showSystemUI(mActivity.getWindow());
                }

            }
        });
    }

    /**
     * Same choice as showSystemUI with the matching hide calls, but delayed by MAX_PAGE_COUNT, the
     * value also used as the duration of the bottom-bar shift in createControlPanel.
     */
    private void hideSystemUI() {
        MainApplication.getUiThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null) {
                    return;
                }
                boolean showFullScreen = mActivity.getShowFullScreenFlag();
                if (!mActivity.getShowStatusBarFlag() && showFullScreen) {
                    FullScreenUtils.hideBars(mActivity, false);
                } else {
                    FullScreenUtils.hideSystemUI(mActivity.getWindow());
                }
            }
        }, AppConstants.ReaderSettings.MAX_PAGE_COUNT);
    }

    /**
     * Syncs the slider, progress text and chapter name with the reading position, in three modes.
     * Local books use page numbers from the text view. Type "3" books use chapter indexes
     * directly. All other books skip chapter 0 and shift the slider by one. The seek-bar listener
     * applies the same offsets in reverse.
     */
    private void setupNavigation() {
        if (mActivity != null) {
            if (isLocalBook()) {
                com.dalsavel.reader.util.Logger.d(TAG, "setupNavigation isLocalBook");

                final ZLTextView.PagePosition pagePosition = getReader().getTextView().pagePosition();

                // Pages are 1-based and the slider is 0-based. Example: Current 3 of Total 10
                // gives max 9, progress 2, text "30.00%". The views are written only when
                // something changed.
                if (mSliderSb.getMax() != pagePosition.Total - 1 || mSliderSb.getProgress() != pagePosition.Current - 1) {
                    mSliderSb.setMax(pagePosition.Total - 1);
                    mSliderSb.setProgress(pagePosition.Current - 1);
                    mProgressTitleTv.setText(makeProgressText(pagePosition.Current, pagePosition.Total));
                }
            } else if (isEpub()) {
                // Requires more than one chapter. Example: 5 chapters with tocIndex 2 give max 4,
                // progress 2, text "50.00%".
                if (null != mActivity && null != mActivity.getCurrentTocInfo() && null != mActivity.getChapters() && 1 < mActivity.getChapters().size()) {
                    int currentChapterIndex = mActivity.getCurrentTocInfo().tocIndex;
                    int size = mActivity.getChapters().size(); //这个为用于seekbar的max的chapters的size
                    mSliderSb.setMax(size - 1); //比章节size小1
                    // The max is already set when this guard returns, so the slider can keep an
                    // older progress value.
                    if (mFbReaderApp == null || mFbReaderApp.getCurrentBookModel() == null) {
                        return;
                    }
                    mSliderSb.setProgress(currentChapterIndex);
                    mProgressTitleTv.setText(makeProgressText(currentChapterIndex, mSliderSb.getMax()));//这个方法的max为在onProgressChanged中的max
                    mProgressChapterNameTv.setText(mActivity.getCurrentTocInfo().chapterName);
                } else if (null != mActivity && null != mActivity.getChapters()) {
                    final List<KMChapter> chapters = mActivity.getChapters(); //这个为用于seekbar的progress的chapters
                    final int size = chapters.size();//这个为用于seekbar的max的chapters的size
                    mSliderSb.setMax(size - 1); //比章节size小1
                    if (mFbReaderApp == null || mFbReaderApp.getCurrentBookModel() == null
                            || mFbReaderApp.getCurrentBookModel().getDescrBook() == null) {
                        return;
                    }
                    int chapterIndex = mFbReaderApp.getCurrentBookModel().getDescrBook().getChapterIndex();

                    mSliderSb.setProgress(chapterIndex);
                    mProgressTitleTv.setText(makeProgressText(chapterIndex, mSliderSb.getMax()));//这个方法的max为在onProgressChanged中的max
                    // The chapter name is updated only for an index inside the list.
                    if (0 <= chapterIndex && chapterIndex < size) {
                        mProgressChapterNameTv.setText((chapters.get(chapterIndex)).getChapterName());
                    }
                }
            } else {
                //小说
                com.dalsavel.reader.util.Logger.d(TAG, "setupNavigation is not LocalBook");
                if (null == mActivity || null == mActivity.getChapters()) {
                    return;
                }
                final List<KMChapter> chapters = mActivity.getChapters(); //这个为用于seekbar的progress的chapters
                final int size = chapters.size();//这个为用于seekbar的max的chapters的size
                // Chapter 0 is excluded from the slider. Example: 12 chapters give max 10, and
                // chapter index 5 gives progress 4, text "40.00%" and the name of chapters[5].
                mSliderSb.setMax(size - 2); //比章节size小2
                if (mFbReaderApp == null || mFbReaderApp.getCurrentBookModel() == null
                        || mFbReaderApp.getCurrentBookModel().getDescrBook() == null) {
                    return;
                }
                int chapterIndex = mFbReaderApp.getCurrentBookModel().getDescrBook().getChapterIndex();
                // Index 0 would give -1, so it is clamped to the first slider position.
                int progress = Math.max(0, chapterIndex - 1);

                mSliderSb.setProgress(progress);
                mProgressTitleTv.setText(makeProgressText(progress, mSliderSb.getMax()));//这个方法的max为在onProgressChanged中的max

                // Index 0 shows the name of chapters[1], which is the chapter slider position 0
                // stands for.
                if (chapterIndex == 0 && 1 < chapters.size()) {
                    mProgressChapterNameTv.setText((chapters.get(1)).getChapterName());
                } else if (chapterIndex != 0 && chapterIndex < chapters.size()) {
                    mProgressChapterNameTv.setText((chapters.get(chapterIndex)).getChapterName());
                }
            }
        }
    }

    /**
     * One-time view setup after binding. The status-bar spacer is hidden when the app shows the
     * status bar itself; otherwise it is sized to the status bar height, and left as it is if that
     * height is not positive.
     */
    private void initView() {
        if (ZLAndroidLibrary.Instance().ShowStatusBarOption.getValue()) {
            mStatusBarView.setVisibility(View.GONE);
        } else {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(mActivity);
            if (statusBarHeight > 0) {
                ViewGroup.LayoutParams params = mStatusBarView.getLayoutParams();
                params.height = statusBarHeight;
                mStatusBarView.setLayoutParams(params);
                mStatusBarView.setVisibility(View.VISIBLE);
            }
        }
        if (mReadChapterLayout != null) {
            mReadChapterLayout.setVisibility(View.GONE);
        }
        if (isLocalBook()) {
            mTopView.get(0).setVisibility(View.GONE);
        }

        // The badge preference defaults to true, so it shows until hideMenuPopup writes false.
        mIsShowUpdownBadge = mCacheManager.getBoolean("is_show_updown_red_point", true);
        mReadSettingBadge.setVisibility(mIsShowUpdownBadge ? View.VISIBLE : View.GONE);
    }

    /**
     * True only when the app's book type string is "1"; a missing app or type gives false.
     */
    private boolean isLocalBook() {
        if (mFbReaderApp != null && mFbReaderApp.getBookType() != null) {
            return mFbReaderApp.getBookType().equals("1");
        }
        return false;
    }

    /**
     * True only when the app's book type string is "3"; a missing app or type gives false.
     */
    private boolean isEpub() {
        if (mFbReaderApp != null && mFbReaderApp.getBookType() != null) {
            return mFbReaderApp.getBookType().equals("3");
        }
        return false;
    }

    /**
     * Builds the "more" rows as maps with "title" and "img" keys. Local books get only the
     * bookmark row. Other books get four rows, or three without the VIP row when
     * CommonMethod.isAdAllowed returns true. The bookmark row reads as "delete" when the current
     * position already has a bookmark.
     */
    private List<Map<String, Object>> getMenuData() {
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        String[] menuTitles = new String[]{mActivity.getString(R.string.reader_bookpop_add_bookmark),
                mActivity.getString(R.string.book_detail_title),
                mActivity.getString(R.string.reader_bookpop_vip_remind),
                mActivity.getString(R.string.book_report)};
        String[] localMenuTitles = new String[]{mActivity.getString(R.string.reader_bookpop_add_bookmark)};
        Object[] menuIcons = new Object[]{R.drawable.reader_list_bookmark,
                R.drawable.reader_list_details,
                R.drawable.reader_list_vip,
                R.drawable.reader_list_report};
        if (CommonMethod.isAdAllowed()) {
            menuTitles = new String[]{mActivity.getString(R.string.reader_bookpop_add_bookmark),
                    mActivity.getString(R.string.book_detail_title),
                    mActivity.getString(R.string.book_report)};
            menuIcons = new Object[]{R.drawable.reader_list_bookmark,
                    R.drawable.reader_list_details,
                    R.drawable.reader_list_report};
        }
        Object[] localMenuIcons = new Object[]{R.drawable.reader_list_bookmark,};
        if (mFbReaderApp != null && mFbReaderApp.isSameBookmark()) {
            localMenuTitles[0] = mActivity.getString(R.string.reader_bookpop_delete_bookmark);
            menuTitles[0] = mActivity.getString(R.string.reader_bookpop_delete_bookmark);
        }
        Map<String, Object> curData;
        if (isLocalBook()) {
            for (int i = 0, length = localMenuIcons.length; i < length; i++) {
                // The capacity is a sizing hint only; each row holds two keys.
                curData = new HashMap<String, Object>(3);
                curData.put("title", localMenuTitles[i]);
                curData.put("img", localMenuIcons[i]);
                data.add(curData);
            }
        } else {
            for (int i = 0, length = menuIcons.length; i < length; i++) {
                curData = new HashMap<String, Object>(3);
                curData.put("title", menuTitles[i]);
                curData.put("img", menuIcons[i]);
                data.add(curData);
            }
        }
        return data;
    }

    /**
     * Wires the list adapter, list click handling and slider listener, then applies the stored
     * comment configuration. Runs once per bind from createControlPanel.
     */
    private void initData() {
        setupDayNightDisplay();
        mMenuMapList = getMenuData();

        // The "img" values map to the row's image view and the "title" values to its text view.
        mSimpleAdapter = new SimpleAdapter(mActivity,
                mMenuMapList,
                R.layout.reader_menu_list_item,
                new String[]{"img", "title",},
                new int[]{R.id.iv_read_menu_list_item_img, R.id.tv_read_menu_list_item_name});
        mMenuList.setAdapter(mSimpleAdapter);
        mMenuList.setDivider(null);
        mMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                hideMenuWithNoAnim();

                final String itemString = ((TextView) view.findViewById(R.id.tv_read_menu_list_item_name)).getText().toString();

                // Any active popup is closed first, and the action runs after MAX_PAGE_COUNT plus
                // DEFAULT_THRESHOLD so it starts after that close.
                if (mActivity != null && mActivity.isPopupShowing()) {
                    mActivity.hideActivatePopup();
                }
                MainApplication.getUiThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mActivity.getString(R.string.reader_bookpop_add_bookmark).equals(itemString)) {
                            // Pages without a text model cannot hold a bookmark, so a toast
                            // explains that and nothing else runs.
                            if (mFbReaderApp != null && mFbReaderApp.getTextView() != null
                                    && mFbReaderApp.getTextView().getModel() == null) {
                                ToastUtil.show(mActivity.getString(R.string.reader_bookpop_page_no_support_bookmark));
                                return;
                            }
                            // A bookmark is added only when none exists at the current position;
                            // otherwise the failure toast is shown.
                            if (mFbReaderApp != null && !mFbReaderApp.isSameBookmark()) {
                                mFbReaderApp.addInvisibleBookmark();
                                mActivity.adUmengEvent("UM_Event_Bookmark", "UM_Key_Bookmark_NovelID");
                                ToastUtil.show(mActivity.getString(R.string.reader_bookpop_add_bookmark_successfully));
                            } else {
                                ToastUtil.show(mActivity.getString(R.string.reader_bookpop_add_bookmark_fail));
                            }
                            CommonMethod.sendPv(mActivity, "reader_more_addbookmark");
                            CommonMethod.aggregateMartialEvent("reader_more_addbookmark_click");
                        } else if (mActivity.getString(R.string.reader_bookpop_delete_bookmark).equals(itemString)) {
                            if (mFbReaderApp != null && mFbReaderApp.isSameBookmark()) {
                                // Deleting needs the bookmark object at this position. When the
                                // lookup returns null, the failure toast is shown instead.
                                final Bookmark bookmark = mFbReaderApp.getSameBookmark();
                                if (bookmark != null) {
                                    ToastUtil.show(mActivity.getString(R.string.reader_bookpop_delete_bookmark_successfully));
                                    mFbReaderApp.deleteBookmark(bookmark);
                                } else {
                                    ToastUtil.show(mActivity.getString(R.string.reader_bookpop_delete_bookmark_fail));
                                }
                            } else {
                                ToastUtil.show(mActivity.getString(R.string.reader_bookpop_delete_bookmark_fail));
                            }
                            CommonMethod.sendPv(mActivity, "reader_more_deletebookmark");
                        } else if (mActivity.getString(R.string.book_detail_title).equals(itemString)) {

                            CommonMethod.sendPv(mActivity, "reader_more_bookdetail");
                            CommonMethod.aggregateMartialEvent("reader_more_bookdetails_click");

                            // Opening book details needs a network connection; without one, the
                            // message stored under 100000 in ErrorCodes.MESSAGES is shown.
                            if (!NetworkMonitor2.isNetworkAvailable()) {
                                ToastUtil.show(ErrorCodes.MESSAGES.get(100000));
                            } else {

                                KMBook kmBook = mActivity.getBaseBook();
                                if (kmBook == null) {
                                    ToastUtil.show(mActivity.getResources().getString(R.string.remind_no_book_detail));
                                } else {
                                    String type = kmBook.getBookType();
                                    // An empty book type returns without any message.
                                    if (TextUtils.isEmpty(type)) {
                                        return;
                                    }
                                    // Types "0", "2" and "3" open the detail screen with the same
                                    // arguments; any other type shows the no-detail toast.
                                    if ("0".equals(type)) {
                                        String bookId = kmBook.getBookId();
                                        Router.startDetailActivity(mActivity, bookId, "FBReader");
                                    } else if ("2".equals(type) || "3".equals(type)) {
                                        String bookId = kmBook.getBookId();
                                        Router.startDetailActivity(mActivity, bookId, "FBReader");
                                    } else {
                                        ToastUtil.show(mActivity.getResources().getString(R.string.remind_no_book_detail));
                                    }
                                }

                            }
                        } else if (mActivity.getString(R.string.reader_bookpop_vip_remind).equals(itemString)) {

                            Router.startVipPay(mActivity, "");
                            CommonMethod.sendPv(mActivity, "reader_more_noadvip");
                            CommonMethod.aggregateMartialEvent("reader_more_noadvip_click");

                        } else if (mActivity.getString(R.string.book_report).equals(itemString)) {
                            // The dialog is kept in mDialog, replacing any earlier one.
                            mDialog = new BookReportDialog(mActivity);
                            mDialog.showDialog();
                            CommonMethod.aggregateMartialEvent("reader_more_report_click");
                        }


                    }
                }, AppConstants.ReaderSettings.MAX_PAGE_COUNT + AppConstants.DefaultValues.DEFAULT_THRESHOLD);
            }
        });
        mSliderSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Page 1 uses gotoHome rather than gotoPage. The widget is reset and repainted so the
            // new page appears during the drag.
            private void gotoPage(final int page) {
                final ZLTextView textView = getReader().getTextView();
                if (page == 1) {
                    textView.gotoHome();
                } else {
                    textView.gotoPage(page);
                }
                getReader().getViewWidget().reset();
                getReader().getViewWidget().repaint();
            }

            // Starts a drag. Non-local books show the chapter popup with the chapter under the
            // current thumb: the index is the progress for type "3" books and progress + 1 for the
            // others, matching setupNavigation.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                myIsInProgress = true;
                //这里显示该章书名
                if (!isLocalBook() && null != mActivity && null != mActivity.getChapters()) {
                    showChapterProgressPop();
                    int curProgress = seekBar.getProgress();//当前seekbar的进度（从0开始的）
                    int curChapter = curProgress; //当前seekbar指向的章节

                    if (!isEpub()) {
                        curChapter += 1;
                    }
                    int size = mActivity.getChapters().size();
                    // The name is shown only for an index inside the chapter list.
                    if (0 < size && 0 <= curChapter && curChapter < size) {
                        mProgressChapterNameTv.setText((mActivity.getChapters().get(curChapter)).getChapterName());
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Cleared first so update() can resync the slider again.
                myIsInProgress = false;
                //这里传当前章节
                if (isLocalBook()) {//本地书可以到什么位置都可以
                    // Local books were already moved page by page in onProgressChanged, so here
                    // only the stored position is updated.
                    mFbReaderApp.BookTextView.updatePosition();
                } else {
                    if (null != mActivity && null != mActivity.getChapters()) {
                        //可以跳转了
                        mActivity.repaintAfterResetAnimationMode(true);
                        int curProgress = seekBar.getProgress();//当前seekbar的进度（从0开始的）
                        int curChapter = curProgress; //当前seekbar指向的章节

                        if (!isEpub()) {
                            curChapter += 1;
                        }
                        mActivity.openTargetChapter(curChapter, 0);
                    }
                    // These analytics events are sent only for non-local books.
                    CommonMethod.sendPv(seekBar.getContext(), "reader_dragprogressbar");
                    CommonMethod.aggregateMartialEvent("reader_menu_bar_drag");
                }

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags count. For local books the jump is live: progress 4 with max 9
                // opens page 5 and shows makeProgressText(5, 10) = "50.00%".
                if (fromUser && isLocalBook()) {
                    if (null != seekBar) {
                        int page = progress + 1;
                        int total = seekBar.getMax() + 1;
                        gotoPage(page);

                        if (null != mProgressTitleTv) {
                            mProgressTitleTv.setText("" + makeProgressText(page, total));
                        }
                    }
                } else if (fromUser) {
                    if (null != mProgressTitleTv) {
                        mProgressTitleTv.setText(makeProgressText(progress, seekBar.getMax()));
                    }
                    if (null != mProgressChapterNameTv && null != mActivity && null != mActivity.getChapters()) {
                        int curChapter = progress;
                        if (!isEpub()) {
                            curChapter += 1;
                        }
                        mProgressChapterNameTv.setText(mActivity.getChapters().get(curChapter).getChapterName());
                    }
                }
            }
        });
        if (mActivity.getBaseBook() != null)
            setCommentEnterence(data);
    }

    /**
     * A tap on the blank area first closes an open "more" list, and otherwise closes the active
     * popup. It returns false, so the touch is not consumed.
     */
    @OnTouch(R.id.read_blank_area)
    public boolean onTouch(View v, MotionEvent event) {
        if (mMenuList.getVisibility() == View.VISIBLE) {
            hideMenu();
        } else {
            if (Application != null) {
                Application.hideActivePopup();
            }
        }
        return false;
    }

    //添加到书架、更多、章节切换、朗读、评论的点击事件
    @OnClick({R.id.read_title_more, R.id.add_to_bookshelf,
            R.id.btn_progress_left, R.id.btn_progress_right, R.id.langdu, R.id.tv_comment})
    public void onClickOther(View v) {
        // Double taps are dropped before any action runs.
        if (CommonMethod.isRapidClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.add_to_bookshelf:
                // With the "more" list open, the tap only closes the list and does not add the
                // book; the analytics event below is still sent.
                if (mMenuList.getVisibility() == View.VISIBLE) {
                    hideMenu();
                } else {
                    if (Application != null) {
                        Application.hideActivePopup();
                    }
                    mActivity.addBookToShelf();
                    ToastUtil.show("已经加入书架");
                }

                //添加到书架
                CommonMethod.sendPv(v.getContext(), "reader_addtoshelf");

                Map<String, String> map = new HashMap<>();
                map.put("bookid", "" + mFbReaderApp.getBookId());
                String bookChapterId = mActivity.getBaseBook().getBookChapterId();
                // The chapter id reported is "0" when the current chapter id is "COVER".
                if (!"COVER".equals(bookChapterId)) {
                    map.put("chapterid", bookChapterId);
                } else {
                    map.put("chapterid", "0");
                }
                CommonMethod.aggregateMartialEventWithParams("reader_top_shelf_join", map);
                break;
            case R.id.btn_progress_left:
                // Local books have no chapter navigation, so only a toast is shown.
                if (isLocalBook()) {
                    ToastUtil.show("本章已是第一章");
                } else {
                    showChapterProgressPop();

                    mActivity.repaintAfterResetAnimationMode(true);
                    if (null != mFbReaderApp.getCurrentBookModel()
                            && null != mFbReaderApp.getCurrentBookModel().getDescrBook()
                            && !mFbReaderApp.getCurrentBookModel().getDescrBook().isCover()) {

                        String type = mFbReaderApp.getCurrentBookModel().getDescrBook().getBookType();
                        int chapterIndex = mFbReaderApp.getCurrentBookModel().getDescrBook().getChapterIndex();
                        // Moves back unless already at the first chapter. For type "3" books the
                        // first chapter is index 0; for the others it is index 1, because index 0
                        // is excluded as in setupNavigation.
                        if (("3".equals(type) && chapterIndex != 0) || (!"3".equals(type) && 1 != chapterIndex)) {
                            mActivity.openPreviousChapter();
                        }
                    }
                }

                CommonMethod.sendPv(v.getContext(), "reader_lastchapter");
                CommonMethod.aggregateMartialEvent("reader_menu_lastchp_click");

                break;
            case R.id.btn_progress_right:
                if (isLocalBook()) {
                    ToastUtil.show("本章已是最后一章");
                } else {
                    showChapterProgressPop();

                    mActivity.repaintAfterResetAnimationMode(true);
                    // Moves forward unless the book description marks the current chapter as the
                    // last one.
                    if (null != mFbReaderApp.getCurrentBookModel()
                            && null != mFbReaderApp.getCurrentBookModel().getDescrBook()
                            && !mFbReaderApp.getCurrentBookModel().getDescrBook().isLastChapter()) {
                        mActivity.openNextChapter();
                    }
                }

                CommonMethod.sendPv(v.getContext(), "reader_nextchapter");
                CommonMethod.aggregateMartialEvent("reader_menu_nextchp_click");

                break;
            case R.id.langdu:
                if (Application != null) {
                    Application.hideActivePopup();
                }
                // Voice reading starts only once the book model and its description are loaded;
                // otherwise a "loading, try again" toast is shown.
                if (null != mFbReaderApp.getCurrentBookModel()
                        && null != mFbReaderApp.getCurrentBookModel().getDescrBook()) {
                    mActivity.setupVoice();

                    CommonMethod.sendPv(MainApplication.getContext(), "reader_listen");
                    CommonMethod.aggregateMartialEvent("reader_navibar_listen_click");
                } else {
                    ToastUtil.show("正在加载，请稍后再试");
                }

                break;
            case R.id.read_title_more:
                // The bookmark row's title is refreshed before the list opens, because the
                // position may have changed since the list was built.
                if (mMenuList.getVisibility() == View.GONE) {
                    setMenuListBookmarkName(mMenuMapList);
                    showMenu();
                } else {
                    hideMenu();
                }
                CommonMethod.sendPv(v.getContext(), "reader_more");
                CommonMethod.aggregateMartialEvent("reader_navibar_more_click");

                break;

            case R.id.tv_comment:
                // Opens the comment screen for the current book. A second event is logged when the
                // stored configuration reports a non-empty, non-"0" comment count.
                if (!CommonMethod.isRapidClick()) {

                    Router.startBookCommentActivity(mActivity, mFbReaderApp.getCurrentBookModel().getDescrBook().getBookId(), "3", false);
                    Logger.log(v.getContext(), "reader_comment");
                    if (TextHelper.hasText(data.getComment_count()) && !"0".equals(data.getComment_count())) {
                        Logger.log(v.getContext(), "reader_comment_withcontent");
                    }
                }
                break;
        }

    }

    //日夜模式，设置，阅读设置，
    @OnClick({R.id.book_directory, R.id.book_brightness, R.id.book_reading_option, R.id.read_title_book_name, R.id.read_title_left_arrow, R.id.book_reading_brightness})
    public void onButtonClick(final View view) {
        // Records whether reading options caused the close; hideMenuPopup reads this when the menu
        // closes.
        mIsHideByReadSetting = view.getId() == R.id.book_reading_option;
        hideMenuWithNoAnim();
        if (mActivity != null && mActivity.isPopupShowing()) {

            final boolean SHOW_STATUS_BAR = !mActivity.getShowStatusBarFlag();
            // 从沉浸状态返回时，关闭菜单不再隐藏系统栏
            if (SHOW_STATUS_BAR && view.getId() == R.id.read_title_left_arrow) {
                mIsImmersiveExit = true;
            }
            // The day/night toggle keeps the menu open, so the user sees the label and icon
            // change; every other button closes it.
            if (view.getId() != R.id.book_brightness) {
                mActivity.hideActivatePopup();
            }
        }
        // Posted with zero delay so the action runs after the popup close above has been queued.
        MainApplication.getUiThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CommonMethod.isRapidClick()) {
                    return;
                }
                switch (view.getId()) {
                    // Note the ids: book_brightness is the day/night toggle, while
                    // book_reading_brightness opens the brightness popup.
                    case R.id.book_brightness:
                        switchDayOrNightMode();
                        break;
                    case R.id.book_directory:

                        CommonMethod.sendPv(view.getContext(), "reader_catalog");
                        CommonMethod.aggregateMartialEvent("reader_menu_catalog_click");

                        mActivity.showPopup("toc");
                        break;
                    case R.id.book_reading_brightness:
                        mActivity.showPopup("brightness_popup");

                        CommonMethod.sendPv(view.getContext(), "reader_light");
                        CommonMethod.aggregateMartialEvent("reader_menu_light_click");

                        break;
                    case R.id.book_reading_option:
                        Application.runAction("control_font_size");

                        CommonMethod.sendPv(view.getContext(), "reader_option");
                        CommonMethod.aggregateMartialEvent("reader_menu_settings_click");

                        break;
                    case R.id.read_title_book_name:
                    case R.id.read_title_left_arrow:
                        // The book-name title and the back arrow share this exit path.
                        mActivity.showAddToShelfPopupAfterCancelMenu();

                        CommonMethod.sendPv(view.getContext(), "reader_return");
                        CommonMethod.aggregateMartialEvent("reader_navibar_back_click");

                        break;
                }
            }
        }, 0);
    }

    //整本下载
    @OnClick({R.id.read_title_btn_batch_download, R.id.tv_book_download, R.id.tv_cancel_book_download})
    void onClickBookDownload(View view) {
        if (CommonMethod.isRapidClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.read_title_btn_batch_download:
                if (!isLocalBook()) {
                    // Any other label, such as downloading or a percentage, does nothing here
                    // except possibly log.
                    if (mActivity.getResources().getString(R.string.reader_book_whole_download_un_download).equals(mTopView.get(0).getText()) ||
                            mActivity.getResources().getString(R.string.reader_book_whole_download_re_download).equals(mTopView.get(0).getText()) ||
                            mActivity.getResources().getString(R.string.reader_book_whole_download_update_download).equals(mTopView.get(0).getText())) {
                        //整本下载
                        bookWholeDownload();

                        mActivity.adUmengEvent("UM_Event_DownLoad", "UM_Key_DownLoad_NovelID");
                    }

                    if (mActivity.getResources().getString(R.string.reader_book_whole_download_re_download).equals(mTopView.get(0).getText())) {
                        Logger.logEvent("reader_redownload");
                    } else if (mActivity.getResources().getString(R.string.reader_book_whole_download_update_download).equals(mTopView.get(0).getText())) {
                        Logger.logEvent("reader_downloadnew");//下载未下载过的新章节
                    } else if (mActivity.getResources().getString(R.string.reader_book_whole_download_un_download).equals(mTopView.get(0).getText())) {
                        Logger.logEvent("reader_downloadwhole");//下载整本
                        CommonMethod.aggregateMartialEvent("reader_navibar_download_click");//下载整本
                    }
                }
                break;
            case R.id.tv_book_download:
                mBookDownloadPop.setVisibility(View.GONE);
                // Hands over the data from the last successful query, which bookWholeDownload
                // stored.
                mActivity.bookWholeDownload(mBatchDownloadData);

                if (mActivity.getResources().getString(R.string.reader_book_whole_download_re_download).equals(mTopView.get(0).getText())) {
                    Logger.logEvent("reader_redownload_downloadatonce");
                } else if (mActivity.getResources().getString(R.string.reader_book_whole_download_update_download).equals(mTopView.get(0).getText())) {
                    Logger.logEvent("reader_downloadnew_downloadatonce");
                } else if (mActivity.getResources().getString(R.string.reader_book_whole_download_un_download).equals(mTopView.get(0).getText())) {
                    Logger.logEvent("reader_downloadwhole_downloadatonce");
                    CommonMethod.aggregateMartialEvent("reader_bookdown_download_click");//下载整本
                }
                break;
            case R.id.tv_cancel_book_download:
                mBookDownloadPop.setVisibility(View.GONE);
                // The cancelled query's data is discarded, so the next confirmation needs a fresh
                // query.
                mBatchDownloadData = null;
                if (mActivity.getResources().getString(R.string.reader_book_whole_download_re_download).equals(mTopView.get(0).getText())) {
                    Logger.logEvent("reader_redownload_cancel");
                } else if (mActivity.getResources().getString(R.string.reader_book_whole_download_update_download).equals(mTopView.get(0).getText())) {
                    Logger.logEvent("reader_downloadnew_cancel");
                } else if (mActivity.getResources().getString(R.string.reader_book_whole_download_un_download).equals(mTopView.get(0).getText())) {
                    Logger.logEvent("reader_downloadwhole_cancel");
                    CommonMethod.aggregateMartialEvent("reader_bookdown_cancel_click");//下载整本
                }
                break;
            default:
                break;
        }
    }

    /**
     * 日夜模式切换
     */
    private void switchDayOrNightMode() {
        String bg = mFbReaderApp.ViewOptions.ColorProfileName.getValue();
        if (bg.equals("defaultLight") || bg.equals("defaultByFresh") || bg.equals("defaultEye")
                || bg.equals("defaultYellow") || bg.equals("defaultBrown") || bg.equals("defaultNewDark")) {
            //进入夜晚模式
            CommonMethod.sendPv(mActivity, "reader_night");
            CommonMethod.aggregateMartialEvent("reader_menu_night_click");
            mActivity.setNightNavBarColor(true);
            Application.runAction("night");
            // The day profile being left is saved so the switch back to day can restore it.
            mCacheManager.putInt("bg_index", 3);
            mCacheManager.edit().putString("bg_value", bg).apply();
            AppNightModeObservable.getInstance().setBgMode(3);
            // Night brightness follows the system when "is_sys_night_brightness" is true (the
            // default) or the stored night level is 0; otherwise that level is applied.
            boolean isSystem = mCacheManager.getBoolean("is_sys_night_brightness", true);
            if (isSystem) {
                DensityUtil.useSystemBrightness(mActivity);
            } else {
                int progress;
                ZLAndroidLibrary library = ZLAndroidLibrary.Instance();
                progress = library.ScreenNightBrightnessLevelOption.getValue();//获取设置
                if (progress == 0) {
                    //系统亮度
                    DensityUtil.useSystemBrightness(mActivity);
                } else {
                    DensityUtil.setBrightness(mActivity, progress);
                }
            }

        } else if (bg.equals("defaultDark")) {
            //进入白天模式
            CommonMethod.sendPv(mActivity, "reader_daylight");
            CommonMethod.aggregateMartialEvent("reader_menu_daylight_click");

            // Falls back to "defaultLight" when nothing was saved, and to null without an
            // activity, in which case none of the branches below match.
            String bgV = getBgValue();
            // Brown and new-dark backgrounds keep the dark navigation bar colour even in day mode.
            if ("defaultBrown".equals(bgV) || "defaultNewDark".equals(bgV)) {
                mActivity.setNightNavBarColor(true);
            } else {
                mActivity.setNightNavBarColor(false);
            }

            // Each saved profile maps to an action and a stored index: Light 0, Eye 1, ByFresh 2,
            // Yellow 4, Brown 5, NewDark 6; the night profile uses 3.
            if ("defaultLight".equals(bgV)) {
                Application.runAction("day");
                mCacheManager.putInt("bg_index", 0);
                AppNightModeObservable.getInstance().setBgMode(0);
            } else if ("defaultByFresh".equals(bgV)) {
                Application.runAction("by_fresh");
                mCacheManager.putInt("bg_index", 2);
                AppNightModeObservable.getInstance().setBgMode(2);
            } else if ("defaultEye".equals(bgV)) {
                Application.runAction("eye");
                mCacheManager.putInt("bg_index", 1);
                AppNightModeObservable.getInstance().setBgMode(1);
            } else if ("defaultYellow".equals(bgV)) {
                Application.runAction("yellowish");
                mCacheManager.putInt("bg_index", 4);
                AppNightModeObservable.getInstance().setBgMode(4);
            } else if ("defaultBrown".equals(bgV)) {
                Application.runAction("brown");
                mCacheManager.putInt("bg_index", 5);
                AppNightModeObservable.getInstance().setBgMode(5);
            } else if ("defaultNewDark".equals(bgV)) {
                Application.runAction("dark");
                mCacheManager.putInt("bg_index", 6);
                AppNightModeObservable.getInstance().setBgMode(6);
            }

            // Day brightness follows the same rule as night, using "is_sys_brightness" and the day
            // level option.
            boolean isSystem = mCacheManager.getBoolean("is_sys_brightness", true);
            if (isSystem) {
                DensityUtil.useSystemBrightness(mActivity);
            } else {
                int progress;
                ZLAndroidLibrary library = ZLAndroidLibrary.Instance();
                progress = library.ScreenDayBrightnessLevelOption.getValue();//获取设置
                if (progress == 0) {
                    //系统亮度
                    DensityUtil.useSystemBrightness(mActivity);
                } else {
                    DensityUtil.setBrightness(mActivity, progress);
                }
            }
        }

        // Refreshes the toggle label and icon for the new profile.
        setupDayNightDisplay();
    }

    /**
     * Sets the toggle label to the mode it would switch to, and reapplies the skinned selector
     * icon.
     */
    private void setupDayNightDisplay() {
        if (mFbReaderApp == null || mActivity == null) {
            return;
        }
        // The bounds are taken from the current top drawable before it is replaced, so the new
        // icon keeps the same size; setCompoundDrawables does not size drawables itself.
        Rect backBound = mBottomView.get(1).getCompoundDrawables()[1].getBounds();
        String bg = mFbReaderApp.ViewOptions.ColorProfileName.getValue();
        if (bg.equals("defaultLight") || bg.equals("defaultByFresh") || bg.equals("defaultEye")
                || bg.equals("defaultYellow") || bg.equals("defaultBrown") || bg.equals("defaultNewDark")) {
            if (mBottomView.get(1) != null) {
                mBottomView.get(1).setText("夜间");
            }
        } else if (bg.equals("defaultDark")) {
            if (mBottomView.get(1) != null) {
                mBottomView.get(1).setText("白天");
            }
        }
        Drawable drawable = SkinResources.getInstance().getDrawable(R.drawable.reader_day_selector);
        drawable.setBounds(backBound);
        mBottomView.get(1).setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Rewrites the first row's title to match whether the current position has a bookmark, then
     * refreshes the list. Row 0 is the bookmark row in both layouts built by getMenuData.
     */
    private void setMenuListBookmarkName(final List<Map<String, Object>> mapData) {
        if (mFbReaderApp != null && mFbReaderApp.isSameBookmark()) {
            mapData.get(0).put("title", "取消书签");
        } else {
            mapData.get(0).put("title", "添加书签");
        }
        mSimpleAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing when the list is already visible, so repeated calls do not restart the
     * animation.
     */
    private void showMenu() {
        if (mMenuList.getVisibility() != View.VISIBLE) {
            mMenuList.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.read_more_menu_show);
            mMenuList.startAnimation(anim);
        }
    }

    /**
     * The list turns GONE only when the hide animation ends, so the animation is seen. Until then
     * it still reports VISIBLE, so a second call during the animation starts it again.
     */
    private void hideMenu() {
        if (mMenuList.getVisibility() != View.GONE) {
            Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.read_more_menu_hide);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    root.clearAnimation();
                    mMenuList.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mMenuList.startAnimation(anim);
        }
    }

    /**
     * Immediate variant used before actions that move on at once, such as opening another popup.
     */
    private void hideMenuWithNoAnim() {
        if (mMenuList.getVisibility() != View.GONE) {
            mMenuList.setVisibility(View.GONE);
        }
    }

    /**
     * Returns current divided by max as a percentage with two decimals, for example (1, 3) gives
     * "33.33%". A max of 0 returns "0.00%" instead of dividing by zero.
     */
    private String makeProgressText(final int curProgress, final int maxProgress) {
        if (maxProgress != 0) {
            return new DecimalFormat("0.00").format((float) curProgress / maxProgress * 100) + "%";
        }
        return "0.00%";
    }

    //显示阅读章节的浮窗
    private void showChapterProgressPop() {
        if (mReadChapterLayout != null) {
            mReadChapterLayout.setVisibility(View.VISIBLE);
        }
    }

    //隐藏阅读章节的浮窗
    public void hideChapterProgressPop() {
        if (mReadChapterLayout != null) {
            mReadChapterLayout.setVisibility(View.GONE);
        }
    }

    //隐藏日夜模式转换效果
    private void hideToggleDayNightEffect() {
        mToggleDayNight.clearAnimation();
        RotateAnimation ra = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        ScaleAnimation sa = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        AnimationSet animationSet = new AnimationSet(mActivity, null);
        animationSet.addAnimation(sa);
        animationSet.addAnimation(ra);
        animationSet.setDuration(300);
        animationSet.setFillAfter(true);
        mToggleDayNight.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mToggleDayNight.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Day profile saved by switchDayOrNightMode, or null without an activity.
     */
    private String getBgValue() {
        return mActivity == null ? null : mCacheManager.getString("bg_value", "defaultLight");
    }

    /**
     * Asks the activity for whole-book download data. On success the data is stored for
     * tv_book_download and the confirmation prompt is shown with its introduction text, unless the
     * prompt is already visible.
     */
    private void bookWholeDownload() {
        if (!(mTopView.get(0) != null && mActivity != null)) {
            return;
        }
        mActivity.doGetBookWholeDownloadTask(new ITaskCallBack<BatchDownloadResponse.DownData>() {
            @Override
            public void onTaskSuccess(BatchDownloadResponse.DownData data) {
                mBatchDownloadData = data;
                if (mBookDownloadPop.getVisibility() != View.VISIBLE) {
                    mBookDownloadIntroduction.setText(CommonMethod.fromHtml(mActivity.getString(R.string.reader_book_whole_download_download_introduction)));
                    mBookDownloadPop.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTaskFail(BatchDownloadResponse.DownData data, int errorCode) {

            }
        });
    }

    //存在广告配置数据且广告管理器允许时加载广告
    private void initAdOnCondition() {
        // Needs ad data from the activity; the extra field entity may be null and is passed on as
        // it is.
        if (null != mActivity) {
            ReaderAdResponse.ReaderAdData data = mActivity.getReaderAdData();
            BaiduExtraFieldEntity entity = mActivity.getBaiduExtraFieldEntity();
            if (null == data) {
                return;
            }
            ReaderAdManager manager = mActivity.getReaderAdManager();
            if (null != manager && manager.isDisplayAd()) {
                loadAd(data, entity);
            }
        }

    }

    /**
     * Loads the first entry whose type is "up" into the ad container. The loader is created only
     * once and later calls reuse it. It is not bound to a lifecycle, so show(), hideMenuPopup and
     * removeWindow drive its resume, pause and destroy.
     */
    private void loadAd(ReaderAdResponse.ReaderAdData data, BaiduExtraFieldEntity entity) {
        if (null == mActivity || null == data) {
            return;
        }
        List<ReaderAdResponse.ReaderAdEntity> list = data.getList();
        if (null != list && 0 < list.size()) {
            for (ReaderAdResponse.ReaderAdEntity item : list) {
                if (null != item && "up".equals(item.getType())) {
                    AdDataConfig adDataConfig = AdUtils.toAdDataConfig(item);
                    adDataConfig.setBaiduExtraFieldEntity(entity);
                    if (baseAdLoader == null) {
                        baseAdLoader = new BaseAdLoader(mActivity, mAdLayout, AdUtils.wrapConfigList(adDataConfig));
                        baseAdLoader.setLifecycleBound(false);
                    }
                    // Old ad views are cleared before each load so only the new ad stays in the
                    // container.
                    mAdLayout.removeAllViews();
                    baseAdLoader.loadAd();
                    mAdLayout.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    private void refreshAd() {
        if (NetworkMonitor2.isNetworkAvailable()) {
        }
    }

    /**
     * Stores the configuration for the comment click and updates the entry now. initData applies
     * the stored value again after binding, which covers calls made before the views exist.
     */
    public void setCommentConfig(BookDetailResponse.DataBean.CommentBean data) {
        this.data = data;
        setCommentEnterence(data);
    }

    /**
     * Shows the comment entry only when the comment switch is "1". A count of "0" or empty gets
     * the no-comment icon with the count hidden; any other count gets the has-comment icon and the
     * count text. Null views, before binding, change nothing; null data hides both views.
     */
    private void setCommentEnterence(BookDetailResponse.DataBean.CommentBean data) {
        if (null != mComment && null != mCommentCount) {
            if (null == data) {
                mComment.setVisibility(View.GONE);
                mCommentCount.setVisibility(View.GONE);
            } else {
                String commentSwitch = data.getComment_switch();
                if ("1".equals(commentSwitch)) {
                    if ("0".equals(data.getComment_count()) || TextUtils.isEmpty(data.getComment_count())) {
                        Drawable noHasCommentDrawable = mActivity.getResources().getDrawable(R.drawable.reader_comment_menu_nocomment_selector);
                        mComment.setCompoundDrawablesWithIntrinsicBounds(null, noHasCommentDrawable, null, null);
                        mComment.setVisibility(View.VISIBLE);
                        mCommentCount.setVisibility(View.GONE);
                    } else {
                        Drawable hasCommentDrawable = mActivity.getResources().getDrawable(R.drawable.reader_comment_menu_hascomment_selector);
                        mComment.setCompoundDrawablesWithIntrinsicBounds(null, hasCommentDrawable, null, null);
                        mComment.setVisibility(View.VISIBLE);
                        mCommentCount.setVisibility(View.VISIBLE);
                        mCommentCount.setText(data.getComment_count());
                    }
                } else {
                    mComment.setVisibility(View.GONE);
                    mCommentCount.setVisibility(View.GONE);
                }
            }
        }
    }
}
