// Stands in for the app's comment server: book comments, replies, likes, removal, reports and messages, kept in memory while it runs.
package localserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static localserver.LocalServer.list;
import static localserver.LocalServer.obj;
import static localserver.LocalServer.ok;

final class CommentHandlers {

    private static final int PAGE_SIZE = 10;
    private final Store store;

    CommentHandlers(Store store) {
        this.store = store;
    }

    Object handle(LocalServer.Req r) {
        synchronized (store) {
            String me = store.user(r.token()).get("id");
            switch (r.path) {
                case "/api/v1/comment/config":
                    return ok(commentBlock(store, r.param("book_id"), me));
                case "/api/v1/comment/first":
                case "/api/v1/comment/more": {
                    List<Store.Comment> comments = bookComments(store, r.param("book_id"), "1".equals(r.param("hot")));
                    Store.Book book = store.book(r.param("book_id"));
                    return ok(obj("book", book == null ? null : store.bookEntity(book), "comment_count", String.valueOf(comments.size()),
                            "comment_switch", "1", "tag_list", tags(comments.size()), "next_id", next(comments, r.param("next_id")),
                            "comment_list", entities(page(comments, r.param("next_id")), me, true)));
                }
                case "/api/v1/comment/add": {
                    Store.Comment comment = store.newComment(r.param("book_id"), me, r.param("content"), null);
                    comment.level = r.param("comment_level");
                    return ok(obj("book_id", comment.bookId, "comment_id", comment.id, "content", comment.content, "title", "发表成功",
                            "is_author", "0", "tag_id", ""));
                }
                case "/api/v1/comment/reply":
                case "/api/v1/comment/reply-reply": {
                    Store.Comment parent = store.comment(r.param("comment_id"));
                    if (parent == null) {
                        return LocalServer.error(13010101, "评论不存在");
                    }
                    Store.Comment reply = store.newComment(parent.bookId, me, r.param("content"), parent);
                    reply.reference = r.param("reply_id").isEmpty() ? null : store.comment(r.param("reply_id"));
                    return ok(obj("reply_id", reply.id, "comment_id", parent.id, "book_id", parent.bookId, "content", reply.content,
                            "is_author", "0", "reference", reply.reference == null ? null : base(reply.reference, me)));
                }
                case "/api/v1/comment/like": {
                    Store.Comment comment = store.comment(r.param("reply_id").isEmpty() ? r.param("comment_id") : r.param("reply_id"));
                    if (comment == null) {
                        return LocalServer.error(13010101, "评论不存在");
                    }
                    boolean liked = comment.likedBy.add(me);
                    if (!liked) {
                        comment.likedBy.remove(me);
                    }
                    comment.likes += liked ? 1 : -1;
                    return ok(obj("is_like", liked ? "1" : "0"));
                }
                case "/api/v1/comment/remove": {
                    Store.Comment comment = store.comment(r.param("reply_id").isEmpty() ? r.param("comment_id") : r.param("reply_id"));
                    if (comment == null || !me.equals(comment.uid)) {
                        return LocalServer.error(13010102, "只能删除自己的评论");
                    }
                    comment.removed = true;
                    return ok(obj("title", "删除成功"));
                }
                case "/api/v1/comment/report":
                    return ok(obj("title", "举报成功，我们会尽快处理"));
                case "/api/v1/comment/detail": {
                    Store.Comment comment = store.comment(r.param("comment_id"));
                    if (comment == null || comment.removed) {
                        return LocalServer.error(13010101, "评论不存在");
                    }
                    Store.Book book = store.book(comment.bookId);
                    List<Store.Comment> replies = visible(comment.replies);
                    return ok(obj("book", book == null ? null : store.bookEntity(book), "comment_detail", entity(comment, me, false),
                            "next_id", next(replies, r.param("next_id")), "reply_list", entities(page(replies, r.param("next_id")), me, false)));
                }
                case "/api/v1/comment/mine":
                case "/api/v1/comment/other": {
                    String uid = r.param("user_id").isEmpty() ? me : r.param("user_id");
                    Map<String, String> user = store.users.get(uid);
                    List<Store.Comment> comments = new ArrayList<>();
                    for (Store.Comment comment : store.comments) {
                        if (uid.equals(comment.uid) && !comment.removed) {
                            comments.add(comment);
                        }
                    }
                    int unread = uid.equals(me) ? messages(me).size() : 0;
                    return ok(obj("avatar", "", "nickname", user == null ? "" : user.get("nickname"), "comment_count", String.valueOf(comments.size()),
                            "hasComment", !comments.isEmpty(), "next_id", next(comments, r.param("next_id")), "is_author", "0", "is_vip", "0",
                            "message_type", unread > 0 ? "2" : "", "message_content", unread > 0 ? unread + "条新回复" : "",
                            "comment_list", entities(page(comments, r.param("next_id")), me, true)));
                }
                case "/api/v1/comment/message": {
                    List<Store.Comment> messages = messages(me);
                    List<Object> list = new ArrayList<>();
                    for (Store.Comment reply : page(messages, r.param("next_id"))) {
                        Map<String, Object> item = base(reply, me);
                        item.put("reference", base(reply.reference != null ? reply.reference : reply.parent, me));
                        list.add(item);
                    }
                    return ok(obj("next_id", next(messages, r.param("next_id")), "comment_list", list));
                }
                default:
                    return null;
            }
        }
    }

    /** Replies by others to the user's comments and replies. */
    private List<Store.Comment> messages(String me) {
        List<Store.Comment> messages = new ArrayList<>();
        for (Store.Comment comment : store.comments) {
            for (Store.Comment reply : comment.replies) {
                Store.Comment target = reply.reference != null ? reply.reference : comment;
                if (me.equals(target.uid) && !me.equals(reply.uid) && !reply.removed) {
                    messages.add(reply);
                }
            }
        }
        return messages;
    }

    /** The comment block of a book (book detail and comment config). */
    static Map<String, Object> commentBlock(Store store, String bookId, String me) {
        synchronized (store) {
            List<Store.Comment> comments = bookComments(store, bookId, true);
            return obj("bookId", bookId, "comment_count", String.valueOf(comments.size()), "next_id", "", "comment_switch", "1",
                    "tag_list", tags(comments.size()), "comment_list", new CommentHandlers(store).entities(comments.subList(0, Math.min(3, comments.size())), me, true));
        }
    }

    private static List<Object> tags(int count) {
        return list(obj("id", "0", "name", "全部", "count", String.valueOf(count), "selected", true, "statistical_code", ""));
    }

    private static List<Store.Comment> visible(List<Store.Comment> comments) {
        List<Store.Comment> result = new ArrayList<>();
        for (Store.Comment comment : comments) {
            if (!comment.removed) {
                result.add(comment);
            }
        }
        return result;
    }

    private static List<Store.Comment> bookComments(Store store, String bookId, boolean hot) {
        List<Store.Comment> result = new ArrayList<>();
        for (Store.Comment comment : visible(store.comments)) {
            if (comment.bookId.equals(bookId)) {
                result.add(comment);
            }
        }
        if (hot) {
            Collections.sort(result, new Comparator<Store.Comment>() {
                @Override
                public int compare(Store.Comment a, Store.Comment b) {
                    return b.likes - a.likes;
                }
            });
        }
        return result;
    }

    /** next_id is the offset of the next page; "" when there is none. */
    private static int offset(String nextId) {
        try {
            return Integer.parseInt(nextId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<Store.Comment> page(List<Store.Comment> comments, String nextId) {
        int from = Math.min(comments.size(), offset(nextId));
        return comments.subList(from, Math.min(comments.size(), from + PAGE_SIZE));
    }

    private static String next(List<Store.Comment> comments, String nextId) {
        int to = offset(nextId) + PAGE_SIZE;
        return to < comments.size() ? String.valueOf(to) : "";
    }

    private Map<String, Object> base(Store.Comment comment, String me) {
        Map<String, String> user = store.users.get(comment.uid);
        Map<String, Object> item = obj("comment_id", comment.id, "content", comment.content, "uid", comment.uid, "is_author", "0",
                "nickname", user == null ? "书友" : user.get("nickname"), "book_id", comment.bookId, "review_status", comment.removed ? "4" : "1",
                "avatar", "", "comment_time", comment.time, "like_count", String.valueOf(comment.likes),
                "is_like", comment.likedBy.contains(me) ? "1" : "0", "is_vip", "0", "type", comment.parent == null ? "1" : "2");
        if (comment.reference != null) {
            item.put("reference", base(comment.reference, me));
        }
        return item;
    }

    private Map<String, Object> entity(Store.Comment comment, String me, boolean withReplies) {
        Map<String, Object> item = base(comment, me);
        List<Store.Comment> replies = visible(comment.replies);
        item.put("reply_count", String.valueOf(replies.size()));
        item.put("is_top", "0");
        item.put("tags", list());
        item.put("tag_ids", list());
        item.put("superFive", "5".equals(comment.level) ? 1 : 0);
        Store.Book book = store.book(comment.bookId);
        item.put("book", book == null ? null : store.bookEntity(book));
        List<Object> replyList = new ArrayList<>();
        if (withReplies) {
            for (Store.Comment reply : replies.subList(0, Math.min(2, replies.size()))) {
                replyList.add(base(reply, me));
            }
        }
        item.put("reply_list", replyList);
        return item;
    }

    private List<Object> entities(List<Store.Comment> comments, String me, boolean withReplies) {
        List<Object> result = new ArrayList<>();
        for (Store.Comment comment : comments) {
            result.add(comment.parent == null ? entity(comment, me, withReplies) : base(comment, me));
        }
        return result;
    }
}
