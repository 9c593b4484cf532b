/*
 * Matches URIs for native widgets, giving codes 3001 to 3005: sharing, forced update, notification
 * request and invite-code copy. Its match replaces BaseMatcher's. The two share codes pass the
 * query through StringDecoder.decode and parse it into KMInviteShareEntity or KMShareEntity. The
 * other codes parse the query directly into UriMatcherJson.
 */
package com.dalsavel.reader.webview.matcher;

import static com.dalsavel.reader.webview.matcher.SchemeConstant.*;

import android.content.UriMatcher;
import android.net.Uri;

import com.km.repository.cache.GsonManager;
import com.km.social.entity.KMInviteShareEntity;
import com.km.social.entity.KMShareEntity;
import com.km.util.codec.StringDecoder;
import com.dalsavel.reader.util.Logger;

/**
 * 功能: 分享等原生组件 拦截器
 */

public class NativeWidgetMatcher extends BaseMatcher {

    /**
     * 分享
     */
    public static final int MATCH_SHARE = 3001;
    /**
     * 多人多平台分享
     */
    public static final int MATCH_SHARE_LIST = 3002;
    /**
     * 网页强制更新
     */
    public static final int MATCH_EVENT_FOCUS_UPDATE = 3003;
    /**
     * 开启推送
     */
    public static final int MATCH_REQUEST_NOTIFICATION = 3004;

    /**
     * 复制邀请码
     */
    public static final int MATCH_INVITECODE = 3005;

    private final UriMatcher toNativeWidgetMatcher;

    public NativeWidgetMatcher() {
        // Built once here and never reassigned, so match can call provideUriMatcher without the
        // null check that BaseMatcher makes.
        this.toNativeWidgetMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        toNativeWidgetMatcher.addURI(SCHEME_SHARE, null, MATCH_SHARE);
        toNativeWidgetMatcher.addURI(SCHEME_SHARE_LIST, null, MATCH_SHARE_LIST);
        toNativeWidgetMatcher.addURI(SCHEME_WEB_FORCE_UPDATE, null, MATCH_EVENT_FOCUS_UPDATE);
        toNativeWidgetMatcher.addURI(SCHEME_REQUEST_NOTIFICATION, null, MATCH_REQUEST_NOTIFICATION);
        toNativeWidgetMatcher.addURI(SCHEME_INVITECODE, null, MATCH_INVITECODE);
    }

    @Override
    protected UriMatcher provideUriMatcher() {
        return toNativeWidgetMatcher;
    }

    @Override
    public UriMatchResult match(Uri uri) {
        int code = provideUriMatcher().match(uri);
        if (code != -1) {
            String query = uri.getQuery();
            // As in BaseMatcher, the first six query characters are dropped. A query of six
            // characters or fewer skips parsing and yields only the code.
            if (query != null && query.length() > 6) {
                query = query.substring(6);
                // share_list (3002) fills inviteDataEntity and share (3001) fills shareEntity,
                // each after decoding. All other codes fill matcherJson from the undecoded text.
                if (code == MATCH_SHARE_LIST) {
                    try {
                        KMInviteShareEntity shareEntity = GsonManager.getInstance().getGson().fromJson(StringDecoder.decode(query), KMInviteShareEntity.class);
                        return new UriMatchResult.Builder().code(code).inviteDataEntity(shareEntity).build();
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                } else if (code == MATCH_SHARE) {
                    try {
                        KMShareEntity shareEntity = GsonManager.getInstance().getGson().fromJson(StringDecoder.decode(query), KMShareEntity.class);
                        Logger.log(shareEntity);
                        return new UriMatchResult.Builder().code(code).shareEntity(shareEntity).build();
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                } else {
                    try {
                        UriMatcherJson json = GsonManager.getInstance().getGson().fromJson(query, UriMatcherJson.class);
                        return new UriMatchResult.Builder().code(code).matcherJson(json).build();
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            }
        }
        // Reached on no match (-1), on a short query, or after any parse or decode failure, which
        // is logged above. Callers then get only the code and must not expect a payload.
        return new UriMatchResult.Builder().code(code).build();
    }
}
