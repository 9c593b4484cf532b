// Stands in for the app's server: bookstore tabs, categories, rankings, book detail, chapters, downloads, search and shelf recommendations.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static localserver.LocalServer.list;
import static localserver.LocalServer.obj;
import static localserver.LocalServer.ok;

final class BookHandlers {

    private static final int PAGE_SIZE = 10;
    private final Store store;

    BookHandlers(Store store) {
        this.store = store;
    }

    Object handle(LocalServer.Req r) throws IOException {
        if (r.path.startsWith("/bookimg/") && r.path.endsWith(".png")) {
            Store.Book book = store.book(r.path.substring(r.path.lastIndexOf('/') + 1, r.path.length() - 4));
            return new LocalServer.Raw("image/png", Store.png(book == null ? "#9E9E9E" : book.color));
        }
        if (r.path.startsWith("/bookimg/zip/") && r.path.endsWith(".zip")) {
            Store.Book book = store.book(r.path.substring(13, r.path.length() - 4));
            return book == null ? null : new LocalServer.Raw("application/zip", store.zip(book));
        }
        if (r.path.equals(store.settings.getAsJsonObject("voice_package").get("path").getAsString())) {
            return new LocalServer.Raw("application/zip", store.voicePackage());
        }
        if (r.path.startsWith("/bookimg/font/")) {
            byte[] font = Store.file(r.path.substring(14));
            return font == null ? null : new LocalServer.Raw("font/ttf", font);
        }
        String gender = r.param("gender");
        switch (r.path) {
            case "/api/v3/book-store/recommend":
                return ok(page("1", "推荐", null, null, r.param("book_id")));
            case "/api/v3/book-store/boy-girl":
                return ok("2".equals(gender) ? page("3", "女生", null, "2", r.param("book_id")) : page("2", "男生", null, "1", r.param("book_id")));
            case "/api/v3/book-store/publish":
                return ok(page("4", "出版", "publish", null, r.param("book_id")));
            case "/api/v3/only-finish/index":
                return ok(page("5", "完本", "finished", gender, r.param("book_id")));
            case "/api/v3/exclusive/index":
                return ok(page("6", "独家", "exclusive", gender, r.param("book_id")));
            case "/api/v3/shelves/book":
                return ok(page("7", "新书", null, gender, r.param("book_id")));
            case "/api/v3/book-store-teeny/fast":
                return ok(page("8", "青少年", "young", null, r.param("book_id")));
            case "/api/v3/recommend/high-score": {
                List<Store.Book> books = paged(store.byScore(store.books(null, "2".equals(gender) ? "2" : "1")), r.page("page_no"));
                return ok(obj("list", store.bookEntities(books), "page_no", String.valueOf(r.page("page_no"))));
            }
            case "/api/v3/category/index":
                return ok(categoryIndex());
            case "/api/v3/category/get-tab-list":
                return ok(list(obj("id", "all", "name", "全部", "type", "all", "stat_code", "", "stat_params", "", "statistical_code", ""),
                        obj("id", "over", "name", "完结", "type", "over", "stat_code", "", "stat_params", "", "statistical_code", "")));
            case "/api/v3/category/get-tab-data": {
                Store.Category category = store.category(r.param("category_id"));
                List<Store.Book> books = filter(r.param("category_id"), "over".equals(r.param("tab_id")) ? "1" : "", "score");
                return ok(obj("id", "9", "type", "category", "title", category == null ? "" : category.title,
                        "sections", list(section("4", category == null ? "精选" : category.title, "", books)), "cache_ver", "1"));
            }
            case "/api/v3/category/menu":
                return menu(r.param("id"), r.param("over"));
            case "/api/v3/category/get-list": {
                String id = r.params.containsKey("category_id") ? r.param("category_id") : r.param("id");
                return bookList(filter(id, r.param("over"), r.param("sort")), r.page("page"));
            }
            case "/api/v3/tag/index": {
                List<Store.Book> tagged = new ArrayList<>();
                for (Store.Book book : store.books) {
                    if (book.tags.contains(r.param("tag_id")) || book.tags.contains(r.param("title"))) {
                        tagged.add(book);
                    }
                }
                return bookList(tagged, r.page("page"));
            }
            case "/api/v3/leader-board-books/index":
                return ok(rankings(gender.isEmpty() ? r.param("type") : gender));
            case "/api/v4/book/detail":
            case "/api/v3/book/detail":
                return detail(r.param("id"));
            case "/api/v1/chapter/chapter-list":
                return chapterList(r.param("id"));
            case "/api/v1/chapter/content": {
                Store.Book book = store.book(r.param("id"));
                int index = book == null ? -1 : store.chapterIndex(book, r.param("chapterId"));
                return index < 0 ? LocalServer.error(12010101, "章节不存在")
                        : ok(obj("id", r.param("chapterId"), "content", store.encode(store.chapterText(book, index))));
            }
            case "/api/v1/chapter/preload-chapter-content": {
                Store.Book book = store.book(r.param("id"));
                List<Object> contents = new ArrayList<>();
                for (String chapterId : r.param("chapterIds").split(",")) {
                    int index = book == null ? -1 : store.chapterIndex(book, chapterId);
                    if (index >= 0) {
                        contents.add(obj("id", chapterId, "content", store.encode(store.chapterText(book, index))));
                    }
                }
                return book == null ? LocalServer.error(12010101, "书籍不存在") : ok(obj("chapter_contents", contents));
            }
            case "/api/v1/book/batch-download-chapter": {
                Store.Book book = store.book(r.param("id").isEmpty() ? r.param("") : r.param("id"));
                return book == null ? LocalServer.error(12010101, "书籍不存在")
                        : ok(obj("id", book.id, "link", store.zipUrl(book), "list", list(obj("type", "download",
                        "advertiser", "3", "placementId", "local-download-video", "appid", "local-app", "adv_type", "3", "adv_style", "5"))));
            }
            case "/api/v1/reader-init/book-attribute": {
                Store.Book book = store.book(r.param("id").isEmpty() ? r.param("book_id") : r.param("id"));
                return ok(obj("book", book == null ? obj() : obj("first_category", store.categoryName(book.category1),
                        "second_category", store.categoryName(book.category2), "label", Store.join(book.tags), "source_id", book.id)));
            }
            case "/api/v2/search/hot-word": {
                List<Object> words = new ArrayList<>();
                for (JsonElement word : store.settings.getAsJsonArray("hot_words")) {
                    Store.Book book = find(word.getAsString());
                    // 1 opens a book's detail page, 2 a tag's book list (the tag's name is its id here)
                    String tag = book == null && tagged(word.getAsString()) ? word.getAsString() : "";
                    words.add(obj("title", word.getAsString(), "type", book != null ? 1 : tag.isEmpty() ? 0 : 2, "id", book != null ? book.id : tag,
                            "mark", tag, "type_location", ""));
                }
                return ok(obj("list", words));
            }
            case "/api/v3/search/think":
                return think(r.param("wd"));
            case "/api/v4/search/words":
                return search(r.param("wd"), r.param("type"), r.page("page"));
            case "/api/v1/book/change":
                return ok(obj("books", store.bookEntities(batch(store.books(null, gender), r.param("book_id").isEmpty() ? r.param("id") : r.param("book_id"), 3))));
            case "/api/v3/book/change":
            case "/api/v4/book/change":
                return finalChapter(r.param("id"));
            case "/api/v1/book/prompt":
                return ok(obj("title", "更新后会提醒你"));
            case "/api/v1/book-shelf/recommend":
                return ok(obj("books", store.bookEntities(notOnShelf(r.param("shelf_book_ids"), r.param("gender"), 3))));
            case "/api/v4/book-shelf/recommend": {
                List<Store.Book> books = notOnShelf(r.param("exclude_ids"), r.param("gender"), 1);
                return ok(obj("type", "book", "book", books.isEmpty() ? null : store.bookEntity(books.get(0)), "banners", list()));
            }
            case "/api/v1/init/first-init": {
                List<Object> books = new ArrayList<>();
                for (Store.Book book : store.byScore(store.books(null, "1".equals(gender) ? "1" : "2")).subList(0, 2)) {
                    books.add(obj("id", book.id, "book_type", "0", "title", book.title, "author", book.author, "image_link", store.cover(book),
                            "chapter_ver", 1, "latest_chapter_id", store.chapterId(book, book.chapters.size() - 1), "alias_title", ""));
                }
                return ok(obj("default_books", books));
            }
            case "/api/v1/init/equipment-book-info": {
                // The book that the data hands to a new device (settings' "equipment_book", a book id); none when empty.
                Store.Book book = store.book(store.settings.get("equipment_book").getAsString());
                if (book == null) {
                    return ok(null);
                }
                return ok(obj("book_id", book.id, "image_link", store.cover(book), "title", book.title, "alias_title", "", "author", book.author,
                        "latest_chapter_id", store.chapterId(book, book.chapters.size() - 1), "book_type", "0", "chapter_ver", 1, "gender", book.gender));
            }
            case "/api/v1/init/sex-selection":
                return ok(obj("book", obj("1", choices("1"), "2", choices("2"))));
            case "/api/v1/book-shelf/corner-tag":
                return ok(obj("id", "", "type", "corner-tag", "title", "", "books", list(), "bad_books", list()));
            default:
                return null;
        }
    }

    private List<Store.Book> paged(List<Store.Book> books, int page) {
        int from = Math.min(books.size(), (page - 1) * PAGE_SIZE);
        return books.subList(from, Math.min(books.size(), from + PAGE_SIZE));
    }

    /** "Change a batch": count books starting after the last of the given ids (comma separated), wrapping around. */
    private List<Store.Book> batch(List<Store.Book> books, String afterIds, int count) {
        int start = 0;
        for (int i = 0; i < books.size(); i++) {
            if (("," + afterIds + ",").contains("," + books.get(i).id + ",")) {
                start = i + 1;
            }
        }
        List<Store.Book> result = new ArrayList<>();
        for (int i = 0; i < Math.min(count, books.size()); i++) {
            result.add(books.get((start + i) % books.size()));
        }
        return result;
    }

    private Map<String, Object> section(String type, String title, String jumpUrl, List<Store.Book> books) {
        return obj("section_header", obj("section_title", title, "section_type", type, "section_right_title", jumpUrl.isEmpty() ? "" : "更多",
                "section_right_image", "", "jump_url", jumpUrl, "statistical_code", "", "stat_code", "", "stat_params", "", "stat_code_more", "",
                "stat_params_more", "", "right_statistical_code", ""), "books", store.bookEntities(books));
    }

    private String scheme(String name) {
        return "freereader://" + name;
    }

    /** A store tab: banners and navigations on the channel pages, then sections of its books. */
    private Map<String, Object> page(String id, String title, String channel, String gender, String bookId) {
        List<Store.Book> books = store.byScore(store.books(channel, gender));
        List<Object> sections = new ArrayList<>();
        List<Object> banners = new ArrayList<>();
        List<Object> navigations = new ArrayList<>();
        if (Integer.parseInt(id) <= 4) {
            for (Store.Book book : books.subList(0, Math.min(3, books.size()))) {
                banners.add(obj("type", "book", "image_link", store.cover(book), "jump_url", store.detailUrl(book), "statistical_code", "", "stat_code", ""));
            }
            String[][] entries = {{"分类", "bookstore_classify"}, {"排行", "bookstore_ranking"}, {"完本", "bookstore_finish"}, {"新书", "bookstore_onshelf_new"}, {"独家", "bookstore_exclusive"}};
            for (String[] entry : entries) {
                navigations.add(obj("title", entry[0], "sub_title", "", "image_link", "", "jump_url", scheme(entry[1]), "statistical_code", "", "stat_code", ""));
            }
        }
        if ("1".equals(id)) {
            sections.add(section("3", "编辑推荐", "", books.subList(0, Math.min(3, books.size()))));
            sections.add(section("4", "大家都在看", "", batch(books, bookId, 6)));
            sections.add(section("6", "好评榜", scheme("bookstore_ranking"), books.subList(0, Math.min(5, books.size()))));
            sections.add(categoryFlow(null));
            sections.add(section("8", "高分好书", "", store.byScore(store.books(null, "1"))));
            sections.add(section("9", "高分好书", "", store.byScore(store.books(null, "2"))));
        } else if ("2".equals(id) || "3".equals(id)) {
            sections.add(section("2", "畅销榜", scheme("bookstore_ranking"), books));
            sections.add(section("3", "主编力荐", "", books.subList(0, Math.min(2, books.size()))));
            sections.add(categoryFlow(gender));
            sections.add(section("5", "口碑佳作", "", batch(books, bookId, 4)));
        } else {
            sections.add(section("3", title + "精选", "", books.subList(0, Math.min(2, books.size()))));
            sections.add(section("4", "全部" + title, "", books));
        }
        return obj("id", id, "type", "book-store", "title", title, "banners", banners, "banners_statistical_code", "", "banners_stat_code", "",
                "navigations", navigations, "navigations_type", "1", "navigations_statistical_code", "", "navigations_stat_code", "",
                "sections", sections, "cache_ver", "1", "total_page_boy", "1", "total_page_girl", "1");
    }

    private Map<String, Object> categoryFlow(String gender) {
        List<Object> flows = new ArrayList<>();
        for (Store.Category first : store.categories) {
            if (gender == null || gender.equals(first.gender)) {
                for (Store.Category second : first.children) {
                    flows.add(obj("title", second.title, "jump_url", scheme("bookstore_channel_category") + "?param={\"id\":\"" + second.id + "\"}",
                            "statistical_code", "", "stat_code", "", "stat_params", ""));
                }
            }
        }
        Map<String, Object> section = section("7", "热门分类", "", new ArrayList<Store.Book>());
        section.put("books", flows);
        return section;
    }

    private List<Object> categoryIndex() {
        List<Object> result = new ArrayList<>();
        for (Store.Category first : store.categories) {
            List<Object> catalogs = new ArrayList<>();
            for (Store.Category second : first.children) {
                List<Store.Book> books = filter(second.id, "", "score");
                catalogs.add(obj("id", second.id, "title", second.title, "sub_title", books.isEmpty() ? "" : books.get(0).title,
                        "category1", first.id, "category2", second.id, "image_link", books.isEmpty() ? "" : store.cover(books.get(0)),
                        "image_link_2", books.size() > 1 ? store.cover(books.get(1)) : "", "image_link_3", "", "book_tag", "", "jump_url", "",
                        "num", String.valueOf(books.size()), "hot", "", "heat_number", "", "stat_code", "", "stat_params", "", "statistical_code", ""));
            }
            result.add(obj("id", first.id, "type", first.type, "title", first.title, "update_tips", "", "update_time", "",
                    "stat_code", "", "stat_params", "", "statistical_code", "", "books", catalogs));
        }
        return result;
    }

    /** Books of a first or second category (empty: all), finished or not (empty: both), sorted by score, heat or words. */
    private List<Store.Book> filter(String categoryId, String over, String sort) {
        List<Store.Book> result = new ArrayList<>();
        for (Store.Book book : store.books) {
            if (categoryId.isEmpty() || categoryId.equals(book.category1) || categoryId.equals(book.category2)) {
                result.add(book);
            }
        }
        return sorted(result, over, sort);
    }

    private List<Store.Book> sorted(List<Store.Book> books, String over, final String sort) {
        List<Store.Book> result = new ArrayList<>();
        for (Store.Book book : books) {
            if (over.isEmpty() || over.equals(book.is_over)) {
                result.add(book);
            }
        }
        if ("words".equals(sort) || "hot".equals(sort)) {
            Collections.sort(result, new Comparator<Store.Book>() {
                @Override
                public int compare(Store.Book a, Store.Book b) {
                    return "words".equals(sort) ? store.words(b) - store.words(a) : store.heat(b) - store.heat(a);
                }
            });
            return result;
        }
        return store.byScore(result);
    }

    private Map<String, Object> filterItem(String id, String title, boolean checked) {
        return obj("id", id, "title", title, "is_checked", checked ? 1 : 0, "statistical_code", "", "stat_code", "", "stat_params", "");
    }

    private Map<String, Object> menu(String id, String over) {
        Store.Category category = store.category(id);
        Store.Category first = category;
        for (Store.Category candidate : store.categories) {
            if (candidate.children.contains(category)) {
                first = candidate;
            }
        }
        List<Object> groups = new ArrayList<>();
        if (first != null) {
            List<Object> items = list(filterItem(first.id, "全部", first == category));
            for (Store.Category second : first.children) {
                items.add(filterItem(second.id, second.title, second == category));
            }
            groups.add(obj("is_hidden", 0, "filter_key", "category_id", "items", items));
        }
        groups.add(obj("is_hidden", 0, "filter_key", "over", "items", list(filterItem("", "全部", over.isEmpty()),
                filterItem("0", "连载", "0".equals(over)), filterItem("1", "完结", "1".equals(over)))));
        groups.add(obj("is_hidden", 0, "filter_key", "sort", "items", list(filterItem("score", "评分", true),
                filterItem("hot", "人气", false), filterItem("words", "字数", false))));
        return ok(obj("id", id, "type", "menu", "title", category == null ? "" : category.title, "second_categories", groups));
    }

    private Map<String, Object> bookList(List<Store.Book> books, int page) {
        int pages = Math.max(1, (books.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return ok(obj("books", store.bookEntities(paged(books, page)), "meta", obj("total_pages", pages, "books_click", "")));
    }

    private Map<String, Object> rankings(String gender) {
        String sex = "2".equals(gender) || "girl".equals(gender) ? "2" : "1";
        List<Object> lists = new ArrayList<>();
        for (JsonElement element : store.settings.getAsJsonArray("rankings")) {
            String type = element.getAsJsonObject().get("type").getAsString();
            List<Store.Book> books = sorted(store.books(null, sex), "over".equals(type) ? "1" : "", type);
            List<Object> catalogs = new ArrayList<>();
            for (int i = 0; i < books.size(); i++) {
                Store.Book book = books.get(i);
                catalogs.add(obj("id", book.id, "title", book.title, "sub_title", book.author + "|" + store.categoryName(book.category2),
                        "category1", book.category1, "category2", book.category2, "image_link", store.cover(book), "image_link_2", "",
                        "image_link_3", "", "book_tag", "", "jump_url", store.detailUrl(book), "hot", String.valueOf(store.heat(book)),
                        "heat_number", String.valueOf(store.heat(book)), "num", String.valueOf(i + 1), "stat_code", "", "stat_params", "", "statistical_code", ""));
            }
            lists.add(obj("id", type, "type", type, "title", element.getAsJsonObject().get("title").getAsString(), "update_tips", "每日更新",
                    "update_time", "", "stat_code", "", "stat_params", "", "statistical_code", "", "books", catalogs));
        }
        return obj("cache_ver", "1", "list", lists);
    }

    private Object detail(String id) {
        Store.Book book = store.book(id);
        if (book == null) {
            return LocalServer.error(12010101, "书籍不存在");
        }
        List<Object> also = new ArrayList<>();
        for (Store.Book other : store.byScore(store.books(null, book.gender))) {
            if (other != book && also.size() < 4) {
                also.add(obj("id", other.id, "title", other.title, "author", other.author, "intro", other.intro, "image_link", store.cover(other),
                        "over", other.is_over, "words_num", String.valueOf(store.words(other)), "category2_name", store.categoryName(other.category2)));
            }
        }
        int last = book.chapters.size() - 1;
        Map<String, Object> bookBean = obj("id", book.id, "title", book.title, "author", book.author, "intro", book.intro, "image_link", store.cover(book),
                "first_chapter_id", store.chapterId(book, 0), "first_chapter_title", book.chapters.get(0).title,
                "first_chapter_content", store.chapterText(book, 0), "first_chapter_over", last == 0 ? "1" : "0",
                "second_chapter_id", last > 0 ? store.chapterId(book, 1) : "", "latest_chapter_id", store.chapterId(book, last),
                "latest_chapter_title", book.chapters.get(last).title, "chapters", String.valueOf(book.chapters.size()), "chapter_ver", 1,
                "category1", book.category1, "category1_name", store.categoryName(book.category1), "category2", book.category2,
                "category2_name", store.categoryName(book.category2), "category_type", "0", "type", "0", "source_id", book.id, "source", "",
                "words_num", String.valueOf(store.words(book)), "update_time", "2026-12-01", "is_over", book.is_over, "collection", "0",
                "label", Store.join(book.tags), "alias_title", "", "dominant_hue", book.color, "characters", "", "statement", "", "link", store.zipUrl(book),
                "whole_book_link", "", "read_once", "0", "reader_remain", "",
                "attribute", obj("score", book.score, "score_title", "评分", "popularity", String.valueOf(store.heat(book)), "popularity_title", "",
                        "reading", String.valueOf(store.heat(book) / 10), "reading_title", "", "leaderboard", "", "leaderboard_title", "", "leaderboard_jump_url", ""));
        return ok(obj("id", book.id, "type", "book", "title", book.title, "book", bookBean, "also_looks", also,
                "second_categorys", obj("id", book.category2, "type", "category", "title", store.categoryName(book.category2)),
                "comment", CommentHandlers.commentBlock(store, book.id, null)));
    }

    private Object chapterList(String id) {
        Store.Book book = store.book(id);
        if (book == null) {
            return LocalServer.error(12010101, "书籍不存在");
        }
        List<Object> chapters = new ArrayList<>();
        for (int i = 0; i < book.chapters.size(); i++) {
            String text = store.chapterText(book, i);
            chapters.add(obj("id", store.chapterId(book, i), "title", book.chapters.get(i).title, "is_vip", "0",
                    "words", String.valueOf(text.replaceAll("\\s", "").length()), "content_md5", Store.md5(store.encode(text)),
                    "price", "0", "priceunit", "", "index", i + 1));
        }
        return ok(obj("id", book.id, "type", "chapter", "title", book.title,
                "meta", obj("chapter_ver", 1, "is_incr", 0, "over", Integer.parseInt(book.is_over), "cache_chapter_num", 0, "is_bad_book", "0"),
                "chapter_lists", chapters));
    }

    private Store.Book find(String word) {
        for (Store.Book book : store.books) {
            if (book.title.equals(word)) {
                return book;
            }
        }
        return null;
    }

    private boolean tagged(String word) {
        for (Store.Book book : store.books) {
            if (book.tags.contains(word)) {
                return true;
            }
        }
        return false;
    }

    private boolean matches(Store.Book book, String word, String type) {
        if ("a".equals(type)) {
            return book.author.contains(word);
        }
        if ("t".equals(type)) {
            return book.tags.contains(word);
        }
        return book.title.contains(word) || book.author.contains(word);
    }

    private Object think(String word) {
        List<Object> books = new ArrayList<>();
        List<Object> authors = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Store.Book book : store.books) {
            if (!word.isEmpty() && book.title.contains(word)) {
                books.add(obj("type", "1", "title", book.title, "id", book.id, "points", "", "data_source", ""));
            }
            if (!word.isEmpty() && book.author.contains(word) && !seen.contains(book.author)) {
                seen.add(book.author);
                authors.add(obj("type", "2", "title", book.author, "id", "", "points", "", "data_source", ""));
            }
        }
        return ok(obj("books", books, "authors", authors, "tags", list(), "categories", list()));
    }

    private Object search(String word, String type, int page) {
        List<Store.Book> found = new ArrayList<>();
        for (Store.Book book : store.books) {
            if (!word.isEmpty() && matches(book, word, type)) {
                found.add(book);
            }
        }
        List<Object> categories = new ArrayList<>();
        for (Store.Category first : store.categories) {
            for (Store.Category second : first.children) {
                if (!word.isEmpty() && second.title.contains(word)) {
                    categories.add(obj("id", second.id, "title", second.title, "type", "category"));
                }
            }
        }
        List<Object> tags = new ArrayList<>();
        if (!word.isEmpty() && tagged(word)) {
            tags.add(obj("id", word, "title", word, "type", "tag"));
        }
        int pages = Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return ok(obj("books", store.bookEntities(paged(found, page)), "categories", categories, "tags", tags,
                "meta", obj("page", page, "total_page", pages, "books_click", "")));
    }

    private Object finalChapter(String id) {
        Store.Book book = store.book(id);
        if (book == null) {
            return ok(obj("type", "2", "title", ""));
        }
        List<Store.Book> others = new ArrayList<>();
        for (Store.Book other : store.byScore(store.books(null, book.gender))) {
            if (other != book) {
                others.add(other);
            }
        }
        Map<String, Object> next = null;
        if (!others.isEmpty()) {
            Store.Book other = others.remove(0);
            next = obj("id", other.id, "title", other.title, "author", other.author, "image_link", store.cover(other),
                    "category2_name", store.categoryName(other.category2), "words_num", String.valueOf(store.words(other)), "is_over", other.is_over,
                    "score", other.score, "first_chapter_id", store.chapterId(other, 0), "second_chapter_id", other.chapters.size() > 1 ? store.chapterId(other, 1) : "",
                    "first_title", other.chapters.get(0).title, "first_content", store.chapterText(other, 0), "jump_url", store.detailUrl(other),
                    "rank_name", "", "rank_desc", "");
        }
        return ok(obj("type", "0".equals(book.is_over) ? "0" : "1", "update_count", "", "had_prompt", false, "comment_title", "说说你的读后感",
                "title", book.title, "book", next, "hot_recommend", store.bookEntities(others.subList(0, Math.min(4, others.size()))),
                "hot_recommend_title", "读过这本书的人还在读", "good_book_videos", list(), "good_book_videos_title", ""));
    }

    private List<Store.Book> notOnShelf(String ids, String gender, int count) {
        List<String> exclude = new ArrayList<>();
        if (ids.startsWith("[")) {
            JsonArray array = JsonParser.parseString(ids).getAsJsonArray();
            for (JsonElement element : array) {
                exclude.add(element.getAsString());
            }
        } else {
            Collections.addAll(exclude, ids.split(","));
        }
        List<Store.Book> result = new ArrayList<>();
        for (Store.Book book : store.byScore(store.books(null, "1".equals(gender) || "2".equals(gender) ? gender : null))) {
            if (!exclude.contains(book.id) && result.size() < count) {
                result.add(book);
            }
        }
        return result;
    }

    private List<Object> choices(String gender) {
        List<Object> result = new ArrayList<>();
        for (Store.Book book : store.byScore(store.books(null, gender))) {
            result.add(obj("id", book.id, "title", book.title, "image_link", store.cover(book)));
        }
        return result;
    }
}
