/*
 * Base list adapter for the reader's chapter catalog. It holds the items, the reading positions
 * and the display order, and leaves each row's content and styling to a subclass's bindView.
 * getView inflates one row layout, keeps its two text views in a CatalogViewHolder stored as the
 * row's tag, and hands the holder, item and row index to bindView. Each of setItems, its
 * sort-order overload and setNightMode refreshes the list through notifyDataSetChanged.
 */
package com.dalsavel.reader.reader.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalsavel.reader.R;

import java.util.List;

/**
 * 阅读器目录的适配器
 */
public abstract class BaseCatalogAdapter<T> extends BaseAdapter {

    protected Context context;
    protected String bookId;
    protected List<T> items;
    // 阅读器正在阅读的章节位置
    protected int currentPosition;
    // 阅读器初始状态阅读章节位置，以初始index为基准的顺序
    protected int initialPosition = -1;
    // 目录展示 顺序
    protected BaseReadSlideCatalogFragment.SlideDirection sortOrder = BaseReadSlideCatalogFragment.SlideDirection.POSITIVE;
    /**
     * Filled from ReadCatalogViewProxy in the constructor. Subclasses index it 0 to 3, so the
     * array they get must have at least four entries.
     */
    protected int[] colors = new int[4];
    protected boolean nightMode = false;

    public BaseCatalogAdapter(Context context, String bookId, int currentPosition, int initialPosition) {
        this.context = context;
        this.bookId = bookId;
        this.currentPosition = currentPosition;
        this.initialPosition = initialPosition;
        colors = ReadCatalogViewProxy.getColors();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Only a null list is guarded here; an out-of-range position on a set list throws from
        // List.get.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the id, so an item's id changes when the list is replaced or
        // reordered.
        return position;
    }

    /**
     * 内部视图持有者
     */
    public static class CatalogViewHolder {
        public TextView titleView;
        public TextView consumeView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CatalogViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.reader_catalog_list_item, null);
            holder = new CatalogViewHolder();
            holder.titleView = convertView.findViewById(R.id.tv_chapter_title);
            holder.consumeView = convertView.findViewById(R.id.tv_chapter_consume);
            convertView.setTag(holder);
        } else {
            // Recycled rows keep whatever bindView last set on them, so bindView must reset every
            // property it changes on some rows, such as typeface and colour.
            holder = (CatalogViewHolder) convertView.getTag();
        }
        // items is not null-checked here because getView is only asked for positions below
        // getCount, which is 0 while items is null.
        bindView(holder, items.get(position), position);
        return convertView;
    }

    /**
     * 填充视图到容器
     *
     * @param holder
     * @param object
     * @param position
     */
    protected abstract void bindView(CatalogViewHolder holder, T object, int position);

    public List<T> getData() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The order is stored before setItems, so the single notifyDataSetChanged already redraws rows
     * with the new order.
     */
    public void setItems(List<T> items,BaseReadSlideCatalogFragment.SlideDirection sortOrder) {
        this.sortOrder = sortOrder;
        setItems(items);
    }

    public List<T> getItems(){
        return items;
    }
    public void setNightMode(boolean nightMode){
        this.nightMode = nightMode;
        notifyDataSetChanged();
    }
}
