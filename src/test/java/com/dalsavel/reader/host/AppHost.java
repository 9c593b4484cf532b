package com.dalsavel.reader.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app in Robolectric as a phone would: launches the activities that the app starts, finishes the
 * ones that it finishes, runs the main looper while background threads work, and taps, types and goes back
 * on the top window.
 */
public class AppHost {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final File screens;
    private int shots;

    public AppHost(File screens) {
        this.screens = screens;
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

    public Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty()) {
            top().pause().stop();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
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

    /** Runs the app for the given time: the main looper, the activities it starts and finishes. */
    public void run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    launch(next);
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
                    if (wasTop && !stack.isEmpty()) {
                        top().restart().start().resume();
                    }
                }
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** The root views of the windows on screen, the top one last. */
    @SuppressWarnings("unchecked")
    public List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> shown = new ArrayList<>();
            for (View view : (List<View>) views.get(instance)) {
                if (view.isShown()) {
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

    /** Taps the view: the view itself or its nearest clickable parent, or the list item that holds it. */
    public void tap(String idOrText) {
        View view = find(idOrText);
        if (view == null) {
            throw new IllegalArgumentException("no view shown with id or text: " + idOrText);
        }
        View target = view;
        while (target != null) {
            if (target.isClickable() && target.hasOnClickListeners()) {
                target.performClick();
                return;
            }
            if (target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                return;
            }
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        view.performClick();
    }

    public void type(String idOrText, String text) {
        View view = find(idOrText);
        if (!(view instanceof EditText)) {
            throw new IllegalArgumentException("no text field shown with id or text: " + idOrText);
        }
        view.requestFocus();
        ((EditText) view).setText(text);
    }

    public void back() {
        Activity activity = activity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /** Draws the top window into a PNG file and returns it. */
    public File screenshot(String name) throws Exception {
        View root = topWindow();
        if (root == null || root.getWidth() == 0 || root.getHeight() == 0) {
            return null;
        }
        screens.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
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
        out.append(view.getClass().getSimpleName());
        String id = idName(view);
        if (id != null) {
            out.append(" #").append(id);
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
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
