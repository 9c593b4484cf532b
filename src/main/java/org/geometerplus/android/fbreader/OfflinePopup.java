/*
 * Dialog popup with two buttons that hides itself and tells the activity how to handle being
 * offline. The cancel button passes false to processOffline and the confirm button passes true.
 * The window is inflated and bound once per activity, and showing it again for the same activity
 * reuses it without resetting anything.
 */
package org.geometerplus.android.fbreader;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalsavel.reader.R;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class OfflinePopup extends ButtonsPopupPanel {

    final static String ID = "offline_popup";

    OfflinePopup(FBReaderApp application) {
        super(application);
    }

    @Override
    public void createControlPanel(FBReader activity, RelativeLayout root) {
        createControlPanel(activity, root, new Object[0]);
    }


    @SuppressWarnings({"ConstantConditions", "unused"})
    @Override
    public void createControlPanel(FBReader activity, RelativeLayout root, Object... params) {
        // A window built for the same activity is reused as is, with no reinitialization step,
        // unlike the voice asset popup.
        if (myWindow != null && activity == myWindow.getActivity()) {
            return;
        }

        mActivity = activity;
        myWindow = new CustomPopupWindow(activity, root, CustomPopupWindow.Location.DialogPopup);

        LayoutInflater inflater = activity.getLayoutInflater();
        final View dialog = inflater.inflate(R.layout.reader_offline_panel, myWindow, false);

        myWindow.addView(dialog);

        // Binding attaches quit and login to the cancel and confirm views. This happens after
        // mActivity is assigned, so both handlers always see a non-null activity.
        ButterKnife.bind(this, dialog);
    }

    @Override
    public String getId() {
        return ID;
    }

    @OnClick(R.id.tv_grade_cancel)
    public void quit(View view) {
        if (Application != null) {
            Application.hideActivePopup();
        }
        // The popup is hidden before the activity gets the choice. Passing false means the reader
        // declined; login below passes true.
        mActivity.processOffline(false);
    }

    @OnClick(R.id.tv_grade_confirm)
    public void login(View view) {
        if (Application != null) {
            Application.hideActivePopup();
        }
        mActivity.processOffline(true);
    }
}
