package org.geometerplus.zlibrary.text.view;

/**
 * A piece of a laid-out paragraph; HSpace is the space between words.
 */
public class ZLTextElement {
    public static final ZLTextElement HSpace = new ZLTextElement();
}
