package com.dalsavel.reader.user.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Red dots to show: a dot with my_center_type marks an entry of the mine page (e.g. "setting"),
 * one without marks the reward tab.
 */
public class RedPointResponse extends BaseResponse {
    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        public List<RedDot> list = new ArrayList<>();

        public List<RedDot> getList() {
            return list;
        }

        public void setList(List<RedDot> list) {
            this.list = list;
        }
    }

    public static class RedDot {
        public String type;
        public String num;
        public String my_center_type;

        public String getNum() {
            return num == null ? "" : num;
        }

        public String getMy_center_type() {
            return my_center_type == null ? "" : my_center_type;
        }
    }
}
