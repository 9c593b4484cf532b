/*
 * Callback contract a bookshelf screen uses to report position changes with an action code and to
 * ask for the edit popup menu.
 */
package com.dalsavel.reader.bookshelf.ui;

import com.dalsavel.reader.home.ui.HomePopViewManager;

public interface BookshelfCallback {

    void onPositionChanged(int position, int action);

    void showPopView(boolean isBottomShow, HomePopViewManager.EditMenuListener menuListener);

}
