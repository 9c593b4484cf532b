/*
 * Base for one displayed ad. The constructor stores the activity, container, ad data and listener
 * and then calls init. Subclasses supply loading, the view, and the stop, pause, resume and
 * destroy steps. Click reporting sends a page-view event named after a page name taken from the
 * ad's type, and sends nothing when that name is empty.
 */
package com.dalsavel.reader.ad.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dalsavel.reader.ad.AdListener;
import com.dalsavel.reader.ad.model.entity.AdData;
import com.dalsavel.reader.util.CommonMethod;

public abstract class BaseAdView {

    public Activity activity;

    public ViewGroup container;

    public AdData adData;

    public AdListener listener;

    public boolean hidden = false;

    private boolean exposed;

    public boolean loaded;

    public String tag;

    public BaseAdView(Activity activity, ViewGroup container, AdData adData, AdListener listener) {
        this.activity = activity;
        this.container = container;
        this.adData = adData;
        this.listener = listener;

        // init runs from this constructor, before the body of any subclass constructor, so an
        // override cannot rely on fields the subclass sets itself.
        init();
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void init() {

    }

    /**
     * loaded is a public field for subclasses to set; nothing in this class sets it.
     */
    public boolean isLoaded() {
        return loaded;
    }

    public abstract void load();

    public void onShown() {

    }

    public void attach(ViewGroup parent) {

    }

    public void detach(ViewGroup parent) {

    }

    public abstract void stop();

    public abstract void resume();

    public abstract void pause();

    public abstract void destroy();

    public boolean isExposed() {
        return exposed;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {

    }

    public abstract View getView();

    public void reportClick() {
        if (!TextUtils.isEmpty(getPageName())) {
            // For example, the type "end" gives the page name reader_chapterend, and the event
            // sent is reader_chapterend_totaladclicks.
            CommonMethod.sendPv(activity, String.format("%s_totaladclicks", getPageName()));
        }
    }

    // Maps the ad type to the page name used in the click statistics
    public String getPageName() {
        String pageName;

        // adData must not be null. The types "user" and "inner", a null type and any unlisted
        // value all give an empty name, so reportClick sends nothing for them.
        String adType = adData.getType();

        if ("down".equals(adType)) {
            pageName = "reader";
        } else if ("".equals(adType)) {
            pageName = "reader_functionbar";
        } else if ("book_detail".equals(adType)) {
            pageName = "bookdetails";
        } else if ("user".equals(adType)) {
            pageName = "";
        } else if ("end".equals(adType)) {
            pageName = "reader_chapterend";
        } else if ("splash".equals(adType)) {
            pageName = "launchimage";
        } else if ("end_page".equals(adType)) {
            pageName = "reader_chapterinsert";
        } else if ("inner".equals(adType)) {
            pageName = "";
        } else if ("middle_page".equals(adType)) {
            pageName = "reader_inchapter";
        } else if ("bookshelf_top".equals(adType)) {
            pageName = "shelf";
        } else {
            pageName = "";
        }

        return pageName;
    }
}
