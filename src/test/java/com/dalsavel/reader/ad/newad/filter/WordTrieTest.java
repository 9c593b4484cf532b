/*
 * Checks the word trie's search of a text: the first word met from the left wins, the shorter word
 * when two start at one place, and blank or null words are never added.
 */
package com.dalsavel.reader.ad.newad.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class WordTrieTest {

    @Test
    public void findsTheLeftmostShortestWordAndSkipsBlankWords() {
        WordTrie trie = new WordTrie();
        trie.addWords(new String[]{"abc", "ab", " ", null});
        // In "xxabc" both words start at index 2; "ab" ends first, so it is the hit.
        assertEquals("ab", trie.findHit("xxabc"));
        assertNull(trie.findHit("xyz"));
        assertNull(new WordTrie().findHit("ab"));
    }

    @Test
    public void findsAWordAfterAPartMatchThatRunsToTheEndOfTheText() {
        WordTrie trie = new WordTrie();
        trie.addWords(new String[]{"abc", "b"});
        // From "a" the walk follows "ab" of "abc" to the text's end; the search must then still
        // start again at "b" to find it.
        assertEquals("b", trie.findHit("xab"));
    }
}
