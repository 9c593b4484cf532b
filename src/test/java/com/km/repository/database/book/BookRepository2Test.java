/*
 * Exercises BookRepository2 against the Room database and the books folder under Robolectric. It
 * covers saving and reading back a book, deleting books through BookShelfViewModel with and
 * without their chapter folders, and importing a book from a FileProvider content Uri. Each
 * repository call returns an Observable that is resolved by await, which subscribes and then idles
 * the main looper until the first value arrives.
 */
package com.km.repository.database.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.persistence.room.Room;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.dalsavel.reader.util.AppConstants;
import com.km.app.bookshelf.model.BookShelfViewModel;
import com.km.repository.database.DatabaseRoom;
import com.km.repository.database.entity.KMBook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

@RunWith(RobolectricTestRunner.class)
public class BookRepository2Test {

    /** Results come on the main thread after the database thread's work: runs the main looper until then. */
    private static <T> T await(Observable<T> observable) throws InterruptedException {
        final List<T> results = new ArrayList<>();
        observable.subscribe(new Consumer<T>() {
            @Override
            public void accept(T value) {
                results.add(value);
            }
        });
        // Ten seconds at most; if nothing arrives, results.get(0) throws IndexOutOfBoundsException
        // rather than returning null.
        long end = System.currentTimeMillis() + 10000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            // Deliveries posted to the paused Robolectric main looper only run when it is idled.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return results.get(0);
    }

    @Test
    public void aSavedBookIsReadBackAndKeptInTheDatabaseFile() throws Exception {
        BookRepository2 repository = BookRepository2.getInstance();
        // setBookChapterId sets the chapter after construction, and the read-back below expects
        // exactly 200102.
        KMBook book = new KMBook("2001", "0", "青石山下", "林川", "", 1, "200104", "");
        book.setBookChapterId("200102");

        // The save is awaited before the read, so getBook sees the stored row.
        assertEquals(Boolean.TRUE, await(repository.addBook(false, book, true)));
        KMBook saved = await(repository.getBook("2001", "0"));
        assertEquals("青石山下", saved.getBookName());
        assertEquals("200102", saved.getBookChapterId());
        // The stored path is BOOKS_DIR followed by the id, here BOOKS_DIR + 2001.
        assertEquals(AppConstants.StoragePaths.BOOKS_DIR + "2001", saved.getBookPath());
        assertEquals(1, saved.getBookDownloadState());

        // A second database opened on the same file, as after a restart, finds the book there.
        String path = repository.getDatabase().getOpenHelper().getWritableDatabase().getPath();
        // The test calls queryBook directly rather than through an Observable, and Room rejects
        // queries on the main thread unless allowMainThreadQueries is set.
        DatabaseRoom reopened = Room.databaseBuilder(RuntimeEnvironment.getApplication(), DatabaseRoom.class, path).allowMainThreadQueries().build();
        try {
            KMBook kept = reopened.bookDao().queryBook("2001", "0");
            assertEquals("青石山下", kept.getBookName());
            assertEquals("林川", kept.getBookAuthor());
        } finally {
            // Only this second handle is closed; the repository's own database is left as it was.
            reopened.close();
        }
    }

    /**
     * The shelf's delete (BookShelfViewModel.addBooksToShelf, as the shelf's view model calls it) takes the books out of the
     * database; their downloaded chapters go too only when 同时删除本地缓存文件 is checked.
     */
    @Test
    public void shelfDeleteRemovesTheBooksAndTheirChaptersOnlyWhenAsked() throws Exception {
        BookRepository2 repository = BookRepository2.getInstance();
        await(repository.addBook(false, new KMBook("2002", "0", "人间草木", "沈青", "", 1, "200204", ""), true));
        await(repository.addBook(false, new KMBook("2003", "0", "春风不渡", "林川", "", 1, "200304", ""), true));
        // Each book's chapters are kept in a folder named by its id under BOOKS_DIR, with one
        // chapter subfolder made in each so there is something to delete.
        File keptChapters = new File(AppConstants.StoragePaths.BOOKS_DIR + "2002");
        File deletedChapters = new File(AppConstants.StoragePaths.BOOKS_DIR + "2003");
        // mkdirs returns false when a folder already exists, so this also fails if an earlier run
        // left these folders behind.
        assertTrue(new File(keptChapters, "200201").mkdirs() && new File(deletedChapters, "200301").mkdirs());

        BookShelfViewModel viewModel = new BookShelfViewModel();
        // The second argument decides whether the local files go too: false for 2002, true for
        // 2003.
        assertEquals(Boolean.TRUE, await(viewModel.addBooksToShelf(Collections.singletonList("2002"), false)));
        assertEquals(Boolean.TRUE, await(viewModel.addBooksToShelf(Collections.singletonList("2003"), true)));

        List<String> ids = await(repository.getAllBookIds());
        // Both books are gone from the database, but only 2003's folder is gone from disk.
        assertFalse(ids.contains("2002") || ids.contains("2003"));
        assertTrue(keptChapters.exists());
        assertFalse(deletedChapters.exists());
    }

    /** A book shared as a content Uri with no file path behind it is copied into the books folder and read from there. */
    @Test
    public void aBookImportedFromAContentUriIsCopiedIntoTheBooksFolder() throws Exception {
        // getUriForFile throws IllegalArgumentException unless the provider's path configuration
        // covers this folder.
        File shared = new File(RuntimeEnvironment.getApplication().getFilesDir(), "river.txt");
        try (FileOutputStream out = new FileOutputStream(shared)) {
            out.write("河水流过老磨坊。".getBytes("UTF-8"));
        }
        // A content Uri has no file path behind it; the assertions below check the copy's name and
        // size in the books folder.
        Uri uri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.dalsavel.reader.fileprovider", shared);

        KMBook book = await(BookRepository2.getInstance().importBook(uri));

        assertEquals(AppConstants.StoragePaths.BOOKS_DIR + "river.txt", book.getBookPath());
        // The UTF-8 text is 8 characters of 3 bytes each, 24 bytes, and the copy must have the
        // same length.
        assertEquals(shared.length(), new File(book.getBookPath()).length());
    }
}
