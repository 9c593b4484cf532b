/*
 * Groups the bookstore's shared constants as nested interfaces, so every field is implicitly
 * public, static and final and can be read as BookStoreConstants.X.y without an instance. Most
 * groups are plain int or string codes. Only ClassifyConstants computes a value, and it also ties
 * this package to the app's generated resource class R.
 */
package com.km.app.bookstore.errors;

import com.dalsavel.reader.R;

/**
 * desc : 书城常量类
 */

public interface BookStoreConstants {

    interface ViewCode {
        int codeOne = 1;
        int codeTwo = 2;
        int codeThree = 3;
        int codeFour = 4;
        int codeFive = 5;
        int codeSix = 6;
        int codeSeven = 7;
        int codeHundredOne = 101;
        int codeHundredTwo = 102;
        int codeHundredThree = 103;
        int codeHundredFour = 104;
        int codeHundredFive = 105;
        int codeHundredSix = 106;
        int codeHundredSeven = 107;
        int codeHundredEight = 108;
        int codeHundredNine = 109;
        int codeHundredTen = 110;
    }

    interface GenderCode {
        String genderOne = "1";
        String genderTwo = "2";
        String genderThree = "3";
        String genderFour = "4";
        String genderFive = "5";
        String genderSix = "6";
        String genderSeven = "7";
        String genderEight = "8";
        String genderNine = "9";
    }

    interface ClassifyConstants {
        /**
         * The %1s and %2s specifiers only set minimum widths of one and two characters, and both
         * arguments are longer than that. So the scheme and the path are joined with no padding,
         * and the fixed JSON query is appended after them.
         */
        String classifyUrl = String.format("%1s%2s?param={\"type\":\"publish\"}", "freereader://", "bookstore_classify");
        int bannerResId = R.drawable.book_img_classify_banner;
    }

    interface SortType {
        String sortOne = "1";
        String sortTwo = "2";
        String sortThree = "3";
        String sortFour = "4";
    }

    interface FlagType {
        String flagTrue = "1";
        String flagFalse = "0";
    }

    interface TabType {
        int tabAll = 0;
        int tabFirst = 1;
        int tabSecond = 2;
        int tabThird = 3;
    }

    interface GenderType {
        String genderBoy = "1";
        String genderGirl = "2";
    }

}
