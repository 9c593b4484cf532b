// Shared by the ad SDK stand-ins: a reward video "played" in a full-screen dialog for a few seconds, reporting clicks, the end of play and the close.
package adstandin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a full-screen dialog in place of a video: tapping the title reports onClick, the ×
 * dismisses it, onShown fires right after show, and onPlayed fires after PLAY_MILLIS unless a
 * dismissal first removes that pending callback and reports onClosed.
 */
public final class RewardVideoDialog {
    public interface Events {
        void onClick();

        void onShown();

        void onPlayed();

        void onClosed();
    }

    public static final long PLAY_MILLIS = 3000;

    private RewardVideoDialog() {
    }

    public static void show(Context context, Object adId, final Events events) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        TextView title = new TextView(context);
        title.setText("Reward video ad " + adId);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.onClick();
            }
        });
        TextView close = new TextView(context);
        close.setText("\u00d7");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        content.addView(title);
        content.addView(close);
        dialog.setContentView(content);
        final Runnable played = new Runnable() {
            @Override
            public void run() {
                events.onPlayed();
            }
        };
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                mainHandler.removeCallbacks(played);
                events.onClosed();
            }
        });
        dialog.show();
        events.onShown();
        mainHandler.postDelayed(played, PLAY_MILLIS);
    }
}
