/*
 * Binds the views of a BaseInfoActivity layout into the activity's fields and wires click
 * listeners that forward taps to the activity's handler methods; unbind later undoes all of it.
 * The constructors look up every id under one root view. Utils.findRequiredView throws if an id is
 * absent. Each clickable view is also kept in a private field of this class so unbind can detach
 * its listener. Build one binding per activity on the UI thread and call unbind at most once,
 * because a second call throws.
 */
package com.km.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

public class BaseInfoActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity, set by the constructor and nulled by unbind; a null value is how a
     * repeated unbind is detected.
     */
    private BaseInfoActivity target;

    /**
     * Kept only so unbind can remove the listener set on the change_gender_shade view.
     */
    private View view2131296580;

    /**
     * Kept only so unbind can remove the listener set on the ll_user_head view.
     */
    private View view2131297292;

    /**
     * Kept only so unbind can remove the listener set on the ll_user_nick_name view.
     */
    private View view2131297293;

    /**
     * Uses the activity window's decor view as the search root, so the layout must already be
     * attached to the window before this runs, or every required lookup throws.
     */
    @UiThread
    public BaseInfoActivity_ViewBinding(BaseInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * source is the root searched for every id, so an inflated view that is not yet attached works
     * as well as the window.
     */
    @UiThread
    public BaseInfoActivity_ViewBinding(final BaseInfoActivity target, View source) {
        this.target = target;

        // Reused for the one view that is both an activity field and a click target.
        View view;
        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class; the quoted text only names the field in that error message.
        target.mIvUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'mIvUserAvatar'", KMImageView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickname'", TextView.class);
        target.mTvUserGender = Utils.findRequiredViewAsType(source, R.id.tv_user_gender, "field 'mTvUserGender'", TextView.class);
        target.mTvAccountId = Utils.findRequiredViewAsType(source, R.id.tv_account_id, "field 'mTvAccountId'", TextView.class);
        target.mChangePhotoLayout = Utils.findRequiredViewAsType(source, R.id.rl_change_photo_layout, "field 'mChangePhotoLayout'", RelativeLayout.class);
        target.mChangeGenderLayout = Utils.findRequiredViewAsType(source, R.id.rl_change_gender_layout, "field 'mChangeGenderLayout'", RelativeLayout.class);
        // This view is fetched as a plain View because it serves twice: once as the
        // mChangeGenderShade field and once as the holder of the clickChangeGenderShade listener.
        view = Utils.findRequiredView(source, R.id.change_gender_shade, "field 'mChangeGenderShade' and method 'clickChangeGenderShade'");
        target.mChangeGenderShade = view;
        view2131296580 = view;
        // DebouncingOnClickListener ignores further clicks until its reset is posted back on the
        // main thread, so a fast double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickChangeGenderShade();
            }
        });
        target.mChangeGenderItem = Utils.findRequiredViewAsType(source, R.id.ll_change_gender_bottom, "field 'mChangeGenderItem'", LinearLayout.class);
        // Views bound only for a click handler are not stored on the activity, only in this
        // class's view fields.
        view2131297292 = Utils.findRequiredView(source, R.id.ll_user_head, "method 'modifyUserHead'");
        view2131297292.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.modifyUserHead();
            }
        });
        view2131297293 = Utils.findRequiredView(source, R.id.ll_user_nick_name, "method 'modifyNickName'");
        view2131297293.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.modifyNickName();
            }
        });
        // The view fields assigned from here on are declared below the constructor; Java allows
        // the fields to be declared in any order.
        view2131297291 = Utils.findRequiredView(source, R.id.ll_user_gender, "method 'modifyUserSex'");
        view2131297291.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.modifyUserSex();
            }
        });
        // These three rows and the photo shade belong to the change-photo panel, and each forwards
        // its tap to its own activity method.
        view2131297253 = Utils.findRequiredView(source, R.id.ll_change_photo_take_a_picture, "method 'takePicture'");
        view2131297253.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.takePicture();
            }
        });
        view2131297252 = Utils.findRequiredView(source, R.id.ll_change_photo_from_photo_album, "method 'selectFromAlbum'");
        view2131297252.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectFromAlbum();
            }
        });
        view2131297250 = Utils.findRequiredView(source, R.id.ll_change_photo_cancel, "method 'cancelChangePhoto'");
        view2131297250.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancelChangePhoto();
            }
        });
        view2131296581 = Utils.findRequiredView(source, R.id.change_photo_shade, "method 'clickChangePhotoShade'");
        view2131296581.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickChangePhotoShade();
            }
        });
        // These three rows belong to the gender picker; the gender shade wired above belongs to
        // the same picker.
        view2131297248 = Utils.findRequiredView(source, R.id.ll_cancel_change_gender, "method 'cancelChangeGender'");
        view2131297248.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancelChangeGender();
            }
        });
        view2131297283 = Utils.findRequiredView(source, R.id.ll_select_male, "method 'selectMale'");
        view2131297283.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectMale();
            }
        });
        view2131297282 = Utils.findRequiredView(source, R.id.ll_select_female, "method 'selectFemale'");
        view2131297282.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectFemale();
            }
        });
    }

    /**
     * Like the fields above, each of these is held only so unbind can detach the listener on that
     * view.
     */
    private View view2131297291;

    private View view2131297253;

    private View view2131297252;

    private View view2131297250;

    private View view2131296581;

    private View view2131297248;

    private View view2131297283;

    private View view2131297282;

    @Override
    @CallSuper
    public void unbind() {
        BaseInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields are nulled, so any later unbind throws even if a
        // step below fails.
        this.target = null;

        // Nulling these fields drops the activity's references to views of its discarded layout.
        target.mIvUserAvatar = null;
        target.tvNickname = null;
        target.mTvUserGender = null;
        target.mTvAccountId = null;
        target.mChangePhotoLayout = null;
        target.mChangeGenderLayout = null;
        target.mChangeGenderShade = null;
        target.mChangeGenderItem = null;

        // Clearing each listener breaks the link from the view to the anonymous listener, which
        // holds the activity through target.
        view2131296580.setOnClickListener(null);
        view2131296580 = null;
        view2131297292.setOnClickListener(null);
        view2131297292 = null;
        view2131297293.setOnClickListener(null);
        view2131297293 = null;
        view2131297291.setOnClickListener(null);
        view2131297291 = null;
        view2131297253.setOnClickListener(null);
        view2131297253 = null;
        view2131297252.setOnClickListener(null);
        view2131297252 = null;
        view2131297250.setOnClickListener(null);
        view2131297250 = null;
        view2131296581.setOnClickListener(null);
        view2131296581 = null;
        view2131297248.setOnClickListener(null);
        view2131297248 = null;
        view2131297283.setOnClickListener(null);
        view2131297283 = null;
        view2131297282.setOnClickListener(null);
        view2131297282 = null;
    }
}
