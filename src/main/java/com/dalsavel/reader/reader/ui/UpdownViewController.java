/*
 * Manages the top and bottom info bars used with the up-down page animation. init looks up both
 * bars in the activity layout and shows or hides them according to the current view's animation
 * type. handleAction then dispatches requests to redraw, refit, show or hide the bars, or to
 * refresh them after first open. Every operation checks each bar for null, so a layout lacking
 * either bar is tolerated, even before init runs.
 */
package com.dalsavel.reader.reader.ui;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.view.View;

import com.km.util.device.ScreenUtil;
import com.dalsavel.reader.R;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;

public class UpdownViewController {

    private FBReader reader;
    private ZLApplication application;
    private UpdownTopView topView;
    private UpdownBottmView bottomView;

    public UpdownViewController(FBReader reader) {
        this.reader = reader;
    }

    public void init(Bundle savedInstanceState){
        topView = findBarView(R.id.updown_top_desc);
        bottomView = findBarView(R.id.updown_bottom_desc);
        if(topView != null)
            topView.setActivity(reader);
        application = FBReaderApp.Instance();
        // With no current view, both bars keep the visibility they have in the layout.
        if(application.getCurrentView() != null){
            boolean flag = application.getCurrentView().getCustomAnimationType() == ZLViewEnums.CustomAnimation.updown;
            setBarsVisible(flag);
        }
    }

    /**
     * The params are cast unchecked: FIT expects a boolean and an int, and VISIBILITY a single
     * boolean. Other counts are ignored, while a wrong type throws ClassCastException.
     */
    public void  handleAction(UpdownAction action ,@NonNull Object...params){
        switch (action){
            case TOP:
               invalidateTop();
                break;

            case BOTTOM:
                invalidateBottom();
                break;
            case BOTH:
                showTopAndBottom();
                break;
            case FIT:
                // FIT continues into the VISIBILITY case; with its two params the length-one check
                // fails there, so only fitSystemView runs.
                if(params !=null && params.length==2)
                    fitSystemView(((boolean) params[0]) , ((int) params[1]));
            case VISIBILITY:
                if(params != null && params.length ==1)
                    setBarsVisible(((boolean) params[0]));
                break;
            case FIRST_OPEN:
                refreshOpenOnlyOne();
                break;
        }
    }

    private void showTopAndBottom(){
        invalidateTop();
        invalidateBottom();
    }

    private void invalidateBottom(){
        // Only a visible bar is redrawn; a hidden or missing bar is skipped.
        if(bottomView != null && bottomView.getVisibility() == View.VISIBLE)
            bottomView.invalidate();
    }

    private void invalidateTop(){
        if(topView != null && topView.getVisibility() == View.VISIBLE)
            topView.invalidate();
    }

    private void fitSystemView(boolean flag ,int statusHeight){
        if(topView != null){
            topView.fitSystemView(flag,statusHeight);
        }
    }

    private void setBarsVisible(boolean flag){
        if(flag){
            if(topView != null){
                // Before the top bar is shown, it is refitted using the reader's current
                // status-bar flag and the screen's status bar height.
                topView.fitSystemView(reader.getShowStatusBarFlag(), ScreenUtil.getStatusBarHeight());
                topView.setVisibility(View.VISIBLE);
            }
            if(bottomView != null){

                bottomView.setVisibility(View.VISIBLE);
            }
        }else {
            if(topView != null)
                topView.setVisibility(View.GONE);
            if(bottomView != null)
                bottomView.setVisibility(View.GONE);
        }
    }

    private void refreshOpenOnlyOne(){
        if(topView != null)
            topView.refreshOpenOnlyOne();
        if(bottomView != null)
            bottomView.refreshOpenOnlyOne();
    }

    /**
     * The cast is unchecked, so a view of another type fails with ClassCastException at the
     * assignment in init.
     */
    private <T extends View> T findBarView(@IdRes int id){
       return (T) reader.findViewById(id);
    }


    public enum UpdownAction {
        TOP,
        BOTTOM,
        BOTH,
        FIT,
      VISIBILITY,
        FIRST_OPEN
    }

}
