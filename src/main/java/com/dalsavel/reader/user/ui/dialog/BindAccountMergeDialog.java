/*
 * Asks the user to confirm an account merge. setData fills the HTML warning and starts a countdown
 * that keeps the confirm button disabled until it ends. A later press sends the rebind request
 * through a RebindPhoneViewModel scoped to the host activity. Its success callback removes the
 * loading view, calls the listener's onReadStart and dismisses; its error callback removes the
 * loading view and calls onReadEnd. Statistics are sent when data arrives, on cancel and on
 * confirm.
 */
package com.dalsavel.reader.user.ui.dialog;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.km.app.user.viewmodel.MergeAccountDataEntity;
import com.km.app.user.viewmodel.RebindPhoneViewModel;
import com.km.repository.common.StatusLiveData;
import com.km.widget.dialog.BaseDialog;
import com.dalsavel.reader.R;
import com.dalsavel.reader.user.ReadTimeListener;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

import org.geometerplus.android.util.UIUtil;

/**
 * description ：合并账号弹窗
 * PackageName : com.dalsavel.reader.user.ui.dialog
 */
public class BindAccountMergeDialog extends BaseDialog {
    @BindView(R.id.text_merge_account_content)
    TextView contentTextView;
    @BindView(R.id.tv_confirm_bind_btn)
    TextView confirmBindTextView;
    /**
     * Holds the seconds to wait before confirm is enabled, copied from the entity in setData; only
     * a newly built timer reads it.
     */
    private int countdown;
    /**
     * Built lazily in startTimer and set back to null by cancelTimer, so the next setData after a
     * dismiss creates a timer with the new countdown.
     */
    private CountDownTimer countDownTimer;
    private RebindPhoneViewModel viewModel;
    private View mDialogView;
    ReadTimeListener bindAccountListener;
    MergeAccountDataEntity mergeAccountDataEntity;

    public BindAccountMergeDialog(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    protected View createDialogView(Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDialogView = inflater.inflate(R.layout.user_dialog_merge_account, null);
        return mDialogView;
    }

    @Override
    protected void initView() {
        super.initView();
        // Registers the observers once the base view is set up. If the host is not a
        // FragmentActivity, viewModel stays null and confirm never sends a request.
        setViewModel();
    }

    @Override
    public void setData(Object object) {
        if (object instanceof MergeAccountDataEntity) {
            mergeAccountDataEntity = (MergeAccountDataEntity) object;
            contentTextView.setText(CommonMethod.fromHtml(mergeAccountDataEntity.getWarning_info()));
            countdown = mergeAccountDataEntity.getCountdown();
            startTimer();
        }
        CommonMethod.sendPv(mContext, CommonMethod.getLoginType(mergeAccountDataEntity.getType()) + "binding_alert");

    }

    public void setBindAccountListener(ReadTimeListener listener) {
        bindAccountListener = listener;
    }

    public void setViewModel() {
        if (mContext instanceof FragmentActivity) {
            viewModel = ViewModelProviders.of(((FragmentActivity) mContext)).get(RebindPhoneViewModel.class);
            viewModel.getPhoneSubject().observeWithStatus(((FragmentActivity) mContext), new Observer<String>() {
                @Override
                public void onChanged(@Nullable String s) {
                    ToastUtil.showToast(s);
                }
            }, new StatusLiveData.StatusObserver() {
                @Override
                public void doSuccess() {
                    UIUtil.removeLoadingView();
                    if (bindAccountListener != null) {
                        bindAccountListener.onReadStart();
                    }
                    dismissDialog();
                }

                @Override
                public void doError() {
                    UIUtil.removeLoadingView();
                    if (bindAccountListener != null) {
                        bindAccountListener.onReadEnd();
                    }
                }
            });
        }

    }

    @Override
    public void dismissDialog() {
        // Hides the view instead of removing it and does not call the base dismiss. Cancelling the
        // timer stops ticks from rewriting the hidden button's text.
        if (mDialogView != null) {
            mDialogView.setVisibility(View.GONE);
            cancelTimer();
        }
    }

    @OnClick(R.id.tv_cancel_btn)
    public void onCancelClicked() {
        dismissDialog();
        CommonMethod.sendPv(mContext, CommonMethod.getLoginType(mergeAccountDataEntity.getType()) + "binding_alert_cancel");
    }

    /**
     * isClickable is false while the countdown runs, so an early press cannot start the merge. The
     * loading view added after the request is removed by the view model's success or error
     * callback.
     */
    @OnClick(R.id.tv_confirm_bind_btn)
    public void onConfirmClicked() {
        //请求合并账户
        if (confirmBindTextView.isClickable() && viewModel != null && mergeAccountDataEntity != null) {
            viewModel.finishRebind(mergeAccountDataEntity.getType(),
                    mergeAccountDataEntity.getBind_type(), mergeAccountDataEntity.getBind_code(),
                    mergeAccountDataEntity.getBind_uid()
            );
            UIUtil.addLoadingView(mContext);
        }
        CommonMethod.sendPv(mContext, CommonMethod.getLoginType(mergeAccountDataEntity.getType()) + "binding_alert_confirm");
    }

    @OnClick(R.id.ll_dialog_normal_view_bg)
    public void onBgClicked() {
        // 拦截dialog背景点击事件
    }

    private void startTimer() {
        // A zero or negative countdown enables confirm at once, without building a timer.
        if (countdown <= 0) {
            setConfirmClickable();
        } else {
            if (countDownTimer == null) {
                // The extra 100 ms puts each tick just above a whole second. For countdown 3 the
                // timer runs 3100 ms, and ticks near 3100, 2100 and 1100 ms left display 3, 2 and
                // 1 before onFinish enables the button.
                countDownTimer = new CountDownTimer(countdown * 1000 + 100, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Rounds rather than truncates, so a tick arriving a few milliseconds late
                        // still shows the right second: 2095 ms displays 2.
                        int time = (int) Math.round((millisUntilFinished / 1000.0));
                        confirmBindTextView.setText(mContext.getString(R.string.user_confirm_bind_account_count_down, String.valueOf(time)));
                    }

                    @Override
                    public void onFinish() {
                        setConfirmClickable();
                    }
                };
            }
            countDownTimer.start();
            //设置按钮为等待状态
            confirmBindTextView.setBackground(mContext.getResources().getDrawable(R.drawable.user_shape_merge_account_btn_wait_bg));
            // onConfirmClicked checks this flag, so the button stays inert until
            // setConfirmClickable runs from onFinish.
            confirmBindTextView.setClickable(false);
        }
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

    }

    private void setConfirmClickable() {
        //恢复按钮状态
        confirmBindTextView.setClickable(true);
        // Text, colour and background are all reset, because ticks overwrote the label and
        // startTimer set the waiting background.
        confirmBindTextView.setText(mContext.getString(R.string.user_confirm_bind_account));
        confirmBindTextView.setTextColor(mContext.getResources().getColor(R.color.color_666666));
        confirmBindTextView.setBackground(mContext.getResources().getDrawable(R.drawable.km_ui_dialog_shape_right_bottom_selector));
    }

}
