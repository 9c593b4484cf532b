/*
 * Handles a back or cancel request in the reader by closing whatever layer is on top, checked in
 * order: catalog, full-screen menu, simple menu, popup, then continuous speech, with only one
 * branch acting per call. When nothing is left to close it leaves the reader through
 * showReadExitPopup, using the optional jump book id and shelf flag from params to choose between
 * the add-to-shelf popup and exiting.
 */
package org.geometerplus.android.fbreader;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.km.app.home.view.HomeYoungActivity;
import com.km.repository.database.book.BookRepository2;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.AppConstants;
import com.dalsavel.reader.readerspeech.model.SpeechState;
import com.dalsavel.reader.readerspeech.view.ReaderSpeechController;
import com.dalsavel.reader.reader.loader.ReaderLoader;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class ShowCancelMenuAction extends FBAndroidAction {
    BookRepository2 bookRepository;

    ShowCancelMenuAction(FBReader baseActivity, FBReaderApp fbreader) {
        super(baseActivity, fbreader);
        bookRepository = BookRepository2.getInstance();
    }

    @Override
    protected void run(Object... params) {
        Reader.getTextView().clearSelection();
        String jumpBookId = "";
        // params[0] must be a String and params[1] a non-null Boolean, or the cast or unboxing
        // throws; missing entries leave an empty id and false.
        if (params != null && params.length > 0) {
            jumpBookId = (String) params[0];
        }

        boolean jumpShelf = false;
        if (params != null && params.length > 1) {
            jumpShelf = (Boolean) params[1];
        }

        // A true result counts as handling the press, so nothing else runs.
        if (BaseActivity.isCataLogShowingAndQuit()) {
            return;
        }

        final ReaderSpeechController speechViewProxy = ReaderSpeechController.getInstance();

        if (BaseActivity.isFullScreenNavAndMenuPopShowing()) {
            // 如果是全屏菜单界面，需要隐藏掉
            BaseActivity.hideActivateMenu();
            // The follow-up is posted with a delay on the UI thread handler, so it runs after
            // hideActivateMenu has returned, not within this call.
            Handler handler = MainApplication.getUiThreadHandler();
            // Book not on the shelf: after the delay, running continuous speech is stopped, marked
            // Quiting and reset; otherwise the add-to-shelf popup is shown.
            if (!BaseActivity.checkBookInBookShelf()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //  如果语音界面在展示中，那就先把语音给关掉
                        if (speechViewProxy.isContinuousRead()) {
                            //关闭语音
                            speechViewProxy.stop();
                            speechViewProxy.setPlayState(SpeechState.Quiting);
                            speechViewProxy.resetAll();
                        } else {
                            BaseActivity.showAddToShelfPopup();
                        }
                    }
                }, AppConstants.ReaderSettings.MAX_PAGE_COUNT + AppConstants.DefaultValues.DEFAULT_THRESHOLD);
            } else {
                // The delay is MAX_PAGE_COUNT * 4 minus a truncated half, so a constant of 5 would
                // give 20 - 2 = 18.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseActivity.setExitSwichLayout();
                    }
                }, AppConstants.ReaderSettings.MAX_PAGE_COUNT * 4 - AppConstants.ReaderSettings.MAX_PAGE_COUNT / 2);
            }
        } else if (BaseActivity.isMenuShowing()) {
            // 如果是简易的菜单界面，需要隐藏掉
            BaseActivity.hideActivateMenu();
        } else {
            if (BaseActivity.isPopupShowing()) {
                // 如果是 popup 界面，需要隐藏掉
                // 如果当前是书籍不存在的 popup 界面，特殊处理
                if (BaseActivity.getActivatePopupPanel().getId().equals("BOOK_UNSHELVE_POPUP")) {
                    //  已经下架，没有语音界面直接退出,退出阅读器
                    if (((BookUnShelvePopup) BaseActivity.getActivatePopupPanel()).getType() == 1 && speechViewProxy.isContinuousRead()) {
                        BaseActivity.hideActivatePopup();
                    } else {
                        BaseActivity.hideActivatePopup();
                        BaseActivity.exitFBReaderNoLoadCompleted();
                    }
                } else {
                    BaseActivity.hideActivatePopup();
                    if (!TextUtils.isEmpty(jumpBookId)) {
                        showReadExitPopup(BaseActivity, jumpShelf, jumpBookId);
                    } else {
                        // With no jump target, a book still loading is abandoned: loading is
                        // intercepted, the ReaderLoader task cancelled and the reader exited.
                        if (!BaseActivity.isBookLoadCompleted()) {
                            BaseActivity.interceptLoadingBook();
                            ReaderLoader.getInstance().cancel();

                            if (BaseActivity.getBaseBook() != null) {
                            }
                            BaseActivity.exitFBReaderNoLoadCompleted();
                        }
                    }
                }
            } else {
                // 如果当前处于有语音播报的页面，直接退出语音
                if (speechViewProxy.isContinuousRead()) {
                    //关闭语音
                    speechViewProxy.stop();
                    speechViewProxy.setPlayState(SpeechState.Quiting);
                    speechViewProxy.resetAll();
                } else {
                    if (BaseActivity.isBookLoadCompleted()) {
                        showReadExitPopup(BaseActivity, jumpShelf, jumpBookId);
                    } else {
                        BaseActivity.setExitSwichLayout();
                    }
                }
            }
        }
    }

    /**
     * 通过返回键退出阅读器的弹窗处理
     */
    private void showReadExitPopup(FBReader baseActivity, boolean jumpShelf, String jumpBookId) {
        // Nothing happens without a base book. On the shelf, or with jumpShelf set, it logs the
        // back-press events only when no jump id was given, switches to the exit layout and may
        // open HomeYoungActivity; otherwise it shows the add-to-shelf popup.
        if (baseActivity.getBaseBook() != null) {
            if (jumpShelf || baseActivity.checkBookInBookShelf()) {
                if (TextUtils.isEmpty(jumpBookId)) {
                    CommonMethod.sendPv(baseActivity, "reader_returnphysically");
                    CommonMethod.aggregateMartialEvent("reader_chapter_phyback_click");
                }
                BaseActivity.setExitSwichLayout();
                //判断是否应该回到主界面
                if (BaseActivity.shouldJumpToMainActivity()) {
                    Intent it = new Intent(BaseActivity, HomeYoungActivity.class);
                    BaseActivity.startActivity(it);
                }
            } else {
                BaseActivity.showAddToShelfPopup();
            }
        }
    }
}
