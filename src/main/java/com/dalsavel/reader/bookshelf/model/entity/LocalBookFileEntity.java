/*
 * Mutable holder for one importable file or directory. The import list fills it through setters
 * and reads it back, and toggles selected and inLocalShelf as the user picks files. getFileIcon is
 * the only method that derives a value: it picks the folder or text icon from the dir flag alone.
 */
package com.dalsavel.reader.bookshelf.model.entity;

import com.dalsavel.reader.R;

/**
 * One file or directory offered for local import, with whether it is chosen or already on the
 * shelf, and its date group (1 today, 2 within thirty days, 3 older).
 */
public class LocalBookFileEntity {
    private String fileName;
    private String filePath;
    private String fileType;
    /**
     * Flips freely with no checks; nothing here stops an entry that is already inLocalShelf from
     * being selected.
     */
    private boolean selected;
    /**
     * Read by LocalBookFileComparator to put directories ahead of files, and by getFileIcon to
     * choose the icon.
     */
    private boolean dir;
    /**
     * Only its ordering matters to the comparator: a larger value sorts earlier among files.
     */
    private long modifiedDate;
    private long fileSize;
    private boolean canRead;
    private boolean canWrite;
    private boolean hidden;
    private boolean inLocalShelf;
    private int dateType;
    /**
     * Stored and returned unchanged; nothing in this class derives or checks it.
     */
    private int count;

    /**
     * Every non-directory gets the text icon, whatever its fileType or extension.
     */
    public int getFileIcon() {
        return dir ? R.drawable.bookshelf_icon_file_default : R.drawable.bookshelf_icon_txt_default;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isDir() {
        return dir;
    }

    public void setDir(boolean dir) {
        this.dir = dir;
    }

    public long getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(long modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setCanRead(boolean canRead) {
        this.canRead = canRead;
    }

    public void setCanWrite(boolean canWrite) {
        this.canWrite = canWrite;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isInLocalShelf() {
        return inLocalShelf;
    }

    public void setInLocalShelf(boolean inLocalShelf) {
        this.inLocalShelf = inLocalShelf;
    }

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
