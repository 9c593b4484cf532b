/*
 * Reserves an ad area inside a rectangle and, when it is tall enough, fills it with an image layer
 * decoded from a bundled asset plus a text layer aligned to that image. The constructor calls
 * initViews, which asks getSizeMode for the size tier. getSizeMode also stores the image height
 * that initViews later passes to setImageSize, so the tier check has to run first. When the tier
 * is SIZE_NONE no layers are created, and the text-paint setters then do nothing.
 */
package com.dalsavel.reader.reader.layout;

import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.reader.layout.layer.ImageLayer;
import com.dalsavel.reader.reader.layout.layer.TextLayer;

import java.io.IOException;
import java.io.InputStream;

/**
 * 广告显示
 */

public class AdDrawLayout extends BaseDrawLayout {
    private static final String TAG = "AdDrawLayout";
    private static final int AD_PADDING = 15;
    private static final int AD_WIDTH = 600;//广告图片宽度
    private static final int SIZE_NONE = 0;//不显示
    private static final int SIZE_SMALL = 1;//小尺寸广告图
    private static final int SIZE_LARGE = 2;//大尺寸广告图

    /**
     * Height cut-offs in the rectangle's own units; each one also becomes the image height for the
     * tier it starts.
     */
    private static final int MEDIUM_THRESHOLD = 150;
    private static final int LARGE_THRESHOLD = 450;

    public @interface SizeMode {
    }

    //图片view
    private ImageLayer adCover;
    //预留
    private ImageLayer unusedView;
    //文案
    private TextLayer adTextLayout;

    //广告图片显示高度
    private int adHeight;
    private int reserved;

    public AdDrawLayout(int left, int top, int right, int bottom) {
        super(left, top, right, bottom);
        initViews();
    }

    /**
     * adHeight is assigned only inside getSizeMode's small and large branches, and both of those
     * pass this check.
     */
    private void initViews() {
        if (getSizeMode() != SIZE_NONE) {
            adCover = new ImageLayer(left, top, right, bottom);
            //目前显示assets中的本地图片
            try (InputStream is = MainApplication.getContext().getAssets().open("common_use.png")) {
                adCover.setBitmap(BitmapFactory.decodeStream(is));
            } catch (IOException e) {
                e.printStackTrace();
            }
            adCover.setImageSize(AD_WIDTH, adHeight);
            //文案与广告图片纵向对齐
            RectF adCoverRectF = adCover.getImageRect();
            int textTop = (int) adCoverRectF.top;
            int textBottom = (int) adCoverRectF.bottom;
            adTextLayout = new TextLayer(left, textTop, right, textBottom);
            adTextLayout.setText("\u5e7f\u544a\u662f\u4e3a\u4e86\u53d1\u5c55");
            adTextLayout.setPaint(PaintStyles.darkTextPaint);
            addLayer(adCover);
            addLayer(adTextLayout);
        }
    }

    public ImageLayer getAdCover() {
        return adCover;
    }

    public void refreshStyle() {
        setTextPaint(PaintStyles.lightTextPaint);
    }

    /**
     * The null check covers the SIZE_NONE case, where no text layer exists.
     */
    public void setTextPaint(Paint textPaint) {
        if (adTextLayout != null) {
            adTextLayout.setPaint(textPaint);
        }

    }

    /**
     * Example: an area 300 tall is below 450 but not below 150, so the result is SIZE_SMALL and
     * adHeight becomes 150. A height of 500 gives SIZE_LARGE with 450, and 100 gives SIZE_NONE and
     * leaves adHeight as it was.
     */
    @SizeMode
    public int getSizeMode() {
        RectF adArea = getRect();
        int left = (int) adArea.left;
        int top = (int) adArea.top;
        int right = (int) adArea.right;
        int bottom = (int) adArea.bottom;
        int adAreaHeight = bottom - top;
        int sizeMode = SIZE_NONE;
        if (adAreaHeight < MEDIUM_THRESHOLD) {
            sizeMode = SIZE_NONE;//没有展示空间,不显示广告
        } else if (adAreaHeight < LARGE_THRESHOLD) {
            adHeight = MEDIUM_THRESHOLD;
            sizeMode = SIZE_SMALL;
        } else {
            adHeight = LARGE_THRESHOLD;
            //展示图片和文字
            sizeMode = SIZE_LARGE;
        }
        return sizeMode;

    }
}
