/*
 * A trie node holding a HashMap from character to child, plus a flag marking that a stored word
 * ends here. addChild replaces any child already under that character.
 */
package com.dalsavel.reader.ad.wordlink.trie;

import java.util.HashMap;
import java.util.Map;

public class TrieNode {

    private boolean terminal;
    Map<Character, TrieNode> children;

    public TrieNode(){
        terminal = false;//默认不是结尾字符串
        children = new HashMap<>();
    }

    public void addChild(Character value, TrieNode node) {
        children.put(value, node);
    }

    public TrieNode getChild(Character c) {
        return children.get(c);
    }

    /**
     * isEndOfWord flag is set for the last node.
     * @param isEnd
     */
    public void setTerminal(boolean isEnd){
        this.terminal = isEnd;
    }

    public boolean isTerminal(){
        return terminal;
    }

    /**
     * Zero means no stored word continues past this node, which Trie uses to record a match
     * immediately.
     */
    public int  childCount(){
        return children.size();
    }
}
