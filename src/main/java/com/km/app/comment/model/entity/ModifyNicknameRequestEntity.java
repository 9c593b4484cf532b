package com.km.app.comment.model.entity;

import com.km.repository.common.INetEntity;

/**
 * Body of the nickname change request.
 */
public class ModifyNicknameRequestEntity implements INetEntity {

    private String nickname;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
