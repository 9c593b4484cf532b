// Stand-in for ByteDance Pangle ad SDK's TTNativeAd (com.bytedance.sdk.openadsdk): a plain ad; the app's views show its fields and the views it registers report show and clicks.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import adstandin.PlaceholderAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves fixed placeholder content with a 16×16 icon and three 16×9 images, and the download calls
 * are ignored. registerViewForInteraction sets one click listener on every listed view; a tap
 * reports onAdClicked, onAdCreativeClick or both, depending on which lists hold the view. onAdShow
 * is reported once per ad, posted at once if the container is already attached, or else on its
 * first attach.
 */
public class TTNativeAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String codeId;
    private final int index;
    private boolean shown;

    TTNativeAd(String codeId, int index) {
        this.codeId = codeId;
        this.index = index;
    }

    public String getTitle() {
        return PlaceholderAd.title(codeId, index);
    }

    public String getDescription() {
        return PlaceholderAd.description(codeId);
    }

    public String getSource() {
        return PlaceholderAd.SOURCE;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public TTImage getIcon() {
        return new TTImage(16, 16, TTImage.PLACEHOLDER);
    }

    /** Three images, so the app's large, small and group layouts all have what they show. */
    public List<TTImage> getImageList() {
        List<TTImage> images = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            images.add(new TTImage(16, 9, TTImage.PLACEHOLDER));
        }
        return images;
    }

    public void setActivityForDownloadApp(Activity activity) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /**
     * Clicks on clickViews report onAdClicked, on creativeViews onAdCreativeClick; the ad counts as
     * shown once the container is on screen.
     */
    public void registerViewForInteraction(final ViewGroup container, final List<View> clickViews, final List<View> creativeViews, final AdInteractionListener listener) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickViews != null && clickViews.contains(v)) {
                    listener.onAdClicked(v, TTNativeAd.this);
                }
                if (creativeViews != null && creativeViews.contains(v)) {
                    listener.onAdCreativeClick(v, TTNativeAd.this);
                }
            }
        };
        List<View> all = new ArrayList<>();
        if (clickViews != null) {
            all.addAll(clickViews);
        }
        if (creativeViews != null) {
            all.addAll(creativeViews);
        }
        for (View view : all) {
            view.setOnClickListener(click);
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                if (!shown) {
                    shown = true;
                    listener.onAdShow(TTNativeAd.this);
                }
            }
        };
        whenAttached(container, show);
    }

    void whenAttached(final View view, final Runnable action) {
        if (view.getWindowToken() != null) {
            mainHandler.post(action);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                view.removeOnAttachStateChangeListener(this);
                action.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
