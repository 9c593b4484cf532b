// Stands in for the app's server: user, sign-in, binding and cancellation, bookshelf sync, config, ad settings, feedback, the statistics agent's config and log, and the small report endpoints.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static localserver.LocalServer.error;
import static localserver.LocalServer.list;
import static localserver.LocalServer.obj;
import static localserver.LocalServer.ok;
import static localserver.LocalServer.setting;

final class UserHandlers {

    private static final String[] DOMAIN_KEYS = {"wlbang", "newwlbang", "ad", "update", "adv", "cdn", "main", "ks", "sc", "bs", "bc"};
    private final Store store;

    UserHandlers(Store store) {
        this.store = store;
    }

    Object handle(LocalServer.Req r) throws IOException {
        synchronized (store) {
            JsonObject offered = store.settings.getAsJsonObject("update");
            if (r.path.equals(offered.get("downurl").getAsString())) {
                return new LocalServer.Raw("application/vnd.android.package-archive", updatePackage(offered));
            }
            boolean byParam = r.path.startsWith("/api/v1/account-cancellation/") && !r.param("token").isEmpty();
            Map<String, String> user = store.user(byParam ? r.param("token") : r.token());
            if (user.get("id").isEmpty() && (r.path.startsWith("/api/v1/bind/") || r.path.startsWith("/api/v1/account-cancellation/")
                    || r.path.endsWith("-nickname") || r.path.endsWith("-avatar"))) {
                return error(44010116, "用户未登录");
            }
            switch (r.path) {
                case "/api/v1/user/get-user-info":
                case "/api/v1/user/refresh-token":
                    return ok(userInfo(user));
                case "/api/v1/user/modify-user-info":
                    for (String key : new String[]{"nickname", "gender", "avatar"}) {
                        if (!r.param(key).isEmpty()) {
                            user.put(key, r.param(key));
                        }
                    }
                    return ok(obj("title", "修改成功", "avatar", avatar(user)));
                case "/api/v1/user/upload-avatar":
                    user.put("avatar", store.baseUrl + "/bookimg/avatar-" + user.get("id") + ".png");
                    return ok(obj("title", "上传成功", "avatar", avatar(user)));
                case "/api/v1/user/avatar-list": {
                    JsonArray categories = setting(store.settings, "avatars").getAsJsonArray();
                    for (JsonElement category : categories) {
                        for (JsonElement avatar : category.getAsJsonObject().getAsJsonArray("avatar_data")) {
                            JsonObject item = avatar.getAsJsonObject();
                            String url = store.baseUrl + "/bookimg/avatar-" + item.get("id").getAsString() + ".png";
                            item.addProperty("image_link", url);
                            item.addProperty("is_check", url.equals(user.get("avatar")) ? 1 : 0);
                        }
                    }
                    return ok(obj("bottom_title", "", "list", categories));
                }
                case "/api/v1/user/save-avatar":
                    user.put("avatar", store.baseUrl + "/bookimg/avatar-" + r.param("id") + ".png");
                    return ok(obj("id", 1, "title", "保存成功", "type", "avatar"));
                case "/api/v1/user/get-nickname-change":
                    String changes = user.get("nickname_changes") == null ? "3" : user.get("nickname_changes");
                    return ok(obj("upt_num", changes, "upt_num_desc", "本月还可修改" + changes + "次",
                            "is_system_nickname", "0"));
                case "/api/v1/user/update-nickname": {
                    int left = user.get("nickname_changes") == null ? 3 : Integer.parseInt(user.get("nickname_changes"));
                    if (left <= 0) {
                        return error(24010201, "本月修改次数已用完");
                    }
                    user.put("nickname", r.param("nickname"));
                    user.put("nickname_changes", String.valueOf(left - 1));
                    return ok(obj("nickname", r.param("nickname"), "message", "修改成功"));
                }
                case "/api/v1/init/is-open-sm-code":
                    return ok(obj("is_open", "0"));
                case "/api/v1/login/send-code":
                    store.sentCodes.put(r.param("phone"), store.settings.get("sms_code").getAsString());
                    return ok(obj("title", "验证码已发送"));
                case "/api/v1/login/phone-login": {
                    if (!codeAccepted(r.param("phone"), r.param("verify").isEmpty() ? r.param("code") : r.param("verify"))) {
                        return error(24010101, "验证码错误");
                    }
                    Map<String, String> account = store.userByPhone(r.param("phone"));
                    Map<String, Object> info = userInfo(account);
                    if (account.get("cancelling") != null) {
                        info.put("errorCode", "24010114");
                        info.put("detail", "账号正在注销中，放弃注销后可继续使用");
                    }
                    return ok(info);
                }
                case "/api/v1/login/wechat-login":
                case "/api/v1/bind/bind-wechat":
                    return error(24010301, "暂不支持微信登录");
                case "/api/v1/bind/validation-phone":
                case "/api/v1/bind/bind-account":
                case "/api/v1/bind/bind-account-confirm": {
                    if (!codeAccepted(r.param("phone"), r.param("verify"))) {
                        return error(24010101, "验证码错误");
                    }
                    if (!r.path.endsWith("validation-phone")) {
                        store.tokens.remove(user.get("token"));
                        user.put("phone", r.param("phone"));
                        store.addUser(user);
                    }
                    return ok(bind(user, "绑定成功"));
                }
                case "/api/v1/bind/do-bind-account":
                    return ok(bind(user, "绑定成功"));
                case "/api/v1/account-cancellation/index":
                    return ok(obj("title", "注销账号", "template", store.settings.get("logout_notice").getAsString()));
                case "/api/v1/account-cancellation/apply-account-cancellation":
                    if ("0".equals(r.param("type")) && !codeAccepted(user.get("phone"), r.param("verification_code"))) {
                        return error(24010101, "验证码错误");
                    }
                    user.put("cancelling", "1");
                    return ok(obj("status", "1", "info", "注销申请已提交", "detail", store.settings.get("logout_notice").getAsString(),
                            "error_code", "", "template", ""));
                case "/api/v1/account-cancellation/confirm-cancel-account":
                    return ok(renounce(user, "你的账号正在注销中"));
                case "/api/v1/account-cancellation/do-cancel-account":
                    user.remove("cancelling");
                    return ok(renounce(user, "已放弃注销，账号恢复正常"));
                case "/user/bookshelf/sync":
                    return sync(user.get("id"), r.param("type"), r.param("items"));
                case "/user/bookshelf/cloud":
                case "/user/bookshelf/local": {
                    List<Object> records = new ArrayList<>(store.shelf(user.get("id")).values());
                    return ok(obj("books", records, "meta", obj("total_pages", 1)));
                }
                case "/api/v1/user/active-record":
                    return ok(obj("is_active", "1"));
                case "/api/v1/user/my-center":
                    return ok(obj("id", user.get("id"), "title", "我的", "type", "my-center", "login", r.token() != null && store.tokens.containsKey(r.token()) ? "1" : "0",
                            "coin", user.get("coin"), "coin_today", user.get("coin_today"), "coin_tip_title", "今日金币",
                            "coin_link_url", "", "coin_to_money", "", "is_vip", "0", "today_read_duration", user.get("today_read_duration"),
                            "read_duration_toast", "", "banners", list(), "banners_show_type", "", "navigations", setting(store.settings, "mine_navigations"),
                            "user_entrances", setting(store.settings, "mine_entrances")));
                case "/api/v1/user/red-point":
                    return ok(obj("list", list()));
                case "/api/v1/sign-in/sign-in-banner":
                    return ok(obj("status", "1", "jump_url", "", "sign_title", obj("position", 0, "title", list("登录签到领福利"))));
                case "/api/v1/init": {
                    JsonObject init = setting(store.settings, "init").getAsJsonObject();
                    init.addProperty("red_packet_img", store.baseUrl + "/bookimg/red-packet-button.png");
                    init.addProperty("red_packet_backdrop_img", store.baseUrl + "/bookimg/red-packet.png");
                    onThisServer(init, "privacy_protocol_url", "user_protocol_url", "copyright_protocol_url", "new_permission_url", "coin_reward_url", "task_url");
                    init.add("ad_report_data", adReportData());
                    return ok(init);
                }
                case "/api/v1/init/sdk":
                    return ok(obj("sdk_deny_data", setting(store.settings, "sdk_deny")));
                case "/api/v1/init/delay-config":
                    return ok(onThisServer(setting(store.settings, "delay_config").getAsJsonObject(), "vip_pay_url"));
                case "/api/v1/dynamic-domain": {
                    Map<String, Object> domains = new LinkedHashMap<>();
                    for (String key : DOMAIN_KEYS) {
                        domains.put(key, store.baseUrl);
                    }
                    return ok(domains);
                }
                case "/api/v1/download/fonts": {
                    JsonArray fonts = setting(store.settings, "fonts").getAsJsonArray();
                    for (JsonElement font : fonts) {
                        onThisServer(font.getAsJsonObject(), "link");
                    }
                    return ok(obj("fonts", fonts));
                }
                case "/index.php": {
                    JsonObject update = setting(store.settings, "update").getAsJsonObject();
                    onThisServer(update, "downurl");
                    boolean rolledOut = update.remove("rollout_users").getAsJsonArray().contains(new JsonPrimitive(user.get("id")));
                    if (rolledOut && r.page("version") < update.get("version").getAsInt()) {
                        return update;
                    }
                    return obj("updatetype", "none", "need_update", "0", "version", "", "user_version", "", "updatelog", "",
                            "downurl", "", "filename", "", "filesize", "", "md5", "");
                }
                case "/bookimg/free/api/v1/reader/reader-copy.json":
                    return ok(obj("list", setting(store.settings, "reader_copy")));
                case "/bookimg/free/api/v1/home/timing-reward-v2.json":
                    return ok(setting(store.settings, "timing_reward"));
                case "/bookimg/free/api/v1/adv/ad_report_word_library.json":
                    return setting(store.settings, "ad_report_words");
                case "/bookimg/free/api/v1/wordlink/word_library.json":
                    return setting(store.settings, "word_links");
                case "/api/v3/timing-reward/adv-call-back":
                    return ok(obj("is_adv", "0", "status", "0", "adv_tips", "", "success_tips", "", "left_coin_time", "0", "adv_rule", "", "remark_adv_rule", ""));
                case "/api/v4/timing-reward/report": {
                    JsonObject timing = store.settings.getAsJsonObject("timing_reward");
                    boolean on = timing.get(store.tokens.containsKey(String.valueOf(r.token())) ? "member_switch" : "guest_switch").getAsInt() == 1;
                    return ok(obj("status", on ? "1" : "0", "rt", "0", "rd", "0", "trd", "0", "st", "0", "fr", list(), "cn", "0"));
                }
                case "/api/v1/init-adv":
                    return obj("status", 1, "data", ads("splash"), "coopenList", ads("splash"), "total", 1, "interval_time", 0,
                            "coopen_percent", 100, "open_percent", 100, "is_online_config", 1, "modified", "1", "time", System.currentTimeMillis() / 1000);
                case "/api/v1/reader-adv":
                case "/api/v1/reader-adv/book-adv":
                    return ok(obj("list", ads("down", "up", "end", "end_page", "middle_page", "inner"), "list2", ads("down"), "list3", ads("end"),
                            "list4", ads("middle_page"), "list6", ads("middle_page"), "content", "", "call_back", "", "ad_report_data", adReportData()));
                case "/api/v1/reader-adv/book-detail-adv":
                    return ok(obj("list", ads("book_detail")));
                case "/api/v1/reader-adv/my-adv":
                    return ok(obj("list", ads("user")));
                case "/api/v1/float-adv-android": {
                    JsonObject popups = setting(store.settings, "home_popups").getAsJsonObject();
                    for (Map.Entry<String, JsonElement> node : popups.getAsJsonObject("screen_popup").entrySet()) {
                        onThisServer(node.getValue().getAsJsonObject(), "image");
                    }
                    return ok(popups);
                }
                case "/api/v1/bookshelf-adv":
                    return ok(obj("list", ads("bookshelf", "bookshelf_top")));
                case "/api/v1/voice/adv":
                    return ok(obj("list", ads("voice"), "duration", "30"));
                case "/api/v1/word-link-adv":
                case "/api/v1/adv/list":
                case "/api/v1/adv/before-statistics":
                case "/api/v1/adv/statistics":
                case "/api/v1/adv/filter-report":
                case "/bookimg/free/api/v1/home/screen-popup-android.json":
                case "/api/v1/init/be-read":
                case "/api/v1/report/read-book":
                case "/api/v1/book/api-click":
                case "/api/v1/user/event":
                case "/api/v1/share/index":
                case "/api/v1/task/add-bookshelf":
                case "/api/v1/user-award/up-file":
                case "/api/v1/invite/withdraw":
                case "/crash/info":
                    return ok(obj());
                case "/config":
                    // The statistics agent's upload settings: its upload interval in ms and its self-report switch.
                    if (Boolean.getBoolean("log")) {
                        System.out.println("localserver: statistics config asked by project \"" + r.param("project") + "\"");
                    }
                    return ok(setting(store.settings, "statistics"));
                case "/log": {
                    // The statistics agent's upload: "data" is its Base64 payload; code "200" takes it, "400" refuses it.
                    boolean taken;
                    try {
                        taken = java.util.Base64.getMimeDecoder().decode(r.param("data")).length > 0;
                    } catch (IllegalArgumentException e) {
                        taken = false;
                    }
                    if (Boolean.getBoolean("log")) {
                        System.out.println("localserver: statistics upload of " + r.param("data").length() + " characters answered " + (taken ? "200" : "400"));
                    }
                    return obj("code", taken ? "200" : "400");
                }
                case "/api/v1/cut-up-activity/get-qualification":
                    return ok(obj("device_qualification", "0", "user_qualification", "0"));
                case "/api/v1/invite/friend-list":
                case "/api/v1/invite/wake-friend-list":
                    return ok(obj("meta", obj("total_pages", "1"), "friends", list(), "haveFriends", "0"));
                case "/api/v1/invite/bind-friend":
                    return error(10101001, "邀请码无效");
                case "/api/v1/application/index":
                case "/api/v1/application/get-app-download-award":
                    return ok(obj("declare", list(), "error_info", "", "list", list()));
                case "/api/v1/baidu-task/token":
                    return ok(obj("url", "", "message", "", "btnText", "", "schema", "", "showToast", "0", "toastDuration", "0"));
                case "/api/v1/feedback/save": {
                    String id = String.valueOf(store.ids.incrementAndGet());
                    List<Object> pics = new ArrayList<>();
                    for (int i = 0; i < 6; i++) {
                        if (!r.param("feedback_pic_" + i).isEmpty()) {
                            String url = store.baseUrl + "/bookimg/feedback-" + id + "-" + i + ".png";
                            pics.add(obj("source_pic", url, "thumb_pic", url));
                        }
                    }
                    store.feedbacks.add(0, obj("id", id, "content", r.param("content"), "phone", r.param("phone"), "status", "1", "cdate", now(), "solved", "", "pics", pics));
                    return ok(obj("id", id, "result", true, "type", "feedback", "title", "提交成功，感谢你的反馈"));
                }
                case "/api/v1/feedback/index": {
                    List<Object> items = new ArrayList<>();
                    for (Map<String, Object> feedback : store.feedbacks) {
                        items.add(obj("id", feedback.get("id"), "content", feedback.get("content"), "status", feedback.get("status"), "cdate", feedback.get("cdate")));
                    }
                    return ok(obj("list", items, "page_total", 1, "id", "", "type", "feedback"));
                }
                case "/api/v1/feedback/detail":
                case "/api/v1/feedback/choose-solve": {
                    Map<String, Object> feedback = null;
                    for (Map<String, Object> item : store.feedbacks) {
                        if (item.get("id").equals(r.param("id"))) {
                            feedback = item;
                        }
                    }
                    if (feedback == null) {
                        return error(25010101, "反馈不存在");
                    }
                    if (r.path.endsWith("choose-solve")) {
                        feedback.put("solved", r.param("is_solve"));
                        return ok(obj());
                    }
                    return ok(obj("id", feedback.get("id"), "type", "feedback", "status", feedback.get("status"), "reply_type", "1",
                            "user", obj("avatar", avatar(user), "nickname", user.get("nickname"), "cdate", feedback.get("cdate"), "content", feedback.get("content"), "pics", feedback.get("pics")),
                            "reply", obj("avatar", "", "nickname", "客服", "reply_date", feedback.get("cdate"), "content", "感谢你的反馈，我们已收到并会尽快处理。",
                                    "is_solve", feedback.get("solved"), "reply_pics", list()),
                            "resolved_info", "很高兴帮到你", "unsolved_info", "我们会继续跟进"));
                }
                case "/api/v1/feedback/answer-list":
                    return ok(obj("id", 1, "type", "answer", "list", setting(store.settings, "issues")));
                default:
                    return null;
            }
        }
    }

    private boolean codeAccepted(String phone, String code) {
        String sent = store.sentCodes.get(phone);
        return sent != null && sent.equals(code);
    }

    private String avatar(Map<String, String> user) {
        return user.get("avatar") == null ? "" : user.get("avatar");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private Map<String, Object> userInfo(Map<String, String> user) {
        String phone = user.get("phone") == null ? "" : user.get("phone");
        return obj("id", user.get("id"), "nickname", user.get("nickname"), "gender", user.get("gender") == null ? "2" : user.get("gender"),
                "type", "user", "avatar", avatar(user), "title", "", "detail", "", "errorCode", "", "token", user.get("token"), "phone", phone,
                "reg", "0", "cash_status", "0", "is_vip", "0", "is_sign_in", 0, "send_event", 0, "account_status", user.get("cancelling") == null ? "0" : "1",
                "device_status", "0", "invite_url", "", "wechat_name", "", "comment_forbidden_message", "", "comment_forbidden_type", "",
                "is_white", "0", "is_author", "0", "device_qualification", "0", "user_qualification", "0", "reward_cash", "0", "reward_coin", "0");
    }

    private Map<String, Object> bind(Map<String, String> user, String title) {
        return obj("id", user.get("id"), "type", "bind", "title", title, "nickname", user.get("nickname"), "avatar", avatar(user),
                "uid", user.get("id"), "status", "1", "bind_code", "", "bind_uid", "", "warning_info", "", "countdown", 0);
    }

    private Map<String, Object> renounce(Map<String, String> user, String title) {
        return obj("id", user.get("id"), "title", title, "avatar", avatar(user), "nickname", user.get("nickname"),
                "firstCopy", title, "secondCopy", "", "status", "1");
    }

    /** Shelf sync: types 2 and 3 remove the items, every other type adds or updates them. */
    private Object sync(String userId, String type, String items) {
        LinkedHashMap<String, Map<String, String>> shelf = store.shelf(userId);
        JsonArray array = items.isEmpty() ? new JsonArray() : JsonParser.parseString(items).getAsJsonArray();
        for (JsonElement element : array) {
            JsonObject item = element.getAsJsonObject();
            String bookId = item.get("book_id").getAsString();
            if ("2".equals(type) || "3".equals(type)) {
                shelf.remove(bookId);
                continue;
            }
            Map<String, String> record = shelf.get(bookId);
            if (record == null) {
                record = new LinkedHashMap<>();
                record.put("add_shelf_at", now());
                shelf.put(bookId, record);
            }
            for (Map.Entry<String, JsonElement> field : item.entrySet()) {
                if (field.getValue().isJsonPrimitive()) {
                    record.put(field.getKey(), field.getValue().getAsString());
                }
            }
            String image = record.get("image_link");
            if (image != null && image.startsWith("/")) {
                record.put("image_link", store.baseUrl + image);
            }
            record.put("chapter_id", record.get("latest_read_chapter_id"));
            record.put("book_status", store.book(bookId) == null ? "0" : "1");
        }
        return ok(obj());
    }

    /** The ad word filter's version (its words are ad_report_words) and the full address its hits are reported to. */
    private JsonObject adReportData() {
        return onThisServer(setting(store.settings, "ad_report_data").getAsJsonObject(), "request_url");
    }

    /** Puts this server's address in front of the node's paths under the given names, and returns the node. */
    private JsonObject onThisServer(JsonObject node, String... names) {
        for (String name : names) {
            node.addProperty(name, store.baseUrl + node.get(name).getAsString());
        }
        return node;
    }

    private List<Object> ads(String... places) {
        List<Object> result = new ArrayList<>();
        for (JsonElement element : store.settings.getAsJsonArray("ads")) {
            JsonObject ad = element.getAsJsonObject().deepCopy();
            for (String place : places) {
                if (place.equals(ad.get("type").getAsString())) {
                    Map<String, Object> entry = obj("refresh_seconds", "30", "factor", "", "price", "0", "price_type", 0, "compare_price", 0,
                            "multi_level", 0, "ad_request_count", 1, "ad_cache_all", 0, "index_ad_scroll", 0, "source_from", "", "stat_code", "",
                            "statistical_code", "", "ab_group", 0, "ab_statistical_code", "", "aid", "", "cid", "");
                    if ("splash".equals(place)) {
                        entry.putAll(obj("begin_time", 0, "end_time", Integer.MAX_VALUE, "show_frequency", 0, "show_time", 5, "total", 1, "title", ""));
                    }
                    for (Map.Entry<String, JsonElement> field : ad.entrySet()) {
                        entry.put(field.getKey(), field.getValue().getAsString());
                    }
                    result.add(entry);
                }
            }
        }
        return result;
    }

    /** The offered version's package at its downurl: a zip, as an apk is, holding the version and its log. */
    private static byte[] updatePackage(JsonObject update) throws IOException {
        return Store.zip(Collections.singletonMap("update.txt", update.get("user_version").getAsString() + "\n" + update.get("updatelog").getAsString()));
    }
}
