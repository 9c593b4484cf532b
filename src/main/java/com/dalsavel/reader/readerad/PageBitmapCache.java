/*
 * Renders reader pages into off-screen bitmaps and keeps at most three of them, one per slot, each
 * labelled with the PageIndex it shows. getPage first looks for the holder's page among the slots.
 * Otherwise it claims a free slot, or one not holding the current page, allocates a Fresco bitmap
 * of the cached size if the slot has none, and paints the page into it through the current ZLView.
 * setSize drops every bitmap when the size changes, and shiftPageIndexes relabels the slots after
 * a turn so a cached bitmap is found under its new index. A static wallpaper bitmap is shared by
 * all instances and is built on first use.
 */
package com.dalsavel.reader.readerad;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.readerad.viewholder.BaseViewHolder;
import com.dalsavel.reader.readerad.viewholder.BitmapHolder;

import org.geometerplus.fbreader.Paths;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.core.view.ZLPaintContext;
import org.geometerplus.zlibrary.core.view.ZLView;
import org.geometerplus.zlibrary.core.view.ZLViewEnums.PageIndex;
import org.geometerplus.zlibrary.text.view.BitmapCanvas;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.ui.android.util.ZLAndroidColorUtil;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidPaintContext;

/**
 * 负责将页面绘制为 Bitmap
 */

public class PageBitmapCache {
    private static final String TAG = "BitmapManager";
    /**
     * 本类中，页面和页面索引都用 {@link PageIndex} 表示
     * {@link #pageIndexes} 绘制的页面索引
     * {@link #holders} 绘制后得到的 Bitmap 页面引用
     */
    /**
     * 缓存 3 个 Bitmap
     */
    private final int pageCount = 3;
    /**
     * Reference-counted handles; a null entry means the slot has no bitmap, and each close in this
     * class is followed by nulling the entry.
     */
    private final CloseableReference<BitmapHolder>[] holders;
    /**
     * A null entry marks a slot no page has claimed.
     */
    private final PageIndex[] pageIndexes;
    /**
     * 保存缓存的页面数据和索引
     * holders 和 pageIndexes 的下标为一一对应的，例如：当前页面的 Bitmap 存储在 holders[1] 中，
     * 则它的页面索引必然存储在 pageIndexes[1] 中
     */
    {
        holders = new CloseableReference[pageCount];
        pageIndexes = new PageIndex[pageCount];
    }
    /**
     * 当前页面 Bitmap 的宽度
     */
    private int width;
    /**
     * 当前页面 Bitmap 的高度
     */
    private int height;
    /**
     * 页面绘制的监听器
     */
    private PaintListener listener;
    /**
     * 缓存的背景图片，须通过 {@link #recycleWallpaper()} 手动回收
     */
    public static Bitmap wallpaper;

    /**
     * The listener may be null, in which case painting skips both callbacks.
     */
    public PageBitmapCache(PaintListener listener) {
        this.listener = listener;
    }

    public interface PaintListener {
        void onBindMidAd(BaseViewHolder holder);

        void onViewRecycled(BaseViewHolder holder);
    }

    /**
     * @param canvas 画布
     * @param bitmap 图片
     * @param left   左边坐标
     * @param top    顶部坐标
     * @param paint  画笔
     * @see Canvas#drawBitmap(Bitmap, float, float, Paint)
     */
    public static void drawBitmap(Canvas canvas, Bitmap bitmap, float left, float top, Paint paint) {
        // A null bitmap or canvas makes the call a no-op instead of an exception.
        if (bitmap != null && canvas != null) {
            canvas.drawBitmap(bitmap, left, top, paint);
        }
    }

    /**
     * @param canvas 画布
     * @param bitmap 图片
     * @param matrix 矩阵，矩阵确定了起始的位置
     * @param paint  画笔，用于绘制图形
     * @see Canvas#drawBitmap(Bitmap, Matrix, Paint)
     */
    public static void drawBitmap(Canvas canvas, Bitmap bitmap, Matrix matrix, Paint paint) {
        // A null matrix is also treated as nothing to draw.
        if (bitmap != null && canvas != null && matrix != null) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    /**
     * @param canvas    画布
     * @param bitmap    图片
     * @param src       表示图片中要绘制的区域
     * @param dst       表示确定位图画的左上、右下两点 dst.left dst.top 绘图的起终点的坐标值。
     * @param matrixPnt 画笔
     * @see Canvas#drawBitmap(Bitmap, Rect, Rect, Paint)
     */
    public static void drawBitmap(Canvas canvas, Bitmap bitmap, Rect src, Rect dst, Paint matrixPnt) {
        // src may be null, which Canvas treats as the whole bitmap; only dst is required.
        if (bitmap != null && canvas != null && dst != null) {
            canvas.drawBitmap(bitmap, src, dst, matrixPnt);
        }
    }

    /**
     * 注意需要使用 {@link #releaseBitmap(CloseableReference)} 释放，否则会引起内存泄漏
     */
    public static CloseableReference<Bitmap> createBitmapReference(int width, int height, Bitmap.Config config) {
        // The bitmap comes from Fresco's platform bitmap factory, and the returned reference owns
        // it.
        return Fresco.getImagePipelineFactory().getPlatformBitmapFactory().createBitmap(width, height, config);
    }

    public static void releaseBitmap(CloseableReference<Bitmap> bitmap) {
        // Only valid references are closed, so releasing the same reference twice does nothing the
        // second time.
        if (bitmap.isValid()) {
            bitmap.close();
        }
    }

    /**
     * 获取壁纸
     */
    public static Bitmap getWallpaper() {
        // Built once and cached in the static field; the current view must be a ZLTextView. With a
        // wallpaper file, the bitmap is decoded from the file's stream, and a decoding failure is
        // only printed and leaves the field null, so the next call tries again. Without a file, a
        // 10×10 bitmap filled with the view's background colour is used.
        if (wallpaper != null) {
            return wallpaper;
        } else {
            ZLTextView currentView = (ZLTextView) ZLApplication.Instance().getCurrentView();
            ZLFile wallpaperFile = currentView.getWallpaperFile();
            if (wallpaperFile != null) {
                ZLAndroidPaintContext context = new ZLAndroidPaintContext(null, null, null, 0);
                try {
                    wallpaper = context.getBitmap(wallpaperFile.getInputStream());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                final ZLColor backgroundColor = currentView.getBackgroundColor();
                // 当使用单色的时候
                wallpaper = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
                new Canvas(wallpaper).drawColor(ZLAndroidColorUtil.rgb(backgroundColor));
            }
            return wallpaper;
        }
    }

    /**
     * 当所阅读书的页面尺寸变化时，重设此 {@link PageBitmapCache} 持有的 Bitmap 大小
     */
    public void setSize(int width, int height) {
        // Only an actual change of size clears anything: every bitmap is closed and every label
        // dropped, so the next getPage allocates at the new size.
        if (this.width != width || this.height != height) {
            this.width = width;
            this.height = height;
            final PageIndex[] index = pageIndexes;
            for (int i = 0; i < pageCount; ++i) {
                if (holders[i] != null) {
                    holders[i].close();
                    holders[i] = null;
                }
                index[i] = null;
            }
        }
    }

    /**
     * 获取页面宽度
     */
    public int getWidth() {
        return width;
    }

    /**
     * 获取页面高度
     */
    public int getHeight() {
        return height;
    }

    /**
     * @param withAlpha 是否支持透明度
     *                  获取作为 Bitmap 的页面，若查找不到，则在空闲的槽位上绘制一个
     * @return 返回指定页面的 Bitmap
     */
    public BitmapHolder getPage(BaseViewHolder holder, boolean withAlpha) {
        // Returns null while no size is set or when no slot can be claimed. A cached page is
        // returned without repainting, and a newly claimed slot is always painted. Example: with
        // slots labelled previous, current and next, a request for current hits slot 1 directly,
        // while a request for a page that is not cached takes slot 0, the first slot not holding
        // current.
        if (this.width <= 0 || this.height <= 0) {
            return null;
        }

        final PageIndex index = ReaderAdViewManager.toPageIndex(holder.pageDirection);
        final PageIndex[] indexes = pageIndexes;
        //寻找已经有的 Bitmap 页面
        for (int i = 0; i < pageCount; ++i) {
            if (index == indexes[i] && holders[i] != null) {
                return holders[i].get();
            }
        }

        //寻找空闲的槽位
        final int freeSlot = findFreeSlot(index);
        if (freeSlot < 0) {
            return null;
        }
        // The slot is labelled before painting, and paintPage draws over whatever page its bitmap
        // held.
        indexes[freeSlot] = index;

        // The config follows withAlpha only when the slot has no bitmap yet; a slot that already
        // has a bitmap keeps the config it was created with.
        if (holders[freeSlot] == null) {
            try {
                if (this.width > 0 && this.height > 0) {
                    BitmapHolder bitmap = new BitmapHolder();
                    bitmap.setReference(createBitmapReference(this.width, this.height, withAlpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565), null);//或者低分辨率色: RGB_565
                    holders[freeSlot] = CloseableReference.of(bitmap);
                }
            } catch (OutOfMemoryError e) {
                System.gc();
                System.gc();

                BitmapHolder bitmap = new BitmapHolder();
                bitmap.setReference(createBitmapReference(this.width, this.height, withAlpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565), null);//或者低分辨率色: RGB_565
                holders[freeSlot] = CloseableReference.of(bitmap);
            }
        }
        paintPage(holders[freeSlot].get(), index, holder, withAlpha);
        return holders[freeSlot].get();
    }

    /**
     * 找出缓存中无数据的页面索引或者不是当前一页的索引
     * <p>
     * <p> 找出无页面索引的项
     * <p> 如果无，则找出非当前页面的索引
     *
     * <p>如果 pageIndexs 没有空闲的槽位，或者页面都是 {@link PageIndex#current}，则返回 -1
     */
    private int findFreeSlot(PageIndex pageIndex) {
        final PageIndex[] index = pageIndexes;
        for (int i = 0; i < pageCount; ++i) {
            if (index[i] == null) {
                return i;
            }
        }
        // Example: with all three slots labelled and current in slot 0, this pass returns slot 1.
        for (int i = 0; i < pageCount; ++i) {
            if (index[i] != PageIndex.current) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 清空 {@link #pageIndexes}
     */
    public void clearPageIndexes() {
        // Only the labels are dropped; the bitmaps stay allocated and are repainted when getPage
        // claims their slots again.
        final PageIndex[] index = pageIndexes;
        for (int i = 0; i < pageCount; ++i) {
            index[i] = null;
        }
    }

    /**
     * 回收与指定页面索引对应（或空闲槽位上）的缓存页面
     */
    void recycleSlotFor(PageIndex index) {
        // The slot chosen is the last one labelled with index, or else the last unlabelled slot.
        // Only its bitmap is closed and its label is left as it was, so a later getPage for that
        // page claims a slot through findFreeSlot.
        int freeSlot = -1;
        final PageIndex[] indexes = pageIndexes;
        for (int i = 0; i < pageCount; ++i) {
            if (indexes[i] == null) {
                freeSlot = i;
            }
        }
        for (int i = 0; i < pageCount; ++i) {
            if (indexes[i] == index) {
                freeSlot = i;
            }
        }

        if (freeSlot == -1) {
            return;
        }

        if (holders[freeSlot] != null) {
            holders[freeSlot].close();
            holders[freeSlot] = null;
        }
    }

    /**
     * 回收全部缓存的页面
     */
    public void clearAll() {
        clearPageIndexes();
        if (holders != null && holders.length > 0) {
            for (int i = 0; i < holders.length; i++) {
                if (holders[i] != null) {
                    holders[i].close();
                    holders[i] = null;
                }
            }
        }
    }

    /**
     * 回收与指定页面索引相同的缓存的页面
     */
    public void recyclePage(PageIndex index) {
        // Closes every slot that carries the index and leaves the labels in place.
        final PageIndex[] indexes = pageIndexes;
        for (int i = 0; i < pageCount; ++i) {
            if (index == indexes[i] && holders[i] != null) {
                holders[i].close();
                holders[i] = null;
            }
        }
    }

    /**
     * 将所有已缓存的页面索引整体移到上一页或下一页
     */
    public void shiftPageIndexes(boolean forward) {
        // Relabels instead of repainting: moving forward, the bitmap labelled next becomes current
        // and the one labelled current becomes previous.
        final PageIndex[] indexs = pageIndexes;
        for (int i = 0; i < pageCount; ++i) {
            if (indexs[i] != null) {
                indexs[i] = forward ? indexs[i].getPrevious() : indexs[i].getNext();
            }
        }
    }

    /**
     * 通过 {@link BitmapCanvas#BitmapCanvas(BitmapHolder)} 创建对应 Bitmap 的画布，
     * 包装为 {@link ReaderPaintContext} 后传入 {@link ZLView#paint(ZLPaintContext, PageIndex)} 绘制当前视图中指定索引的页面
     */
    public void paintPage(BitmapHolder bitmapFootnotes, PageIndex index, BaseViewHolder holder, boolean withAlpha) {
        // Does nothing when there is no current view or no target bitmap; the current view must be
        // a ZLTextView. The wallpaper-clear flag follows withAlpha. The listener sees the holder
        // just before and just after the view draws. The paint context uses the cached width and
        // height for both the full and the visible size, with zero offsets.
        ZLView view = ZLApplication.Instance().getCurrentView();
        if (view == null) {
            return;
        }
        if (bitmapFootnotes == null) {
            return;
        }
        ((ZLTextView) view).setWallpaperShouldClear(withAlpha);

        if (listener != null) {
            listener.onBindMidAd(holder);
        }

        ZLPaintContext context = new ReaderPaintContext(
                Paths.systemInfo(MainApplication.getContext()),
                new BitmapCanvas(bitmapFootnotes),
                new ZLAndroidPaintContext.Geometry(
                        width,
                        height,
                        width,
                        height,
                        0, 0),
                0
        );
        //忽略滚动条，滚动条长度固定为 0
        view.isScrollbarShown();
        // onBindMidAd and onViewRecycled bracket exactly this call.
        view.paint(context, index);
        if (listener != null) {
            listener.onViewRecycled(holder);
        }
    }

    public static void recycleWallpaper() {
        // After recycling, the field is cleared so the next getWallpaper builds a new bitmap.
        if (wallpaper != null && !wallpaper.isRecycled()) {
            wallpaper.recycle();
            wallpaper = null;
        }
    }
}
