/*
 * Connects AccountManagerActivity to its layout. The constructor looks up five TextViews and three
 * clickable rows under a source view, and wires each row to its click method through a debouncing
 * listener; unbind undoes all of it. The one-argument constructor uses the window's decor view as
 * the source. Each lookup throws when its id is missing, and the quoted field or method name goes
 * into the message.
 */
package com.km.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class AccountManagerActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, and a null target means the binding has already been undone.
     */
    private AccountManagerActivity target;

    /**
     * The clickable rows are kept only so that unbind can detach their listeners.
     */
    private View view2131297294;
    private View view2131297295;
    private View view2131297237;

    @UiThread
    public AccountManagerActivity_ViewBinding(AccountManagerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountManagerActivity_ViewBinding(final AccountManagerActivity target, View source) {
        this.target = target;

        View view;
        target.mTvAccountId = Utils.findRequiredViewAsType(source, R.id.tv_account_id, "field 'mTvAccountId'", TextView.class);
        target.mTvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'mTvPhoneNumber'", TextView.class);
        target.mTvWechatNickname = Utils.findRequiredViewAsType(source, R.id.tv_user_wechat_nickname, "field 'mTvWechatNickname'", TextView.class);
        target.mTvBindPhone = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone, "field 'mTvBindPhone'", TextView.class);
        target.mTvBindWeiXin = Utils.findRequiredViewAsType(source, R.id.tv_bind_weixin, "field 'mTvBindWeiXin'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_user_phone_number, "method 'clickPhoneNumber'");
        view2131297294 = view;
        // The debouncing listener drops a second click dispatched before the first has finished
        // posting, on top of the activity's own isRapidClick check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickPhoneNumber();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_user_weixin_nickname, "method 'clickWeixinNickname'");
        view2131297295 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickWeixinNickname();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_account_security, "method 'clickAccountSecurity'");
        view2131297237 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAccountSecurity();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        AccountManagerActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the fields so the activity no longer refers to views from the old layout.
        target.mTvAccountId = null;
        target.mTvPhoneNumber = null;
        target.mTvWechatNickname = null;
        target.mTvBindPhone = null;
        target.mTvBindWeiXin = null;

        // Removing the listeners ends the link from each row back to the activity through the
        // anonymous classes.
        view2131297294.setOnClickListener(null);
        view2131297294 = null;
        view2131297295.setOnClickListener(null);
        view2131297295 = null;
        view2131297237.setOnClickListener(null);
        view2131297237 = null;
    }
}
