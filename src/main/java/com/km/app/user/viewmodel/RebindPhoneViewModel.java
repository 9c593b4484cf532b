/*
 * Runs the two network steps of rebinding a phone number or account, using the requestManager,
 * userModel and phoneSubject inherited from PhoneViewModel. onCaptchaCompleted sends the phone,
 * code and captcha answers. A status of "1" applies the new phone and reports through resultData;
 * any other status is handed to observers as a MergeAccountDataEntity on mergeAccountData.
 * finishRebind sends the follow-up bind call, updates the stored user profile, announces success
 * on the event bus and reports through phoneSubject instead. Both requests record page views or
 * aggregated events whose names are built from the channel's login type and the bind type.
 */
package com.km.app.user.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import io.reactivex.functions.Consumer;

import com.km.repository.common.StatusLiveData;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.network.ApiErrorConsumer;
import com.dalsavel.reader.network.ApiException;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.SchedulerUtil;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.user.model.response.BindResponse;

/**
 * @desc 重新绑定手机号
 */

public class RebindPhoneViewModel extends PhoneViewModel {
    /**
     * Bind outcome for onCaptchaCompleted: it is set to true on a status "1" bind, and every
     * completed request ends with postSuccess while every failed one ends with postFailed.
     */
    private StatusLiveData<Boolean> resultData = new StatusLiveData<>();
    /**
     * Carries the server's warning text, countdown, type, bind code and bind uid, plus the
     * caller's bindType, whenever the bind call returns a status other than "1".
     */
    private MutableLiveData<MergeAccountDataEntity> mergeAccountData = new MutableLiveData<>();

    public StatusLiveData<Boolean> getResultData() {
        return resultData;
    }

    public MutableLiveData<MergeAccountDataEntity> getMergeAccountData() {
        return mergeAccountData;
    }

    /**
     * 验证图形验证码，并绑定
     */
    @Override
    public void onCaptchaCompleted(final String phone, final String code, final String channel, final String bindType, final String geetest_challenge, final String geetest_validate) {
        // Schedulers are composed onto the model call before requestManager wraps it, and the
        // resulting subscription is handed to addDisposable.
        addDisposable(requestManager.request(userModel.bindAccount(phone, code, channel, bindType, geetest_challenge, geetest_validate).compose(SchedulerUtil.applySchedulers()))
                .subscribe(new Consumer<BindResponse>() {
                    @Override
                    public void accept(BindResponse response) throws Exception {
                        // A null response or null data skips every branch, but resultData still
                        // gets postSuccess below, with no true value or merge entity set.
                        if (response != null && response.getData() != null) {
                            if ("1".equals(response.getData().getStatus())) {
                                //绑定成功
                                updatePhone(phone);
                                if (!TextUtils.isEmpty(response.getData().getTitle())) {
                                    //更新UI
                                    phoneSubject.setValue(response.getData().getTitle());
                                }
                                resultData.setValue(true);
                                // Success analytics are sent only for bindType "0", so with
                                // bindType "1" nothing is recorded here. The string from
                                // CommonMethod.getLoginType(channel) fills %s in both event names.
                                if ("0".equals(bindType)) {
                                    String argChannelType = CommonMethod.getLoginType(channel);
                                    CommonMethod.sendPv(MainApplication.getContext(), String.format("change%s_succeed", argChannelType));
                                    CommonMethod.aggregateMartialEvent(String.format("change%s2_#_#_succeed", argChannelType));
                                }
                            } else {
                                // Any status other than "1", including a null status, lands here,
                                // and the response fields are copied into one entity together with
                                // the caller's bindType.
                                MergeAccountDataEntity entity = new MergeAccountDataEntity(response.getData().getWarning_info(), response.getData().getCountdown());
                                entity.setType(response.getData().getType());
                                entity.setBind_type(bindType);
                                entity.setBind_code(response.getData().getBind_code());
                                entity.setBind_uid(response.getData().getBind_uid());
                                mergeAccountData.setValue(entity);
                            }
                        }
                        // Runs after either branch and after the null check, so every successful
                        // emission reports success on resultData.
                        resultData.postSuccess();
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    protected void onError(Throwable error) {
                        // Failure is reported first, and for every error type, not only
                        // ApiException.
                        resultData.postFailed();
                        // Only an ApiException with a non-null errors object gets a code-specific
                        // page view; any other throwable goes straight to the totals below.
                        if (error instanceof ApiException) {
                            ApiException e = (ApiException) error;
                            if (e.getErrors() != null) {
                                // The codes are checked in order and at most one matches. An
                                // unmatched code sends the generic binding_fail view, but only
                                // when bindType is "1".
                                if (23010134 == e.errors.code) {
                                    String argChannelType = CommonMethod.getLoginType(channel);
                                    CommonMethod.sendPv(MainApplication.getContext(), String.format("%sbinding_fail_completeaccount", argChannelType));
                                }
                                //号码已被邀请链接使用
                                else if (23010128 == e.errors.code) {
                                    String argChannelType = CommonMethod.getLoginType(channel);
                                    CommonMethod.sendPv(MainApplication.getContext(), String.format("%sbinding_fail_invitation", argChannelType));
                                }
                                //手机号已被禁用
                                else if (23010129 == e.errors.code) {
                                    String argChannelType = CommonMethod.getLoginType(channel);
                                    CommonMethod.sendPv(MainApplication.getContext(), String.format("%sbinding_fail_disabled", argChannelType));
                                }
                                else if (23010130 == e.errors.code) {
                                    String argChannelType = CommonMethod.getLoginType(channel);
                                    CommonMethod.sendPv(MainApplication.getContext(), String.format("%sbinding_fail_gfjb", argChannelType));
                                } else if (11010102 == e.errors.code) {
                                    //验证码输入错误
                                    String argChannelType = CommonMethod.getLoginType(channel);
                                    CommonMethod.sendPv(MainApplication.getContext(), String.format("%sbinding_invalidverification", argChannelType));
                                } else if ("1".equals(bindType)) {
                                    String argChannelType = CommonMethod.getLoginType(channel);
                                    CommonMethod.sendPv(MainApplication.getContext(), String.format("%sbinding_fail", argChannelType));
                                }
                            }
                        }
                        // Runs for every error. bindType "1" counts a total binding failure; any
                        // other value, including null, records a change failure page view plus an
                        // aggregated event.
                        if ("1".equals(bindType)) {
                            //绑定错误
                            String argChannelType = CommonMethod.getLoginType(channel);
                            CommonMethod.sendPv(MainApplication.getContext(), String.format("%sbinding_fail_total", argChannelType));
                        } else {
                            String argChannelType = CommonMethod.getLoginType(channel);
                            CommonMethod.sendPv(MainApplication.getContext(), String.format("change%s_fail", argChannelType));
                            CommonMethod.aggregateMartialEvent(String.format("change%s2_#_#_fail", argChannelType));
                        }
                    }
                }));

    }

    /**
     * 账号合并时候调用接口
     */
    public void finishRebind(final String bindType, String code, final String phone, String encField) {
        // bindType selects what is updated locally: "1" stores the phone and posts the phone-bind
        // event, while any other value refreshes profile fields and posts
        // USER_CODE_WEIXIN_BIND_SUCCESS_EVENT.
        addDisposable(requestManager.request(userModel.doBindAccount(bindType, code, phone, encField).compose(SchedulerUtil.applySchedulers()))
                .subscribe(new Consumer<BindResponse>() {
                    @Override
                    public void accept(BindResponse response) throws Exception {
                        // Local updates and events happen only when data is non-null;
                        // phoneSubject.postSuccess at the end runs in every case.
                        if (response != null && response.getData() != null) {
                            if ("1".equals(bindType)) {
                                userModel.updateUserPhone(phone);
                                EventBusManager.sendUserEvent(EventBusManager.UserEvent.USER_CODE_BIND_PHONE_SUCCESS_EVENT, null);
                            } else {
                                // Each profile field is written only when it is non-empty, so a
                                // missing nickname or avatar leaves the stored value untouched.
                                // data.id is passed to updateWechatNickname as it stands.
                                if (!TextUtils.isEmpty(response.data.id)) {
                                    //更新微信昵称
                                    userModel.updateWechatNickname(response.data.id);
                                }
                                if (!TextUtils.isEmpty(response.data.nickname)) {
                                    //更新昵称
                                    userModel.updateNickName(response.data.nickname);
                                }
                                if (!TextUtils.isEmpty(response.data.avatar)) {
                                    //更新头像
                                    userModel.updateUserAvatar(response.data.avatar);
                                }
                                EventBusManager.sendUserEvent(EventBusManager.UserEvent.USER_CODE_WEIXIN_BIND_SUCCESS_EVENT, null);
                            }
                            if (!TextUtils.isEmpty(response.getData().getTitle())) {
                                //更新UI
                                phoneSubject.setValue(response.getData().getTitle());
                            }
                        }
                        // Unlike onCaptchaCompleted, this flow reports its status through
                        // phoneSubject, not resultData.
                        phoneSubject.postSuccess();
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    protected void onError(Throwable throwable) {
                        // Errors only post a failed status; no analytics or local updates happen
                        // on this path.
                        phoneSubject.postFailed();
                    }
                }));
    }
}
