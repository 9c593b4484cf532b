/*
 * Wraps java.io and Okio file operations for the cache. Reads return an empty string when the file
 * is missing or cannot be read, writes only create files that do not exist yet, and deletes report
 * success as a boolean. I/O failures are printed and not rethrown.
 */
package com.km.core.cache2;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {

    /**
     * 把文本字符串写入到文件中，只在文件不存在时写入。
     *
     * @param file 写入文件对象
     * @param text 文本字符串
     */
    public void writeFileIfAbsent(File file, String text) {
        // An existing file is left as it is, so changing its content needs a delete first, as
        // BaseFileCache.replaceFileAsync does.
        if (!file.exists()) {
            try (FileWriter fw = new FileWriter(file)) {
                fw.write(text);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 把文本字符串写入到文件中，只在文件不存在时写入。
     *
     * @param file 写入文件对象
     * @param text 文本字符串
     */
    public void writeFileSink(File file, String text) throws IOException {
        if (!file.exists()) {
            try (BufferedSink bufferedSink = Okio.buffer(Okio.sink(file))) {
                bufferedSink.writeUtf8(text).flush();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 读取文件内容
     *
     * @param file 文件
     * @return 返回文件内容，文本字符串
     */
    public String readFile(File file) {
        if (file.exists()) {
            try (BufferedSource source = Okio.buffer(Okio.source(file))) {
                return source.readUtf8();//读取文件内容
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Reads line by line and adds "\n" after each line, including the last: the content "a\nb"
     * comes back as "a\nb\n". A missing or empty file gives "".
     */
    public String readText(File file) {
        StringBuilder sb = new StringBuilder();
        if (file.exists()) {
            try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                String text = null;
                while ((text = br.readLine()) != null) {
                    sb.append(text).append("\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();

    }

    /**
     * 判断目录或文件是否存在
     *
     * @param f 文件
     * @return 是否存在
     */
    public boolean exists(File f) {
        return f.exists();
    }

    /**
     * Removes only the direct children and keeps the directory itself. A non-empty subdirectory
     * fails File.delete and makes the result false. An empty directory gives 0 == 0, which is
     * true.
     */
    public boolean deleteContents(File dir) {
        boolean result = false;
        if (dir.exists()) {
            File[] files = dir.listFiles();
            int count = files.length;
            int deleteCount = 0;
            for (File file : files) {
                if (file.delete()) {
                    deleteCount++;
                }
            }
            if (count == deleteCount) {
                result = true;
            }
        }
        return result;
    }

    /**
     * @return 是否删除成功
     */
    public boolean deleteFile(File file) {
        // A missing path returns false, and so does a path that is neither a file nor a directory.
        if (file.exists()) {
            if (file.isDirectory()) {
                return deleteContents(file);
            } else if (file.isFile()) {
                return file.delete();
            }
        }
        return false;
    }

}
