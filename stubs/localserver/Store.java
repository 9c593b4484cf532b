// Stands in for the app's server data: the local server's books, categories, users, comments and settings, and what it keeps while it runs.
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Store {

    static final Charset UTF_8 = Charset.forName("UTF-8");
    static final Gson GSON = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();

    static class Chapter {
        String title;
        List<String> content;
    }

    static class Book {
        String id, title, author, gender, category1, category2, score, is_over, color, intro;
        List<String> tags, channels;
        List<Chapter> chapters;
    }

    static class Category {
        String id, title, type, gender;
        List<Category> children;
    }

    static class Comment {
        String id, bookId, uid, content, time, level, tagId;
        int likes;
        boolean removed;
        Comment parent, reference;
        Set<String> likedBy = new HashSet<>();
        List<Comment> replies = new ArrayList<>();
    }

    final List<Book> books;
    final List<Category> categories;
    final JsonObject settings;
    final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    final Map<String, Map<String, String>> tokens = new HashMap<>();
    final Map<String, String> sentCodes = new HashMap<>();
    final Map<String, String> guest = new HashMap<>();
    final Map<String, LinkedHashMap<String, Map<String, String>>> shelves = new HashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Map<String, Object>> feedbacks = new ArrayList<>();
    final AtomicInteger ids = new AtomicInteger(50000);
    final String baseUrl;

    Store(String baseUrl) throws IOException {
        this.baseUrl = baseUrl;
        books = read("books.json", new TypeToken<List<Book>>() { }.getType());
        categories = read("categories.json", new TypeToken<List<Category>>() { }.getType());
        settings = read("settings.json", JsonObject.class);
        guest.put("id", "");
        guest.put("nickname", "");
        guest.put("token", "");
        guest.put("gender", "2");
        guest.put("nickname_changes", "0");
        JsonObject user = read("user.json", JsonObject.class);
        Map<String, String> main = new LinkedHashMap<>();
        for (String key : user.keySet()) {
            if (user.get(key).isJsonPrimitive()) {
                main.put(key, user.get(key).getAsString());
            }
        }
        addUser(main);
        for (Map<String, String> other : GSON.<List<Map<String, String>>>fromJson(user.get("others"), new TypeToken<List<Map<String, String>>>() { }.getType())) {
            addUser(other);
        }
        List<Map<String, Object>> seed = read("comments.json", new TypeToken<List<Map<String, Object>>>() { }.getType());
        for (Map<String, Object> item : seed) {
            Comment comment = newComment((String) item.get("book_id"), (String) item.get("uid"), (String) item.get("content"), null);
            comment.likes = ((Number) item.get("like_count")).intValue();
            comment.time = (String) item.get("time");
            comment.level = "5";
            for (Object reply : (List<?>) item.get("replies")) {
                Map<?, ?> r = (Map<?, ?>) reply;
                newComment(comment.bookId, (String) r.get("uid"), (String) r.get("content"), comment).time = comment.time;
            }
        }
    }

    private <T> T read(String name, Type type) throws IOException {
        InputStream in = Store.class.getResourceAsStream("/localserver/data/" + name);
        if (in == null) {
            throw new IOException("missing /localserver/data/" + name);
        }
        try {
            return GSON.fromJson(new InputStreamReader(in, UTF_8), type);
        } finally {
            in.close();
        }
    }

    /** The bytes of a file of the data set, or null when it has none of that name. */
    static byte[] file(String name) throws IOException {
        InputStream in = Store.class.getResourceAsStream("/localserver/data/" + name);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    void addUser(Map<String, String> user) {
        users.put(user.get("id"), user);
        if (user.get("token") != null) {
            tokens.put(user.get("token"), user);
        }
    }

    /** The user of the request's AUTHORIZATION token; without a known token, the guest (empty id, so the app stays signed out). */
    Map<String, String> user(String token) {
        Map<String, String> user = token == null ? null : tokens.get(token);
        return user != null ? user : guest;
    }

    Map<String, String> userByPhone(String phone) {
        for (Map<String, String> user : users.values()) {
            if (phone.equals(user.get("phone"))) {
                return user;
            }
        }
        Map<String, String> user = new LinkedHashMap<>();
        user.put("id", String.valueOf(ids.incrementAndGet()));
        user.put("nickname", "书友" + phone.substring(Math.max(0, phone.length() - 4)));
        user.put("phone", phone);
        user.put("token", "local-token-" + user.get("id"));
        user.put("gender", "2");
        user.put("nickname_changes", "3");
        addUser(user);
        return user;
    }

    Book book(String id) {
        for (Book book : books) {
            if (book.id.equals(id)) {
                return book;
            }
        }
        return null;
    }

    List<Book> books(String channel, String gender) {
        List<Book> result = new ArrayList<>();
        for (Book book : books) {
            if ((channel == null || book.channels.contains(channel)) && (gender == null || gender.isEmpty() || gender.equals(book.gender))) {
                result.add(book);
            }
        }
        return result;
    }

    List<Book> byScore(List<Book> list) {
        List<Book> sorted = new ArrayList<>(list);
        Collections.sort(sorted, new java.util.Comparator<Book>() {
            @Override
            public int compare(Book a, Book b) {
                return Double.compare(Double.parseDouble(b.score), Double.parseDouble(a.score));
            }
        });
        return sorted;
    }

    Category category(String id) {
        for (Category first : categories) {
            if (first.id.equals(id)) {
                return first;
            }
            for (Category second : first.children) {
                if (second.id.equals(id)) {
                    return second;
                }
            }
        }
        return null;
    }

    String categoryName(String id) {
        Category category = category(id);
        return category == null ? "" : category.title;
    }

    String chapterId(Book book, int index) {
        return book.id + String.format("%02d", index + 1);
    }

    int chapterIndex(Book book, String chapterId) {
        for (int i = 0; i < book.chapters.size(); i++) {
            if (chapterId(book, i).equals(chapterId)) {
                return i;
            }
        }
        return -1;
    }

    String chapterText(Book book, int index) {
        StringBuilder text = new StringBuilder();
        for (String paragraph : book.chapters.get(index).content) {
            text.append("\u3000\u3000").append(paragraph).append('\n');
        }
        return text.toString();
    }

    int words(Book book) {
        int words = 0;
        for (int i = 0; i < book.chapters.size(); i++) {
            words += chapterText(book, i).replaceAll("\\s", "").length();
        }
        return words;
    }

    int heat(Book book) {
        return (int) (Double.parseDouble(book.score) * 1000) + words(book);
    }

    /** The encode side of Security.decrypt's scheme: the UTF-8 bytes XORed with the key, repeated, then Base64. */
    String encode(String plain) {
        byte[] key = settings.get("content_key").getAsString().getBytes(UTF_8);
        byte[] bytes = plain.getBytes(UTF_8);
        for (int i = 0; key.length > 0 && i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ key[i % key.length]);
        }
        return Base64.getEncoder().encodeToString(bytes);
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    String cover(Book book) {
        return baseUrl + "/bookimg/" + book.id + ".png";
    }

    /** The book's whole-book zip, as /bookimg/zip/ serves it. */
    String zipUrl(Book book) {
        return baseUrl + "/bookimg/zip/" + book.id + ".zip";
    }

    String detailUrl(Book book) {
        return "freereader://reader_detail?param={\"id\":\"" + book.id + "\"}";
    }

    /** A book as the app's BookStoreBookEntity reads it. */
    Map<String, Object> bookEntity(Book book) {
        return LocalServer.obj("id", book.id, "title", book.title, "alias_title", "", "author", book.author, "image_link", cover(book),
                "intro", book.intro, "category2_name", categoryName(book.category2), "words_num", String.valueOf(words(book)),
                "is_over", book.is_over, "score", book.score, "heat_number", String.valueOf(heat(book)), "gender", book.gender,
                "ptags", join(book.tags), "chapter_ver", "1", "first_chapter_id", chapterId(book, 0),
                "latest_chapter_id", chapterId(book, book.chapters.size() - 1), "jump_url", detailUrl(book), "type", "0",
                "source", "", "stat_code", "", "stat_params", "", "statistical_code", "");
    }

    List<Map<String, Object>> bookEntities(List<Book> list) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Book book : list) {
            result.add(bookEntity(book));
        }
        return result;
    }

    static String join(List<String> parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            text.append(text.length() > 0 ? "," : "").append(part);
        }
        return text.toString();
    }

    Comment newComment(String bookId, String uid, String content, Comment parent) {
        Comment comment = new Comment();
        comment.id = String.valueOf(ids.incrementAndGet());
        comment.bookId = bookId;
        comment.uid = uid;
        comment.content = content;
        comment.parent = parent;
        comment.time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
        if (parent == null) {
            comments.add(0, comment);
        } else {
            parent.replies.add(comment);
        }
        return comment;
    }

    Comment comment(String id) {
        for (Comment comment : comments) {
            if (comment.id.equals(id)) {
                return comment;
            }
            for (Comment reply : comment.replies) {
                if (reply.id.equals(id)) {
                    return reply;
                }
            }
        }
        return null;
    }

    LinkedHashMap<String, Map<String, String>> shelf(String userId) {
        LinkedHashMap<String, Map<String, String>> shelf = shelves.get(userId);
        if (shelf == null) {
            shelf = new LinkedHashMap<>();
            shelves.put(userId, shelf);
        }
        return shelf;
    }

    /** A 4x6 PNG of one colour (the book's colour) for a cover. */
    static byte[] png(String color) throws IOException {
        int rgb = Integer.parseInt(color.substring(1), 16);
        int width = 4, height = 6;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DeflaterOutputStream deflate = new DeflaterOutputStream(raw);
        for (int y = 0; y < height; y++) {
            deflate.write(0);
            for (int x = 0; x < width; x++) {
                deflate.write(rgb >> 16);
                deflate.write(rgb >> 8);
                deflate.write(rgb);
            }
        }
        deflate.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) width, 0, 0, 0, (byte) height, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(UTF_8);
        int length = data.length;
        out.write(new byte[]{(byte) (length >>> 24), (byte) (length >>> 16), (byte) (length >>> 8), (byte) length});
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(typeBytes);
        out.write(data);
        long value = crc.getValue();
        out.write(new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value});
    }

    /** The whole book for batch download: one encoded <chapterId>.txt per chapter. */
    byte[] zip(Book book) throws IOException {
        Map<String, String> files = new LinkedHashMap<>();
        for (int i = 0; i < book.chapters.size(); i++) {
            files.put(chapterId(book, i) + ".txt", encode(chapterText(book, i)));
        }
        return zip(files);
    }

    /** The offline voice package: each file that settings' "voice_package" names, in its folder, holding its own name. */
    byte[] voicePackage() throws IOException {
        JsonObject voices = settings.getAsJsonObject("voice_package");
        Map<String, String> files = new LinkedHashMap<>();
        for (JsonElement file : voices.getAsJsonArray("files")) {
            files.put(voices.get("dir").getAsString() + file.getAsString(), file.getAsString());
        }
        return zip(files);
    }

    /** A zip holding each named file with its text in UTF-8, in the map's order. */
    static byte[] zip(Map<String, String> files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (Map.Entry<String, String> file : files.entrySet()) {
            zip.putNextEntry(new ZipEntry(file.getKey()));
            zip.write(file.getValue().getBytes(UTF_8));
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }
}
