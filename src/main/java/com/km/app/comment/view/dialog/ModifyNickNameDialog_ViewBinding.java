/*
 * Connects ModifyNickNameDialog to its inflated layout by id. It assigns the dialog's view fields
 * and gives six views debouncing click listeners that call doNothing, nextTime or sure. Each view
 * that carries a listener is also kept in a field so that unbind can detach it. unbind nulls the
 * dialog's fields and these references, and it throws if called a second time.
 */
package com.km.app.comment.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class ModifyNickNameDialog_ViewBinding implements Unbinder {
    private ModifyNickNameDialog target;

    private View viewSubTitleTv;
    private View viewModifyTips;
    private View viewNextTime;
    private View viewSure;
    private View viewTitleTv;
    private View viewDialogDg;

    @UiThread
    public ModifyNickNameDialog_ViewBinding(final ModifyNickNameDialog target, View source) {
        this.target = target;

        View view;
        // These two fields are typed only as View, so no cast is needed; keepCenteredAboveKeyboard
        // works on them.
        target.dialogRootLayout = Utils.findRequiredView(source, R.id.dialog_root_layout, "field 'dialogRootLayout'");
        target.contentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
        // sub_title_tv is both the contentTv field and a doNothing click target, so it is looked
        // up once and then cast.
        view = Utils.findRequiredView(source, R.id.sub_title_tv, "field 'contentTv' and method 'doNothing'");
        target.contentTv = Utils.castView(view, R.id.sub_title_tv, "field 'contentTv'", TextView.class);
        viewSubTitleTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doNothing();
            }
        });
        // nextTimeTv and nameEditor have no click handler, so each is looked up and cast in one
        // call and needs no stored reference.
        target.nextTimeTv = Utils.findRequiredViewAsType(source, R.id.next_time_tv, "field 'nextTimeTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.modify_tips, "field 'modifyTips' and method 'doNothing'");
        target.modifyTips = Utils.castView(view, R.id.modify_tips, "field 'modifyTips'", TextView.class);
        viewModifyTips = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doNothing();
            }
        });
        target.nameEditor = Utils.findRequiredViewAsType(source, R.id.nick_name_editor, "field 'nameEditor'", EditText.class);
        view = Utils.findRequiredView(source, R.id.next_time, "field 'nextTime' and method 'nextTime'");
        target.nextTime = Utils.castView(view, R.id.next_time, "field 'nextTime'", RelativeLayout.class);
        viewNextTime = view;
        // The debouncer drops a click that comes before the main thread re-enables clicks, so a
        // quick double tap changes the step only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nextTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'sure'");
        target.sure = Utils.castView(view, R.id.sure, "field 'sure'", RelativeLayout.class);
        viewSure = view;
        // The same applies to sure: a double tap cannot jump from input straight through
        // confirmation.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sure();
            }
        });
        // title_tv and view_dialog_dg are bound only as click targets.
        view = Utils.findRequiredView(source, R.id.title_tv, "method 'doNothing'");
        viewTitleTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doNothing();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_dialog_dg, "method 'doNothing'");
        viewDialogDg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doNothing();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ModifyNickNameDialog target = this.target;
        // A null target means the bindings have already been cleared, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this point, dialog methods that read these fields, such as updateContent, would
        // get nulls, so none of them may be called once unbound.
        target.dialogRootLayout = null;
        target.contentLayout = null;
        target.contentTv = null;
        target.nextTimeTv = null;
        target.modifyTips = null;
        target.nameEditor = null;
        target.nextTime = null;
        target.sure = null;

        // Each listener removed here was attached in the constructor; nextTimeTv and nameEditor
        // never had one.
        viewSubTitleTv.setOnClickListener(null);
        viewSubTitleTv = null;
        viewModifyTips.setOnClickListener(null);
        viewModifyTips = null;
        viewNextTime.setOnClickListener(null);
        viewNextTime = null;
        viewSure.setOnClickListener(null);
        viewSure = null;
        viewTitleTv.setOnClickListener(null);
        viewTitleTv = null;
        viewDialogDg.setOnClickListener(null);
        viewDialogDg = null;
    }
}
