package com.dalsavel.reader.reader.loader;

/**
 * Screen facts the reader's page layout depends on: the height of a display cut-out ("bang")
 * at the top of the screen.
 */
public class ReaderLayoutHelper {
    private static final ReaderLayoutHelper INSTANCE = new ReaderLayoutHelper();
    private int bangHeight;

    public static ReaderLayoutHelper getInstance() {
        return INSTANCE;
    }

    public void setBangHeight(int bangHeight) {
        this.bangHeight = Math.max(0, bangHeight);
    }

    public int getBangHeight() {
        return bangHeight;
    }

    /**
     * Moves a top offset below the cut-out unless the status bar area is shown anyway.
     */
    public int adjustTop(int top, boolean statusBarShown) {
        return statusBarShown ? top : top + bangHeight;
    }

    /**
     * The height of text above the given bottom line, less the cut-out in full screen.
     */
    public int getTextAreaHeight(int bottom, boolean fullScreen) {
        return fullScreen ? bottom - bangHeight : bottom;
    }
}
