/*
 * Fills KMUserAvatar's three view fields by looking up their ids in a source view, and fails if
 * any view is missing or has the wrong type. unbind clears the fields and the held target, so it
 * can succeed only once.
 */
package com.km.widget.useravatar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

public class KMUserAvatar_ViewBinding implements Unbinder {
	private KMUserAvatar target;

	@UiThread
	public KMUserAvatar_ViewBinding(KMUserAvatar target) {
		// With one argument the avatar itself is searched for the child ids, which matches init
		// inflating the layout into this.
		this(target, target);
	}

	@UiThread
	public KMUserAvatar_ViewBinding(KMUserAvatar target, View source) {
		this.target = target;

		target.mUserHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'mUserHead'", KMImageView.class);
		target.mUserVIP = Utils.findRequiredViewAsType(source, R.id.user_vip_status, "field 'mUserVIP'", TextView.class);
		target.mUserRemind = Utils.findRequiredViewAsType(source, R.id.user_remind_status, "field 'mUserRemind'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		KMUserAvatar target = this.target;
		// A second unbind throws rather than silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mUserHead = null;
		target.mUserVIP = null;
		target.mUserRemind = null;
	}
}
