/*
 * Writes a text file into external storage and then starts the app to the shelf. From the shelf's
 * menu it opens the local import, picks the file and adds it. The book must then be in the shelf's
 * table, and after going back it must show in the shelf's list.
 */
package com.dalsavel.reader.bookshelf.ui;

import static com.dalsavel.reader.home.ui.AppAtHome.shelfBookNames;
import static com.dalsavel.reader.home.ui.AppAtHome.until;
import static com.dalsavel.reader.home.ui.AppAtHome.untilShown;
import static com.dalsavel.reader.home.ui.AppAtHome.untilText;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.dalsavel.reader.home.ui.AppAtHome;
import com.dalsavel.reader.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class LocalImportActivityTest {

    /** Local import from the shelf's menu: a .txt in storage is listed, chosen and put on the shelf. */
    @Test
    public void localImportPutsTxtOnShelf() throws Exception {
        // The file is written before the app starts, so it is on the storage by the time the
        // import screen looks.
        File txt = new File(Environment.getExternalStorageDirectory(), "雨夜小记.txt");
        txt.getParentFile().mkdirs();
        // The text grows until it has at least 1000 characters: the first line is 7 characters and
        // each line added is 11, so 91 lines are added, 1008 characters in all. In UTF-8 each of
        // the Chinese characters takes 3 bytes, so the file has 17 + 91 × 31 = 2838 bytes.
        StringBuilder text = new StringBuilder("第一章 雨夜\n");
        while (text.length() < 1000) {
            text.append("窗外的雨下了一整夜。\n");
        }
        // The scan leaves out files under 2000 bytes.
        Files.write(txt.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        final AppHost host = AppAtHome.start();
        host.tap("tb_nav_more");
        host.run(300);
        host.tap("导入本地书");
        untilShown(host, "雨夜小记.txt", 5000);
        host.tap("雨夜小记.txt");
        host.run(300);
        host.tap("tv_local_import_ok");
        assertTrue(until(host, 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The shelf stores the book's name without the ".txt" ending.
                return shelfBookNames(host).contains("雨夜小记");
            }
        }));
        // Back closes the import screen and returns to the shelf.
        host.back();
        String shelf = untilText(host, "bookshelf_recycler_view", "雨夜小记", 3000);
        assertTrue(shelf, shelf.contains("雨夜小记"));
    }
}
