/*
 * Maps a string key to a list of GenderChooseEntity items; MAN and FEMALE are two string constants
 * declared alongside it.
 */
package com.km.app.home.model.entity;

import java.util.HashMap;
import java.util.List;

public class GenderEntity {

    public static final String MAN = "man";
    public static final String FEMALE = "female";

    public HashMap<String, List<GenderChooseEntity>> book;

    public HashMap<String, List<GenderChooseEntity>> getBook() {
        return book;
    }
}
