/*
 * Holds one bookshelf grid item. The item is either a stored book (type 1) or a promotional slot
 * (type 2), depending on which constructor runs. The book constructor fills cover, title, chapter,
 * author, corner and finish state. The two promotional constructors set link, tag, slot position,
 * removal flag, tracking code and ad source, and the longer one adds click/expose tracking URLs,
 * ids and a deep link. The rest is getter/setter state, while equals and hashCode decide identity
 * from type, bookId and slot position, so separately built instances for the same book or slot
 * compare equal.
 */
package com.dalsavel.reader.bookshelf.model.entity;

import android.text.TextUtils;

import com.dalsavel.reader.ad.newad.AdResponseWrapper;

public class BookshelfEntity {
    /**
     * These are the values of type; the no-argument constructor sets neither, leaving type 0,
     * which equals then compares by reference only.
     */
    public static final int BOOK_SHELF_BOOK_TYPE_DB = 1;
    public static final int BOOK_SHELF_BOOK_TYPE_AD = 2;

    /**
     * @param bookCorner      是否有书角
     * @param bookOverType    状态
     */
    public BookshelfEntity(String bookId, String imageUrl, String title, String chapter, String author, int bookCorner, int bookOverType) {
        // For book items positionAD keeps its default of -1 and isADDelete stays false; only type
        // 1 is fixed here.
        this.bookId = bookId;
        this.imageUrl = imageUrl;
        this.title = title;
        this.chapter = chapter;
        this.author = author;
        type = BOOK_SHELF_BOOK_TYPE_DB;
        this.bookCorner = bookCorner;
        this.bookOverType = bookOverType;
    }

    /**
     * 推广位
     */
    public BookshelfEntity(String bookId, String imageUrl, String title, String chapter, String link, String tag, int positionAD, boolean isADDelete, String statistical_code, String adSource) {
        // Only the promotional fields are set; author, bookCorner and bookOverType keep their
        // defaults of null, 0 and 0.
        this.bookId = bookId;
        this.imageUrl = imageUrl;
        this.title = title;
        this.chapter = chapter;
        this.link = link;
        this.tag = tag;
        type = BOOK_SHELF_BOOK_TYPE_AD;
        this.positionAD = positionAD;
        this.isADDelete = isADDelete;
        this.statistical_code = statistical_code;
        this.adSource = adSource;
    }

    /**
     * 推广位
     */
    public BookshelfEntity(String bookId, String imageUrl, String title, String chapter, String link, String tag, int positionAD, boolean isADDelete, String statistical_code, String adSource,
                           String click_feedback_url, String expose_feedback_url, String third_click_feedback_url, String third_expose_feedback_url, String aid, String cid,
                           String deeplink_url) {
        this.bookId = bookId;
        this.imageUrl = imageUrl;
        this.title = title;
        this.chapter = chapter;
        this.link = link;
        this.tag = tag;
        type = BOOK_SHELF_BOOK_TYPE_AD;
        this.positionAD = positionAD;
        this.isADDelete = isADDelete;
        this.statistical_code = statistical_code;
        this.adSource = adSource;

        // The four feedback URLs have no setters in this class, so this constructor is the only
        // place that assigns them; aid, cid and deeplink_url can also be changed later through
        // their setters.
        this.click_feedback_url = click_feedback_url;
        this.expose_feedback_url = expose_feedback_url;
        this.third_click_feedback_url = third_click_feedback_url;
        this.third_expose_feedback_url = third_expose_feedback_url;
        this.aid = aid;
        this.cid = cid;
        this.deeplink_url = deeplink_url;
    }

    /**
     * Leaves type at 0, matching neither constant, until setType is called.
     */
    public BookshelfEntity() {

    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getDeeplink_url() {
        return deeplink_url;
    }

    public void setDeeplink_url(String deeplink_url) {
        this.deeplink_url = deeplink_url;
    }

    public AdResponseWrapper getAdResponseWrapper() {
        return adResponseWrapper;
    }

    public void setAdResponseWrapper(AdResponseWrapper adResponseWrapper) {
        this.adResponseWrapper = adResponseWrapper;
    }

    public String getAdSource() {
        return adSource;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public int getBookCorner() {
        return bookCorner;
    }

    private String bookId;
    private String imageUrl;
    private String title;
    private String chapter;
    private String link;
    private String tag;
    private int type; // 类型
    /**
     * Per-item selection flag for the delete mode; equals does not look at it.
     */
    private boolean isChoice; // 是否处在在选择删除选项
    /**
     * -1 means no slot; book entries keep it, and equals compares it only for promotional items.
     */
    private int positionAD = -1; //广告位置
    private boolean isADDelete = false; //广告是否已经删除
    private String statistical_code;
    private boolean isLMAD;
    private String lmADType;
    /**
     * Filled only through its setter; none of the constructors assigns it.
     */
    private AdResponseWrapper adResponseWrapper;
    private String author;
    private String adSource; //广告源
    private int bookCorner; // 是否有书角
    private int bookOverType; // 书籍完结类型

    /**
     * 点击、曝光及第三方监测地址
     */
    private String click_feedback_url;
    private String expose_feedback_url;
    private String third_click_feedback_url;
    private String third_expose_feedback_url;
    private String cid;
    private String aid;
    private String deeplink_url;

    public boolean isLMAD() {
        return isLMAD;
    }

    public void setLMAD(boolean LMAD) {
        isLMAD = LMAD;
    }

    public String getStatistical_code() {
        return statistical_code;
    }

    public void setStatistical_code(String statistical_code) {
        this.statistical_code = statistical_code;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * A plain flag with a getter and setter; no other member here reads it.
     */
    private boolean readContinue;

    public boolean isADDelete() {
        return isADDelete;
    }

    public void setADDelete(boolean ADDelete) {
        isADDelete = ADDelete;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getPositionAD() {
        return positionAD;
    }

    public void setPositionAD(int positionAD) {
        this.positionAD = positionAD;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    public String getLmADType() {
        return lmADType;
    }

    public void setLmADType(String lmADType) {
        this.lmADType = lmADType;
    }

    public boolean isReadContinue() {
        return readContinue;
    }

    public void setReadContinue(boolean readContinue) {
        this.readContinue = readContinue;
    }

    public int getBookOverType() {
        return bookOverType;
    }

    public void setBookOverType(int bookOverType) {
        this.bookOverType = bookOverType;
    }

    public String getClick_feedback_url() {
        return click_feedback_url;
    }

    public String getExpose_feedback_url() {
        return expose_feedback_url;
    }

    public String getThird_click_feedback_url() {
        return third_click_feedback_url;
    }

    public String getThird_expose_feedback_url() {
        return third_expose_feedback_url;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        BookshelfEntity entity = (BookshelfEntity) other;
        // The unbraced if wraps the whole if/else-if below, so a type mismatch, or a matching type
        // where no branch applies, falls through to Object identity, which is already false here
        // because this != other.
        if (getType() == entity.getType())
            if (getType() == BOOK_SHELF_BOOK_TYPE_AD) {
                // Promotional items match on slot and id: bookId "x" at positions 3 and 5 are
                // different entries, and a null bookId never matches, so only the identity check
                // above catches that case.
                return positionAD == entity.positionAD && bookId != null && bookId.equals(entity.bookId);
            } else if (getType() == BOOK_SHELF_BOOK_TYPE_DB && !TextUtils.isEmpty(bookId)) {
                // Book items compare by id alone; a null or empty id skips this branch and falls
                // through to identity.
                return bookId.equals(entity.bookId);
            }
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        // Hashes bookId only, which agrees with equals because every equal pair shares the same
        // bookId; items without an id all hash to 0.
        return bookId != null ? bookId.hashCode() : 0;
    }
}
