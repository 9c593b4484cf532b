/*
 * Fetches a decoded image for a URI through the Fresco image pipeline and hands the bitmap, or the
 * failure cause, to a caller-supplied callback on the UI thread. loadBitmap builds the request,
 * starts the fetch and subscribes an anonymous subscriber that turns the pipeline's outcome into
 * one of the two BitmapCallback methods.
 */
package com.dalsavel.reader.reader.loader;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * @ClassName 下载Bitmap的 加载类
 */
public class BitmapLoader {
    public static void loadBitmap(final Uri uri, final BitmapCallback<Bitmap> callback) throws Exception {
        // A null URI, or one with no path, returns quietly, so neither callback method is called
        // in that case.
        if (uri == null || uri.getPath() == null)
            return;
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource = ImagePipelineFactory.getInstance().getImagePipeline()
                .fetchDecodedImage(imageRequest, null);
        // UiThreadImmediateExecutorService delivers both outcomes on the main thread, so callback
        // code may update views directly.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if(callback != null)
                    callback.onSuccess(uri, bitmap);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if(callback != null) {
	                // With no data source, onFailure still fires but with a null cause, so
	                // implementations must accept a null Throwable.
	                if(dataSource != null)
		                callback.onFailure(uri, dataSource.getFailureCause());
	                else
		                callback.onFailure(uri, null);
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }



    public interface BitmapCallback<T>{
        void onSuccess(Uri uri, T result);
        void onFailure(Uri uri, Throwable cause);
    }
}
