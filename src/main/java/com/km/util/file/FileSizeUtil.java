/*
 * Works on java.io.File for sizes, name and extension parsing, UTF-8 reads and writes, stream
 * copying, zip extraction and recursive deletion; many public names are plain aliases. Writing,
 * copying and unzipping return CopyResult SUCCESS or FAILED instead of throwing, and reads return
 * "" on failure. Each stream opened here is closed in a finally block through close, which
 * swallows close errors.
 */
package com.km.util.file;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers: sizes, names and extensions, reading, writing, copying, unzipping and deleting.
 */
public class FileSizeUtil {

    public enum CopyResult {
        SUCCESS, FAILED
    }

    /**
     * Size in bytes of a file, or of everything under a directory.
     */
    public static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error or for an unreadable directory, which counts as
        // 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    public static int countFiles(File dir, FileFilter filter) {
        // Counts only the direct children that pass the filter, without recursion; a null dir or a
        // failed listing gives 0.
        File[] files = dir == null ? null : dir.listFiles(filter);
        return files == null ? 0 : files.length;
    }

    /**
     * Last path segment without its extension.
     */
    public static String getFileName(String path) {
        String name = getFileNameFromPath(path);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps dot files whole: "books/.nomedia" stays ".nomedia", while "a/book.tar.gz"
        // gives "book.tar".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String getFileNameFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Only '/' is treated as a separator.
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /**
     * Extension without the dot, of a path or URL (query and fragment left out); "" when none.
     */
    public static String getExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String clean = path;
        int cut = clean.indexOf('?');
        if (cut >= 0) {
            clean = clean.substring(0, cut);
        }
        cut = clean.indexOf('#');
        if (cut >= 0) {
            clean = clean.substring(0, cut);
        }
        String name = getFileNameFromPath(clean);
        int dot = name.lastIndexOf('.');
        // Unlike getFileName this uses dot >= 0, so ".nomedia" gives "nomedia", and "notes." gives
        // "".
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    public static String getFileExtension(String path) {
        return getExtension(path);
    }

    public static String getFileSuffix(String path) {
        return getExtension(path);
    }

    public static String getFileType(String name) {
        // Locale.US keeps the lower-casing independent of the device language, so "EPUB" becomes
        // "epub" on every device.
        return getExtension(name).toLowerCase(Locale.US);
    }

    public static String readFile(String path) {
        File file = new File(path);
        // Missing files and directories give "", as does any read error, so an empty file and a
        // failure look the same.
        if (!file.isFile()) {
            return "";
        }
        InputStream input = null;
        try {
            input = new FileInputStream(file);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            // The bytes are gathered whole and decoded once, so multibyte characters split across
            // buffer reads stay intact.
            return output.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            close(input);
        }
    }

    public static CopyResult writeFile(String dir, String name, String content) {
        File folder = new File(dir);
        // Creates missing folders; if that fails it returns FAILED before opening anything.
        if (!folder.exists() && !folder.mkdirs()) {
            return CopyResult.FAILED;
        }
        OutputStream output = null;
        try {
            // FileOutputStream truncates an existing file, so the new content replaces it; null
            // content writes an empty file.
            output = new FileOutputStream(new File(folder, name));
            output.write((content == null ? "" : content).getBytes("UTF-8"));
            output.flush();
            return CopyResult.SUCCESS;
        } catch (IOException e) {
            return CopyResult.FAILED;
        } finally {
            close(output);
        }
    }

    public static CopyResult writeStringToFile(String dir, String name, String content) {
        return writeFile(dir, name, content);
    }

    /**
     * Copies the stream into the file stream and closes both.
     */
    public static CopyResult copyStream(InputStream input, FileOutputStream output) {
        // Both streams are closed in finally whatever the outcome, so the caller must not use
        // either one afterwards.
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            output.flush();
            return CopyResult.SUCCESS;
        } catch (IOException e) {
            return CopyResult.FAILED;
        } finally {
            close(input);
            close(output);
        }
    }

    public static CopyResult unzip(String zipPath, String targetDir) {
        ZipInputStream input = null;
        try {
            File target = new File(targetDir);
            // The trailing separator stops a sibling such as "/out2" from matching the prefix
            // "/out".
            String targetPath = target.getCanonicalPath() + File.separator;
            input = new ZipInputStream(new FileInputStream(zipPath));
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = input.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                // An entry whose canonical path lies outside the target, such as "../x", fails the
                // whole extraction; files written before it stay on disk.
                if (!out.getCanonicalPath().startsWith(targetPath)) {
                    return CopyResult.FAILED;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made for file entries even when the archive has no directory
                // entries for them.
                out.getParentFile().mkdirs();
                FileOutputStream output = new FileOutputStream(out);
                try {
                    int read;
                    // read returns -1 at the end of the current entry, not at the end of the
                    // archive.
                    while ((read = input.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                    }
                } finally {
                    close(output);
                }
            }
            return CopyResult.SUCCESS;
        } catch (IOException e) {
            return CopyResult.FAILED;
        } finally {
            close(input);
        }
    }

    public static boolean deleteFile(String path) {
        return !TextUtils.isEmpty(path) && deleteFile(new File(path));
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children are deleted first because File.delete fails on a non-empty directory; the
        // result reports only the final delete of this file, not the children's.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean deleteDirectory(String path) {
        return deleteFile(path);
    }

    public static boolean deleteFolder(String path) {
        return deleteFile(path);
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Size as text: "12B", "3.4K", "1.2M" or "1.1G".
     */
    public static String formatFileSize(long size) {
        // Below 1024, whole bytes are shown: 1023 gives "1023B", and negative sizes land here too.
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"K", "M", "G"};
        double value = size;
        int unit = -1;
        // Divides until the value is under 1024 or the unit reaches G: 1536 gives 1.5 and "1.5K",
        // while 2 TB stays at G as "2048.0G".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }
}
