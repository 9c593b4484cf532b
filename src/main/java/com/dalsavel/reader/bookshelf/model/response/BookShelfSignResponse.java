/*
 * Models the bookshelf sign-in prompt: a status code to compare against the STATUS_* strings, a
 * jump URL, and a SignTitle holding lines of text and a position. createErrorInstance builds a
 * fallback response whose only title line is the given error message.
 */
package com.dalsavel.reader.bookshelf.model.response;

import com.km.format.TextHelper;

import java.util.ArrayList;
import java.util.List;

public class BookShelfSignResponse {

    /*    1:未登录
        2：未签名
        3：今日未签
       4. 签到奖励不满
        5. 更多福利跳转一次埋点*/
    public final String STATUS_UNLOGIN = "1";
    public final String STATUS_UNSIGNED = "2";
    public final String STATUS_TODAY_UNSIGNED = "3";
    public final String STATUS_FILL_SIGN = "4";
    public final String STATUS_MORE_WELFARE = "5";

    public String jump_url;
    public String status;
    public SignTitle sign_title;

    public SignTitle getSign_title() {
        return sign_title;
    }

    public String getJump_url() {
        return TextHelper.defaultIfEmpty(jump_url, "");
    }

    public String getStatus() {
        return TextHelper.defaultIfEmpty(status, "");
    }

    public static class SignTitle {
        public int position = -1;
        public List<String> title;

        public List<String> getTitle() {
            // Lazily creates and stores an empty list, so repeated calls return the same list and
            // callers can add to it.
            if (title == null) {
                title = new ArrayList<>();
            }
            return title;
        }

        public int getPosition() {
            return position;
        }
    }

    public static BookShelfSignResponse createErrorInstance(String errorMessage) {
        BookShelfSignResponse instance = new BookShelfSignResponse();
        SignTitle title = new SignTitle();
        title.position = -1;
        title.title = new ArrayList<>();
        title.title.add(errorMessage);
        instance.sign_title = title;
        instance.jump_url = "";
        // "1" is the same code as STATUS_UNLOGIN, and position -1 matches the SignTitle default.
        instance.status = "1";
        return instance;
    }
}
