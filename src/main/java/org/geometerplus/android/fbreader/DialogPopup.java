/*
 * Shows a full-window loading overlay whose animation runs while the popup is shown.
 * createControlPanel builds the window once per activity. show_ starts the animation and sets
 * isShowing; hide_, also reached through hideActiveMenu, stops the animation and clears the flag.
 * show_ relies on createControlPanel having set floatingLoadingView first.
 */
package org.geometerplus.android.fbreader;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.km.widget.loading.KMFloatingLoadingView;
import com.dalsavel.reader.R;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class DialogPopup extends ButtonsPopupPanel {
	public final static String ID = "show_dialog_popup";
	private KMFloatingLoadingView floatingLoadingView;
	DialogPopup(FBReaderApp dialogApp) {
		super(dialogApp);
		}


	@Override
	public void createControlPanel(FBReader activity, RelativeLayout root) {
		createControlPanel(activity,root,new Object[]{});
	}


	@Override
	public void createControlPanel(FBReader activity, RelativeLayout root, Object... args) {
		// A repeat call with the same activity does nothing, and args are ignored in every case.
		if (myWindow == null || activity != myWindow.getActivity()) {
			mActivity = activity;
			myWindow = new CustomPopupWindow(activity, root, CustomPopupWindow.Location.DialogPopup);
			LayoutInflater inflater = activity.getLayoutInflater();
			View child = inflater.inflate(R.layout.loading_dialog, myWindow, false);
			floatingLoadingView = child.findViewById(R.id.loading_view);
			myWindow.addView(child);
			// 拦截触摸事件，避免穿透到下层
			child.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning true consumes every touch on the overlay.
					return true;
				}
			});
		}
	}

	@Override
	public String getId() {
		return DialogPopup.ID;
	}

	@Override
	protected void show_() {
		super.show_();
		floatingLoadingView.controlAnimation(true);
		isShowing = true;
	}

	@Override
	protected void show_(Object... args) {
		super.show_(args);
		floatingLoadingView.controlAnimation(true);
		isShowing = true;
	}

	@Override
	public void hideActiveMenu() {
		super.hideActiveMenu();
		// Running hide_ here resets the animation and isShowing on this path too.
		hide_();
	}

	@Override
	protected void hide_() {
		super.hide_();
		floatingLoadingView.controlAnimation(false);
		isShowing = false;
	}
}
