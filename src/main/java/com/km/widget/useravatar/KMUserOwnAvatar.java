/*
 * Shows the current user from the app's default SharedPreferences. On construction it applies the
 * stored "photo" URI and "vip_status" value, then keeps the head image and VIP badge in step as
 * those two keys change; other keys are ignored.
 */
package com.km.widget.useravatar;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;

public class KMUserOwnAvatar extends KMUserAvatar {
    private static final String KEY_PHOTO = "photo";
    private static final String KEY_VIP_STATUS = "vip_status";
    /**
     * Kept in a field because SharedPreferences holds change listeners weakly; without this
     * reference the listener could be collected and updates would stop.
     */
    private OnSharedPreferenceChangeListener mOnSharedPreferenceChangeListener;

    public KMUserOwnAvatar(Context context) {
        super(context);
    }

    public KMUserOwnAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KMUserOwnAvatar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        // Must run first so mUserHead and mUserVIP are bound before the listener or the initial
        // state touch them.
        super.init(context);

        mOnSharedPreferenceChangeListener = new OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                if (KEY_PHOTO.equals(key)) {
                    String photoUri = sharedPreferences.getString(key, null);
                    mUserHead.setImageURI(photoUri);
                } else if (KEY_VIP_STATUS.equals(key)) {
                    int vipStatus = sharedPreferences.getInt(key, 0);
                    // Only 1 counts as VIP; 0 (the default when the key is absent) and any other
                    // number hide the badge, the same rule the initial call below uses.
                    if (vipStatus == 1) {
                        mUserVIP.setVisibility(View.VISIBLE);
                    } else {
                        mUserVIP.setVisibility(View.GONE);
                    }
                }
            }
        };

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        sp.registerOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
        // Example: no stored photo and vip_status 1 gives setImageURI(null, true), showing the
        // badge and passing a null URI to the head image.
        setImageURI(sp.getString(KEY_PHOTO, null), sp.getInt(KEY_VIP_STATUS, 0) == 1);
    }
}
