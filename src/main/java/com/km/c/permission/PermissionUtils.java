/*
 * Handles Android runtime permissions and the related settings screens. If everything is already
 * held, requestPermissions reports granted at once. Otherwise, given callbacks and a
 * FragmentActivity reached from the context, it adds a headless RequestFragment, which asks in
 * onCreate, sorts the answers, removes itself and calls one callback method. Without callbacks or
 * a FragmentActivity it falls back to ActivityCompat, whose answer goes to the activity. The text
 * helpers build a Chinese message from permission group names, the settings helpers open a
 * settings screen for result, and showGuide shows PermissionTipsDialog and, when given a listener,
 * reports the return from settings.
 */
package com.km.c.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.style.ClickableSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Runtime permission requests (answered to PermissionCallbacks through a headless fragment),
 * permission texts, system settings pages and the permission guide dialog.
 */
public class PermissionUtils {

    public static final String LOCATION_PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION;

    /**
     * Each request adds a new fragment under this tag; add does not look for an existing one, so
     * overlapping requests each get their own fragment.
     */
    private static final String FRAGMENT_TAG = "km_permission_request";

    /**
     * Exactly one is called per request: all granted, some denied, or some denied for good ("don't
     * ask again").
     */
    public interface PermissionCallbacks {
        /**
         * Receives the full requested list when everything was already held, otherwise the
         * permissions granted in the dialog.
         */
        void onPermissionsGranted(List<String> perms);

        /**
         * Called only when some permission was denied and none of them was denied for good;
         * receives every denied permission.
         */
        void onPermissionsDenied(List<String> perms);

        /**
         * Takes priority over onPermissionsDenied; it receives only the permissions denied for
         * good, and any merely denied ones in the same request are not reported.
         */
        void onPermissionsError(List<String> perms);
    }

    public interface GuideListener {
        /**
         * Called once, after confirm, when the activity has paused and then resumed; requestCode
         * is the value given to showGuide.
         */
        void settingsBack(int requestCode);

        void cancelBtnClick();
    }

    /**
     * Text and look of the permission guide dialog. tipsType 1 is the eye-protection (overlay)
     * guide, 3 and 4 the system-settings guide, others show content; guideStyle decides how the
     * screen is restored when it closes.
     */
    public static class GuideConfig {
        /**
         * openGuideSettings reads this to choose the settings screen: 1 for overlay, 3 or 4 for
         * write settings, anything else for app details.
         */
        private final int tipsType;
        private final String content;
        private final String confirmText;
        private final boolean nightMode;
        private final boolean singleButton;
        private String title;
        private int guideStyle;
        private ClickableSpan firstLinkSpan;
        private ClickableSpan secondLinkSpan;

        public GuideConfig(int tipsType, String content, String confirmText, boolean nightMode, boolean singleButton) {
            this.tipsType = tipsType;
            this.content = content;
            this.confirmText = confirmText;
            this.nightMode = nightMode;
            this.singleButton = singleButton;
        }

        public int getTipsType() {
            return tipsType;
        }

        public String getContent() {
            return content;
        }

        public String getConfirmText() {
            return confirmText;
        }

        public boolean isNightMode() {
            return nightMode;
        }

        public boolean isSingleButton() {
            return singleButton;
        }

        public String getTitle() {
            return title;
        }

        public void setGuideStyle(int guideStyle) {
            this.guideStyle = guideStyle;
        }

        /**
         * Returns whatever setGuideStyle stored, or 0 when it was never set.
         */
        public int getDismissMode() {
            return guideStyle;
        }

        public boolean hasLinks() {
            // A single span on its own counts as no links.
            return firstLinkSpan != null && secondLinkSpan != null;
        }

        public ClickableSpan getFirstLinkSpan() {
            return firstLinkSpan;
        }

        public ClickableSpan getSecondLinkSpan() {
            return secondLinkSpan;
        }
    }

    // ---- checks ----

    public static boolean checkPermission(Context context, String permission) {
        // True only when the permission is currently granted to this app.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A null or empty array counts as all held; otherwise the loop stops at the first permission
     * not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkPermissions(Context context, String[] permissions) {
        return hasPermissions(context, permissions);
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean areNotificationsEnabled(Context context) {
        return isNotificationEnabled(context);
    }

    // ---- requests ----

    public static void requestPermissions(PermissionCallbacks callbacks, Context context, String... permissions) {
        Activity activity = findActivity(context);
        // permissions must not be null here, since Arrays.asList throws on a null array even
        // though hasPermissions accepts one.
        List<String> all = new ArrayList<>(Arrays.asList(permissions));
        // When everything is already held, no dialog or fragment is involved and the callbacks get
        // the full list at once.
        if (hasPermissions(context, permissions)) {
            if (callbacks != null) {
                callbacks.onPermissionsGranted(all);
            }
            return;
        }
        if (callbacks != null && activity instanceof FragmentActivity) {
            // callbacks goes into a field rather than the arguments, so a fragment the system
            // re-creates from saved state has null callbacks and removes itself in onCreate.
            RequestFragment fragment = new RequestFragment();
            fragment.callbacks = callbacks;
            Bundle args = new Bundle();
            args.putStringArray("permissions", permissions);
            fragment.setArguments(args);
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        } else if (activity != null) {
            // The answer to request code 0 goes to the activity's own onRequestPermissionsResult,
            // and callbacks passed here are never called. With no activity, for example an
            // application context, nothing is asked at all.
            ActivityCompat.requestPermissions(activity, permissions, 0);
        }
    }

    /**
     * Headless fragment that asks once and reports the answer, then removes itself.
     */
    public static class RequestFragment extends Fragment {
        PermissionCallbacks callbacks;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Reads the array that requestPermissions stored under "permissions".
            String[] permissions = getArguments() == null ? null : getArguments().getStringArray("permissions");
            if (callbacks == null || permissions == null) {
                remove();
                return;
            }
            // Uses the fragment's own request so the answer comes back to this fragment; the
            // request code is not checked in the handler.
            requestPermissions(permissions, 0x4b4d);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            List<String> deniedForGood = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                // Any index past the end of grantResults counts as denied, which covers the empty
                // result arrays Android sends when the request is interrupted.
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                    // After a denial, a false rationale flag means the user chose "don't ask
                    // again", so a CAMERA denial with that box ticked puts CAMERA into both denied
                    // and deniedForGood.
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        deniedForGood.add(permissions[i]);
                    }
                }
            }
            // The callbacks are taken before remove() clears the field, so the answer still
            // reaches them after the fragment is gone.
            PermissionCallbacks target = callbacks;
            remove();
            if (target == null) {
                return;
            }
            // With STORAGE denied and CAMERA denied for good, only onPermissionsError([CAMERA]) is
            // called and STORAGE goes unreported; with nothing denied, the granted list holds
            // every requested permission.
            if (denied.isEmpty()) {
                target.onPermissionsGranted(granted);
            } else if (!deniedForGood.isEmpty()) {
                target.onPermissionsError(deniedForGood);
            } else {
                target.onPermissionsDenied(denied);
            }
        }

        private void remove() {
            // Clearing callbacks first means a second result for this fragment reaches no one.
            callbacks = null;
            // A detached fragment has no manager, and in that case it is not removed here.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }

    // ---- texts ----

    /**
     * "需要" + the names of the permission groups + the hint to enable them in settings.
     */
    public static String buildPermissionMessage(Context context, List<String> permissions) {
        // The LinkedHashSet drops repeated group names while keeping first-seen order, so
        // [WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA] gives "需要存储、相机权限，请在设置中开启". A
        // null or empty list gives "需要权限，请在设置中开启".
        Set<String> names = new LinkedHashSet<>();
        if (permissions != null) {
            for (String permission : permissions) {
                names.add(permissionName(permission));
            }
        }
        StringBuilder builder = new StringBuilder();
        for (String name : names) {
            if (builder.length() > 0) {
                builder.append("、");
            }
            builder.append(name);
        }
        return "需要" + builder + "权限，请在设置中开启";
    }

    private static String permissionName(String permission) {
        if (permission == null) {
            return "";
        }
        // The checks are substring tests in this order, and the first match wins:
        // READ_MEDIA_IMAGES maps to 存储, READ_PHONE_STATE to 电话, ACCESS_FINE_LOCATION to 位置,
        // RECORD_AUDIO to 麦克风.
        if (permission.contains("STORAGE") || permission.contains("MEDIA")) {
            return "存储";
        } else if (permission.contains("CAMERA")) {
            return "相机";
        } else if (permission.contains("PHONE_STATE")) {
            return "电话";
        } else if (permission.contains("LOCATION")) {
            return "位置";
        } else if (permission.contains("AUDIO")) {
            return "麦克风";
        }
        // Unmatched names keep the part after the last dot, so android.permission.READ_CONTACTS
        // gives READ_CONTACTS; a name without a dot is kept whole, because lastIndexOf returns -1.
        return permission.substring(permission.lastIndexOf('.') + 1);
    }

    /**
     * This and the next three helpers all return exactly buildPermissionMessage's text; the
     * context argument is not read.
     */
    public static String buildDeniedMessage(Context context, List<String> permissions) {
        return buildPermissionMessage(context, permissions);
    }

    public static String getPermissionTip(Context context, List<String> permissions) {
        return buildPermissionMessage(context, permissions);
    }

    public static String getPermissionTips(Context context, List<String> permissions) {
        return buildPermissionMessage(context, permissions);
    }

    public static String getRationaleText(Context context, List<String> permissions) {
        return buildPermissionMessage(context, permissions);
    }

    // ---- settings pages ----

    public static void openSettings(Fragment fragment, Activity activity, int requestCode) {
        // Opens this app's details page in system settings, where the user can change its
        // permissions.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        startForResult(fragment, activity, intent, requestCode);
    }

    /**
     * openSettingsForResult and requestSettingsPermission both only forward to openSettings.
     */
    public static void openSettingsForResult(Fragment fragment, Activity activity, int requestCode) {
        openSettings(fragment, activity, requestCode);
    }

    public static void requestSettingsPermission(Fragment fragment, Activity activity, int requestCode) {
        openSettings(fragment, activity, requestCode);
    }

    private static void startForResult(Fragment fragment, Activity activity, Intent intent, int requestCode) {
        try {
            // With a fragment, the result goes to that fragment's onActivityResult. If starting
            // fails for any reason, the general settings screen opens without a result, so
            // requestCode never comes back.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    // ---- guide dialog ----

    public static void showGuide(Activity activity, GuideConfig config, int requestCode) {
        // Both overloads without a listener show the dialog but report nothing back.
        showGuide(activity, config, requestCode, null);
    }

    public static void showGuideDialog(Activity activity, GuideConfig config, int requestCode) {
        showGuide(activity, config, requestCode, null);
    }

    /**
     * Shows the guide; confirm opens the settings page of the guide's type and tells listener
     * settingsBack(requestCode) when the activity is back in front, cancel tells cancelBtnClick.
     */
    public static void showGuide(final Activity activity, final GuideConfig config, final int requestCode,
                                 final GuideListener listener) {
        new PermissionTipsDialog.Builder(activity)
                .setTipsInfo(config)
                .setConfirmCallback(new PermissionTipsDialog.ClickCallback() {
                    @Override
                    public void onClick() {
                        if (listener != null) {
                            // The lifecycle watcher is registered before the settings screen
                            // starts, so the pause that screen causes is counted.
                            watchReturn(activity, requestCode, listener);
                        }
                        openGuideSettings(activity, config, requestCode);
                    }
                })
                .setCancelCallback(new PermissionTipsDialog.ClickCallback() {
                    @Override
                    public void onClick() {
                        if (listener != null) {
                            // Without a listener, cancel only closes the dialog.
                            listener.cancelBtnClick();
                        }
                    }
                })
                .build()
                .show();
    }

    private static void openGuideSettings(Activity activity, GuideConfig config, int requestCode) {
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        Intent intent;
        // The overlay screen is used only on API 23 and above with tipsType 1, the write-settings
        // screen for tipsType 3 or 4 on API 23 and above, and the app details page otherwise,
        // including when config is null. For example, tipsType 3 on API 23 opens the
        // write-settings screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && config != null && config.getTipsType() == 1) {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && config != null
                && (config.getTipsType() == 3 || config.getTipsType() == 4)) {
            intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, uri);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        }
        // No fragment is passed, so the result goes to the activity's onActivityResult.
        startForResult(null, activity, intent, requestCode);
    }

    private static void watchReturn(final Activity activity, final int requestCode, final GuideListener listener) {
        final Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Set by any pause of this activity, not only the one caused by settings, so leaving
            // through the home screen and coming back also triggers settingsBack.
            private boolean left;

            @Override
            public void onActivityPaused(Activity paused) {
                if (paused == activity) {
                    left = true;
                }
            }

            @Override
            public void onActivityResumed(Activity resumed) {
                if (resumed == activity && left) {
                    // Unregistering before calling the listener makes settingsBack fire at most
                    // once per confirm.
                    application.unregisterActivityLifecycleCallbacks(this);
                    listener.settingsBack(requestCode);
                }
            }

            @Override
            public void onActivityDestroyed(Activity destroyed) {
                if (destroyed == activity) {
                    // If the activity is destroyed first, the watcher is removed and the listener
                    // is never told.
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers, such as a ContextThemeWrapper, until an Activity is
        // found; a chain that never reaches one, such as the application context, gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
