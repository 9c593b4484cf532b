/*
 * Lets the user change their nickname. The layout's input and buttons are bound when the content
 * view is built. A text watcher shows the clear icon only while the field has text. The confirm
 * button validates the text and sends it to the server. A successful reply that carries data
 * updates the cached nickname and closes the screen, and every outcome hides the loading overlay
 * shown when the request was sent.
 */
package com.dalsavel.reader.user.ui;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.repository.net.config.ServiceProvider;
import com.km.repository.net.entity.KMRequestBody;
import com.km.util.input.InputMethodHelper;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.base.model.response.BaseResponse;
import com.dalsavel.reader.network.ApiErrorConsumer;
import com.dalsavel.reader.network.ApiResponseConsumer;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.user.model.api.UserServerApi;
import com.dalsavel.reader.user.model.entity.UserEntity;
import com.dalsavel.reader.user.model.response.ModifyUserInfoResponse;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

import org.geometerplus.android.util.UIUtil;

public class NickNameSettingActivity extends BaseActivity {

    @BindView(R.id.et_user_nickname)
    EditText mNickname; // 昵称输入框

    @BindView(R.id.img_nickname_clear)
    ImageView mClearNickname; // 昵称输入框右侧按钮

    /**
     * Assigned only in inject and used only by the request in modifyNickname.
     */
    private UserServerApi serverApi;

    @Override
    protected View createSuccessView() {
        View layout = LayoutInflater.from(this).inflate(R.layout.setting_activity_nickname, null);
        // Binding has to happen before setupNicknameInput, which reads mNickname; binding also
        // attaches the two @OnClick handlers.
        ButterKnife.bind(this, layout);
        setupNicknameInput();
        return layout;
    }

    @Override
    protected String getTitleBarName() {
        return getString(R.string.modify_nickname);
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected boolean isActivityLoadingEnable() {
        return false;
    }

    @Override
    protected void inject() {
        serverApi = ServiceProvider.getInstance().getService(UserServerApi.class);
    }

    @Override
    protected boolean needInject() {
        return true;
    }

    private void setupNicknameInput() {
        InputMethodHelper.getInstance().bindEditText(this, mNickname);
        // The current nickname is only a hint, and getText never includes a hint, so confirm
        // submits just the text the field actually holds.
        mNickname.setHint(UserModel.getNickname());
        mNickname.setSelection(0);
        mNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon is visible whenever the field has at least one character, e.g. after
                // one letter is typed; clearNickname's setText("") also fires this watcher and
                // hides the icon.
                boolean editTextNonEmpty = !TextUtils.isEmpty(s) && s.length() > 0;
                updateClearButton(editTextNonEmpty);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.img_nickname_clear)
    public void clearNickname() {
        mNickname.setText("");
        CommonMethod.sendPv(NickNameSettingActivity.this, "settingss_basicinfo_nickname_clear");
        CommonMethod.aggregateMartialEvent("basicinfo_nickname_clear_click");
    }

    @SuppressLint("CheckResult")
    @OnClick(R.id.confirm_modify_btn)
    public void modifyNickname() {
        // These two events fire on every tap, before validation; the edit pair below fires only
        // for text that passes both checks.
        CommonMethod.sendPv(NickNameSettingActivity.this, "settingss_basicinfo_nickname_confirm");
        CommonMethod.aggregateMartialEvent("basicinfo_nickname_confirm_click");
        final String nickname = mNickname.getText().toString();

        // isValidNickname runs first, so the empty-name toast can appear only when isValidNickname
        // accepts an empty string.
        if (!CommonMethod.isValidNickname(nickname)) {
            ToastUtil.show(getResources().getString(R.string.user_nickname_rule));
        } else if (TextUtils.isEmpty(nickname)) {
            ToastUtil.show(getResources().getString(R.string.user_nickname_empty));
        } else {
            CommonMethod.sendPv(NickNameSettingActivity.this, "settingss_basicinfo_nickname_edit");
            CommonMethod.aggregateMartialEvent("basicinfo_nickname_edit_click");
            // Only the nickname is set on the entity, and KMRequestBody.create wraps it as the
            // request body.
            final UserEntity entity = new UserEntity();
            entity.nickname = nickname;
            KMRequestBody body = new KMRequestBody();
            body.create(entity);
            // The casts below expect modifyUserInfo to deliver ModifyUserInfoResponse objects; any
            // other BaseResponse subtype would throw ClassCastException inside the consumer.
            addSubscription(serverApi.modifyUserInfo(body).subscribe(new ApiResponseConsumer() {
                @Override
                public void onErrors(BaseResponse response) {
                    handleError((ModifyUserInfoResponse) response);
                }
                @Override
                public void onSuccess(BaseResponse response) {
                    handleSuccess((ModifyUserInfoResponse) response);
                }
                public void handleSuccess(ModifyUserInfoResponse data) {
                    // With no data payload nothing is saved and the screen stays open; only the
                    // loading view is removed below.
                    if (data.data != null) {

                        // The cached nickname is taken from the submitted text, not from the
                        // reply.
                        UserModel.updateNickname(nickname);

                        NickNameSettingActivity.this.finish();
                        if (!TextUtils.isEmpty(data.data.title)) {
                            ToastUtil.show(data.data.title);
                        }
                    }
                    UIUtil.removeLoadingView();
                }

                public void handleError(ModifyUserInfoResponse data) {
                    UIUtil.removeLoadingView();
                }
            }, new ApiErrorConsumer() {
                @Override
                public void onError(Throwable throwable) {
                    UIUtil.removeLoadingView();
                }
            }));
            // Shown after subscribe returns; each of the three outcome paths above removes it.
            UIUtil.addLoadingView(this);
        }

    }

    private void updateClearButton(boolean editTextNonEmpty) {
        if (editTextNonEmpty) {
            mClearNickname.setVisibility(View.VISIBLE);
        } else {
            mClearNickname.setVisibility(View.GONE);
        }
    }
}
