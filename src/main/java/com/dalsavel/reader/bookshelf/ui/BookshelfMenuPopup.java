/*
 * Builds a two-row dropdown menu whose rows fire manage or import callbacks. createContentView
 * builds the view tree: an outer framed container, an inner content frame and a ListView carrying
 * the list id. initView then finds that ListView, fills it through initData and a SimpleAdapter,
 * and wires row clicks to the MenuItemListener before dismissing. Each show passes through the
 * four-argument showAsDropDown, which lays a night-mode foreground over the inner frame or clears
 * it, so the look follows the mode current at show time.
 */
package com.dalsavel.reader.bookshelf.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.km.util.device.DensityUtil;
import com.km.widget.popup.BasePopupWindow;
import com.dalsavel.reader.R;
import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.dalsavel.reader.util.CommonMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookshelfMenuPopup extends BasePopupWindow {

    /**
     * One map per row, keyed "img" (drawable id) and "info" (label), matching the keys
     * SimpleAdapter binds in initView.
     */
    private List<Map<String, Object>> menuItems;

    private MenuItemListener listener;

    /**
     * Holds 4dp converted to pixels; showAt derives both drop-down offsets from it.
     */
    private int offset;

    /**
     * Inner frame created in createContentView; the night foreground is applied to it after each
     * show, so it must exist before any show call.
     */
    private FrameLayout contentLayout;

    public BookshelfMenuPopup(Context context) {
        // Width is 140dp in pixels; height -2 means wrap content.
        super(context, DensityUtil.dp2px(context, 140.0F), -2);
        this.offset = DensityUtil.dp2px(context, 4.0F);
    }

    @Override
    protected void initView(View root) {
        ListView listView = root.findViewById(android.R.id.list);
        setAnimationStyle(R.style.PopupScaleAnimation);
        initData();
        SimpleAdapter adapter = new SimpleAdapter(mContext, menuItems, R.layout.bookshelf_menu_item, new String[]{"img", "info"}, new int[]{R.id.iv_menu_icon, R.id.tv_menu_info});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView2, View view, int i, long l) {
                // Row index follows the order built in initData: 0 is manage, 1 is import. With no
                // listener set, a click only dismisses the popup.
                switch (i) {
                    case 0:
                        if (listener != null) {
                            listener.onManageClick();
                        }
                        break;
                    case 1:
                        if (listener != null) {
                            listener.onImportClick();
                        }
                        break;
                }
                dismiss();
            }
        });
    }

    @Override
    protected void initData() {
        // Labels and icons are parallel arrays, so both must keep the same length and the same
        // order as the click switch in initView.
        String[] arrayOfString = new String[]{mContext.getString(R.string.bookshelf_manage),mContext.getString(R.string.bookshelf_import)};
        this.menuItems = new ArrayList<>();
        int[] imgs = new int[]{ R.drawable.bookshelf_icon_manage, R.drawable.bookshelf_icon_upload };
        for (int i = 0; i < arrayOfString.length; i++) {
            HashMap<String, Object> map = new HashMap<>(3);
            map.put("img", imgs[i]);
            map.put("info", arrayOfString[i]);
            this.menuItems.add(map);
        }
    }

    @Override
    protected int getLayoutId() {
        // Gives no layout resource id; the views this popup uses are built in createContentView.
        return 0;
    }

    public void showAt(View anchor) {
        if (anchor == null)
            return;
        // A negative offset shifts the popup left and up; if offset is 12px, xoff is -12 and yoff
        // is -48.
        int i = -this.offset;
        showAsDropDown(anchor,i,i*4,53);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        // Passing 0 clears any night foreground left over from an earlier show.
        if(AppNightModeObservable.getInstance().isNightMode()){
            CommonMethod.setForeground(this.contentLayout, R.drawable.bookshelf_pop_background_night);
        } else{
            CommonMethod.setForeground(this.contentLayout, 0);
        }
    }

    /**
     * Routes to the four-argument overload with gravity 53, so the night-mode foreground is
     * applied on this path too; a null anchor shows nothing.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if(anchor == null)
            return ;
        else
            showAsDropDown(anchor,xoff,yoff,53);
    }

    @Override
    protected View createContentView() {
        FrameLayout frameLayout1 = new FrameLayout(this.mContext);
        frameLayout1.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        frameLayout1.setBackgroundResource(R.drawable.bookshelf_bg_pop);
        this.contentLayout = new FrameLayout(this.mContext);
        this.contentLayout.setBackgroundResource(R.drawable.bookshelf_shape_popu_menu_bg);
        ListView listView = new ListView(this.mContext);
        int i = DensityUtil.dp2px(this.mContext, 6.0F);
        listView.setPadding(0, i, 0, i);
        // initView looks the list up by this id, so the two must stay in step.
        listView.setId(android.R.id.list);
        listView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        this.contentLayout.addView(listView);
        listView.setDividerHeight(0);
        frameLayout1.addView(this.contentLayout);
        return frameLayout1;
    }

    /**
     * A null listener is allowed; row clicks then only dismiss the popup.
     */
    public void setListener(MenuItemListener listener) {
        this.listener = listener;
    }

    /**
     * Receives menu row clicks; each is called just before the popup dismisses.
     */
    public interface MenuItemListener {
        void onManageClick();
        void onImportClick();

    }

}
