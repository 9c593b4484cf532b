package com.dalsavel.reader.ad.wordlink.trie;

/**
 * One dictionary word found in a text: the word, where it starts and how many characters it takes.
 */
public class WordMatch {
    private String word;
    private int start;
    private int length;

    public WordMatch(String word, int start, int length) {
        this.word = word;
        this.start = start;
        this.length = length;
    }

    public String getWord() {
        return word;
    }

    public int getStart() {
        return start;
    }

    public int getLength() {
        return length;
    }
}
