/*
 * Paints a page's text off the main thread into the bitmap behind a paint context's canvas.
 * Chained setters supply the page, highlights, labels and optional pre-laid-out lines before
 * execute. onPreExecute stops the canvas's bitmap holder loading, and doInBackground has the text
 * view paint the content, then draws the extra lines. onPostExecute restarts the holder and drops
 * references. A volatile flag together with AsyncTask's own cancelled state is checked at each
 * stage, so a cancelled task stops drawing and leaves the holder stopped.
 */
package org.geometerplus.zlibrary.text.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;

import com.dalsavel.reader.readerad.viewholder.BitmapHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.text.view.BitmapCanvas;
import org.geometerplus.zlibrary.text.view.PageLine;
import org.geometerplus.zlibrary.text.view.ZLTextHighlighting;
import org.geometerplus.zlibrary.text.view.ZLTextPage;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidPaintContext;

public class DrawContentAsyncTask extends AsyncTask {
    /**
     * Held weakly, so the task does not keep the view alive. If the view has been collected,
     * content painting is skipped.
     */
    private WeakReference<ZLTextView> zlTextView;
    private ZLTextPage textPage;
    private ZLAndroidPaintContext context;
    private List<ZLTextHighlighting> hilites;
    private int[] labels;
    /**
     * Set by cancelTask and the cancel callbacks but read on the worker thread, hence volatile.
     */
    private volatile boolean isCanceled = false;

    private boolean isFinish = false;
    private List<PageLine> pageLines;
    private boolean isUpdownAsyncLine = false;
    private ZLColor zlColor;

    public DrawContentAsyncTask(ZLAndroidPaintContext context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (context != null) {
            Canvas myCanvas = context.getMyCanvas();
            if (myCanvas != null) {
                // The canvas is cast to BitmapCanvas, so the context must draw onto one.
                BitmapHolder asyncBitmap = ((BitmapCanvas) myCanvas).getAsyncBitmap();
                asyncBitmap.stopLoading();
            }

        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        if (!isTaskCancelled()) {
            if (zlTextView != null) {
                if (context != null) {
                    ZLTextView textView = zlTextView.get();
                    if (textView != null) {
                        textView.asyncPaintContent(textPage, context, hilites, labels, this);
                    }
                }

            }
            // Runs even when the view is gone. pageLines must be non-null whenever this flag is
            // set.
            if (isUpdownAsyncLine()) {
                drawPageLines();
            }

        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // When the task was cancelled by either path, the holder stays stopped.
        if (context != null && !isTaskCancelled()) {
            Canvas myCanvas = context.getMyCanvas();
            if (myCanvas != null) {
                BitmapHolder asyncBitmap = ((BitmapCanvas) myCanvas).getAsyncBitmap();
                asyncBitmap.startLoading(true);
            }

        }

        // release then clears the page, highlights and context, so the finished task holds no
        // drawing data.
        isFinish = true;
        release();
    }

    @Override
    protected void onCancelled(Object o) {
        isCanceled = true;
        super.onCancelled(o);
    }

    @Override
    protected void onCancelled() {
        isCanceled = true;
        super.onCancelled();
    }

    /**
     * Sets the own flag before forwarding to cancel, so the worker sees cancellation at once.
     */
    public void cancelTask(boolean isinterrupt) {
        isCanceled = true;
        super.cancel(isinterrupt);
    }

    public boolean isTaskCancelled() {
        return isCanceled || isCancelled();
    }

    private void drawPageLines() {
        if (!isTaskCancelled()) {
            if (context != null) {
                Paint paint = context.getMyTextPaint();

                if(zlColor!=null){
                    context.setTextColor(zlColor);
                }
                // Checking cancellation per line lets a cancel stop the loop midway.
                for (PageLine pageLine : pageLines) {
                    if (!isTaskCancelled()) {
                        context.drawText(context.getMyCanvas(), pageLine.text, pageLine.startX, pageLine.startY,
                                paint);
                    } else {
                        break;
                    }
                }
            }
        }
    }

    /**
     * True after post-execution or after any kind of cancellation.
     */
    public boolean isFinish() {
        return isFinish || isCanceled || isTaskCancelled();
    }

    public DrawContentAsyncTask setZLTextView(ZLTextView zlTextView) {
        this.zlTextView = new WeakReference<ZLTextView>(zlTextView);
        return this;
    }

    public DrawContentAsyncTask setZLTextHighlightings(List<ZLTextHighlighting> hilites) {
        // A new list is stored, so later changes to the caller's list do not reach this task.
        this.hilites = new ArrayList<>(hilites);
        return this;
    }

    public DrawContentAsyncTask setLabels(int[] labels) {
        this.labels = labels;
        return this;
    }

    public DrawContentAsyncTask setZLTextPage(ZLTextPage textPage) {
        // Keeps a new ZLTextPage built from the argument rather than the caller's instance.
        this.textPage = new ZLTextPage(textPage);
        return this;
    }

    public DrawContentAsyncTask setUpdownAsyncLine(boolean updownAsyncLine) {
        isUpdownAsyncLine = updownAsyncLine;
        return this;
    }

    public boolean isUpdownAsyncLine() {
        return isUpdownAsyncLine;
    }


    public DrawContentAsyncTask setZlColor(ZLColor zlColor) {
        this.zlColor = zlColor;
        return this;
    }

    public DrawContentAsyncTask setPageLines(List<PageLine> pageLines) {
        this.pageLines = pageLines;
        return this;
    }

    private void release() {
        if (hilites != null) {
            hilites = null;
        }

        if (textPage != null) {
            textPage = null;
        }

        if (context != null) {
            context = null;
        }
    }
}
