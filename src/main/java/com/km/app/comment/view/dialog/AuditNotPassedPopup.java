/*
 * Shows a single line of text in a popup dropped below an anchor view, and closes it when that row
 * is tapped. createContentView builds a transparent frame that holds a one-row ListView. findViews
 * picks that list back up by id, and showInfo fills it through buildItems and a SimpleAdapter.
 * showInfo needs the listView field to be set, so the content view must already be built. Each
 * four-argument showAsDropDown call sets the content frame's foreground: a night-mode drawable in
 * night mode, or 0 in day mode.
 */
package com.km.app.comment.view.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.km.format.UiUtils;
import com.km.util.device.DensityUtil;
import com.km.widget.popup.BasePopupWindow;
import com.dalsavel.reader.R;
import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.dalsavel.reader.util.CommonMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuditNotPassedPopup extends BasePopupWindow {

    private int verticalPadding = UiUtils.dpToPx(6);
    private int horizontalPadding = UiUtils.dpToPx(20);
    private ListView listView;
    private FrameLayout contentLayout;
    private List<Map<String, Object>> items;
    private int maxWidth = UiUtils.dpToPx(300);
    private String info;
    private int offsetY;

    public AuditNotPassedPopup(@NonNull Context context) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // offsetY is the 4dp gap that showBelow leaves between the anchor and the popup.
        offsetY = DensityUtil.dpToPx(context,4.0f);
    }

    @Override
    protected View createContentView() {
        FrameLayout rootLayout = new FrameLayout(mContext);
        FrameLayout.LayoutParams rootLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout.setBackgroundResource(R.color.transparent);
        // Only the left edge is padded (20dp), so the list is indented from the popup's start
        // edge.
        rootLayout.setPadding(horizontalPadding, 0, 0, 0);
        contentLayout = new FrameLayout(mContext);
        ListView listView = new ListView(mContext);
        listView.setPadding(0, verticalPadding, 0, verticalPadding);
        // findViews finds the list through this id, because the local variable here is not the
        // listView field.
        listView.setId(android.R.id.list);
        // A transparent selector hides the press highlight on the single row.
        listView.setSelector(ContextCompat.getDrawable(mContext, R.color.transparent));
        LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        contentLayout.addView(listView, contentLp);
        listView.setDividerHeight(0);
        rootLayout.addView(contentLayout, rootLp);
        return rootLayout;
    }

    @Override
    protected void findViews(View contentView) {
        listView = contentView.findViewById(android.R.id.list);
    }

    @Override
    protected int getLayoutRes() {
        return 0;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);

        // The mode is checked on every show, so a popup reused across a night-mode switch picks up
        // the current mode.
        if (AppNightModeObservable.getInstance().isNightMode()) {
            CommonMethod.setForeground(contentLayout,R.drawable.bookshelf_pop_background_night);
        } else {
            CommonMethod.setForeground(contentLayout,0);
        }

    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // A null anchor makes this call do nothing. Otherwise it forwards with START|BOTTOM
        // gravity to the four-argument override above, so the night-mode step still runs.
        if(anchor != null)showAsDropDown(anchor, xoff, yoff, Gravity.START | Gravity.BOTTOM);
    }

    public void showInfo(@NonNull String info) {
        // TextUtils.isEmpty is true for both null and "", so either value throws before any field
        // changes.
        if(TextUtils.isEmpty(info)){
            throw new IllegalArgumentException("content is null or empty!");
        }
        this.info = info;
        buildItems();
        SimpleAdapter adapter = new SimpleAdapter(mContext, items, R.layout.audit_not_passed_layout, new String[]{"info"}, new int[]{R.id.tv_menu_info});
        listView.setAdapter(adapter);
        // Any row tap dismisses the popup, and with only one row that means any tap on the
        // message.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
            }
        });
    }

    @Override
    protected void buildItems() {
        // Each call replaces the list with exactly one map. SimpleAdapter binds that map's "info"
        // key to R.id.tv_menu_info, so repeated showInfo calls never stack up rows.
        items = new ArrayList<>();
        Map<String, Object> item = new HashMap<>(2);
        item.put("info", info);
        items.add(item);
    }

    public void showBelow(View anchor){
        // Behaves like the three-argument form with xoff 0 and yoff offsetY.
        if(anchor != null)showAsDropDown(anchor, 0, offsetY,Gravity.START | Gravity.BOTTOM);
    }
}
