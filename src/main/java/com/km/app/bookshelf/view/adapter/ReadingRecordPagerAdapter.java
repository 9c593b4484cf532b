/*
 * Supplies the reading-record pages to a ViewPager and forwards edit commands to the current page.
 * fragments and titles are parallel lists filled in addFragment order, so getItem and getPageTitle
 * read the same position. currentIndex is set by the caller through setCurrentIndex. It picks the
 * fragment that receives setEditable, load, selectAll, clearSelection, deleteSelected and
 * getItemCount.
 */
package com.km.app.bookshelf.view.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.km.app.bookshelf.model.BookShelfContract;
import com.km.app.bookshelf.view.ReadingRecordFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc ：阅读记录使用的pagerAdapter
 */
public class ReadingRecordPagerAdapter extends FragmentPagerAdapter implements BookShelfContract {

    private final List<ReadingRecordFragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    //默认情况下，第一个是浏览记录
    private int currentIndex = 0;

    public ReadingRecordPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * 添加一个页面
     */
    public void addFragment(ReadingRecordFragment recordFragment, String title) {
        // A fragment and its title are always added together, which keeps both lists the same
        // length.
        fragments.add(recordFragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public boolean isCurrentAllSelected() {
        // Returns the current fragment's hasLazyData result.
        return fragments.get(currentIndex).hasLazyData();
    }

    @Override
    public void setEditable(boolean editable) {
        fragments.get(currentIndex).setEditable(editable);
    }

    @Override
    public void load() {
        fragments.get(currentIndex).load();
    }

    @Override
    public void selectAll() {
        fragments.get(currentIndex).selectAll();
    }

    @Override
    public void clearSelection() {
        fragments.get(currentIndex).clearSelection();
    }

    @Override
    public void deleteSelected() {
        fragments.get(currentIndex).deleteSelected();
    }

    @Override
    public Object getSelectedItems() {
        // Always null; this adapter does not gather selected items.
        return getEmptyItem();
    }

    public Void getEmptyItem() {
        return null;
    }

    @Override
    public int getItemCount() {
        return fragments.get(currentIndex).getItemCount();
    }

    public String getCurrentPageName() {
        // Index 0 maps to "browsinghistory" and any other index to "shelfhistory", matching the
        // stat names returned by the two fragments.
        return currentIndex == 0 ? "browsinghistory" : "shelfhistory";
    }

    /**
     * 设置一个callback给所有
     */
    public void setCallbackForAll(EditModeCallback callback) {
        // Only fragments already added receive the callback, so this must be called after every
        // addFragment call.
        for (ReadingRecordFragment fragment : fragments) {
            fragment.setBatchListener(callback);
        }
    }

    /**
     * 获取当前的index
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    public interface EditModeCallback {

        void cancelEdit();

        void setEditMode(boolean editMode);

        void selectAll();

        void deleteSelected();
    }
}
