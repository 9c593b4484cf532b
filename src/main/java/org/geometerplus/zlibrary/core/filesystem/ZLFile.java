/*
 * Wraps a java.io.File for a plain path, giving its path, name, lowercase extension, existence and
 * an input stream. It never treats a file as an archive and reports no children.
 */
package org.geometerplus.zlibrary.core.filesystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * A plain file of the file system.
 */
public class ZLFile {
    private final File file;

    private ZLFile(File file) {
        this.file = file;
    }

    public static ZLFile createFileByPath(String path) {
        // A null path gives a null ZLFile, not an exception.
        return path == null ? null : new ZLFile(new File(path));
    }

    public String getPath() {
        return file.getPath();
    }

    public String getShortName() {
        return file.getName();
    }

    public String getExtension() {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Takes the text after the last dot, lowercased: "Book.TXT" gives "txt", "a.tar.gz" gives
        // "gz", and a name without a dot gives "".
        return dot >= 0 ? name.substring(dot + 1).toLowerCase() : "";
    }

    public boolean exists() {
        return file.exists();
    }

    public boolean isArchive() {
        return false;
    }

    public List<ZLFile> children() {
        return Collections.emptyList();
    }

    public InputStream getInputStream() throws IOException {
        return new FileInputStream(file);
    }
}
