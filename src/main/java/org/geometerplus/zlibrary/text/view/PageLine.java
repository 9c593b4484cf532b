/*
 * One pre-laid-out text line and its start point, drawn by DrawContentAsyncTask. equals and
 * hashCode use text and start coordinates only, so lines that differ only in height are equal.
 */
package org.geometerplus.zlibrary.text.view;

import java.util.Objects;

public  class PageLine {
    public PageLine(){};

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PageLine pageLine = (PageLine) o;
        return startX == pageLine.startX &&
               startY == pageLine.startY && Objects.equals(text, pageLine.text);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, startX, startY);
    }

    public String text;
    public int startX;
    public int startY;
    public int height;
}
