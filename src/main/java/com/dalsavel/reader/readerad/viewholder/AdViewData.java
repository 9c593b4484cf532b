/*
 * Holds what a reader ad page draws: either a bitmap reached through a BitmapHolder, or a flat
 * color, marked by type. The drawing widgets call isValid before they read holder or color.
 */
package com.dalsavel.reader.readerad.viewholder;

import android.graphics.Bitmap;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** 需要绘制的数据 */
public class AdViewData {

    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewDataType {}

    public static final int TYPE_BITMAP = 0x0;
    public static final int TYPE_COLOR = 0x1;


    /**
     * bitmap holder
     */
    public BitmapHolder holder;
    public int color;
    public int type = TYPE_BITMAP;

    public AdViewData(BitmapHolder holder) {
        this.holder = holder;
        this.type = TYPE_BITMAP;
    }

    public AdViewData(BitmapHolder holder, int color, @ViewDataType int type) {
        this.holder = holder;
        this.color = color;
        this.type = type;
    }

    public AdViewData(int color) {
        this.color = color;
        this.type = TYPE_COLOR;
    }

    public AdViewData(Bitmap bitmap) {
        this.holder = new BitmapHolder();
        this.holder.setReference(null, bitmap);
        this.type = TYPE_BITMAP;
    }

    /**
     * A bitmap entry is valid only while its holder yields a bitmap that is not recycled. A color
     * entry is always valid, and any other type value is rejected.
     */
    public boolean isValid() {
        boolean result = true;
        if (type == TYPE_BITMAP) {
            result = holder != null && holder.getBitmap() != null && !holder.getBitmap().isRecycled();
        } else if (type != TYPE_COLOR) {
            result = false;
        }
        return result;
    }
}
