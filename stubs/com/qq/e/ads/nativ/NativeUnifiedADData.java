// Stand-in for Tencent GDT ad SDK's NativeUnifiedADData (com.qq.e): a plain image ad; the app's views show its fields and the views it binds report exposure and clicks.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import adstandin.PlaceholderAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.Collections;
import java.util.List;

public class NativeUnifiedADData {
    /** Pattern types: 1 one image with two texts, 2 video, 3 three images. */
    static final int PATTERN_IMAGE = 1;
    static final String PLACEHOLDER_IMAGE = PlaceholderAd.IMAGE;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final int index;
    private NativeADEventListener eventListener;
    private boolean exposed;

    NativeUnifiedADData(String posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    public String getTitle() {
        return PlaceholderAd.title(posId, index);
    }

    public String getDesc() {
        return PlaceholderAd.description(posId);
    }

    public String getImgUrl() {
        return PLACEHOLDER_IMAGE;
    }

    public List<String> getImgList() {
        return Collections.singletonList(PLACEHOLDER_IMAGE);
    }

    public String getIconUrl() {
        return PLACEHOLDER_IMAGE;
    }

    /**
     * Always empty here, while the real SDK returns the loaded ad's eCPM level.
     */
    public String getECPMLevel() {
        return "";
    }

    /**
     * Every ad reports the single-image pattern here, while the real SDK reports each ad's own
     * pattern, video included.
     */
    public int getAdPatternType() {
        return PATTERN_IMAGE;
    }

    public int getPictureWidth() {
        return 16;
    }

    public int getPictureHeight() {
        return 9;
    }

    public int getVideoDuration() {
        return 0;
    }

    public boolean isAppAd() {
        return false;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    /**
     * Clicks on the given views report a click; the ad counts as exposed once the container is
     * on screen.
     */
    public void bindAdToView(Context context, final NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickableViews) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onADClicked();
                }
            }
        };
        if (clickableViews != null) {
            for (View view : clickableViews) {
                view.setOnClickListener(click);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!exposed && eventListener != null && container.getWindowToken() != null) {
                    exposed = true;
                    eventListener.onADExposed();
                } else if (!exposed) {
                    container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            container.removeOnAttachStateChangeListener(this);
                            if (!exposed && eventListener != null) {
                                exposed = true;
                                eventListener.onADExposed();
                            }
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                        }
                    });
                }
            }
        });
    }

    /** The ad has no video, so the media view is only initialised and reports itself ready. */
    public void bindMediaView(MediaView mediaView, VideoOption option, final NativeADMediaListener listener) {
        // No video plays: the listener only hears init, a zero duration and ready, whereas the
        // real SDK plays the ad's video in the media view.
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onVideoInit();
                    listener.onVideoLoaded(0);
                    listener.onVideoReady();
                }
            });
        }
    }

    public void preloadVideo(final VideoPreloadListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Always reports cached and never onVideoCacheFailed, while the real SDK downloads
                // the video and can fail.
                listener.onVideoCached();
            }
        });
    }

    /**
     * Empty body: nothing plays, unlike the real SDK, which starts the bound video.
     */
    public void startVideo() {
    }

    public void resume() {
    }

    public void destroy() {
        eventListener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
