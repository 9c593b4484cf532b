/*
 * Hands non-web URIs to other apps through an ACTION_VIEW intent, gated by a scheme whitelist kept
 * in the default preferences. With no whitelist stored, every scheme gets through. With a stored
 * whitelist, only listed schemes get through, and a URI without a scheme is refused.
 */
package com.dalsavel.reader.webview.handler;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.km.core.cache.Preferences;
import com.km.repository.cache.PrefsCacheManager;

import java.util.List;
import java.util.Set;

/**
 * 外部Intent URI处理器
 * 
 */
public class ExternalIntentUriHandler implements UriHandler {
    
    private Context context;
    private Preferences configStore;
    
    public ExternalIntentUriHandler(Context context) {
        this.context = context;
        this.configStore = PrefsCacheManager.getInstance().getDefaultPrefs();
    }
    
    @Override
    public boolean handle(Uri uri) {
        String url = uri.toString();
        String scheme = uri.getScheme();
        boolean result = false;
        
        // Null means no whitelist is stored; a stored but empty set refuses every URI.
        Set<String> whitelist = configStore.getStringSet("KEY_URL_WHITELIST");
        if (whitelist == null) {
            result = tryStartIntent(url, uri);
        } else if (!TextUtils.isEmpty(scheme) && whitelist.contains(scheme)) {
            result = tryStartIntent(url, uri);
        }
        
        return result;
    }
    
    private boolean tryStartIntent(String schemeURL, Uri params) {
        boolean result = false;
        
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, params);
            // Network URLs such as http or https return false here. Any other URL counts as
            // handled once the intent is built, whether or not an activity resolves it; for
            // example, tel:123 with no matching app returns true without starting anything.
            if (!URLUtil.isNetworkUrl(schemeURL)) {
                if (canResolveIntent(context, intent)) {
                    context.startActivity(intent);
                }
                result = true;
            }
        } catch (Exception e) {
            result = false;
        }
        
        return result;
    }
    
    private boolean canResolveIntent(Context context, Intent intent) {
        boolean result = false;
        
        try {
            PackageManager packageManager = context.getPackageManager();
            // Any exception from the package query is treated as unresolvable.
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
            result = !list.isEmpty();
        } catch (Exception e) {
            result = false;
        }
        
        return result;
    }
}
