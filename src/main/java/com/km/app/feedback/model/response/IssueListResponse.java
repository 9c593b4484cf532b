/*
 * Reply of the answer-list endpoint. data holds an id, a type and a list of categories, each with
 * its own nested question list. Fields are snake_case with getters only, so Gson fills them
 * directly from matching JSON keys.
 */
package com.km.app.feedback.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;

import java.util.List;

public class IssueListResponse extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private int id;
        private List<IssueList> list;
        private String type;

        public List<IssueList> getList() {
            return list;
        }

        public String getType() {
            return type;
        }

        public int getId() {
            return id;
        }
    }

    public class IssueList {
        private String class_name;
        private String icon;
        private String id;
        /**
         * Filled from question_list but exposed through getList.
         */
        private List<SubIssueList> question_list;

        public String getClass_name() {
            return class_name;
        }

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public List<SubIssueList> getList() {
            return question_list;
        }

        /**
         * One question inside a category, with the same fields IssueAnswerEntity holds apart from
         * class name and icon.
         */
        public class SubIssueList {
            private String answer;
            private String detail_url;
            private String question;
            private int show_type;
            private String statistics_code;
            /**
             * An int here, while the category id and IssueAnswerEntity.id are Strings.
             */
            private int id;

            public String getAnswer() {
                return answer;
            }

            public String getDetail_url() {
                return detail_url;
            }

            public int getId() {
                return id;
            }

            public String getQuestion() {
                return question;
            }

            public int getShow_type() {
                return show_type;
            }

            /**
             * Named in camelCase although it returns the snake_case statistics_code field.
             */
            public String getStatisticsCode() {
                return statistics_code;
            }
        }
    }
}
