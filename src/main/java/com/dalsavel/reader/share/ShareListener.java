package com.dalsavel.reader.share;

import android.app.Activity;
import android.text.TextUtils;

import com.km.social.ShareManager;
import com.km.social.entity.KMShareEntity;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

import java.util.Locale;

/**
 * Share callback of the web pages' share actions: counts the share per platform under the page
 * that started it (share_from, -1 when unknown) and tells the user when it failed.
 */
public class ShareListener implements ShareManager.ShareCallback {

    private final Activity activity;
    private final int shareFrom;

    public ShareListener(Activity activity, int shareFrom) {
        this.activity = activity;
        this.shareFrom = shareFrom;
    }

    @Override
    public void onEntity(KMShareEntity shareEntity) {
    }

    @Override
    public void onStart(String shareMedia) {
        report(shareMedia, "share");
    }

    @Override
    public void onComplete(String shareMedia) {
        report(shareMedia, "succeed");
    }

    @Override
    public void onFailed(String shareMedia, String msg, Throwable throwable) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg);
        }
    }

    @Override
    public void onCancel(String shareMedia) {
    }

    private void report(String shareMedia, String action) {
        if (shareFrom >= 0 && !TextUtils.isEmpty(shareMedia)) {
            CommonMethod.sendPv(activity, String.format(Locale.US, "share%d_%s_%s", shareFrom, shareMedia.toLowerCase(Locale.US), action));
        }
    }
}
