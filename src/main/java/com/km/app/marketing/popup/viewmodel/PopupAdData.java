/*
 * Plain holder for a popup's type and its title, image URL and link URL. The one-argument
 * constructor sets only the type and leaves the three strings null until their setters run. The
 * type has no getter or setter, so it is fixed when the object is built.
 */
package com.km.app.marketing.popup.viewmodel;

public class PopupAdData {
    private String title;
    private String imageUrl;
    private String linkUrl;
    private int type;

    public PopupAdData(int type) {
        this.type = type;
    }

    public PopupAdData(int type, String title, String imageUrl, String linkUrl) {
        this.type = type;
        this.title = title;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
