/*
 * Holds the paging and content state of one book-store section: its name, header, list of map
 * entities, current and total page strings, and the loaded and position values. The entity list is
 * created on demand and grows page by page through addMapEntities. hasMorePages compares the
 * current page against the total to decide whether another page can be requested. clearAll drops
 * the paging values and the entities but keeps the name, header, loaded flag and position as they
 * were.
 */
package com.km.app.bookstore.view;

import com.km.app.bookstore.model.entity.BookStoreMapEntity;
import com.km.app.bookstore.model.entity.BookStoreSectionHeaderEntity;
import com.km.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public class BookStoreSectionState {
    /**
     * Marker page value: when the current page equals it, hasMorePages reports true whatever
     * totalPages holds.
     */
    public final String emptyPage = "-1";
    ArrayList<BookStoreMapEntity> mapEntities;
    BookStoreSectionHeaderEntity header;
    String totalPages = "";
    String currentPage = "";
    private final String sourceType = "2";
    String name;
    boolean loaded = false;
    public int position = 0;

    public BookStoreSectionState(String sectionName) {
        this.name = sectionName;
    }

    /**
     * Creates the list on first access so callers never receive null, including after clearAll has
     * dropped it.
     */
    public List<BookStoreMapEntity> getMapEntities() {
        if (mapEntities == null) {
            mapEntities = new ArrayList<>();
        }
        return mapEntities;
    }

    /**
     * A null argument is replaced by a fresh empty list before it is stored, so the field is
     * non-null afterwards.
     */
    public void setMapEntities(ArrayList<BookStoreMapEntity> mapEntities) {
        if (mapEntities == null) {
            mapEntities = new ArrayList<>();
        }
        this.mapEntities = mapEntities;
    }

    /**
     * 追加数据
     *
     * @return 是否添加成功
     */
    public boolean addMapEntities(ArrayList<BookStoreMapEntity> mapEntities) {
        if (this.mapEntities == null) {
            this.mapEntities = new ArrayList<>();
        }
        // Null or empty input adds nothing and returns false; otherwise the result of addAll is
        // returned, so a caller can tell whether a page actually extended the list.
        if (mapEntities != null && mapEntities.size() > 0) {
            return this.mapEntities.addAll(mapEntities);
        }

        return false;
    }

    public String getTotalPages() {
        return StringUtils.orDefault(totalPages, "");
    }

    public String getName() {
        return name;
    }

    public void setHeader(BookStoreSectionHeaderEntity header) {
        this.header = header;
    }

    public BookStoreSectionHeaderEntity getHeader() {
        return header;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setTotalPages(String totalPages) {
        this.totalPages = totalPages;
    }

    /**
     * 清空分页页数
     */
    public void resetCurrentPage() {
        currentPage = "";
    }

    /**
     * 获取当前页
     *
     * @return 未设置时为 ""
     */
    public String getCurrentPage() {
        return StringUtils.orDefault(currentPage, "");
    }

    /**
     * 判断是否还有分页
     *
     * @return true 还有分页
     */
    public boolean hasMorePages() {
        boolean hasMorePages = true;

        // Page strings that do not parse, including "" and null, count as 0. For example, current
        // "2" with total "5" gives true, current "5" with total "5" gives false, and both unset
        // gives 0 <= 0, so false.
        if (!emptyPage.equals(getCurrentPage())) {
            int currentPages = 0;
            try {
                currentPages = Integer.parseInt(getCurrentPage());
            } catch (NumberFormatException e) {
            }

            int pages = 0;
            try {
                pages = Integer.parseInt(totalPages);
            } catch (NumberFormatException e) {
            }

            if (pages <= currentPages) {
                hasMorePages = false;
            }
        }

        return hasMorePages;
    }

    public void onRelease() {
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }


    /**
     * Resets both page strings to "" and drops the list; getMapEntities builds an empty one on its
     * next call.
     */
    public void clearAll() {
        totalPages = "";
        currentPage = "";
        mapEntities = null;
    }
}
