/*
 * Maps numeric error codes to Chinese texts shown to the user. The ERROR_ constants name the
 * codes, and the static block fills the shared MESSAGES map once, when the class is initialized,
 * so a caller turns a code into display text with a single get. Many codes share one generic text,
 * and a code with no entry makes the HashMap lookup return null.
 */
package com.dalsavel.reader.report2;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误码对应提示信息
 */
public class ErrorCodes {

  /**
   * Message texts for callers. Several equal literals stored in MESSAGES, e.g. 200000 maps to the
   * same string as MESSAGE_NETWORK_ERROR, but the map holds its own literals, so editing a
   * constant here does not change the map.
   */
  public static final String MESSAGE_NETWORK_ERROR = "网络异常";
  public static final String MESSAGE_OUT_OF_MEMORY = "内存不足";
  public static final String MESSAGE_LOAD_FAILED = "加载失败";
  public static final String MESSAGE_INVALID_CHAPTER = "章节无效";
  public static final String MESSAGE_READ_FAILED = "读取失败";
  public static final String MESSAGE_PARSE_FAILED = "解析失败";
  public static final String MESSAGE_GET_CONTENT_FAILED = "获取内容失败";
  public static final String MESSAGE_GET_COVER_FAILED = "获取封面内容失败";
  public static final String MESSAGE_INSUFFICIENT_BALANCE = "余额不足，请充值";
  public static final String MESSAGE_NEED_PURCHASE = "需要购买，请点击购买";
  public static final String MESSAGE_CHAPTER_NOT_EXIST = "章节内容不存在";
  public static final String MESSAGE_CHAPTER_HAS_UPDATE = "章节有更新";
  public static final String MESSAGE_CHAPTER_UPDATED = "章节已更新";
  public static final String MESSAGE_OPEN_BOOK_FAILED = "打开书籍失败";
  public static final String MESSAGE_BOOK_OFF_SHELF = "该书已下架";
  /**
   * General codes 100000 to 100010; each has a MESSAGES entry except 100006, so looking that one
   * up yields null.
   */
  public static final int ERROR_100000 = 100000;
  public static final int ERROR_100001 = 100001;
  public static final int ERROR_100002 = 100002;
  public static final int ERROR_100003 = 100003;
  public static final int ERROR_100004 = 100004;
  public static final int ERROR_100005 = 100005;
  public static final int ERROR_100006 = 100006;
  public static final int ERROR_100007 = 100007;
  public static final int ERROR_100008 = 100008;
  public static final int ERROR_100009 = 100009;
  public static final int ERROR_100010 = 100010;
  /**
   * Reader-side codes from 200000 upward. Numbers inside a range are skipped (200104 and 200106 to
   * 200108 do not exist), and the order is not strictly numeric, since 200211 follows 200220.
   */
  public static final int ERROR_200000 = 200000;
  public static final int ERROR_200100 = 200100;
  public static final int ERROR_200101 = 200101;
  public static final int ERROR_200102 = 200102;
  public static final int ERROR_200103 = 200103;
  public static final int ERROR_200105 = 200105;
  public static final int ERROR_200109 = 200109;
  public static final int ERROR_200110 = 200110;
  public static final int ERROR_200111 = 200111;
  public static final int ERROR_200117 = 200117;
  public static final int ERROR_200118 = 200118;
  public static final int ERROR_200119 = 200119;
  public static final int ERROR_200120 = 200120;
  public static final int ERROR_200121 = 200121;
  public static final int ERROR_200122 = 200122;
  public static final int ERROR_200123 = 200123;
  public static final int ERROR_200124 = 200124;
  public static final int ERROR_200125 = 200125;
  public static final int ERROR_200126 = 200126;
  public static final int ERROR_200127 = 200127;
  public static final int ERROR_200128 = 200128;
  public static final int ERROR_200129 = 200129;
  public static final int ERROR_200201 = 200201;
  public static final int ERROR_200202 = 200202;
  public static final int ERROR_200207 = 200207;
  public static final int ERROR_200208 = 200208;
  public static final int ERROR_200209 = 200209;
  public static final int ERROR_200210 = 200210;
  public static final int ERROR_200218 = 200218;
  public static final int ERROR_200219 = 200219;
  public static final int ERROR_200220 = 200220;
  public static final int ERROR_200211 = 200211;
  public static final int ERROR_200212 = 200212;
  public static final int ERROR_200213 = 200213;
  public static final int ERROR_200214 = 200214;
  public static final int ERROR_200215 = 200215;
  public static final int ERROR_200217 = 200217;
  public static final int ERROR_200221 = 200221;
  public static final int ERROR_200222 = 200222;
  public static final int ERROR_200223 = 200223;
  public static final int ERROR_200224 = 200224;
  public static final int ERROR_200225 = 200225;
  public static final int ERROR_200226 = 200226;
  public static final int ERROR_200801 = 200801;
  public static final int ERROR_200802 = 200802;
  public static final int ERROR_200805 = 200805;
  public static final int ERROR_200806 = 200806;
  public static final int ERROR_200809 = 200809;
  public static final int ERROR_200810 = 200810;
  public static final int ERROR_200812 = 200812;
  public static final int ERROR_200811 = 200811;
  public static final int ERROR_200813 = 200813;
  /**
   * The 2010xx codes map to specific texts (low memory, invalid chapter, read failed, parse
   * failed) rather than only the generic load failure.
   */
  public static final int ERROR_201001 = 201001;
  public static final int ERROR_201002 = 201002;
  public static final int ERROR_201003 = 201003;
  public static final int ERROR_201004 = 201004;
  public static final int ERROR_201005 = 201005;
  public static final int ERROR_201006 = 201006;
  /**
   * All four 2012xx codes map to the open-book-failed text.
   */
  public static final int ERROR_201201 = 201201;
  public static final int ERROR_201202 = 201202;
  public static final int ERROR_201203 = 201203;
  public static final int ERROR_201204 = 201204;
  public static final int ERROR_201501 = 201501;
  public static final int ERROR_202203 = 202203;
  public static final int ERROR_202206 = 202206;
  public static final int ERROR_202207 = 202207;
  public static final int ERROR_202208 = 202208;
  public static final int ERROR_202209 = 202209;
  public static final int ERROR_203101 = 203101;
  /**
   * 900001 and 900002 map to the generic load-failed text, and 999999 maps to unknown error.
   */
  public static final int ERROR_900001 = 900001;
  public static final int ERROR_900002 = 900002;
  public static final int ERROR_999999 = 999999;
  /**
   * Keyed by code and filled during class initialization, which the JVM finishes before any thread
   * can read the field, so lookups need no setup call.
   */
  public static final Map<Integer, String> MESSAGES = new HashMap<>();


  static {
    // Entries are grouped by family, not sorted. HashMap.put replaces a repeated key, so a code
    // listed twice would keep only the later text; each code appears once in this block.
    MESSAGES.put(100000, "当前网络不稳定，请重新尝试！");
    MESSAGES.put(100001, "服务器返回错误");
    MESSAGES.put(100002, "json解析错误");
    MESSAGES.put(100003, "小说不存在");
    MESSAGES.put(100010, "小说不存在");
    MESSAGES.put(100004, "章节获取失败");
    MESSAGES.put(100005, "异常错误");
    MESSAGES.put(100007, "存储卡空间不足");
    MESSAGES.put(100008, "无章节列表");
    MESSAGES.put(100009, "内容获取失败，请重试");

    MESSAGES.put(999999, "未知错误");
    // Codes 10001 to 10010 have texts but no ERROR_ constant, so callers look them up by literal
    // number; they cover system, IP, request, book, chapter, content, user and purchase failures.
    MESSAGES.put(10001, "系统错误");
    MESSAGES.put(10002, "IP限制");
    MESSAGES.put(10003, "非法请求");
    MESSAGES.put(10004, "请求方式错误");
    MESSAGES.put(10005, "不合法的书籍");
    MESSAGES.put(10006, "不合法的章节");
    MESSAGES.put(10007, "不合法的内容");
    MESSAGES.put(10008, "不合法的2345用户");
    MESSAGES.put(10009, "购买失败");
    MESSAGES.put(10010, "未购买");
    // Network codes from several families share this one text, so the message alone cannot tell
    // which step failed.
    MESSAGES.put(200000, "网络异常");
    MESSAGES.put(200215, "网络异常");

    MESSAGES.put(200813, "网络异常");

    // Most 2001xx codes show the generic load failure; 200101 and 200110 report low memory, and
    // 200126 and 200129 report missing chapter content.
    MESSAGES.put(200100, "加载失败");
    MESSAGES.put(200101, "内存不足");
    MESSAGES.put(200102, "加载失败");
    MESSAGES.put(200103, "加载失败");
    MESSAGES.put(200105, "网络异常");
    MESSAGES.put(200109, "加载失败");
    MESSAGES.put(200120, "加载失败");
    MESSAGES.put(200121, "加载失败");
    MESSAGES.put(200122, "加载失败");
    MESSAGES.put(200123, "加载失败");
    MESSAGES.put(200110, "内存不足");
    MESSAGES.put(200111, "加载失败");
    MESSAGES.put(200117, "网络异常");
    MESSAGES.put(200125, "加载失败");
    MESSAGES.put(200124, "加载失败");
    MESSAGES.put(200126, "章节内容不存在");
    MESSAGES.put(200129, "章节内容不存在");

    // 200201, 200202 and 200221 to 200225 all report low memory.
    MESSAGES.put(200201, "内存不足");
    MESSAGES.put(200202, "内存不足");
    MESSAGES.put(200221, "内存不足");
    MESSAGES.put(200222, "内存不足");
    MESSAGES.put(200223, "内存不足");
    MESSAGES.put(200224, "内存不足");
    MESSAGES.put(200225, "内存不足");
    MESSAGES.put(200207, "加载失败");
    MESSAGES.put(200208, "加载失败");
    MESSAGES.put(200209, "网络异常");
    MESSAGES.put(200210, "网络异常");
    MESSAGES.put(200218, "网络异常");
    MESSAGES.put(200219, "网络异常");
    MESSAGES.put(200220, "网络异常");
    MESSAGES.put(200211, "加载失败");
    MESSAGES.put(200212, "加载失败");
    MESSAGES.put(200226, "加载失败");
    MESSAGES.put(200214, "加载失败");
    // 200217 is the only code whose text says the book was taken off the shelf.
    MESSAGES.put(200217, "该书已下架");

    MESSAGES.put(200801, "加载失败");
    MESSAGES.put(200802, "网络异常");
    MESSAGES.put(200805, "加载失败");
    MESSAGES.put(200809, "网络异常");
    MESSAGES.put(200811, "加载失败");

    MESSAGES.put(201001, "内存不足");
    MESSAGES.put(201002, "加载失败");
    MESSAGES.put(201003, "章节无效");
    MESSAGES.put(201004, "读取失败");
    MESSAGES.put(201005, "解析失败");
    MESSAGES.put(201006, "加载失败");

    MESSAGES.put(201201, "打开书籍失败");
    MESSAGES.put(201202, "打开书籍失败");
    MESSAGES.put(201203, "打开书籍失败");
    MESSAGES.put(201204, "打开书籍失败");

    MESSAGES.put(201501, "加载失败");

    MESSAGES.put(900001, "加载失败");
    MESSAGES.put(900002, "加载失败");

    // 203101 shares the missing-chapter text with 200126 and 200129.
    MESSAGES.put(203101, "章节内容不存在");


    // These network codes sit apart from the earlier 2001xx and 2002xx network entries; position
    // in the block has no effect on lookups.
    MESSAGES.put(200118, "网络异常");
    MESSAGES.put(200119, "网络异常");
    MESSAGES.put(200127, "网络异常");
    MESSAGES.put(200128, "网络异常");
    MESSAGES.put(200213, "网络异常");

    MESSAGES.put(200810, "加载失败");
    MESSAGES.put(200812, "加载失败");
    MESSAGES.put(200806, "加载失败");

    MESSAGES.put(202208, "网络异常");
    MESSAGES.put(202203, "网络异常");
    // 202206 and 202209 map to the same unknown-error text as 999999.
    MESSAGES.put(202206, "未知错误");
    MESSAGES.put(202209, "未知错误");
  }
}
