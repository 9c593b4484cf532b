/*
 * One node of the character trie built by WordTrie, with children keyed by character and a flag
 * set on the node holding a word's last character.
 */
package com.dalsavel.reader.ad.newad.filter;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 字典树节点
 */
public class TrieNode {

    private boolean endOfWord = false;

    /**
     * Package-private so WordTrie can test whether the root has any children.
     */
    Map<Character, TrieNode> children = new HashMap<>();

    public void addChild(Character letter, TrieNode trieNode) {
        children.put(letter, trieNode);
    }

    public TrieNode getChild(Character letter) {
        return children.get(letter);
    }

    public void setEndOfWord(boolean endOfWord) {
        this.endOfWord = endOfWord;
    }

    public boolean isEndOfWord() {
        return this.endOfWord;
    }

    public int childCount() {
        return children.size();
    }

}
