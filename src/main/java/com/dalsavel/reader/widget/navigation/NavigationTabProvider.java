/*
 * Supplies tab titles and icon ids that KMNavigationBarTwo reads from a pager adapter.
 */
package com.dalsavel.reader.widget.navigation;

public interface NavigationTabProvider {

    String[] getTitles();

    int[] getNormalIcons();

    int[] getSelectIcons();

    int[] getIconSizes();
}
