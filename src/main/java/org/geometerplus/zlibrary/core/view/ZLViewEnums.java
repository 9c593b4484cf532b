/*
 * Names the three pages a view keeps around the current one, the scroll directions and the
 * page-turn animations. PageIndex steps from previous to current to next and returns null past
 * either end.
 */
package org.geometerplus.zlibrary.core.view;

public interface ZLViewEnums {
    enum PageIndex {
        previous, current, next;

        public PageIndex getNext() {
            return this == previous ? current : this == current ? next : null;
        }

        public PageIndex getPrevious() {
            return this == next ? current : this == current ? previous : null;
        }
    }

    enum Direction {
        leftToRight, rightToLeft, up, down
    }

    enum CustomAnimation {
        none, curl, slide, shift, updown
    }
}
