/*
 * Looks up the five child views of a GoldCoinMoreView by resource id and assigns them to its
 * package-visible fields, then nulls them again on unbind. Each lookup is required, so a missing
 * id or a view of the wrong class throws at bind time with a message naming the field.
 */
package com.dalsavel.reader.reader.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

public class GoldCoinMoreView_ViewBinding implements Unbinder {
	private GoldCoinMoreView target;

	@UiThread
	public GoldCoinMoreView_ViewBinding(GoldCoinMoreView target) {
		// The one-argument form uses the view itself as the lookup root, so its children must
		// already be inflated into it.
		this(target, target);
	}

	@UiThread
	public GoldCoinMoreView_ViewBinding(GoldCoinMoreView target, View source) {
		this.target = target;

		target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.float_more_viewgroup, "field 'relativeLayout'", ViewGroup.class);
		target.coinFloatView = Utils.findRequiredViewAsType(source, R.id.float_more_view_bg, "field 'coinFloatView'", GoldCoinFloatView.class);
		target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.float_more_progress, "field 'mProgressBar'", ProgressBar.class);
		target.coinDesc = Utils.findRequiredViewAsType(source, R.id.float_more_view_desc, "field 'coinDesc'", TextView.class);
		target.kmImageView = Utils.findRequiredViewAsType(source, R.id.float_more_view_anima, "field 'kmImageView'", KMImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		GoldCoinMoreView target = this.target;
		// A second unbind throws here, because the first one already nulled the stored target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.relativeLayout = null;
		target.coinFloatView = null;
		target.mProgressBar = null;
		target.coinDesc = null;
		target.kmImageView = null;
	}
}
