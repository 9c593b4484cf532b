/*
 * Plain holder that Gson fills from a URI query payload. A field stays null when the payload lacks
 * its key, so callers must null-check whichever fields they read.
 */
package com.dalsavel.reader.webview.matcher;

import com.google.gson.JsonArray;

import java.util.HashMap;

public class UriMatcherJson {

    public String event_type;
    public String url;

    // js调用的参数
    public String title;
    public String id;
    public String over;
    public String chapterId;
    public String alias_title;
    public String tab;
    public String author;
    public String gender;
    public String type;
    public String second_category_id;
    public String web_type;
    public String content;
    public String file_name;
    public String image_link;
    public String pkg_name;
    public String call_back;
    /**
     * params_map takes a JSON object of string values, and equipment_booklist keeps its JSON array
     * unparsed for later reading.
     */
    public HashMap<String, String> params_map;
    public String cache_mode;
    public JsonArray equipment_booklist;
    public String comment_id;

}
