/*
 * Keeps one layout for each page state (loading, error, chapter, ad), draws the one the caller
 * picks and sends later touches to that same layout. draw records the state it was given, so
 * handleTouch follows whatever was drawn last. The error and chapter cases read the BookModel set
 * through setBookModel. The constructor scales ReaderDimens to the screen and applies PaintStyles
 * before it builds the layouts, then connects the retry button and the ad to their click handlers.
 */
package com.dalsavel.reader.reader.layout;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dalsavel.reader.util.ToastUtil;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.util.FBReaderScreenUtils;
import org.geometerplus.fbreader.bookmodel.BookModel;

/**
 * 管理页面写入状态的逻辑，控制绘制啥的地方
 */

public class PageDrawer {

    /**
     * State codes passed to draw; handleTouch routes touches by the last one drawn.
     */
    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_CHAPTER = 3;
    public static final int STATE_AD = 4;
    private static final String TAG = "PreDrawChapter";

    public @interface PageType {
    }

    private FBReader reader;

    /**
     * Starts as loading, so touches that arrive before the first draw go to the loading layout.
     */
    @PageType
    private int state = STATE_LOADING;

    private LoadingDrawLayout loadingLayout;

    private ErrorDrawLayout errorLayout;

    private Paint textPaint;

    private ChapterDrawLayout chapterLayout;

    private Boolean enabled = true;

    private AdDrawLayout adLayout;

    private BookModel bookModel;

    private int left;
    private int top;
    private int width;
    private int height;

    public PageDrawer(FBReader reader, int left, int top, int width, int height) {
        this.reader = reader;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;

        // The order matters: ReaderDimens must be scaled before PaintStyles reads its sizes and
        // before the layouts are built. LoadingDrawLayout copies ReaderDimens values into static
        // final fields when its class first loads, so those fields keep whatever values
        // ReaderDimens held at that moment.
        initSizes();
        initDimens();

        textPaint = new Paint();
        // width and height are passed in the positions where each layout takes its right and
        // bottom edges.
        loadingLayout = new LoadingDrawLayout(left, top, width, height);
        errorLayout = new ErrorDrawLayout(left, top, width, height);
        chapterLayout = new ChapterDrawLayout(left, top, width, height);
        adLayout = new AdDrawLayout(left, top, width, height);

        bindErrorClick();
        bindAdClick();
    }

    private void initSizes() {
        //计算并初始化ReaderDimens
        int chapterLayoutWidth = FBReaderScreenUtils.getScreenWidth();
        int chapterLayoutHeight = FBReaderScreenUtils.getScreenHeight();
        ReaderDimens.scaleForScreen(chapterLayoutWidth, chapterLayoutHeight);
    }

    private void initDimens() {
        PaintStyles.applyStyle(PaintStyles.MODE_DRAW);
    }

    /**
     * The state is saved first so that handleTouch goes to the layout drawn here. The error and
     * chapter cases need setBookModel to have been called first, because a null model throws
     * NullPointerException. Any value outside the four states draws the error layout with the
     * shared text paint.
     */
    public void draw(Canvas canvas, @PageType int state) {
        this.state = state;
        switch (state) {
            case STATE_LOADING:
                loadingLayout.setPaint(textPaint);
                loadingLayout.draw(canvas);
                break;
            case STATE_ERROR:
                errorLayout.setErrorCode(bookModel.getDescrBook().getErrorCode());
                errorLayout.updateErrorTip();//设置错误提示语
                errorLayout.draw(canvas);
                break;
            case STATE_CHAPTER:
                // Each draw resets the chapter layout and refills it from the book description, so
                // it shows the current BookModel.
                chapterLayout.reset();
                chapterLayout.setPaint(textPaint);
                chapterLayout.setDescrBook(bookModel.getDescrBook());//把书籍信息给到章节布局
                chapterLayout.setPreContent(bookModel.getDescrBook().getChapterPreContent());//设置页面渲染数据
                chapterLayout.setEnabled(enabled);
                chapterLayout.draw(canvas);
                break;
            case STATE_AD:
                adLayout.refreshStyle();
                adLayout.draw(canvas);
                break;
            default:
                errorLayout.setPaint(textPaint);
                errorLayout.draw(canvas);
                break;
        }
    }

    public boolean handleTouch(float x, float y) {
        boolean intercept = false;
        // A state with no case here leaves the result false, so the touch is not claimed.
        switch (state) {
            case STATE_LOADING:
                intercept = loadingLayout.handleTouch(x, y);
                break;
            case STATE_ERROR:
                intercept = errorLayout.handleTouch(x, y);
                break;
            case STATE_CHAPTER:
                intercept = chapterLayout.handleTouch(x, y);
                break;
            case STATE_AD:
                intercept = adLayout.handleTouch(x, y);
                break;
        }
        return intercept;
    }

    public void resetChapter() {
        chapterLayout.reset();
    }

    /**
     * Only the color is copied from the argument, and the size always comes from
     * ReaderDimens.textSize; later changes to the argument do not reach textPaint.
     */
    public void setTextPaint(Paint paint) {
        textPaint.setColor(paint.getColor());
        textPaint.setTextSize(ReaderDimens.textSize);
    }

    private void updateEnabled() {

        // True while the chapter content cursor has not reached its end.
        enabled = !chapterLayout.getContentLayer().getCursor().isEnd();
    }

    public void setBookModel(BookModel bookModel) {
        this.bookModel = bookModel;
    }

    private void bindErrorClick() {
        errorLayout.getRetryButton().setTouchListener(new ClickableLayer.TouchListener() {
            @Override
            public boolean onTouch(float x, float y) {
                if (reader != null) {
                    // bookModel is read at tap time, so the retry reloads whichever book was set
                    // most recently.
                    reader.reloadOnTouchEvent(bookModel.getDescrBook());
                }
                return true;
            }
        });
    }

    private void bindAdClick() {
        adLayout.setTouchListener(new ClickableLayer.TouchListener() {
            @Override
            public boolean onTouch(float x, float y) {
                if (reader != null) {
                    // Every tap on the ad is consumed; when a reader is present it only shows a
                    // toast.
                    ToastUtil.show("点击了广告图片");
                }
                return true;
            }
        });
    }

}
