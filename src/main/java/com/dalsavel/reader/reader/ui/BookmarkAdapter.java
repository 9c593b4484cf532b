/*
 * Shows the reader's bookmarks in a plain list, one row per Bookmark with its text, its progress
 * value and its creation time. setBookmarks replaces the list and refreshes it. getView inflates
 * or reuses a row, fills it through fillHolder and then colours it with entries 0 and 2 of the
 * catalog colour array. Out-of-range positions give a null item and an unfilled row instead of an
 * exception.
 */
package com.dalsavel.reader.reader.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalsavel.reader.R;

import java.text.SimpleDateFormat;
import java.util.List;

import org.geometerplus.fbreader.book.Bookmark;

/**
 * 阅读器书签的适配
 */
public class BookmarkAdapter extends BaseAdapter {

    /**
     * 书签列表
     */
    private List<Bookmark> bookmarks = null;
    private Context context;
    private int[] colors = new int[4];

    public BookmarkAdapter(Context context) {
        this.context = context;
        colors = ReadCatalogViewProxy.getColors();
    }


    @Override
    public int getCount() {
        return bookmarks != null ? bookmarks.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (bookmarks == null || position < 0 || position >= bookmarks.size()) {
            return null;
        }
        return bookmarks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookmarkViewHolder holder;
        if (convertView == null) {
            //如果convertView == null 返回一个view
            LayoutInflater inflater = LayoutInflater.from(context);   //LayoutInflater to instantiate a layout XML file into its corresponding View objects.
            convertView = inflater.inflate(R.layout.reader_bookmark_item, null);
            holder = new BookmarkViewHolder();
            holder.titleView = convertView.findViewById(R.id.bookmark_title);
            holder.progressView = convertView.findViewById(R.id.progress);
            holder.addTimeView = convertView.findViewById(R.id.add_time);
            convertView.setTag(holder);
        } else {
            holder = (BookmarkViewHolder) convertView.getTag();
        }
        // Colours are applied after filling on every bind, so reused rows get the palette entries
        // again too.
        fillHolder(holder, position);
        holder.titleView.setTextColor(colors[0]);
        holder.progressView.setTextColor(colors[2]);
        holder.addTimeView.setTextColor(colors[2]);
        return convertView;
    }

    /**
     * The list is held by reference, not copied, so later changes to the caller's list appear on
     * the next refresh.
     */
    public void setBookmarks(List<Bookmark> bookmarks) {
        this.bookmarks = bookmarks;
        notifyDataSetChanged();
    }

    public List<Bookmark> getBookmarks() {
        return (this.bookmarks);
    }

    /**
     * Reads the bookmark at position into the holder's three views. An out-of-range position
     * returns early, and a recycled row then keeps the texts it showed before.
     */
    private void fillHolder(BookmarkViewHolder holder, int position) {
        if (bookmarks == null || position < 0 || position >= bookmarks.size()) {
            return;
        }
        String titleText = bookmarks.get(position).getText();
        // The raw progress value is shown through String.valueOf, without rounding or a percent
        // sign.
        String progressText = String.valueOf(bookmarks.get(position).getProgress());
        // A new formatter is built on each bind. It uses the default locale and time zone, with a
        // 24-hour clock.
        String addTimeText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(bookmarks.get(position).getCreationDate());
        if (holder == null) {
            return;
        }
        holder.titleView.setText(titleText);
        holder.progressView.setText(progressText);
        holder.addTimeView.setText(addTimeText);
    }


    /**
     * 书签摘要视图
     */
    static class BookmarkViewHolder {
        /**
         * 章节名
         */
        TextView titleView;
        /**
         * 阅读进度
         */
        TextView progressView;
        /**
         * 时间
         */
        TextView addTimeView;
    }
}
