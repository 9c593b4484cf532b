/*
 * Response model for the avatar picker. Data holds a bottom title and a list of categories, and
 * each category holds its name and its avatars. AvatarEntity rows start as TYPE_NORMAL. The two
 * factory methods build TYPE_TITLE and TYPE_MORE rows that carry only a title, so one flat list
 * can mix category headers, avatars and more-entries.
 */
package com.km.app.user.model.entity;

import com.dalsavel.reader.base.model.response.BaseResponse;

import java.util.List;

/**
 * des: 头像数据
 */
public class AvatarsListEntity extends BaseResponse {

    public Data data;

    public static class Data {

        public String bottom_title;

        public List<CategoryListEntity> list;

    }

    /**
     * 头像分类列表，里面有分类名称和分类头像数据
     */
    public static class CategoryListEntity {

        public List<AvatarEntity> avatar_data;

        public String category_name;

    }

    /**
     * 头像实体数据：type为0时是普通头像，type为1时是分类标题，type为2时是更多头像
     */
    public static class AvatarEntity {

        public static int TYPE_NORMAL = 0; //普通头像
        public static int TYPE_TITLE = 1; //头像分类标题
        public static int TYPE_MORE = 2; //更多头像

        public int type = TYPE_NORMAL;

        public int id;

        public String image_link;

        public int is_check;

        public String title;

        /**
         * Builds a header row with only type and title set; id and is_check stay 0 and image_link
         * stays null.
         */
        public static AvatarEntity createTitleBean(String title) {
            AvatarEntity avatarEntity = new AvatarEntity();
            avatarEntity.type = TYPE_TITLE;
            avatarEntity.title = title;
            return avatarEntity;
        }

        /**
         * Same shape as createTitleBean, but marked TYPE_MORE so the entry can be told apart from
         * both avatars and headers.
         */
        public static AvatarEntity createMoreBean(String title) {
            AvatarEntity avatarEntity = new AvatarEntity();
            avatarEntity.type = TYPE_MORE;
            avatarEntity.title = title;
            return avatarEntity;
        }
    }
}
