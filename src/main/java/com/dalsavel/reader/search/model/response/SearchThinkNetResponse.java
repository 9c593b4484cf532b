/*
 * Models a think-word response: data groups suggestion items into book, author, tag and category
 * lists, each item carrying its type as a string plus title, id, points and data_source.
 */
package com.dalsavel.reader.search.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;

import java.util.List;

/**
 * 搜索联想词响应
 */
public class SearchThinkNetResponse extends BaseResponse{

    public SearchThinkNetData data;

    public class SearchThinkNetData {
        /**
         * 图书
         */
        public List<SearchThinkNet> books;
        /**
         * 作者
         */
        public List<SearchThinkNet> authors;
        /**
         * 标签
         */
        public List<SearchThinkNet> tags;
        /**
         * 分类
         */
        public List<SearchThinkNet> categories;
    }

    public class SearchThinkNet {
        /**
         * Kept as a string here, whereas SearchThinkEntity stores type as an int.
         */
        public String type;
        public String title;
        public String id;
        public String points;
        public String data_source;
    }
}
