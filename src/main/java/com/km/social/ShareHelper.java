/*
 * Only the invitation's first share entry is used: a QRCODE entry goes to onShareQrCode without
 * opening any sheet, and otherwise each ShareManager callback is passed on to the matching
 * ShareListener method.
 */
package com.km.social;

import android.app.Activity;

import com.km.social.entity.KMInviteShareEntity;
import com.km.social.entity.KMShareEntity;

/**
 * Invitation sharing for the friends page: a "QRCODE" entry is handed back to show its link,
 * any other goes to ShareManager's share sheet.
 */
public class ShareHelper {

    public interface ShareListener {
        void onPlatformSelected(String platformType);

        void onShareFinished(String platformType);

        void onShareError(String platformType, String errorMessage, Throwable throwable);

        void onCancel(String platformType);

        void onShareQrCode(KMShareEntity shareEntity);
    }

    private static class InstanceHolder {
        private static final ShareHelper INSTANCE = new ShareHelper();
    }

    public static ShareHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void share(Activity activity, KMInviteShareEntity entity, final ShareListener listener, boolean nightMode) {
        // first is null when the invitation or its list is null or the list is empty; that case
        // falls through to ShareManager, which calls onFailed with SYSTEM, so the listener hears
        // onShareError("SYSTEM", null, throwable).
        KMShareEntity first = ShareManager.first(entity);
        // Calling equals on the constant keeps a null share_type from throwing.
        if (first != null && "QRCODE".equals(first.getShare_type())) {
            listener.onShareQrCode(first);
            return;
        }
        // listener is called here and above with no null check, so callers must pass one.
        ShareManager.getInstance().share(activity, first, new ShareManager.ShareCallback() {
            @Override
            public void onEntity(KMShareEntity shareEntity) {
            }

            @Override
            public void onStart(String shareMedia) {
                // onStart fires before the chooser opens, so this reports the entry's share_type,
                // or SYSTEM when it is empty, not the app picked in the sheet.
                listener.onPlatformSelected(shareMedia);
            }

            @Override
            public void onComplete(String shareMedia) {
                // Reached as soon as the chooser has started, not when the chosen app has sent
                // anything.
                listener.onShareFinished(shareMedia);
            }

            @Override
            public void onFailed(String shareMedia, String msg, Throwable throwable) {
                listener.onShareError(shareMedia, msg, throwable);
            }

            @Override
            public void onCancel(String shareMedia) {
                listener.onCancel(shareMedia);
            }
        });
    }
}
