/*
 * Stores keywords one character per level and finds the first keyword contained in a text.
 */
package com.dalsavel.reader.ad.newad.filter;

import java.util.List;

/**
 * 字典树
 */
public class WordTrie {

    private TrieNode root = new TrieNode();

    /**
     * Adds all the words in the given list to the trie
     *
     * @param wordList the list of words to add
     */
    public void addWords(List<String> wordList) {
        for (String word : wordList) {
            addWord(word);
        }
    }

    public void addWords(String[] wordList) {
        for (String word : wordList) {
            addWord(word);
        }
    }

    private void addWord(String word) {
        // Null or blank words are skipped; other words are stored exactly, including any
        // surrounding spaces.
        if (word == null || word.trim().equals("")) {
            return;
        }
        TrieNode node = root;
        int length = word.length();
        for (int i = 0; i < length; i++) {
            Character letter = word.charAt(i);
            TrieNode result = node.getChild(letter);
            if (result == null) {
                result = new TrieNode();
                node.addChild(letter, result);
            }
            // 最后一个字符
            if (i == length - 1) {
                result.setEndOfWord(true);
            }

            node = result;
        }
    }

    /**
     * Tries each start position from the left and follows the trie from it until a word ends. It
     * returns the earliest-starting match and, for that start, the shortest word. Example: words
     * "ab" and "abc" in the text "xabc" give "ab".
     */
    public String findHit(String word) {
        if (word == null || word.trim().equals("") || root.children.size() == 0) {
            return null;
        }
        int begin = 0;
        int length = word.length();
        int letterIndex = begin;
        TrieNode node = root;
        while (letterIndex < length) {
            Character letter = word.charAt(letterIndex);
            node = node.getChild(letter);
            // A missing child, or reaching the text's last character without a word end, moves the
            // start one place right and restarts at the root.
            if (node == null || (letterIndex == length - 1 && !node.isEndOfWord())) {
                begin++;
                node = root;
                letterIndex = begin;
            } else if (node.isEndOfWord()) {
                return word.substring(begin, letterIndex + 1);
            } else {
                letterIndex++;
            }
        }
        return null;
    }

}
