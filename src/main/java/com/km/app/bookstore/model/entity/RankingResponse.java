/*
 * Wraps a ranking payload whose data holds a cache version and a list of ClassifyResponse.DataBean
 * sections, reusing the classify list shape.
 */
package com.km.app.bookstore.model.entity;

import com.km.app.bookstore.model.response.ClassifyResponse;
import com.dalsavel.reader.base.model.response.BaseResponse;

import java.util.List;

public class RankingResponse extends BaseResponse {

    public RankingEntity data;

    public static class RankingEntity{
       public String cache_ver;
       public List<ClassifyResponse.DataBean> list;
    }



}
