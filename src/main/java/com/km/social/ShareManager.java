/*
 * Shares one KMShareEntity through the system chooser and reports each step to an optional
 * ShareCallback. The invitation overloads all take the first entry of the share list, and
 * buildIntent turns that entry into a plain-text or image intent. The image path is a field of the
 * shared instance, so once set it applies to every later share until changed.
 */
package com.km.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.km.social.entity.KMInviteShareEntity;
import com.km.social.entity.KMShareEntity;

import java.io.File;

/**
 * Shares through Android's share sheet (ACTION_SEND with the title, text and link, and the share
 * image when one is set and present).
 */
public class ShareManager {

    public static final String MEDIA_SYSTEM = "SYSTEM";

    public interface ShareCallback {
        void onEntity(KMShareEntity shareEntity);

        void onStart(String shareMedia);

        void onComplete(String shareMedia);

        void onFailed(String shareMedia, String msg, Throwable throwable);

        void onCancel(String shareMedia);
    }

    private static class InstanceHolder {
        private static final ShareManager INSTANCE = new ShareManager();
    }

    public static ShareManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private int defaultImage;
    private String imageDir;
    private String imagePath;

    public void setDefaultImage(int drawableId) {
        defaultImage = drawableId;
    }

    public void setImageDir(String rootDir, String subDir) {
        imageDir = rootDir + subDir;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void share(Activity activity, KMShareEntity entity, ShareCallback callback) {
        // A null entry, such as one from an empty share list, ends with onFailed under SYSTEM and
        // skips onEntity and onStart.
        if (entity == null) {
            if (callback != null) {
                callback.onFailed(MEDIA_SYSTEM, null, new IllegalArgumentException("no share entity"));
            }
            return;
        }
        // media is the entry's share_type, or SYSTEM when that is null or empty; the same value
        // goes to every callback of this share.
        String media = TextUtils.isEmpty(entity.getShare_type()) ? MEDIA_SYSTEM : entity.getShare_type();
        if (callback != null) {
            callback.onEntity(entity);
            callback.onStart(media);
        }
        try {
            // startActivity returns once the chooser is launched, so onComplete means the sheet
            // opened, not that anything was sent; an exception from it goes to onFailed instead.
            activity.startActivity(Intent.createChooser(buildIntent(activity, entity), entity.getTitle()));
            if (callback != null) {
                callback.onComplete(media);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailed(media, null, e);
            }
        }
    }

    /**
     * Shares the invitation's first entry.
     */
    public void share(Activity activity, KMInviteShareEntity entity, ShareCallback callback) {
        share(activity, first(entity), callback);
    }

    public void share(Activity activity, KMInviteShareEntity entity, ShareCallback callback, boolean nightMode) {
        share(activity, first(entity), callback);
    }

    public void shareInvite(Activity activity, KMInviteShareEntity entity, ShareCallback callback, boolean nightMode) {
        share(activity, first(entity), callback);
    }

    /**
     * Returns null for a null invitation, a null list or an empty list, otherwise entry 0; later
     * entries are never read.
     */
    static KMShareEntity first(KMInviteShareEntity entity) {
        return entity == null || entity.getShare_list() == null || entity.getShare_list().isEmpty()
                ? null : entity.getShare_list().get(0);
    }

    Intent buildIntent(Activity activity, KMShareEntity entity) {
        StringBuilder text = new StringBuilder();
        // Joins the non-empty parts with newlines: title "A", empty desc and link "L" give "A\nL".
        for (String part : new String[]{entity.getTitle(), entity.getDesc(), entity.getLink()}) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, entity.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).isFile()) {
            try {
                // Needs a FileProvider registered under the package name plus ".fileprovider"; if
                // getUriForFile throws, nothing is changed and the intent stays plain text.
                Uri uri = android.support.v4.content.FileProvider.getUriForFile(activity,
                        activity.getPackageName() + ".fileprovider", new File(imagePath));
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception ignored) {
            }
        }
        return intent;
    }
}
