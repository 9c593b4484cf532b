/*
 * Shows an image popup that opens a link when tapped and logs show, click and close page views
 * whose names start with the home tab. setContentView is expected to run before the dialog is
 * used. It stores the tab, loads the image, attaches the tap handler and sends the show event at
 * once, not when the dialog appears.
 */
package com.dalsavel.reader.activities.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.km.widget.dialog.BaseDialog;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.webview.opener.ChannelDispatcher;

public class PartitionCoinDialog extends BaseDialog {

    @BindView(R.id.km_screen_guide_image_view)
    KMImageView screenImageView;
    private View mDialogView;
    /**
     * Tab index used by getEventPrefix; set by setContentView.
     */
    private int currentHomeTab;

    public PartitionCoinDialog(Activity context) {
        super(context);
    }

    @Override
    protected View createDialogView(Activity context) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDialogView = li.inflate(R.layout.activities_dialog_partition_coin, null);
        return mDialogView;
    }

    public void setContentView(String imageUrl, final String link, int currentHomeTab) {
        // Stored first so the show event below already uses the right prefix.
        this.currentHomeTab = currentHomeTab;
        screenImageView.setImageURI(imageUrl);
        screenImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid taps are ignored; otherwise the link opens, the dialog closes, and then
                // the click is logged.
                if (!CommonMethod.isRapidClick()) {
                    ChannelDispatcher.create(mContext, false, false).dispatchUrl(link);
                    dismissDialog();
                    CommonMethod.sendPv(mContext, String.format("%s_activity_gfjb_click", getEventPrefix()));
                }
            }
        });

        CommonMethod.sendPv(mContext, String.format("%s_activity_gfjb_show", getEventPrefix()));
    }

    /**
     * Background taps are bound to this empty handler, so they do nothing here.
     */
    @OnClick({R.id.view_dialog_bg})
    public void onBgClicked() {
    }

    @OnClick({R.id.img_close_dialog})
    public void close() {
        dismissDialog();
        CommonMethod.sendPv(mContext, String.format("%s_activity_gfjb_close", getEventPrefix()));
    }

    private String getEventPrefix() {
        // Tab 0 maps to shelf, 1 to bookstore and anything else to unknown; with tab 1, a tap logs
        // bookstore_activity_gfjb_click.
        return currentHomeTab == 0 ? "shelf" : (currentHomeTab == 1 ? "bookstore" : "unknown");
    }
}
