/*
 * Chooses which reader presenter will load a book, based on the book's type string, and returns
 * null when no book is given.
 */
package com.dalsavel.reader.reader.loader;

import com.km.repository.database.entity.KMBook;
import com.dalsavel.reader.reader.ReaderContract;
import com.dalsavel.reader.reader.book.bookmodel.EpubBookModelPresenter;
import com.dalsavel.reader.reader.book.bookmodel.LocalBookModelPresenter;
import com.dalsavel.reader.reader.book.bookmodel.TSBookModelPresenter;
import com.dalsavel.reader.reader.book.bookmodel.XSBookModelPresenter;

/**
 * @ClassName 分发 图书的加载Loader的Factory
 */
public class PresenterFactory {
    public static ReaderContract.ReaderOperations createPresenter(KMBook book){
        if(book == null){
            return null;
        }
        else{
            // Type codes map as follows: "0" gives the XS presenter, "3" the EPUB one, "2" the TS
            // one and "1" the local one. Any other value, including a null type, also falls back
            // to the local presenter because "1".equals(null) is false.
            String bookType = book.getBookType();
            if("0".equals(bookType)){
                return new XSBookModelPresenter();
            }
            else if("3".equals(bookType)){
                return new EpubBookModelPresenter();
            }
            else if("2".equals(bookType)){
                return new TSBookModelPresenter();
            }
            else if("1".equals(bookType)){
                return new LocalBookModelPresenter();
            }else{
                return new LocalBookModelPresenter();
            }
        }
    }
}
