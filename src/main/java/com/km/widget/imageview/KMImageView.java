/*
 * Extends Fresco's drawee view with helpers that turn a URL string into a load: an empty string
 * clears the request, a positive target size adds resize options so the image is decoded smaller,
 * and a second URL is shown first as a low-resolution preview. Each new controller is built with
 * the current one passed as old controller, so Fresco can reuse it instead of creating a fresh
 * one.
 */
package com.km.widget.imageview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Image view on Fresco: loads the image URL it is given, optionally resized to a target size.
 */
public class KMImageView extends SimpleDraweeView {

    public KMImageView(Context context) {
        super(context);
    }

    public KMImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KMImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public KMImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    @Override
    public void setImageURI(String uriString) {
        // An empty or null string becomes a null Uri, so the view falls back to its placeholder
        // instead of parsing an empty address.
        setImageURI(TextUtils.isEmpty(uriString) ? null : Uri.parse(uriString), null);
    }

    /**
     * Loads the image decoded down to about width x height pixels.
     */
    public void setImageURI(String uriString, int width, int height) {
        // With no URL or a zero or negative side there is nothing to resize to, so it loads as the
        // plain call does.
        if (TextUtils.isEmpty(uriString) || width <= 0 || height <= 0) {
            setImageURI(uriString);
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uriString))
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        setController(Fresco.newDraweeControllerBuilder()
                .setOldController(getController())
                .setImageRequest(request)
                .build());
    }

    /**
     * Shows the low-resolution image first and the full image once it has loaded.
     */
    public void setImageUri(String uriString, String lowResUriString) {
        // With no low-res URL this is the plain load; with no full URL only the low-res image is
        // requested.
        if (TextUtils.isEmpty(lowResUriString)) {
            setImageURI(uriString);
            return;
        }
        setController(Fresco.newDraweeControllerBuilder()
                .setOldController(getController())
                .setLowResImageRequest(ImageRequest.fromUri(lowResUriString))
                .setImageRequest(TextUtils.isEmpty(uriString) ? null : ImageRequest.fromUri(uriString))
                .build());
    }

    public void setPlaceholderImage(int resId) {
        getHierarchy().setPlaceholderImage(resId);
    }

    public void setFailureImage(int resId) {
        getHierarchy().setFailureImage(resId);
    }
}
