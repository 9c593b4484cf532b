// Stand-in for Baidu Mobads SDK's XNativeView (com.baidu.mobads.component): shows the bound ad's title in place of a video and reports clicks on itself.
package com.baidu.mobads.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;

/**
 * render shows only the bound ad's title and plays no video, and the mute flag is only stored; the
 * click listener reports taps on the whole view.
 */
public class XNativeView extends FrameLayout {
    public interface INativeViewClickListener {
        void onNativeViewClick(XNativeView view);
    }

    private NativeResponse item;
    private boolean videoMute;

    public XNativeView(Context context) {
        super(context);
    }

    public XNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XNativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNativeItem(NativeResponse item) {
        this.item = item;
    }

    public void setVideoMute(boolean mute) {
        videoMute = mute;
    }

    public void setNativeViewClickListener(final INativeViewClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNativeViewClick(XNativeView.this);
            }
        });
    }

    public void render() {
        removeAllViews();
        if (item != null) {
            TextView title = new TextView(getContext());
            title.setText(item.getTitle());
            addView(title);
        }
    }
}
