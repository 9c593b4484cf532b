/*
 * Connects UserPhotoSettingActivity's views and click handlers to its view tree and undoes that
 * later. The constructor finds each required view by id, stores it in the activity's fields, and
 * attaches debounced listeners that call the activity's handlers. It keeps its own references to
 * the clicked views so unbind can detach their listeners. unbind clears the activity's fields and
 * those listeners and can run only once.
 */
package com.dalsavel.reader.user.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

public class UserPhotoSettingActivity_ViewBinding implements Unbinder {
    private UserPhotoSettingActivity target;

    private View shadeView;
    private View takePictureButton;
    private View takePictureItem;
    private View albumItem;
    private View cancelItem;

    @UiThread
    public UserPhotoSettingActivity_ViewBinding(UserPhotoSettingActivity target) {
        // Uses the window's decor view as the root for every id lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserPhotoSettingActivity_ViewBinding(final UserPhotoSettingActivity target, View source) {
        this.target = target;

        // The description string names the field or method in the error raised when the id is
        // missing from the layout.
        target.mChangePhotoLayout = Utils.findRequiredViewAsType(source, R.id.rl_change_photo_layout, "field 'mChangePhotoLayout'", RelativeLayout.class);
        // The shade view is both an activity field and a click target, so it is stored twice.
        View view = Utils.findRequiredView(source,R.id.change_photo_shade, "field 'mChangePhotoShade' and method 'clickChangePhotoShade'");
        target.mChangePhotoShade = view;
        shadeView = view;
        // Debouncing drops repeated clicks that arrive in quick succession before the handler runs
        // again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickChangePhotoShade();
            }
        });
        target.mChangePhotoItem = Utils.findRequiredViewAsType(source,R.id.ll_change_photo_choice_item, "field 'mChangePhotoItem'", LinearLayout.class);
        target.mIVUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_change_photo_user_photo, "field 'mIVUserAvatar'", KMImageView.class);
        // This button's listener calls onClick, which opens the choice panel.
        view = Utils.findRequiredView(source,R.id.bt_change_photo, "method 'onClick'");
        takePictureButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source,R.id.ll_change_photo_take_a_picture, "method 'takePicture'");
        takePictureItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.takePicture();
            }
        });
        view = Utils.findRequiredView(source,R.id.ll_change_photo_from_photo_album, "method 'selectFromAlbum'");
        albumItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.selectFromAlbum();
            }
        });
        view = Utils.findRequiredView(source,R.id.ll_change_photo_cancel, "method 'cancelChangePhoto'");
        cancelItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.cancelChangePhoto();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserPhotoSettingActivity target = this.target;
        // A second unbind throws because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChangePhotoLayout = null;
        target.mChangePhotoShade = null;
        target.mChangePhotoItem = null;
        target.mIVUserAvatar = null;

        // Listeners are removed so the views no longer reach the activity through these anonymous
        // classes.
        shadeView.setOnClickListener(null);
        shadeView = null;
        takePictureButton.setOnClickListener(null);
        takePictureButton = null;
        takePictureItem.setOnClickListener(null);
        takePictureItem = null;
        albumItem.setOnClickListener(null);
        albumItem = null;
        cancelItem.setOnClickListener(null);
        cancelItem = null;
    }
}
