// Stand-in for Kuaishou ad SDK's KsNativeAd (com.kwad.sdk): a plain single-image ad; the app's views show its fields and the views it registers report show and clicks.
package com.kwad.sdk.export.i;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import adstandin.PlaceholderAd;
import com.kwad.sdk.export.config.KSAdVideoPlayConfig;
import com.kwad.sdk.nativead.KsAppDownloadListener;
import com.kwad.sdk.nativead.KsImage;

import java.util.ArrayList;
import java.util.List;

public class KsNativeAd {
    public interface VideoPlayListener {
        void onVideoPlayStart();

        void onVideoPlayComplete();

        void onVideoPlayError(int what, int extra);
    }

    public interface AdInteractionListener {
        void onAdShow(KsNativeAd ad);

        void onAdClicked(View view, KsNativeAd ad);
    }

    /** Material types: 1 video, 2 single image, 3 group of images. */
    static final int MATERIAL_SINGLE_IMAGE = 2;
    /** Interaction types: 1 app download, 2 landing page. */
    static final int INTERACTION_LANDING_PAGE = 2;

    private final long posId;
    private final int index;
    private boolean shown;

    KsNativeAd(long posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    public String getAdDescription() {
        return PlaceholderAd.description(posId);
    }

    public String getAdSource() {
        return PlaceholderAd.SOURCE;
    }

    public String getAppName() {
        return PlaceholderAd.title(posId, index);
    }

    public String getAppIconUrl() {
        return KsImage.PLACEHOLDER;
    }

    public String getActionDescription() {
        return "View";
    }

    public List<KsImage> getImageList() {
        List<KsImage> images = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            images.add(new KsImage());
        }
        return images;
    }

    public int getInteractionType() {
        return INTERACTION_LANDING_PAGE;
    }

    public int getMaterialType() {
        return MATERIAL_SINGLE_IMAGE;
    }

    public String getVideoUrl() {
        return null;
    }

    /** An image ad has no video view. */
    public View getVideoView(Context context, KSAdVideoPlayConfig config) {
        return null;
    }

    /**
     * The listener is dropped; the Kuaishou SDK reports play start, end and errors to it for video
     * ads, and these ads are never video.
     */
    public void setVideoPlayListener(VideoPlayListener listener) {
    }

    /**
     * The listener is dropped, while the Kuaishou SDK reports download progress to it for
     * app-download ads; every ad here is a landing-page ad.
     */
    public void setDownloadListener(KsAppDownloadListener listener) {
    }

    /** Clicks on the given views report a click; the ad counts as shown once the container is on screen. */
    public void registerViewForInteraction(final ViewGroup container, List<View> clickViews, final AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v, KsNativeAd.this);
                }
            });
        }
        final Runnable show = new Runnable() {
            @Override
            public void run() {
                if (!shown) {
                    shown = true;
                    listener.onAdShow(KsNativeAd.this);
                }
            }
        };
        if (container.getWindowToken() != null) {
            new Handler(Looper.getMainLooper()).post(show);
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    container.removeOnAttachStateChangeListener(this);
                    show.run();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }
}
