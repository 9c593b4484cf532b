// Stand-in for Tencent GDT ad SDK's NativeExpressADView (com.qq.e): a plain ad view showing a title, a description and a close mark; it reports render, exposure, click and close.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private final AdData data;
    private boolean exposed;

    NativeExpressADView(Context context, AdData data, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.data = data;
        this.listener = listener;
    }

    public AdData getBoundData() {
        return data;
    }

    public void render() {
        removeAllViews();
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.LTGRAY);
        TextView title = new TextView(getContext());
        title.setText(data.getTitle());
        TextView desc = new TextView(getContext());
        desc.setText(data.getDesc());
        content.addView(title);
        content.addView(desc);
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked(NativeExpressADView.this);
            }
        });
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView close = new TextView(getContext());
        close.setText("\u00d7");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClosed(NativeExpressADView.this);
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        // Render success is reported at once on every call and onRenderFail is never called,
        // whereas the real view renders the ad and can report a failure.
        listener.onRenderSuccess(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!exposed && getChildCount() > 0) {
            exposed = true;
            listener.onADExposure(this);
        }
    }

    public void destroy() {
        removeAllViews();
    }
}
