package com.km.app.user.model;

import com.dalsavel.reader.base.model.response.BaseResponse;

/**
 * Reply to a nickname change, with the message to show.
 */
public class ModifyNicknameResponse extends BaseResponse {

    private ModifyNicknameData data;

    public ModifyNicknameData getData() {
        return data;
    }

    public static class ModifyNicknameData {
        public String nickname;
        public String message;

        public String getMessage() {
            return message;
        }
    }
}
