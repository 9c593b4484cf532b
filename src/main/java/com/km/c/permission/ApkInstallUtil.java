/*
 * Starts the system installer for a downloaded apk file and checks or launches installed packages
 * through PackageManager. install, installApk and installDownloaded behave the same. They skip a
 * path that is empty or not a regular file, and they swallow any failure to start the installer.
 * isApkAvailable asks PackageManager to parse the archive, and isAppInstalled turns
 * NameNotFoundException into false.
 */
package com.km.c.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

/**
 * Installing downloaded apks (through the app's "<package>.fileprovider") and checking or starting
 * installed apps.
 */
public class ApkInstallUtil {

    public static Intent getInstallIntent(Context context, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }

    public static void install(Context context, String path) {
        // An empty path, a missing file or a directory makes install return without starting
        // anything.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return;
        }
        try {
            context.startActivity(getInstallIntent(context, path));
        } catch (Exception ignored) {
        }
    }

    public static void installApk(Context context, String path) {
        install(context, path);
    }

    public static void installDownloaded(Context context, String path) {
        install(context, path);
    }

    public static boolean isApkAvailable(Context context, String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return false;
        }
        // getPackageArchiveInfo returns null when the file cannot be parsed as an apk, so only a
        // readable archive counts as available.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        return info != null;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(Context context, String packageName) {
        // This is null for a package that is not installed or has no launcher activity; in that
        // case nothing starts.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
