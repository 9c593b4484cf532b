/*
 * Shows an in-window confirmation panel offering confirm, cancel or a VIP upgrade.
 * createDialogView inflates and binds the layout and applies the night-mode tint. showDialog wires
 * the click handlers, shows the root view and pops the inner layout in. Each button notifies the
 * optional DeleteAdCallback and then hides the panel through dismissDialog, which also stops the
 * animation; a shade tap only hides the panel.
 */
package com.dalsavel.reader.bookshelf.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.widget.dialog.BaseDialog;
import com.dalsavel.reader.R;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.dalsavel.reader.util.CommonMethod;

public class BookshelfDeleteAdDialog extends BaseDialog {

	/**
	 * Receives the user's choice just before the panel is hidden; a tap on the shade calls none of
	 * these methods.
	 */
	public interface DeleteAdCallback {
		void onConfirm();

		void onCancel();

		void onVip();
	}

	@BindView(R.id.view_dialog_shade)
	View mViewShade;
	@BindView(R.id.ll_dialog)
	LinearLayout mDialogLayout;
	@BindView(R.id.bookshelf_delete_ad_cancel)
	TextView mBookShelfDeleteCancel;
	@BindView(R.id.bookshelf_delete_ad)
	TextView mBookShelfDeleteOk;
	@BindView(R.id.bookshelf_delete_vip)
	TextView mBookShelfVIP;

	protected View dialogView;
	private ObjectAnimator animator;
	private DeleteAdCallback listener;

	public BookshelfDeleteAdDialog(Activity context) {
		super(context);
	}

	@Override
	protected View createDialogView(Activity context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialogView = inflater.inflate(R.layout.bookshelf_delete_ads_dialog, null);
		ButterKnife.bind(this, dialogView);
		// A clickable shade consumes touches, so they do not reach the views beneath the panel.
		mViewShade.setClickable(true);

		// In night mode a dark foreground drawable is laid over the whole view; in day mode 0 is
		// passed instead.
		if (AppNightModeObservable.getInstance().isNightMode()) {
			CommonMethod.setForeground(dialogView, R.drawable.bookshelf_dialog_background_night);
		} else {
			CommonMethod.setForeground(dialogView, 0);
		}

		return dialogView;
	}

	private void setupClickListeners() {
		mBookShelfVIP.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The purchase screen is requested first, then the callback runs, then the panel
				// is hidden.
				Router.startVipPay(mContext, "");
				if (listener != null) {
					listener.onVip();
				}
				dismissDialog();
			}
		});
		mBookShelfDeleteCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCancel();
				}
				dismissDialog();
			}
		});

		mBookShelfDeleteOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onConfirm();
				}
				dismissDialog();
			}
		});
		mViewShade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
	}

	public void setListener(DeleteAdCallback listener) {
		this.listener = listener;
	}

	@Override
	public void showDialog() {
		// The bound view fields must already be set when setupClickListeners runs, or wiring the
		// listeners fails on a null field.
		initView();
		setupClickListeners();
		if (dialogView != null) {
			dialogView.setVisibility(View.VISIBLE);
			animateIn(mDialogLayout);
		}
	}

	@Override
	public void dismissDialog() {
		// Hides the view rather than removing it, and stops the entrance animation so it does not
		// keep running on a hidden view.
		if (dialogView != null) {
			dialogView.setVisibility(View.GONE);
			if (animator != null) {
				animator.cancel();
				animator.removeAllListeners();
			}
		}
	}

	/**
	 * Grows the view from half size to full size while fading it in, linearly over 200 ms; at 100
	 * ms it is at scale 0.75 and alpha 0.5.
	 */
	private void animateIn(View view) {
		if (view != null) {
			PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1f);
			PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1f);
			animator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f),
					propertyValuesHolder1, propertyValuesHolder2).setDuration(200);
			animator.setInterpolator(new LinearInterpolator());
			animator.start();
		}
	}
}
