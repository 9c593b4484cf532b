package com.facebook.fresco.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Image helpers on top of Fresco's pipeline.
 */
public class FrescoUtils {

    /**
     * Fetches the image into Fresco's disk cache, sized for a width x height view, so that the ad
     * view that shows it later finds it there. An empty url or an uninitialized Fresco does nothing.
     */
    public static void saveImageFromUrl(String url, Context context, int width, int height) {
        if (TextUtils.isEmpty(url) || !Fresco.hasBeenInitialized()) {
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        ImageRequest request = builder.build();
        Fresco.getImagePipeline().prefetchToDiskCache(request, context);
    }
}
