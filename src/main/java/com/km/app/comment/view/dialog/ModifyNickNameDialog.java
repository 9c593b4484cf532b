/*
 * Lets the user change their nickname in two steps: step 1 shows an editor for the new name, and
 * step 2 asks the user to confirm it. The step field drives updateContent, which swaps the
 * message, the button text and the tip styling. sure moves from step 1 to step 2, then hands the
 * name to the ModifyListener. nextTime backs out of step 2, or closes the dialog from step 1. A
 * global-layout listener keeps the content centred in the visible window as the keyboard opens and
 * closes.
 */
package com.km.app.comment.view.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.core.cache.Preferences;
import com.km.format.UiUtils;
import com.km.repository.cache.PrefsCacheManager;
import com.km.widget.dialog.BaseDialog;
import com.dalsavel.reader.R;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

public class ModifyNickNameDialog extends BaseDialog {
    protected View view;
    @BindView(R.id.content_layout)
    public View contentLayout;
    @BindView(R.id.dialog_root_layout)
    public View dialogRootLayout;
    @BindView(R.id.sub_title_tv)
    public TextView contentTv;
    @BindView(R.id.next_time_tv)
    public TextView nextTimeTv;
    @BindView(R.id.modify_tips)
    public TextView modifyTips;
    @BindView(R.id.nick_name_editor)
    public EditText nameEditor;
    @BindView(R.id.next_time)
    public RelativeLayout nextTime;
    @BindView(R.id.sure)
    public RelativeLayout sure;
    /**
     * Holds 1 while the editor is shown and 2 while the confirmation is shown.
     */
    private int step = 1;
    private Context context;
    private Preferences settings;
    private ModifyListener listener;
    /**
     * One span instance is reused for every updateContent call.
     */
    private ForegroundColorSpan highlightSpan;
    /**
     * Shown in red in step 2 only when non-empty; it stays set until setErrorMessage replaces it.
     */
    private String errorMessage;
    private int nameLimit;


    public ModifyNickNameDialog(Activity context) {
        super(context);
        this.context = context;
        highlightSpan = new ForegroundColorSpan(ContextCompat.getColor(context,
                R.color.standard_font_fca000));
    }

    @Override
    protected View createDialogView(Activity context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.modify_nickname_dialog_layout, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView() {
        super.initView();
        // Registered once in initView, so it stays active for the dialog's whole lifetime.
        keepCenteredAboveKeyboard(dialogRootLayout, contentLayout);
        // The step 1 text is built around the current nickname from UserModel.
        updateContent(step, UserModel.getNickname());
        nameEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Warns on every edit once the text is 11 characters or longer; nothing here trims
                // or blocks the input.
                if (editable.length() >= 11) {
                    ToastUtil.show("最多输入11个字");
                }
            }
        });
    }

    // Moves the target so it stays centred in the visible area, e.g. when the soft keyboard opens.
    private void keepCenteredAboveKeyboard(final View rootView, final View target) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visibleFrame = new Rect();
                rootView.getWindowVisibleDisplayFrame(visibleFrame);
                // Gives the translation that centres target vertically within the visible frame's
                // height. For example, a visible height of 1000 and a target height of 400 give
                // 1000/2 - 400/2 = 300.
                int diff = (visibleFrame.bottom - visibleFrame.top) / 2 - target.getHeight() / 2;

                // A target taller than the visible frame would get a negative value; clamping to 0
                // keeps it from moving above its layout position.
                if (diff < 0) {
                    diff = 0;
                }

                // Starting from the current translation lets each layout pass animate, over 150
                // ms, from wherever the previous pass left the view.
                float startY = target.getTranslationY();
                float endY = diff;
                ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(target, "translationY", startY, endY);
                translationYAnimator.setDuration(150);
                translationYAnimator.start();
            }
        });
    }

    @Override
    public void showDialog() {
        super.showDialog();
        if (view != null) {
            CommonMethod.statisticsEvent("nickname_modify_show");
            // Stored on every show, like the event logged just above it.
            getSettings().setBoolean("MODIFY_NICKNAME_SHOWN", true);
            view.setVisibility(View.VISIBLE);
            nameEditor.requestFocus();
            // Puts the caret at the start of whatever text the editor holds.
            nameEditor.setSelection(0);
        }
    }


    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
        if (view != null) {
            // Resetting step means the next sure or nextTime call treats the dialog as being at
            // the input step again.
            step = 1;
            view.setVisibility(View.GONE);
        }
        if (nameEditor != null) {
            // This check is separate from the one above, so the keyboard is hidden even when view
            // is null.
            UiUtils.hideSoftInput(nameEditor);
        }
    }

    private Preferences getSettings() {
        if (settings == null) {
            settings = PrefsCacheManager.getInstance().getDefaultPrefs();
        }
        return settings;
    }

    // Consumes clicks so they do not reach the views behind the dialog.
    @OnClick({R.id.view_dialog_dg, R.id.title_tv, R.id.sub_title_tv, R.id.modify_tips})
    public void doNothing() {

    }

    @OnClick(R.id.next_time)
    public void nextTime() {
        if (!CommonMethod.isRapidClick()) {
            // From step 1 this closes the dialog. From step 2 it returns to step 1 and rebuilds
            // the text around the current, unchanged nickname.
            if (step == 1) {
                CommonMethod.statisticsEvent("nickname_modify_later");
                dismissDialog();
            } else {
                step = 1;
                CommonMethod.statisticsEvent("nickname_confirm_later");
                updateContent(step, UserModel.getNickname());
            }
        }
    }

    @OnClick(R.id.sure)
    public void sure() {
        if (nameEditor == null || CommonMethod.isRapidClick()) {
            return;
        }
        // The text is trimmed, so a name made only of spaces counts as empty. A name that differs
        // from the current one only by outer spaces is rejected as the same name.
        String newNickName = nameEditor.getText().toString().trim();
        if (TextUtils.isEmpty(newNickName)) {
            ToastUtil.show("请输入修改的昵称");
        } else if (newNickName.equals(UserModel.getNickname())) {
            ToastUtil.show("新昵称不能和旧昵称一样");
        } else {
            // The text stays in the hidden editor during step 2, so the second tap reads and
            // re-checks the same name.
            if (step == 1) {
                step = 2;
                CommonMethod.statisticsEvent("nickname_modify_confirm");
                updateContent(step, newNickName);
            } else {
                // With no listener set, the dialog still closes, and the new name is not passed
                // anywhere.
                if (listener != null) {
                    CommonMethod.statisticsEvent("nickname_confirm_confirm");
                    listener.modify(newNickName);
                }
                // This is reached only after the checks pass, so invalid input never closes the
                // dialog.
                dismissDialog();
            }
        }
    }

    // Step 1 asks for the new name, step 2 asks to confirm it; "#" in the text is replaced by the highlighted name.
    private void updateContent(int step, String nickName) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String content;
        // Step 1 restores the grey 12sp default tip, undoing any red error styling left over from
        // step 2.
        if (step == 1) {
            content = mContext.getString(R.string.modify_nickname_sub_title);
            nameEditor.setVisibility(View.VISIBLE);
            nextTimeTv.setText(context.getString(R.string.next_time));
            modifyTips.setText(context.getString(R.string.modify_nickname_tips));
            modifyTips.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            modifyTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            UiUtils.hideSoftInput(nameEditor);
            content = mContext.getString(R.string.modify_nickname_sure_tips);
            nameEditor.setVisibility(View.GONE);
            nextTimeTv.setText(context.getString(R.string.think_again));
            // Without an error message, step 2 keeps whatever tip text step 1 set.
            if (!TextUtils.isEmpty(errorMessage)) {
                modifyTips.setText(errorMessage);
                modifyTips.setTextColor(ContextCompat.getColor(context, R.color.color_ff4242));
                modifyTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
        }
        // Both string resources must contain a "#". Without one, indexOf returns -1 and
        // substring(0, -1) throws.
        int nickNamePosition = content.indexOf("#");
        spannableStringBuilder.append(content.substring(0, nickNamePosition));
        spannableStringBuilder.append(nickName);
        // The span runs from the "#" position to the end of the inserted name. For example, with
        // "A#B" and "Tom", the prefix "A" ends at 1 and the name ends at 4, so the span covers
        // [1,4). "B" is then appended outside the span.
        spannableStringBuilder.setSpan(highlightSpan, nickNamePosition, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(content.substring(nickNamePosition + 1));
        contentTv.setText(spannableStringBuilder);
    }

    public void setListener(ModifyListener listener) {
        this.listener = listener;
    }

    public interface ModifyListener {
        void modify(@NonNull String alias);
    }

}
