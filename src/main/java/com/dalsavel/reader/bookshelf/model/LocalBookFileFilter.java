package com.dalsavel.reader.bookshelf.model;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * Lets through visible directories and files whose extension is one of the given ones, in any case.
 */
public class LocalBookFileFilter implements FileFilter {
    private final String[] extensions;

    public LocalBookFileFilter(String[] extensions) {
        this.extensions = extensions;
    }

    @Override
    public boolean accept(File file) {
        if (file.isHidden()) {
            return false;
        }
        if (file.isDirectory()) {
            return true;
        }
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String extension : extensions) {
            if (name.endsWith("." + extension.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}
