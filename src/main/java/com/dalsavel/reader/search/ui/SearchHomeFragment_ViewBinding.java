/*
 * Binds the six annotated SearchHomeFragment fields from an inflated root view and clears them on
 * unbind. Each lookup fails with the quoted field description if its id is missing or, for typed
 * fields, of the wrong class.
 */
package com.dalsavel.reader.search.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class SearchHomeFragment_ViewBinding implements Unbinder {

	private SearchHomeFragment target;

	/**
	 * Keeps the target so unbind can null the same fields later.
	 */
	@UiThread
	public SearchHomeFragment_ViewBinding(SearchHomeFragment target, View source) {
		this.target = target;

		target.mSearchHomeHotView = Utils.findRequiredViewAsType(source, R.id.search_home_hot_view, "field 'mSearchHomeHotView'", RecyclerView.class);
		target.mSearchHomeHisTitle = Utils.findRequiredViewAsType(source, R.id.search_home_his_title, "field 'mSearchHomeHisTitle'", LinearLayout.class);
		target.mSearchHomeHisView = Utils.findRequiredViewAsType(source, R.id.search_home_his_view, "field 'mSearchHomeHisView'", RecyclerView.class);
		target.deleteBt = Utils.findRequiredViewAsType(source, R.id.search_home_his_delete, "field 'deleteBt'", TextView.class);
		target.hotTitleView = Utils.findRequiredViewAsType(source, R.id.search_home_hot_title, "field 'hotTitleView'", TextView.class);
		// Looked up as a plain View, so only the id's presence is checked.
		target.bottomView = Utils.findRequiredView(source, R.id.search_home_hot_bottom, "field 'bottomView'");
	}

	@Override
	@CallSuper
	public void unbind() {
		SearchHomeFragment target = this.target;
		// target is cleared before the fields, so a second unbind throws instead of nulling again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mSearchHomeHotView = null;
		target.mSearchHomeHisTitle = null;
		target.mSearchHomeHisView = null;
		target.deleteBt = null;
		target.hotTitleView = null;
		target.bottomView = null;
	}
}
