/*
 * Shows an in-window confirmation panel for deleting books, with an optional row that toggles
 * whether local files are removed too. createDialogView inflates the layout, binds seven view
 * fields and applies the night-mode tint. setBookMode chooses between the book wording and the ad
 * wording. showDialog wires the handlers, shows the root and pops the inner layout in. Confirm
 * passes the check box state to the optional DeleteBookCallback and cancel notifies it; both then
 * hide the panel, as does a shade tap, which calls nothing.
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

import com.km.widget.KMCheckBox;
import com.km.widget.dialog.BaseDialog;
import com.dalsavel.reader.R;
import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.dalsavel.reader.util.CommonMethod;

public class BookshelfDeleteBookDialog extends BaseDialog {

	/**
	 * deleteLocal carries the check box state at the moment confirm is tapped.
	 */
	public interface DeleteBookCallback {
		void onConfirm(boolean deleteLocal);

		void onCancel();
	}

	@BindView(R.id.view_dialog_shade)
	View mViewShade;
	@BindView(R.id.ll_dialog)
	LinearLayout mDialogLayout;
	@BindView(R.id.book_shelf_delete_check)
	KMCheckBox mBookShelfDeleteCheck;
	@BindView(R.id.book_shelf_delete_view)
	LinearLayout mBookShelfDeleteView;
	@BindView(R.id.book_shelf_delete_cancel)
	TextView mBookShelfDeleteCancel;
	@BindView(R.id.book_shelf_delete_ok)
	TextView mBookShelfDeleteOk;
	@BindView(R.id.book_shelf_delete_info)
	TextView mBookShelfDeleteInfo;


	protected View dialogView;
	private ObjectAnimator animator;
	private DeleteBookCallback listener;

	public BookshelfDeleteBookDialog(Activity context) {
		super(context);
	}

	@Override
	protected View createDialogView(Activity context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialogView = inflater.inflate(R.layout.bookshelf_delete_books_dialog, null);
		ButterKnife.bind(this, dialogView);
		// Clickable, so touches on the shade stop there instead of reaching the views behind the
		// panel.
		mViewShade.setClickable(true);
		if (AppNightModeObservable.getInstance().isNightMode()) {
			CommonMethod.setForeground(dialogView, R.drawable.bookshelf_dialog_background_night);
		} else {
			CommonMethod.setForeground(dialogView, 0);
		}
		return dialogView;
	}

	private void setupClickListeners() {
		mBookShelfDeleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap anywhere on the row records a page-view event and flips the check box.
				CommonMethod.sendPv(mContext, "shelf_manage_delete_localfile");
				mBookShelfDeleteCheck.setChecked(!mBookShelfDeleteCheck.isChecked());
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
					// The state is read even when setBookMode has hidden the row, so the value
					// then depends only on the box's last state.
					listener.onConfirm(mBookShelfDeleteCheck.isChecked());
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

	@Override
	public void showDialog() {
		initView();
		setupClickListeners();
		if (dialogView != null) {
			dialogView.setVisibility(View.VISIBLE);
			animateIn(mDialogLayout);
		}
	}

	@Override
	public void dismissDialog() {
		if (dialogView != null) {
			// Stops the entrance animation as well as hiding the view, so nothing keeps animating
			// on a view that is gone.
			dialogView.setVisibility(View.GONE);
			if (animator != null) {
				animator.cancel();
				animator.removeAllListeners();
			}
		}
	}

	/**
	 * Fades in from alpha 0 and scales from 0.5 to 1 on both axes over 200 ms with linear timing,
	 * so at 100 ms the scale is 0.75.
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

	public void setListener(DeleteBookCallback listener) {
		this.listener = listener;
	}

	/**
	 * Needs the fields bound in createDialogView. True shows the local-file row and the book
	 * message; false hides the row and shows the ad message.
	 */
	public void setBookMode(boolean bookMode) {
		mBookShelfDeleteView.setVisibility(bookMode ? View.VISIBLE : View.GONE);
		mBookShelfDeleteInfo.setText(bookMode ? mContext.getString(R.string.bookshelf_delete_book_info) : mContext.getString(R.string.bookshelf_delete_ad_info));
	}
}
