/*
 * Stores keyword strings in a character trie and finds them in text. addWords passes each string
 * to insertWord, which walks or creates TrieNode children from the root and flags the last node
 * terminal, while the volatile state moves from GOING to DONE. matchWords scans the content once,
 * left to right. It remembers the last terminal reached and records the longest keyword when the
 * path ends. A match is dropped when ASCII letters or digits sit on both sides of its start or of
 * its end.
 */
package com.dalsavel.reader.ad.wordlink.trie;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：字典树的实现
 */

public class Trie {

    private TrieNode root;

    /**
     * 树的建立状态，提供给外部
     */
    public enum State {
        NONE,//无动作
        GOING,//正在进行
        DONE,//结束
    }

    /**
     * Volatile so that a thread polling getState sees the latest value written by addWords.
     */
    private volatile State state = State.NONE;

    /**
     * 建立一个空的TrieNode
     */
    public Trie(){
        root = new TrieNode();
    }

    /**
     * 向Trie中插入List中的单词
     */
    public void addWords(List<String> words){
        state = State.GOING;
        for (String word : words) {
            insertWord(word);
        }
        state = State.DONE;
    }

    /**
     * 向Trie中插入String[]
     */
    public void addWords(String[] words){
        state = State.GOING;
        for (String word : words) {
            insertWord(word);
        }
        state = State.DONE;
    }

    /**
     * 向Trie中插入一个新的单词
     *      从root节点开始一个Character一个Character地插入，已有的Character用之前的Character，没有的Character则新建一个TrieNode，
     *      新建的TrieNode要加到child中，然后再insert下一个Character。如果word的最后一个Character被insert了，则要将最后一个Character的
     *      isEndOfWord置为true。
     * @param word  待插入路径（单词）
     */
    private void insertWord(String word){
        // Null or blank words are skipped. The trim only serves this check, so a word with
        // surrounding spaces is stored with them.
        if(word == null || word.trim().equals(""))
            return;

        TrieNode current = root;
        int length = word.length();
        for (int i=0; i<length; i++) {
            Character c = word.charAt(i);
            // Existing children are reused, so words sharing a prefix share nodes. The last node
            // is flagged terminal even when it already exists, so adding ab after abc marks the b
            // node, and adding a duplicate changes nothing.
            TrieNode node = current.getChild(c);

            // If char does not exist, add it to child list.
            if (node == null) {
                node = new TrieNode();
                current.addChild(c, node);
            }

            // If all the characters are traversed, than set this node as the end of the word.
            if(i == length - 1)
                node.setTerminal(true);

            current = node;
        }
    }

    /**
     * 在content中查找Trie中的单词
     */
    public List<WordMatch> matchWords(String content){
        List<WordMatch> wordMatches = new ArrayList<>();
        if(content == null || content.trim().equals(""))
            return wordMatches;
        TrieNode parent = root, lastNode = root;
        // lastNode is never reassigned, so parent = lastNode always resets the walk to the root.
        // lastIndex marks the last character of the latest terminal reached, and a match is
        // pending only while it is at least start.
        int index = 0, lastIndex = -1, start = 0, end = content.length();
        boolean findString = false;
        while (index < end){
            char c = content.charAt(index);
            TrieNode node = parent.getChild(c);
            if(node == null){
                if(findString && lastIndex >= start){//找到一个单词后结束
                    if(lastIndex >= 0 && start>=0 && lastIndex < content.length()) {//目前知道一定有start，但安全起见还是加个
                        //连续英文字母的需要排除
                        if(start > 0 && isWordChar(content.charAt(start -1)) && isWordChar(content.charAt(start))){
                            //前接连续英文字母，忽略
                        } else if(lastIndex < content.length() -1 && isWordChar(content.charAt(lastIndex)) && isWordChar(content.charAt(lastIndex + 1))) {
                            //后接连续英文字母，忽略
                        }else {
                            wordMatches.add(new WordMatch(content.substring(start, lastIndex + 1), start, (lastIndex + 1) - start));
                        }
                    }
                }
                // A miss at the root advances one character. A miss deeper in a path retries the
                // same character from the root, and the scan never returns to start + 1, so with
                // words abd and bc the text abc yields nothing.
                if(parent == lastNode) {//没找到单词且start只需要加1，不是回溯到下一个单词的头
                    index++;
                }
                //进入这里的话start不需要回溯到下一个单词，
                // 如果findString，前面已经标记了是否该insert，
                // 如果没findString，前面也已经判断改加1
                findString = false;
                parent = lastNode;
                start = index;
                continue;
            }
            // A keyword ends here. If no longer keyword can extend it, it is recorded at once;
            // otherwise its end is kept in lastIndex and the walk goes on looking for a longer
            // one.
            if(node.isTerminal()){//找到最后一个字
                findString = true;
                index++;
                if(node.childCount() == 0){//完美匹配，下一位重头开始匹配
                    int lastCharIndex = index - 1;
                    // For example, with keyword app, the content app用 records app at 0 with length
                    // 3. The content apple records nothing, because p and l are both ASCII letters
                    // across the end.
                    if(lastCharIndex >= start && lastCharIndex >= 0 && start>=0 && lastCharIndex < content.length()) {
                        //如果该匹配之后的内容是连续英文就不需要记录了
                        if (start > 0 && isWordChar(content.charAt(start - 1)) && isWordChar(content.charAt(start))) {
                            //前接连续英文字母，忽略
                        } else if (lastCharIndex < content.length() - 1 && isWordChar(content.charAt(lastCharIndex)) && isWordChar(content.charAt(lastCharIndex + 1))) {
                            //后接连续英文字母，忽略
                        } else {
                            wordMatches.add(new WordMatch(content.substring(start, lastCharIndex + 1), start, (lastCharIndex + 1) - start));
                        }
                        findString = false;
                    }

                    parent = lastNode;
                    start = index;
                    lastIndex = lastCharIndex;
                    continue;
                }

                parent = node;
                lastIndex = index-1;
                continue;
            }
            //不是最后一个字就默认start=0
            if(start == -1){
                start = 0;
            }
            index++;
            parent = node;
            findString = true;
        }
        // Input ended partway along a longer path, so the last terminal passed, if any, is
        // recorded using the same boundary test.
        if(findString && lastIndex >= start && start >= 0){//结尾处仍有待记录的单词
            if(!(start > 0 && isWordChar(content.charAt(start - 1)) && isWordChar(content.charAt(start)))
                    && !(lastIndex < content.length() - 1 && isWordChar(content.charAt(lastIndex)) && isWordChar(content.charAt(lastIndex + 1)))){
                wordMatches.add(new WordMatch(content.substring(start, lastIndex + 1), start, (lastIndex + 1) - start));
            }
        }
        return wordMatches;
    }

    /**
     * Only ASCII letters and digits count, so CJK characters and punctuation never block a match.
     */
    private boolean isWordChar(Character character) {
        return character != null && (('a' <= character && character <= 'z') || ('A' <= character && character <= 'Z') || (character >= '0' && character <= '9'));
    }

    public State getState(){
        return state;
    }

}
