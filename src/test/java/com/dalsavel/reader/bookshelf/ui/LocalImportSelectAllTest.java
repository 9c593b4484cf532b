/*
 * Writes two text files into storage, starts the app to the shelf and opens the local import.
 * After one file is added to the shelf, it checks that the select-all toggle picks only the file
 * not yet shelved, and that a second tap clears the selection again.
 */
package com.dalsavel.reader.bookshelf.ui;

import static com.dalsavel.reader.home.ui.AppAtHome.texts;
import static com.dalsavel.reader.home.ui.AppAtHome.untilShown;
import static com.dalsavel.reader.home.ui.AppAtHome.untilText;
import static org.junit.Assert.assertEquals;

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

/** A class of its own, as a second start in one JVM fails (README, SafeModeManager). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class LocalImportSelectAllTest {

    /** With one of two files put on the shelf, 全选 picks the other one and a second tap clears it again. */
    @Test
    public void selectAllClearsAgainBesideAShelvedBook() throws Exception {
        for (String name : new String[]{"晴日小记.txt", "雪夜小记.txt"}) {
            File txt = new File(Environment.getExternalStorageDirectory(), name);
            txt.getParentFile().mkdirs();
            // The text grows until it has at least 1000 characters: 4 in the first line and 11 in
            // each line added, so 91 lines, 1005 characters. In UTF-8 that is 10 + 91 × 31 = 2831
            // bytes.
            StringBuilder text = new StringBuilder("第一章\n");
            while (text.length() < 1000) {
                text.append("窗外的雪下了一整夜。\n");
            }
            Files.write(txt.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        }
        AppHost host = AppAtHome.start();
        host.tap("tb_nav_more");
        host.run(300);
        host.tap("导入本地书");
        untilShown(host, "晴日小记.txt", 5000);
        host.tap("晴日小记.txt");
        host.run(300);
        host.tap("tv_local_import_ok");
        // After adding, the selection is cleared, so the button reads 加入书架(0).
        untilText(host, "tv_local_import_ok", "加入书架(0)", 5000);
        // tv_local_import_cancel is the select-all toggle here, and not a cancel.
        host.tap("tv_local_import_cancel");
        host.run(300);
        // Only the file not yet on the shelf is picked, so the count is 1 and not 2.
        assertEquals("加入书架(1)|", texts(host.find("tv_local_import_ok")));
        host.tap("tv_local_import_cancel");
        host.run(300);
        assertEquals("加入书架(0)|", texts(host.find("tv_local_import_ok")));
    }
}
