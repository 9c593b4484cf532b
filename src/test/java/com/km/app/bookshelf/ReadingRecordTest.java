package com.km.app.bookshelf;

import static com.dalsavel.reader.home.ui.AppAtHome.untilShown;
import static org.junit.Assert.assertEquals;

import com.dalsavel.reader.home.ui.AppAtHome;
import com.dalsavel.reader.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A book opened in the reader is in the browse record that the shelf's title bar opens, and continues from there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class ReadingRecordTest {

    @Test
    public void bookReadFromTheShelfIsInTheBrowseRecord() throws Exception {
        AppHost host = AppAtHome.start();
        host.tap("人间草木");
        untilShown(host, "root_view", 5000);
        host.run(3000);
        host.tap("root_view@0.9,0.5");
        host.run(1000);
        host.back();
        untilShown(host, "tb_nav_read_history", 3000);
        host.tap("tb_nav_read_history");
        untilShown(host, "reading_record_name", 3000);
        assertEquals("ReadingRecordActivity", host.activity().getClass().getSimpleName());
        assertEquals("人间草木|", AppAtHome.texts(host.find("reading_record_name")));
        host.run(1000);
        host.tap("继续阅读");
        untilShown(host, "root_view", 5000);
        assertEquals("FBReader", host.activity().getClass().getSimpleName());
    }
}
