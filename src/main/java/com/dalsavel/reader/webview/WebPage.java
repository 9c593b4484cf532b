package com.dalsavel.reader.webview;

/**
 * A screen that shows a web page; the web business objects follow its lifecycle and hold it
 * weakly.
 */
public interface WebPage {
}
