/*
 * Shows an interstitial image popup described by a PopupNode. setContentView loads the node's
 * image, attaches a tap handler that opens the node's link, and logs a show event named after the
 * node's type. The node is kept in mEntity because close builds its close event from the same
 * type, so setContentView is expected to run before close.
 */
package com.dalsavel.reader.activities.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.km.widget.dialog.BaseDialog;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.user.model.response.ScreenPopupNewResponse;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.webview.opener.ChannelDispatcher;

public class ScreenPopupDialog extends BaseDialog {

    @BindView(R.id.km_screen_guide_image_view)
    KMImageView screenImageView;
    private View mDialogView;
    /**
     * Node from the last setContentView call; close reads its type for the close event.
     */
    private ScreenPopupNewResponse.PopupNode mEntity;

    public ScreenPopupDialog(Activity context) {
        super(context);
    }

    @Override
    protected View createDialogView(Activity context) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDialogView = li.inflate(R.layout.activities_dialog_screen_guide, null);
        return mDialogView;
    }

    public void setContentView(final ScreenPopupNewResponse.PopupNode entity) {
        Uri uri = Uri.parse(entity.getImage());
        screenImageView.setImageURI(uri);
        screenImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonMethod.isRapidClick()) {
                    // A tap sends two page views: first the node's own statistical code, then,
                    // after the dismiss, a click event named after the type.
                    ChannelDispatcher.create(mContext, false, false).dispatchUrl(entity.getLink());
                    CommonMethod.sendPv(mContext, entity.getStatistical_code());
                    dismissDialog();

                    CommonMethod.sendPv(mContext, String.format("%s_interstitial_click", entity.getType()));
                }
            }
        });

        // Sent when the content is set rather than when the dialog appears; a node of type T logs
        // T_interstitial_show.
        CommonMethod.sendPv(mContext, String.format("%s_interstitial_show", entity.getType()));
        mEntity = entity;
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
        CommonMethod.sendPv(mContext, String.format("%s_interstitial_close", mEntity.getType()));
    }
}
