/*
 * Shows a delete confirmation as a DialogFragment created through showDeleteDialog, which replaces
 * any dialog already under TAG and passes the deleteLocal flag in the arguments. onCreate reads
 * the flag back. onCreateView strips the window's title and background, then inflates and binds
 * the layout. onViewCreated picks the wording, wires the buttons and prepares the pop-in
 * animation, which onResume starts. Confirm hands the check box state to the optional
 * DeleteDialogCallback, cancel notifies it, and both dismiss through dismissSafely.
 */
package com.dalsavel.reader.bookshelf.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.km.widget.KMCheckBox;
import com.dalsavel.reader.R;
import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.dalsavel.reader.util.CommonMethod;

public class BookshelfDeleteDialog extends DialogFragment {
	public static final String TAG = "BookshelfDeleteDialog";
	public static final String EXTRA_DELETE_LOCAL = "BOOK_SHELF_DELETE_LOCAL";

	public interface DeleteDialogCallback {
		void onConfirm(boolean deleteLocal);

		void onCancel();
	}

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
	Unbinder unbinder;
	private ObjectAnimator animator;
	private DeleteDialogCallback listener;
	/**
	 * Defaults to true when there are no arguments or no stored value; it decides the wording and
	 * whether the local-file row shows.
	 */
	private boolean deleteLocal = true;

	/**
	 * Returns false when no manager is given or showSafely fails; otherwise returns true once show
	 * was called without an exception.
	 */
	public static boolean showDeleteDialog(boolean deleteLocal, FragmentManager fragmentManager, DeleteDialogCallback callback) {
		if (fragmentManager == null) {
			return false;
		}
		// A dialog already shown under TAG is dismissed before the new one is added.
		Fragment oldFragment = fragmentManager.findFragmentByTag(TAG);
		if (oldFragment != null && oldFragment instanceof DialogFragment) {
			((DialogFragment) oldFragment).dismiss();
		}
		BookshelfDeleteDialog deleteDialog = new BookshelfDeleteDialog();
		Bundle bundle = new Bundle();
		bundle.putBoolean(EXTRA_DELETE_LOCAL, deleteLocal);
		deleteDialog.setArguments(bundle);
		deleteDialog.setListener(callback);
		return deleteDialog.showSafely(fragmentManager);
	}

	/**
	 * An empty public constructor lets the framework recreate the fragment; the flag travels in
	 * the arguments instead.
	 */
	public BookshelfDeleteDialog() {
	}

	public void setListener(DeleteDialogCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Sets the window width to 78% of the screen width, truncated, with the height
			// wrapping the content; on a 1080-pixel-wide screen that is (int) 842.4 = 842 pixels.
			dialog.getWindow().setLayout((int) (dm.widthPixels * 0.78f), WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			deleteLocal = getArguments().getBoolean(EXTRA_DELETE_LOCAL, true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getDialog() != null) {
			// The back key dismisses the dialog without calling onCancel, and returning true
			// consumes the key; other keys are left to the default handling.
			getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					boolean isOnKeyBack = false;
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dismissSafely();
						isOnKeyBack = true;
					}
					return isOnKeyBack;
				}
			});
		}
		Window window = getDialog().getWindow();
		if (window != null) {
			// The no-title feature has to be requested before the dialog's content view is set.
			window.requestFeature(Window.FEATURE_NO_TITLE);
			window.setBackgroundDrawableResource(android.R.color.transparent);
		}
		View rootView = inflater.inflate(R.layout.bookshelf_delete_dialog, container);
		unbinder = ButterKnife.bind(this, rootView);
		if (AppNightModeObservable.getInstance().isNightMode()) {
			CommonMethod.setForeground(rootView, R.drawable.bookshelf_dialog_background_night);
		} else {
			CommonMethod.setForeground(rootView, 0);
		}

		return rootView;
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The dialog is not cancelable, so outside touches and the default back handling do not
		// close it; only the buttons and the key listener do.
		setCancelable(false);
		if (view != null) {
			mBookShelfDeleteView.setVisibility(deleteLocal ? View.VISIBLE : View.GONE);
			mBookShelfDeleteInfo.setText(deleteLocal ? getString(R.string.bookshelf_delete_book_info) : getString(R.string.bookshelf_delete_ad_info));
			animateIn(view);

			mBookShelfDeleteView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonMethod.sendPv(getActivity(), "shelf_manage_delete_localfile");
					mBookShelfDeleteCheck.setChecked(!mBookShelfDeleteCheck.isChecked());
				}
			});

			mBookShelfDeleteCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onCancel();
					}
					dismissSafely();
				}
			});

			mBookShelfDeleteOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onConfirm(mBookShelfDeleteCheck.isChecked());
					}
					dismissSafely();
				}
			});
		} else {
			dismissSafely();
		}
	}

	public void dismissSafely() {
		// Any exception from dismiss is swallowed, so callers never see a failure.
		try {
			dismiss();
		} catch (Exception e) {
		}
	}

	/**
	 * Builds a 200 ms linear fade from alpha 0 with a half-to-full scale, but does not start it;
	 * onResume does.
	 */
	private void animateIn(View view) {
		if (view != null) {
			PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1f);
			PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1f);
			animator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f),
					propertyValuesHolder1, propertyValuesHolder2).setDuration(200);
			animator.setInterpolator(new LinearInterpolator());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (animator != null) {
			animator.start();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the animator and dropping its listeners stops it from running on the view
		// after the fragment is gone.
		if (animator != null) {
			animator.cancel();
			animator.removeAllListeners();
		}
	}

	public boolean showSafely(FragmentManager manager) {
		// A finishing activity, an activity destroyed on API 17 or later, or a missing or
		// destroyed manager makes the call return false without showing anything.
		if (getActivity() != null && getActivity().isFinishing()) {
			return false;
		}
		//android 4.2以上activity销毁
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity() != null &&
				getActivity().isDestroyed()) {
			return false;
		}
		if (manager == null || manager.isDestroyed()) {
			return false;
		}
		boolean notCrash = true;
		try {
			show(manager, TAG);
		} catch (Exception e) {
			notCrash = false;
		}
		return notCrash;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the bound views; a second call would throw, so this pairs with the single bind
		// in onCreateView.
		unbinder.unbind();
	}
}
