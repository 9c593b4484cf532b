package com.km.player.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dalsavel.reader.R;
import com.km.util.device.DensityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class PlayerGestureHandlerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RelativeLayout root = new RelativeLayout(activity);
    private final List<Integer> seeks = new ArrayList<>();

    /** The player's gesture handler on its own views, over a one-minute video at the given position. */
    private void bind(final int position) {
        LayoutInflater.from(activity).inflate(R.layout.ys_player_view, root);
        PlayerGestureHandler handler = new PlayerGestureHandler(activity);
        handler.bindViews(root);
        handler.setPlayerControl((KmPlayerController.PlayerControl) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{KmPlayerController.PlayerControl.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getDuration":
                            return 60000;
                        case "getCurrentPosition":
                            return position;
                        case "isEnableGesture":
                            return true;
                        case "seekTo":
                            seeks.add((Integer) args[0]);
                            return null;
                        default:
                            return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
                    }
                }));
    }

    /** A finger put down at the first point, moved through the others and lifted at the last. */
    private void drag(float[][] points) {
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, points[0][0], points[0][1], 0));
        for (int i = 1; i < points.length; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, points[i][0], points[i][1], 0));
        }
        float[] last = points[points.length - 1];
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * points.length, MotionEvent.ACTION_UP, last[0], last[1], 0));
    }

    /** A drag past the video's end or before its start seeks where the bar shows, inside the video. */
    @Test
    public void dragPastEitherEndSeeksInsideTheVideo() {
        bind(50000);
        drag(new float[][]{{100, 300}, {300, 300}, {500, 300}});
        ProgressBar shown = root.findViewById(R.id.player_touch_video_time_progress);
        assertEquals(Integer.valueOf(shown.getProgress()), seeks.get(0));
        assertEquals(55000, shown.getProgress());

        root.removeAllViews();
        bind(5000);
        drag(new float[][]{{500, 300}, {300, 300}, {100, 300}});
        assertEquals(Integer.valueOf(0), seeks.get(1));
    }

    /** A drag up the left half raises the brightness by half its share of the screen's height, however many steps it
     *  comes in. */
    @Test
    public void dragOnLeftHalfChangesBrightnessByItsLength() {
        DensityUtil.setScreenBrightness(activity, 51);
        bind(0);
        int height = DensityUtil.getScreenHeight(activity);
        drag(new float[][]{{100, 700}, {100, 600}, {100, 500}, {100, 400}});
        assertEquals(0.2f + 0.5f * 300 / height, activity.getWindow().getAttributes().screenBrightness, 0.01f);
    }
}
