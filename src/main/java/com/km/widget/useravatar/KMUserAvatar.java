/*
 * Shows a user's head image plus two badge TextViews, one for VIP status and one for a reminder.
 * Construction inflates the layout into this view and binds the three child views, so the setters
 * work right after construction. Subclasses override init to add behaviour once that binding is
 * done.
 */
package com.km.widget.useravatar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

public class KMUserAvatar extends RelativeLayout {
	@BindView(R.id.user_head)
	KMImageView mUserHead;

	@BindView(R.id.user_vip_status)
	TextView mUserVIP;

	@BindView(R.id.user_remind_status)
	TextView mUserRemind;

	public KMUserAvatar(Context context) {
		this(context, null);
	}

	public KMUserAvatar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KMUserAvatar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init(context);
	}

	protected void init(Context context) {
		// Sets wrap-content in both directions as LinearLayout params; a parent that adds this
		// view with its own params replaces them.
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// Inflating with this as root attaches the layout as children, and binding afterwards
		// fills mUserHead, mUserVIP and mUserRemind; every setter relies on that order.
		ButterKnife.bind(this, layoutInflater.inflate(R.layout.km_ui_user_avatar_main_view, this));
	}

	public void setImageURI(String uriStr, boolean vipStatus) {
		mUserHead.setImageURI(uriStr);
		// The badge uses GONE rather than INVISIBLE, so it takes no space when off.
		if (vipStatus) {
			mUserVIP.setVisibility(VISIBLE);
		} else {
			mUserVIP.setVisibility(GONE);
		}
	}

	public void setIsRemind(boolean isShow) {
		if (isShow) {
			mUserRemind.setVisibility(VISIBLE);
		} else {
			mUserRemind.setVisibility(GONE);
		}
	}
}
