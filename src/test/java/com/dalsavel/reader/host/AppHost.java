package com.dalsavel.reader.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the app in Robolectric as a phone would: launches the activities that the app starts, finishes the
 * ones that it finishes, runs the main looper while background threads work, and taps, types and goes back
 * on the top window.
 */
public class AppHost {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The request code that each activity was started with (negative when no result was asked for). */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private final File screens;
    private int shots;
    private Bitmap frame;

    /**
     * Screens go into the given folder, which is emptied of earlier PNGs. As on a phone worked by touch, external
     * storage is mounted and windows are in touch mode (where only views focusable in touch mode take focus).
     */
    public AppHost(File screens) {
        this.screens = screens;
        PhoneServices.bindRealServices();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        File[] earlier = screens.listFiles();
        if (earlier != null) {
            for (File file : earlier) {
                if (file.getName().endsWith(".png")) {
                    file.delete();
                }
            }
        }
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** As on a phone where the user has allowed them: the runtime permissions that the manifest asks for. */
    public void grantRuntimePermissions() throws Exception {
        String[] requested = app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app()).grantPermissions(requested);
    }

    /** As on a phone on Wi-Fi (Robolectric's own default network is a slow mobile one). */
    public void useWifi() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    public Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (app().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            // as the phone does for a singleTask activity in the task: the activities above it go, and it gets the intent
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).get().getClass() == type) {
                    if (stack.size() == i + 1) {
                        top().pause().newIntent(intent).resume();
                        return top().get();
                    }
                    while (stack.size() > i + 1) {
                        ActivityController<? extends Activity> above = stack.remove(stack.size() - 1);
                        requestCodes.remove(above.get());
                        if (!above.get().isDestroyed()) {
                            above.pause().stop().destroy();
                        }
                    }
                    top().newIntent(intent).restart().start().resume();
                    return top().get();
                }
            }
        }
        if (!stack.isEmpty()) {
            top().pause().stop();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        shadowOf(controller.get()).setIsTaskRoot(stack.isEmpty());
        controller.setup();
        stack.add(controller);
        return controller.get();
    }

    public Activity launch(Class<? extends Activity> type) throws Exception {
        return launch(new Intent(app(), type));
    }

    public Activity activity() {
        return stack.isEmpty() ? null : top().get();
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** Runs the app for the given time: the main looper, the activities it starts and finishes, and a frame drawn each pass. */
    public void run(long millis) throws Exception {
        long last = System.currentTimeMillis();
        long end = last + millis;
        do {
            // the app's clock moves as the wall clock does, as on a phone: its timers (a banner's 30 s refresh) come no sooner
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            PhoneServices.deliverSpeechInit();
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                int requestCode = shadowOf(activity()).getNextStartedActivityForResult().requestCode;
                if (next.getComponent() != null) {
                    launch(next);
                    requestCodes.put(activity(), requestCode);
                } else {
                    System.out.println("== started outside the app: " + next.getAction() + " " + next.getDataString() + " " + next.getType());
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = stack.get(i);
                if (controller.get().isFinishing() || controller.get().isDestroyed()) {
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i);
                    if (!controller.get().isDestroyed()) {
                        controller.pause().stop().destroy();
                    }
                    Integer requestCode = requestCodes.remove(controller.get());
                    if (wasTop && !stack.isEmpty()) {
                        top().restart().start();
                        if (requestCode != null && requestCode >= 0) {
                            shadowOf(top().get()).callOnActivityResult(requestCode, shadowOf(controller.get()).getResultCode(),
                                    shadowOf(controller.get()).getResultIntent());
                        }
                        top().resume();
                    }
                }
            }
            drawFrame();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** Draws the windows on screen, as a phone draws a frame. */
    private void drawFrame() {
        for (View window : windows()) {
            if (window.getWidth() > 0 && window.getHeight() > 0) {
                if (frame == null || frame.getWidth() < window.getWidth() || frame.getHeight() < window.getHeight()) {
                    frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
                }
                window.draw(new Canvas(frame));
            }
        }
    }

    /** The root views of the windows on screen (the top activity's and those over it), the top one last. */
    @SuppressWarnings("unchecked")
    public List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<Object> below = new ArrayList<>();
            for (int i = 0; i < stack.size() - 1; i++) {
                below.add(stack.get(i).get().getWindow().getDecorView().getApplicationWindowToken());
            }
            List<View> shown = new ArrayList<>();
            for (View view : (List<View>) views.get(instance)) {
                if (view.isShown() && !below.contains(view.getApplicationWindowToken())) {
                    shown.add(view);
                }
            }
            return shown;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public View topWindow() {
        List<View> windows = windows();
        return windows.isEmpty() ? null : windows.get(windows.size() - 1);
    }

    /** Finds a shown view by id name or by its text, top window first. */
    public View find(String idOrText) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = find(windows.get(i), idOrText);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View find(View view, String idOrText) {
        if (!view.isShown()) {
            return null;
        }
        if (idOrText.equals(idName(view))
                || (view instanceof TextView && idOrText.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), idOrText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the view as a finger would, at its centre or at the given fractions of its width and height
     * ("id@0.9,0.5"): a touch down and up on its window at that point.
     */
    public void tap(String idOrTextAndPoint) {
        String idOrText = idOrTextAndPoint;
        float x = 0.5f;
        float y = 0.5f;
        int at = idOrTextAndPoint.lastIndexOf('@');
        if (at > 0 && idOrTextAndPoint.indexOf(',', at) > 0) {
            idOrText = idOrTextAndPoint.substring(0, at);
            String[] point = idOrTextAndPoint.substring(at + 1).split(",");
            x = Float.parseFloat(point[0]);
            y = Float.parseFloat(point[1]);
        }
        View view = find(idOrText);
        if (view == null) {
            throw new IllegalArgumentException("no view shown with id or text: " + idOrText);
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float windowX = location[0] + view.getWidth() * x;
        float windowY = location[1] + view.getHeight() * y;
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, windowX, windowY, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, windowX, windowY, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /**
     * Scrolls down by one screen (the scrolling view's height) the view with that id or text if it scrolls down, else
     * its nearest parent that does, as a swipe up on it would.
     */
    public void scroll(String idOrText) {
        View view = find(idOrText);
        if (view == null) {
            throw new IllegalArgumentException("no view shown with id or text: " + idOrText);
        }
        while (!view.canScrollVertically(1)) {
            if (!(view.getParent() instanceof View)) {
                throw new IllegalArgumentException("nothing scrolls down at: " + idOrText);
            }
            view = (View) view.getParent();
        }
        if (view instanceof AbsListView) {
            ((AbsListView) view).scrollListBy(view.getHeight());
        } else {
            view.scrollBy(0, view.getHeight());
        }
    }

    public void type(String idOrText, String text) {
        View view = find(idOrText);
        if (!(view instanceof EditText)) {
            throw new IllegalArgumentException("no text field shown with id or text: " + idOrText);
        }
        view.requestFocus();
        ((EditText) view).setText(text);
    }

    /** Presses the back key as on a phone: KEYCODE_BACK down and up through the top window. */
    public void back() {
        View window = topWindow();
        if (window != null) {
            long now = SystemClock.uptimeMillis();
            window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
            window.dispatchKeyEvent(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        }
    }

    /** Draws the windows on screen, each over the one below, into a PNG file and returns it. */
    public File screenshot(String name) throws Exception {
        List<View> windows = windows();
        if (windows.isEmpty() || windows.get(0).getWidth() == 0 || windows.get(0).getHeight() == 0) {
            return null;
        }
        screens.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(windows.get(0).getWidth(), windows.get(0).getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        int[] location = new int[2];
        for (View window : windows) {
            window.getLocationOnScreen(location);
            canvas.save();
            canvas.translate(location[0], location[1]);
            window.draw(canvas);
            canvas.restore();
        }
        File file = new File(screens, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The shown views of every window, one a line, indented by depth. */
    public String viewTree() {
        StringBuilder out = new StringBuilder();
        for (View window : windows()) {
            tree(window, 0, out);
        }
        return out.toString();
    }

    private void tree(View view, int depth, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        Class<?> type = view.getClass();
        while (type.isAnonymousClass()) {
            type = type.getSuperclass();
        }
        out.append(type.getSimpleName());
        String id = idName(view);
        if (id != null) {
            out.append(" #").append(id);
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof android.webkit.WebView) {
            out.append(" <").append(shadowOf((android.webkit.WebView) view).getLastLoadedUrl()).append('>');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tree(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) == 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
