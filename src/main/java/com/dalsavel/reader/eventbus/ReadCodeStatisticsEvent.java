/*
 * Builds JSON strings for read-code statistics. toJsonStr chooses, by act, which toJson overload
 * fills the event. Each private constructor adds the current user id and whether the user is
 * logged out, and then the shared Gson serializes the object. Callers only receive the string; no
 * event object leaves the class.
 */
package com.dalsavel.reader.eventbus;

import com.km.repository.cache.GsonManager;
import com.dalsavel.reader.util.CommonMethod;

/**
 * 功能：阅读码相关统计
 */

public class ReadCodeStatisticsEvent {

    private int act;
    private String book_id;
    private String chapter_id;
    private String passid;
    private String is_first;
    /**
     * Set to the opposite of CommonMethod.isLogin at construction, so it is true while no user is
     * logged in.
     */
    private boolean is_auto_register;
   /* 阅读码激活成功数量                   act=0，book_id=0
    蹭码获取阅读码数量                   act=1，book_id=书籍ID
    阅读码购书提交订单数量               act=2，book_id=书籍ID
    使用阅读码购书成功数量               act=3，book_id=书籍ID，chapter_id=章节ID(最大阅读到的这本书的章节ID)
    命中阅读码赠书人数（新用户、老用户）  act=4，book_id=书籍ID，chapter_id=章节ID，is_first=是否是第一次赠书人数(0:不是，1:是)
    详情页中，使用阅读码购书成功数量     act=5，book_id=书籍ID，chapter_id=章节ID*/
    private ReadCodeStatisticsEvent(int act, String book_id, String chapter_id) {
        this.act = act;
        this.book_id = book_id;
        this.chapter_id = chapter_id;
        // Read at construction, so the JSON carries whichever user is current at the moment
        // toJsonStr is called.
        this.passid = CommonMethod.getUserId();
        this.is_auto_register = !CommonMethod.isLogin();
    }

    private ReadCodeStatisticsEvent(int act, String book_id, String chapter_id, String is_first) {
        this.act = act;
        this.book_id = book_id;
        this.chapter_id = chapter_id;
        this.passid = CommonMethod.getUserId();
        this.is_auto_register = !CommonMethod.isLogin();
        this.is_first = is_first;
    }

    /**
     * 不带章节ID的统计
     */
    private static String toJson(int act, String bookId) {
        // Passes the empty string, not null, as the chapter id for acts that have no chapter.
        return toJson(act, bookId, "");
    }

    /**
     * 蹭码获取阅读码数量
     * 阅读码购书提交订单数量
     * 使用阅读码购书成功数量
     */
    private static String toJson(int act, String bookId, String chapterId) {
        ReadCodeStatisticsEvent event =
                new ReadCodeStatisticsEvent(act, bookId, chapterId);
        return GsonManager.getInstance().getGson().toJson(event);
    }

    /**
     * 命中阅读码赠书人数（新用户、老用户）
     */
    private static String toJson(int act, String bookId, String chapterId, String is_first) {
        ReadCodeStatisticsEvent event =
                new ReadCodeStatisticsEvent(act, bookId, chapterId, is_first);
        return GsonManager.getInstance().getGson().toJson(event);
    }

    public static String toJsonStr(int act, String bookId, String chapterId, String is_first) {
        String s = "";
        // Acts 0 to 2 drop chapterId and is_first. Acts 3, 5 and -1 keep chapterId. Only act 4
        // sets is_first, which stays null for every other act.
        switch (act) {
            case -1:
                s = toJson(-1, bookId, chapterId);
                break;
            case 0:
                s = toJson(0, bookId);
                break;
            case 1:
                s = toJson(1, bookId);
                break;
            case 2:
                s = toJson(2, bookId);
                break;
            case 3:
                s = toJson(3, bookId, chapterId);
                break;
            case 4:
                s = toJson(4, bookId, chapterId, is_first);
                break;
            case 5:
                s = toJson(5, bookId, chapterId);
                break;
            default:
                // Any act outside -1 to 5 is reported as -1; for example, act 7 produces act -1
                // with the given book and chapter ids.
                s = toJson(-1, bookId, chapterId);
                break;
        }
        return s;
    }
}
