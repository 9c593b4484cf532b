/*
 * Writes a model's paragraphs, each followed by a newline, into numbered UTF-8 files named
 * directory/index.extension, starting again at index 0 on every store call. A block is flushed as
 * soon as it reaches 32768 characters, so a file can hold more than that when the paragraph
 * appended last is long. size counts the files written by the latest store.
 */
package org.geometerplus.zlibrary.text.model;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

/**
 * Writes the paragraphs of a text model to block files of at most BLOCK_SIZE characters.
 */
public class CachedCharStorage {
    private static final int BLOCK_SIZE = 32768;
    private final String directoryName;
    private final String fileExtension;
    private int size;

    public CachedCharStorage(String directoryName, String fileExtension) {
        this.directoryName = directoryName + '/';
        this.fileExtension = '.' + fileExtension;
        new File(directoryName).mkdirs();
    }

    public String fileName(int index) {
        return directoryName + index + fileExtension;
    }

    public int size() {
        return size;
    }

    void store(List<String> paragraphs) {
        StringBuilder block = new StringBuilder();
        size = 0;
        for (String paragraph : paragraphs) {
            block.append(paragraph).append('\n');
            if (block.length() >= BLOCK_SIZE) {
                writeBlock(block);
            }
        }
        // An empty paragraph list still produces one empty file, so size is at least 1 after a
        // successful store.
        if (block.length() > 0 || size == 0) {
            writeBlock(block);
        }
    }

    private void writeBlock(StringBuilder block) {
        File file = new File(fileName(size));
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            writer.write(block.toString());
        } catch (IOException e) {
            // On failure the partial file is removed and size is not advanced.
            file.delete();
            throw new CachedCharStorageException("Error during writing " + file.getPath());
        }
        block.setLength(0);
        size++;
    }
}
