/*
 * Recognises five business-action URIs by authority and returns codes 1002 to 1006 with a parsed
 * query payload. The reward-video code parses its payload as a ReaderAdResponse, while the others
 * use UriMatcherJson. It replaces BaseMatcher.match entirely, so it skips the base's URI logging
 * and its null-matcher check.
 */
package com.dalsavel.reader.webview.matcher;

import static com.dalsavel.reader.webview.matcher.SchemeConstant.*;

import android.content.UriMatcher;
import android.net.Uri;

import com.km.repository.cache.GsonManager;
import com.dalsavel.reader.ad.model.response.ReaderAdResponse;
import com.dalsavel.reader.util.Logger;

public class BusinessMatcher extends BaseMatcher {

    /**
     * TO兑换中心
     */
    public static final int MATCH_EXCHANGE_ONE = 1002;
    /**
     * 设置页面，绑定微信功能
     */
    public static final int MATCH_SETTINGS_BIND_WECHAT = 1003;
    /**
     * 广告下载
     */
    public static final int MATCH_AD_DOWNLOAD = 1004;

    /**
     * 跳转到微信
     */
    public static final int MATCH_OPEN_WEIXIN = 1005;

    /**
     * 观看激励视频
     */
    public static final int MATCH_WATCH_REWARD_VIDEO = 1006;

    private final UriMatcher toBusinessMatcher;

    public BusinessMatcher() {
        // Built once in the constructor and never reassigned, so provideUriMatcher never returns
        // null here. match relies on this, because it calls provideUriMatcher without a check.
        this.toBusinessMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Each authority is registered with a null path, so only URIs with exactly that authority
        // and no path segments match. The URI scheme is not compared at all.
        toBusinessMatcher.addURI(SCHEME_EXCHANGE_ONE, null, MATCH_EXCHANGE_ONE);
        toBusinessMatcher.addURI(SCHEME_SETTINGS_BINDWECHAT, null, MATCH_SETTINGS_BIND_WECHAT);
        toBusinessMatcher.addURI(SCHEME_DOWNLOAD_ADDOWN, null, MATCH_AD_DOWNLOAD);
        toBusinessMatcher.addURI(SCHEME_OPEN_WEIXIN, null, MATCH_OPEN_WEIXIN);
        toBusinessMatcher.addURI(SCHEME_WATCH_REWARD_VIDEO, null, MATCH_WATCH_REWARD_VIDEO);
    }

    @Override
    public UriMatchResult match(Uri uri) {
        int code = provideUriMatcher().match(uri);
        if (code != -1) {
            String query = uri.getQuery();
            if (query != null && query.length() > 6) {
                query = query.substring(6);

                // The reward-video payload goes to readerAdResponse and every other code's payload
                // goes to matcherJson. A parse failure in either branch is logged and falls
                // through to a result carrying only the code.
                if (code == MATCH_WATCH_REWARD_VIDEO) {
                    try {
                        ReaderAdResponse readerAdResponse = GsonManager.getInstance().getGson().fromJson(query, ReaderAdResponse.class);
                        return new UriMatchResult.Builder().code(code).readerAdResponse(readerAdResponse).build();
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
        return new UriMatchResult.Builder().code(code).build();
    }

    @Override
    protected UriMatcher provideUriMatcher() {
        return toBusinessMatcher;
    }
}
