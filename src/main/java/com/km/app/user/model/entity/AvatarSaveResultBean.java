/*
 * Response body for saving an avatar: the BaseResponse fields plus a Data holding the saved id,
 * title and type.
 */
package com.km.app.user.model.entity;

import com.dalsavel.reader.base.model.response.BaseResponse;

/**
 * des: 头像保存返回数据
 */
public class AvatarSaveResultBean extends BaseResponse {

    public Data data;

    public static class Data {

        public int id;
        public String title;
        public String type;
    }
}
