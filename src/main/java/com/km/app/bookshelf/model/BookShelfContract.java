/*
 * Declares operations for loading, toggling edit mode, selecting, deleting and counting items.
 */
package com.km.app.bookshelf.model;

public interface BookShelfContract<T> {
    void load();
    void setEditable(boolean editable);
    void selectAll();
    void clearSelection();
    void deleteSelected();
    T getSelectedItems();
    int getItemCount();
}
