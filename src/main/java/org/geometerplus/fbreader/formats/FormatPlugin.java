package org.geometerplus.fbreader.formats;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.EncodingDetect;
import org.geometerplus.fbreader.bookmodel.BookModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Reads the paragraphs of a book file of one type into a book model.
 */
public abstract class FormatPlugin {
    private final String fileType;

    protected FormatPlugin(String fileType) {
        this.fileType = fileType;
    }

    public String supportedFileType() {
        return fileType;
    }

    public abstract void readModel(BookModel model) throws BookReadingException;

    /**
     * Splits text into trimmed, non-empty paragraphs; full-width blanks count as blanks.
     */
    protected static void addParagraphs(String text, List<String> paragraphs) {
        for (String line : text.split("\r\n|\r|\n|\u2029")) {
            String paragraph = line.replace('\u3000', ' ').trim();
            if (!paragraph.isEmpty()) {
                paragraphs.add(paragraph);
            }
        }
    }

    protected static byte[] readAll(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = stream.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The detected encoding wins for UTF text; otherwise the book's encoding, else GB18030.
     */
    protected static String encodingOf(Book book) {
        String detected = EncodingDetect.getJavaEncode(book.getPath());
        if (detected.startsWith("UTF")) {
            return detected;
        }
        String encoding = book.getEncoding();
        return encoding == null || encoding.isEmpty() ? "GB18030" : encoding;
    }
}
