/*
 * Owns the bitmap a reader page draws. The bitmap comes either from a reference-counted Fresco
 * CloseableReference or from a plain Bitmap used as fallback. It also tracks whether a load is
 * running and reports start and stop to an optional LoadCallback. close releases the reference and
 * clears both sources, so after close getBitmap returns null until new sources are set.
 */
package com.dalsavel.reader.readerad.viewholder;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;

import java.io.Closeable;
import java.util.Objects;

/** 绘制的holder */
public class BitmapHolder implements Closeable {
    // 引用计数管理的 Bitmap
    // create --> reference +1  close --> reference -1 归零时close
    private CloseableReference<Bitmap> reference;
    // no closeable bitmap, used when the reference holds no bitmap
    private Bitmap bitmap;

    // loading bitmap callback
    public interface LoadCallback {
        // start loading
        void onStart(boolean hasSnapshot);
        // end loading
        void onStop();
    }

    private LoadCallback callback;
    // whether is loading
    private volatile boolean loading = false;

    /**
     * Overwrites both sources without closing the previous reference. Whoever held the old
     * reference has to close it separately.
     */
    public void setReference(CloseableReference<Bitmap> reference, Bitmap bitmap) {
        this.reference = reference;
        this.bitmap = bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean hasReference() {
        return reference != null;
    }

    /**
     * The reference wins while it still holds a bitmap. Otherwise the plain bitmap is returned,
     * which may be null.
     */
    public Bitmap getBitmap() {
        if (reference != null && reference.get() != null) {
            return reference.get();
        }
        return bitmap;
    }

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }

    public LoadCallback getCallback() {
        return callback;
    }

    public void stopLoading() {
        // The flag is written before the callback runs, so onStop already sees isLoading as false.
        this.loading = false;
        if (callback != null) {
            this.callback.onStop();
        }
    }

    public void startLoading(boolean hasSnapshot) {
        this.loading = true;
        if (callback != null) {
            callback.onStart(hasSnapshot);
        }
    }

    @Override
    public void close() {
        // The reference is nulled right after it is closed, so a repeated close does not close it
        // twice. No callback is fired here.
        this.bitmap = null;
        if (reference != null) {
            reference.close();
            reference = null;
        }
        this.loading = false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BitmapHolder that = (BitmapHolder) o;
        // Equality and hashCode compare only the two bitmap sources, not the callback or the
        // loading flag.
        return Objects.equals(reference, that.reference) &&
                Objects.equals(bitmap, that.bitmap);
    }

    @Override
    public int hashCode() {
        return Objects.hash(reference, bitmap);
    }

    public boolean isLoading() {
        return loading;
    }
}
