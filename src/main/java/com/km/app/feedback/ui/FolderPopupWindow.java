/*
 * Shows the picker's folder list as a popup. The constructor builds a white RecyclerView over
 * FolderAdapter and sizes the window. setOnFolderSelectedListener passes a listener on to the
 * adapter, and refreshFolders redraws the rows.
 */
package com.km.app.feedback.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.km.app.feedback.model.Folder;
import com.km.app.feedback.ui.adapter.FolderAdapter;

import java.util.List;

/**
 * The picker's folder list, opened from its bottom bar.
 */
public class FolderPopupWindow extends PopupWindow {

    private final FolderAdapter adapter;

    public FolderPopupWindow(Activity activity, List<Folder> folders) {
        super(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setBackgroundColor(Color.WHITE);
        adapter = new FolderAdapter(folders, activity);
        list.setAdapter(adapter);
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Three fifths of the screen height; for example, 1920 pixels gives 1152.
        setHeight(activity.getResources().getDisplayMetrics().heightPixels * 3 / 5);
        setFocusable(true);
        // With focus, outside touches and a background drawable set, a touch outside the popup
        // closes it.
        setOutsideTouchable(true);
        // Transparent, so only the list's white background shows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnFolderSelectedListener(FolderAdapter.OnFolderSelectedListener listener) {
        adapter.setOnFolderSelectedListener(listener);
    }

    public void refreshFolders() {
        // Redraws every row; call this after changing the folder data the adapter shows.
        adapter.notifyDataSetChanged();
    }
}
