/*
 * A mutable holder for the fields an ad view renders: text, up to three image addresses, a button
 * label, an optional live video view and the response wrapper it came from. Setters store values
 * as given with no checks, so any getter returns null until its setter has run. The bookshelf and
 * three-image ad views read the title and images from it in their updateView.
 */
package com.dalsavel.reader.ad.newad.entity;

import android.view.View;

import com.dalsavel.reader.ad.newad.AdResponseWrapper;

/**
 * What an ad view shows, taken from whichever SDK ad object it was built from.
 */
public class AdViewEntity {
    private String title;
    private String description;
    private String adShortTitle;
    private String adOwnerIcon;
    /**
     * The bookshelf ad uses imageUrl1 as its cover, while the three-image card reads imageUrl1,
     * imageUrl2 and imageUrl3 in order, one per picture slot.
     */
    private String imageUrl1;
    private String imageUrl2;
    private String imageUrl3;
    private String clickButtonText;
    private String advertiser;
    private String source_from;
    /**
     * Holds a View object rather than an address, so while the entity is referenced it keeps that
     * view, and the Context the view was built with, alive.
     */
    private View videoView;
    /**
     * Kept beside the copied display fields so that code holding only the entity can still reach
     * the response it was built from.
     */
    private AdResponseWrapper adResponseWrapper;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAdShortTitle() {
        return adShortTitle;
    }

    public void setAdShortTitle(String adShortTitle) {
        this.adShortTitle = adShortTitle;
    }

    public String getAdOwnerIcon() {
        return adOwnerIcon;
    }

    public void setAdOwnerIcon(String adOwnerIcon) {
        this.adOwnerIcon = adOwnerIcon;
    }

    public String getImageUrl1() {
        return imageUrl1;
    }

    public void setImageUrl1(String imageUrl1) {
        this.imageUrl1 = imageUrl1;
    }

    public String getImageUrl2() {
        return imageUrl2;
    }

    public String getImageUrl3() {
        return imageUrl3;
    }

    public void setImageUrl2(String imageUrl2) {
        this.imageUrl2 = imageUrl2;
    }

    public void setImageUrl3(String imageUrl3) {
        this.imageUrl3 = imageUrl3;
    }

    public String getClickButtonText() {
        return clickButtonText;
    }

    public void setClickButtonText(String clickButtonText) {
        this.clickButtonText = clickButtonText;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public void setSource_from(String source_from) {
        this.source_from = source_from;
    }

    public View getVideoView() {
        return videoView;
    }

    public void setVideoView(View videoView) {
        this.videoView = videoView;
    }

    public void setAdResponseWrapper(AdResponseWrapper adResponseWrapper) {
        this.adResponseWrapper = adResponseWrapper;
    }

    public AdResponseWrapper getAdResponseWrapper() {
        return adResponseWrapper;
    }
}
