/*
 * Wraps user-account server requests and locally stored user fields. Each request method fills a
 * request entity with its arguments, wraps it in a KMRequestBody via create, and returns the
 * UserServiceApi Observable without subscribing. The update and get methods only read or write
 * UserRepository. A server change made through a request is therefore not mirrored locally unless
 * the caller also calls the matching update method.
 */
package com.km.app.user.model;

import io.reactivex.Observable;

import com.km.app.comment.model.entity.ModifyNicknameRequestEntity;
import com.km.app.user.data.UserRepository;
import com.km.app.user.model.net.UserServiceApi;
import com.km.app.user.viewmodel.BindRequestEntity;
import com.km.repository.common.BaseModel;
import com.km.repository.net.entity.KMRequestBody;
import com.dalsavel.reader.user.model.entity.CaptchaEntity;
import com.dalsavel.reader.user.model.entity.UserEntity;
import com.dalsavel.reader.user.model.response.BindResponse;
import com.dalsavel.reader.user.model.response.CaptchaResponse;
import com.dalsavel.reader.user.model.response.SendCaptchaResponse;

public class UserModel extends BaseModel {

    UserRepository userRepository = new UserRepository();
    UserServiceApi userServiceApi;

    public UserModel() {
        // Looked up once per model, so every request method reuses this one API instance.
        userServiceApi = mModelManager.getApi(UserServiceApi.class, false);
    }

    public Observable<CaptchaResponse> checkCaptchaOpen(String phone) {
        UserEntity requestEntity = new UserEntity();
        requestEntity.phone = phone;
        KMRequestBody kmRequestBody = new KMRequestBody();
        kmRequestBody.create(requestEntity);
        return userServiceApi.checkCaptchaOpen(kmRequestBody);
    }

    public Observable<SendCaptchaResponse> sendCaptcha(String phone, String rid, String type) {
        CaptchaEntity requestEntity = new CaptchaEntity();
        requestEntity.phone = phone;
        requestEntity.rid = rid;
        requestEntity.type = type;
        KMRequestBody kmRequestBody = new KMRequestBody();
        kmRequestBody.create(requestEntity);
        return userServiceApi.sendCaptcha(kmRequestBody);
    }

    /**
     * Sends only the binding fields, with no phone or code, unlike bindAccount, which also carries
     * the new and original phones with their verification codes.
     */
    public Observable<BindResponse> doBindAccount(String type, String bindType, String bindCode, String bindUid) {
        BindRequestEntity entity = new BindRequestEntity();
        entity.setType(type);
        entity.setBind_type(bindType);
        entity.setBind_code(bindCode);
        entity.setBind_uid(bindUid);
        KMRequestBody kmRequestBody = new KMRequestBody();
        kmRequestBody.create(entity);
        return userServiceApi.doBindAccount(kmRequestBody);
    }

    /**
     * Carries only the phone and code; the other BindRequestEntity fields are left unset.
     */
    public Observable<BindResponse> validatePhone(String phone, String verify) {
        BindRequestEntity entity = new BindRequestEntity();
        entity.setPhone(phone);
        entity.setVerify(verify);
        KMRequestBody kmRequestBody = new KMRequestBody();
        kmRequestBody.create(entity);
        return userServiceApi.validatePhone(kmRequestBody);
    }

    public Observable<BindResponse> bindAccount(String phone, String verify, String type, String bindType, String oriPhone, String oriVerify) {
        BindRequestEntity entity = new BindRequestEntity();
        entity.setPhone(phone);
        entity.setVerify(verify);
        entity.setType(type);
        entity.setBind_type(bindType);
        entity.setOri_phone(oriPhone);
        entity.setOri_verify(oriVerify);
        KMRequestBody kmRequestBody = new KMRequestBody();
        kmRequestBody.create(entity);
        return userServiceApi.bindAccount(kmRequestBody);
    }

    public Observable<ModifyNicknameResponse> modifyNickname(String nickname) {
        ModifyNicknameRequestEntity requestEntity = new ModifyNicknameRequestEntity();
        requestEntity.setNickname(nickname);
        KMRequestBody kmRequestBody = new KMRequestBody();
        kmRequestBody.create(requestEntity);
        return userServiceApi.modifyNickname(kmRequestBody);
    }

    /**
     * The only request here sent without a body.
     */
    public Observable<AllowModifyCountResponse> getAllowModifyCount() {
        return userServiceApi.getAllowModifyCount();
    }

    public void updateUserPhone(String userPhone) {
        userRepository.setPhone(userPhone);
    }

    public void updateWechatNickname(String nickname) {
        userRepository.setWechatNickname(nickname);
    }

    public void updateNickName(String nickname) {
        userRepository.setNickname(nickname);
    }


    public void updateUserAvatar(String avatar) {
        userRepository.setAvatar(avatar);
    }

    public String getUserPhone() {
        return userRepository.getPhone();
    }

    // 获取绑定手机 格式 用于提示
    public String getUserHintPhone() {
        // Masks the fourth to seventh characters, so 12345678901 becomes 123****8901. A phone of
        // seven characters or fewer yields an empty string, not the unmasked number.
        String phone = userRepository.getPhone();
        String userHintPhone = "";
        if (phone.length() > 7) {
            userHintPhone = phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return userHintPhone;
    }

    /**
     * No interval is checked here; the phone and time string are only stored.
     */
    public void saveSendCaptchaTime(String phone, String lastSendTime) {
        userRepository.saveCaptchaTime(phone, lastSendTime);
    }
}
