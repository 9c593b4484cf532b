package org.geometerplus.zlibrary.text.hyphenation;

/**
 * Keeps the language of the open text. Lines break between characters and words, so no
 * hyphenation patterns are needed.
 */
public class ZLTextHyphenator {
    private static final ZLTextHyphenator INSTANCE = new ZLTextHyphenator();
    private String language;

    public static ZLTextHyphenator Instance() {
        return INSTANCE;
    }

    public void load(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }
}
