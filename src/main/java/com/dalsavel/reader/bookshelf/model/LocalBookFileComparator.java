/*
 * Sorts import-list entries by the dir flag first. Directories then compare case-insensitively by
 * name, with a null name read as empty. Files compare by modification time, with the larger value
 * first.
 */
package com.dalsavel.reader.bookshelf.model;

import com.dalsavel.reader.bookshelf.model.entity.LocalBookFileEntity;

import java.util.Comparator;

/**
 * Directories first, by name; then files, the most recently modified first.
 */
public class LocalBookFileComparator implements Comparator<LocalBookFileEntity> {

    @Override
    public int compare(LocalBookFileEntity first, LocalBookFileEntity second) {
        if (first.isDir() != second.isDir()) {
            return first.isDir() ? -1 : 1;
        }
        if (first.isDir()) {
            String firstName = first.getFileName() == null ? "" : first.getFileName();
            String secondName = second.getFileName() == null ? "" : second.getFileName();
            return firstName.compareToIgnoreCase(secondName);
        }
        long firstDate = first.getModifiedDate();
        long secondDate = second.getModifiedDate();
        // The values are compared rather than subtracted, so any two longs give -1, 0 or 1. Dates
        // 100 and 200 give 1, which puts the 200 entry first.
        return firstDate == secondDate ? 0 : (firstDate > secondDate ? -1 : 1);
    }
}
