/*
 * Maps in-app navigation URIs to codes 2001 through 2036, one per screen, such as the bookstore
 * tabs, settings pages, reader and comment screens. Only the matcher table is supplied here.
 * Matching, URI logging and parsing of the query into UriMatcherJson all come from
 * BaseMatcher.match. Each result therefore carries the code, plus a UriMatcherJson payload when
 * the query holds valid JSON after its first six characters.
 */
package com.dalsavel.reader.webview.matcher;

import static com.dalsavel.reader.webview.matcher.SchemeConstant.*;

import android.content.UriMatcher;

/**
 * 用于拦截跳转Native页面的Matcher
 */

public class NativeViewMatcher extends BaseMatcher {
    /**
     * These codes run contiguously from 2001 to 2036, clear of the 1000s used by BusinessMatcher
     * and the 3000s used by NativeWidgetMatcher. A caller handling results from several matchers
     * can tell them apart by code alone. The next unused number in this range is 2037.
     */
    public static final int MATCH_TASKCENTER = 2001;

    public static final int MATCH_MYFRIEND = 2002;

    public static final int MATCH_SETTINGS = 2003;

    public static final int MATCH_SETTINGS_BASEINFO = 2004;
    /**
     * This is the constant the constructor registers for code 2004. It holds the same text as
     * SchemeConstant.SCHEME_SETTINGS_BASEINFO, so URIs with that authority map to 2004 either way.
     */
    public static final String SETTINGS_BASEINFO = "settings_baseinfo";

    public static final int MATCH_BOOKSTORE_RECOMMEND = 2005;

    public static final int MATCH_BOOKSTORE_MALE = 2006;

    public static final int MATCH_BOOKSTORE_FEMALE = 2007;

    public static final int MATCH_BOOKSTORE_TUSHU = 2008;

    public static final int MATCH_USERCENTER = 2009;

    public static final int MATCH_BOOKSHELF = 2010;

    public static final int MATCH_BOOKSTORE_CLASSIFY = 2011;

    public static final int MATCH_ACCOUNT_MANAGER = 2012;

    public static final int MATCH_ABOUT_QIMAO = 2013;

    public static final int MATCH_BOOKSHELF_LOCALIMPORT = 2014;

    public static final int MATCH_HELP_FEEDBACK = 2015;

    /**
     * 会跳转登录页面
     */
    public static final int MATCH_WEB_LOGIN = 2016;

    public static final int MATCH_BOOK_READER_OPEN = 2017;

    public static final int MATCH_BOOK_READER_DETAIL = 2018;

    /**
     * 反馈页面详情
     */
    public static final int MATCH_FEEDBACK_INFO = 2019;

    public static final int MATCH_SETTINGS_BINDPHONE = 2020;

    /**
     * 阅读记录
     */
    public static final int MATCH_READING_RECORD = 2021;

    public static final int MATCH_FEEDBACK = 2022;

    /**
     * 应用市场列表
     */
    public static final int MATCH_APP_LIST_DOWNLOAD = 2023;

    /**
     * 用户信息
     */
    public static final int MATCH_USER_BASE_INFO = 2024;

    /**
     * 排行榜
     */
    public static final int MATCH_BOOKSTORE_RANKING = 2025;

    /**
     * 书城完结精选
     */
    public static final int MATCH_BOOKSTORE_FINISH = 2026;
    /**
     * 书城更新好书
     */
    public static final int MATCH_BOOKSTORE_UPDATE = 2027;

    /**
     * 频道
     */
    public static final int MATCH_BOOKSTORE_CHANNEL_CATEGORY = 2028;

    /**
     * 需要登录的外链页面跳转
     */
    public static final int MATCH_TARGET_WEB_LOGIN = 2029;
    /**
     * 独家
     */
    public static final int MATCH_BOOKSTORE_EXCLUSIVE = 2030;
    /**
     * 青少年模式开关
     */
    public static final int MATCH_TEENAGER_MODEL = 2031;
    /**
     * 新书上架
     */
    public static final int MATCH_BOOKSTORE_ONSHELF_NEW = 2032;
    /**
     * 阅读偏好选择
     */
    public static final int MATCH_READING_PREFERENCE = 2033;
    /**
     * 图片选择器
     */
    public static final int MATCH_PICK_IMAGE = 2034;
    /**
     * 书评详情
     */
    public static final int MATCH_BOOK_COMMENT_DETAIL = 2035;

    /**
     * 个人书评
     */
    public static final int MATCH_PERSON_COMMENT = 2036;
    /**
     * Filled once by the constructor with one authority per code and only read afterwards, so
     * every match call sees the same table.
     */
    private final UriMatcher toNativeViewMatcher;

    public NativeViewMatcher() {
        // NO_MATCH is -1, the value BaseMatcher treats as no match and passes through unchanged in
        // the result.
        this.toNativeViewMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Registration order does not affect results, because each authority is distinct and
        // matched as a whole. For example, settings, settings_bindphone and settings_baseinfo are
        // separate entries, and settings does not catch the longer ones.
        toNativeViewMatcher.addURI(SCHEME_TASKCENTER, null, MATCH_TASKCENTER);
        toNativeViewMatcher.addURI(SCHEME_BOOKSHELF, null, MATCH_BOOKSHELF);
        toNativeViewMatcher.addURI(SCHEME_MYFRIEND, null, MATCH_MYFRIEND);
        toNativeViewMatcher.addURI(SCHEME_SETTINGS, null, MATCH_SETTINGS);
        toNativeViewMatcher.addURI(SCHEME_USERCENTER, null, MATCH_USERCENTER);
        toNativeViewMatcher.addURI(SCHEME_ABOUT_QIMAO, null, MATCH_ABOUT_QIMAO);
        toNativeViewMatcher.addURI(SCHEME_ACCOUNT_MANAGER, null, MATCH_ACCOUNT_MANAGER);
        toNativeViewMatcher.addURI(SETTINGS_BASEINFO, null, MATCH_SETTINGS_BASEINFO);
        toNativeViewMatcher.addURI(SCHEME_BOOKSTORE_TUSHU, null, MATCH_BOOKSTORE_TUSHU);
        toNativeViewMatcher.addURI(SCHEME_BOOKSTORE_FEMALE, null, MATCH_BOOKSTORE_FEMALE);
        toNativeViewMatcher.addURI(SCHEME_BOOKSTORE_MALE, null, MATCH_BOOKSTORE_MALE);
        toNativeViewMatcher.addURI(SCHEME_BOOKSTORE_RECOMMEND, null, MATCH_BOOKSTORE_RECOMMEND);
        toNativeViewMatcher.addURI(SCHEME_BOOKSTORE_CLASSIFY, null, MATCH_BOOKSTORE_CLASSIFY);
        toNativeViewMatcher.addURI(SCHEME_BOOKSHELF_LOCALIMPORT, null, MATCH_BOOKSHELF_LOCALIMPORT);
        toNativeViewMatcher.addURI(SCHEME_HELP_FEEDBACK, null, MATCH_HELP_FEEDBACK);
        // web_login gives 2016 and target_web_login gives 2029. Because authorities must match
        // exactly, neither one catches the other.
        toNativeViewMatcher.addURI(SCHEME_WEB_LOGIN, null, MATCH_WEB_LOGIN);
        toNativeViewMatcher.addURI(SCHEME_READER_OPEN, null, MATCH_BOOK_READER_OPEN);
        toNativeViewMatcher.addURI(SCHEME_READER_DETAIL, null, MATCH_BOOK_READER_DETAIL);
        toNativeViewMatcher.addURI(SCHEME_FEEDBACK_INFO, null, MATCH_FEEDBACK_INFO);
        toNativeViewMatcher.addURI(SCHEME_SETTINGS_BINDPHONE, null, MATCH_SETTINGS_BINDPHONE);
        toNativeViewMatcher.addURI(SCHEME_READING_RECORD, null, MATCH_READING_RECORD);
        // feedback, feedback_info and help_feedback are three distinct authorities, mapped to
        // 2022, 2019 and 2015 respectively.
        toNativeViewMatcher.addURI(SCHEME_FEEDBACK, null, MATCH_FEEDBACK);
        toNativeViewMatcher.addURI(SCHEME_APP_LIST_DOWNLOAD, null, MATCH_APP_LIST_DOWNLOAD);
        toNativeViewMatcher.addURI(SCHEME_USER_BASE_INFO, null, MATCH_USER_BASE_INFO);
        toNativeViewMatcher.addURI(SCHEME_BOOKSTORE_RANKING, null, MATCH_BOOKSTORE_RANKING);
        toNativeViewMatcher.addURI(SCHEME_READING_PREFERENCE, null, MATCH_READING_PREFERENCE);
        toNativeViewMatcher.addURI(SCHEME_BOOKSTORE_FINISH, null, MATCH_BOOKSTORE_FINISH);
        toNativeViewMatcher.addURI(SCHEME_BOOKSTORE_UPDATE, null, MATCH_BOOKSTORE_UPDATE);
        toNativeViewMatcher.addURI(SCHEME_BOOKSTORE_CHANNEL_CATEGORY, null, MATCH_BOOKSTORE_CHANNEL_CATEGORY);
        toNativeViewMatcher.addURI(SCHEME_TARGET_WEB_LOGIN, null, MATCH_TARGET_WEB_LOGIN);
        toNativeViewMatcher.addURI(SCHEME_BOOKSTORE_EXCLUSIVE, null, MATCH_BOOKSTORE_EXCLUSIVE);
        toNativeViewMatcher.addURI(SCHEME_TEENAGER_MODEL, null, MATCH_TEENAGER_MODEL);
        toNativeViewMatcher.addURI(SCHEME_BOOKSTORE_ONSHELF_NEW, null, MATCH_BOOKSTORE_ONSHELF_NEW);
        toNativeViewMatcher.addURI(SCHEME_PICK_IMAGE, null, MATCH_PICK_IMAGE);
        toNativeViewMatcher.addURI(SCHEME_COMMENT_DETAIL, null, MATCH_BOOK_COMMENT_DETAIL);
        // Reached through the SchemeConstant class name rather than the static import; both
        // resolve to the same constant.
        toNativeViewMatcher.addURI(SchemeConstant.SCHEME_PERSON_COMMENT, null, MATCH_PERSON_COMMENT);
    }

    /**
     * Returns the table built in the constructor, so BaseMatcher's null branch is never taken for
     * this matcher.
     */
    @Override
    protected UriMatcher provideUriMatcher() {
        return toNativeViewMatcher;
    }


}
