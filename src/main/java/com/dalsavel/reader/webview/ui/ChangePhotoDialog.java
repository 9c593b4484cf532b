/*
 * Full-screen dialog that offers "take a picture", "choose from album" and "cancel". It is made
 * only through its Builder, which copies the two optional listeners into a new dialog. onCreate
 * inflates the layout, wires all three rows to onClick and stretches a transparent window over the
 * screen. Any row click cancels the dialog, and the two photo rows first call their listener when
 * one is set. show() does nothing if the host activity is finishing or destroyed.
 */
package com.dalsavel.reader.webview.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dalsavel.reader.R;

public class ChangePhotoDialog extends Dialog implements View.OnClickListener {
    private ChangePhotoListener takePictureListener;
    private ChangePhotoListener albumListener;
    private WebBaseActivity activity;

    /**
     * Private, so instances come only from Builder.create(). The fullscreen no-title theme
     * combines with the window changes in onCreate to cover the whole screen.
     */
    private ChangePhotoDialog(@NonNull WebBaseActivity activity) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.setting_change_photo_choice_item, null);
        setContentView(view);
        view.setVisibility(View.VISIBLE);
        bindClickListeners(view);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            // Sizes the window to match the parent and clears the theme background, so only the
            // inflated layout is drawn on top of the activity.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

    }

    private void bindClickListeners(View layout) {
        layout.findViewById(R.id.ll_change_photo_take_a_picture).setOnClickListener(this);
        layout.findViewById(R.id.ll_change_photo_from_photo_album).setOnClickListener(this);
        layout.findViewById(R.id.ll_change_photo_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_change_photo_take_a_picture:
                if (takePictureListener != null) {
                    // The listener runs before cancel(), so it can still use the dialog's context.
                    // A missing listener just closes the dialog.
                    takePictureListener.onSelected();
                }
                cancel();
                break;
            case R.id.ll_change_photo_from_photo_album:
                if (albumListener != null) {
                    albumListener.onSelected();
                }
                cancel();
                break;
            // Covers the cancel row, and any other view that is wired to this listener.
            default:
                cancel();
                break;
        }
    }

    @Override
    public void show() {
        // Showing a dialog for an activity that is finishing or destroyed throws a window-token
        // error on Android, so in that state the call is dropped.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()){
            super.show();
        }
    }

    public interface ChangePhotoListener{
        void onSelected();
    }

    public static class Builder{
        private WebBaseActivity activity;
        private ChangePhotoListener takePictureListener;
        private ChangePhotoListener albumListener;

        public Builder(WebBaseActivity activity){
            this.activity = activity;
        }

        /**
         * Each call builds a new dialog with whatever listeners are set now. Listeners left unset
         * stay null, and onClick checks for that.
         */
        public ChangePhotoDialog create() {
            ChangePhotoDialog changePhotoDialog = new ChangePhotoDialog(activity);
            changePhotoDialog.takePictureListener = takePictureListener;
            changePhotoDialog.albumListener = albumListener;
            return changePhotoDialog;
        }

        public Builder setTakePictureListener(ChangePhotoListener takePictureListener) {
            this.takePictureListener = takePictureListener;
            return this;
        }

        public Builder setAlbumListener(ChangePhotoListener albumListener) {
            this.albumListener = albumListener;
            return this;
        }
    }

}
