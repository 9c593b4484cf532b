/*
 * Constant server error codes. The String constants form a group apart from the int constants, and
 * only the int ones match the int code fields that the consumers compare with ==.
 */
package com.dalsavel.reader.network;

public class ErrorCodes {
    /**
     * 接口错误码
     */


    /*********普通登陆错误码**********/
    public static final String CODE_24010114 = "24010114"; // 短信次数限制错误码
    /**
     * These are String-typed, so they cannot be compared directly with the int codes the consumers
     * check.
     */
    public static final String CODE_24010100 = "24010100"; // 用户未登录
    public static final String CODE_24010110 = "24010110"; // 当前用户已被禁用
    public static final String CODE_24010121 = "24010121"; // 登录时手机号所对应的用户已注销


    /**
     * 错误码规则
     * 一、普通登录错误码
     * 1. 10101xxx：确认密码框已存在错误码
     * 2. 10101003: 抱歉，该手机号已被绑定
     * 3. 10101001: 输入密码不匹配
     * <p>
     * <p>
     * 二、用户信息校验错误码
     * 1. 11010201: 验证安全问题答案错误
     * <p>
     * <p>
     * 三、接口公共错误码
     */
    public static final int CODE_ZERO = 0; // 提交数据为空
    public static final int CODE_ONE = 1;

    /**
     * 一、普通登录错误码
     */
    // 两次输入密码后错误码
    public static final int ERROR_CODE_10101001 = 10101001; // 两次输入密码不匹配
    public static final int ERROR_CODE_10101003 = 10101003; // 抱歉，该手机号已被绑定

    /**
     * 二、用户信息校验错误码
     */
    public static final int ERROR_CODE_11010102 = 11010102; // 提交数据不正确
    public static final int ERROR_CODE_11010106 = 11010106; // 密码不能为空
    /**
     * Excluded from the default toast in ApiErrorConsumer only.
     */
    public static final int ERROR_CODE_11010110 = 11010110; // 请正确输入旧密码
    public static final int ERROR_CODE_11010201 = 11010201; // 验证安全问题答案错误

    /**
     * 三、接口公共错误码
     */
    public static final int ERROR_CODE_12010101 = 12010101; // 未查询到有效用户信息

    /**
     * 四、密保邮箱错误码
     */
    public static final int ERROR_CODE_13010022 = 13010022; // 用户未设置密保邮箱
    public static final int ERROR_CODE_13010029 = 13010029; // 密保邮箱错误

    /**
     * 五、token错误
     */
    public static final int ERROR_CODE_17010102 = 17010102; // 设备种子不存在与登录凭证错误

    /**
     * 六、登陆错误
     */
    public static final int ERROR_CODE_44010106 = 44010106; // 手机号验证码错误
    public static final int ERROR_CODE_44010107 = 44010107; // 该手机不存在
    /**
     * Excluded from the default toast in both consumers.
     */
    public static final int ERROR_CODE_44010108 = 44010108; // 密码错误
    /**
     * Grouped with 44010118 as token-invalid in both consumers, which post the token-invalid
     * event.
     */
    public static final int ERROR_CODE_44010109 = 44010109; // 账号不存在
    /**
     * Posts the account-abnormal event with the server title in both consumers.
     */
    public static final int ERROR_CODE_44010110 = 44010110; // 账号被禁用
    /**
     * Posts the offline-notification event in both consumers.
     */
    public static final int ERROR_CODE_44010111 = 44010111; // 账号在异地登录
    /**
     * Grouped with 44010114 for the forbidden-login event in both consumers.
     */
    public static final int ERROR_CODE_44010112 = 44010112; // 登录失败
    public static final int ERROR_CODE_44010114 = 44010114; // 验证码错误
    public static final int ERROR_CODE_44010116 = 44010116; // 用户未登录
    public static final int ERROR_CODE_44010117 = 44010117; // 该邮箱未绑定账号
    public static final int ERROR_CODE_44010118 = 44010118; // 用户不存在，请先激活账户

    /**
     * 七、书券付费错误
     */
    public static final int ERROR_CODE_23010127 = 23010127; // 余额不足
    /**
     * Codes 23010127 to 23010130 and 23010134 to 23010137 share the bind-account-fail event in
     * both consumers.
     */
    public static final int ERROR_CODE_23010128 = 23010128; // 充值金额过小
    public static final int ERROR_CODE_23010129 = 23010129; // 随机数不合法
    public static final int ERROR_CODE_23010130 = 23010130; // 无此支付方式
    /**
     * Not in the payment group of either consumer, so it takes the default branch and may be
     * toasted.
     */
    public static final int ERROR_CODE_23010131 = 23010131; // 支付返回异常
    public static final int ERROR_CODE_23010134 = 23010134; // 创建订单异常
    public static final int ERROR_CODE_23010135 = 23010135; // 账户异常
    public static final int ERROR_CODE_23010136 = 23010136; // 批次重复
    public static final int ERROR_CODE_23010137 = 23010137;
    /**
     * Also outside the payment group, so both consumers handle it in the default branch.
     */
    public static final int ERROR_CODE_26000010 = 26000010; // 商品不存在

    /**
     *  抽奖活动
     */
    public static final int ERROR_CODE_24010116 = 24010116;// 抽奖次数不足
}
