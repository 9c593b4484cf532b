/*
 * Scans device storage for txt, epub and mobi book files and imports chosen files into the
 * bookshelf repository. Two scans return a Flowable of LocalBookFileEntity lists: one walks the
 * storage root up to three levels deep, drops small or oddly named files, sorts them and regroups
 * them by age; the other lists a single directory, directories first, with a matching-file count
 * for each. Both mark each file as on the shelf or not by checking the shared booksPath list,
 * which is loaded from the repository on first scan and extended by the batch import. The Uri
 * import copies a content stream into the local books directory before registering it. No scanning
 * or copying happens until a subscriber subscribes.
 */
package com.dalsavel.reader.bookshelf.model;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.km.repository.common.BaseModel;
import com.km.repository.database.book.BookRepository2;
import com.km.repository.database.entity.KMBook;
import com.km.util.file.FileSizeUtil;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.bookshelf.model.entity.LocalBookFileEntity;
import com.dalsavel.reader.util.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalBookFileModel extends BaseModel {
    /**
     * Supplies the known book paths used for shelf marking and receives every import.
     */
    private BookRepository2 bookRepository = BookRepository2.getInstance();
    /**
     * Stays null until a scan subscription loads it. It is volatile so a scan on one thread sees a
     * list assigned on another. It is copy-on-write so addToBookshelf can append while a scan
     * calls contains. A batch import made before any scan skips recording its paths here.
     */
    private volatile CopyOnWriteArrayList<String> booksPath;
    /**
     * 按照时间｜类型的文件列表顺序 且　不小于2000字节的txt/epub/mobi本地文件
     */
    public @Nullable
    Flowable<List<LocalBookFileEntity>> getMobileIntelligenceBookFileList() {
        // When primary external storage is removable, the empty Flowable below completes without
        // ever emitting. A subscriber then gets no list at all, not an empty one.
        if (!Environment.isExternalStorageRemovable()) {
            // The work runs inside subscribe and emits exactly one list, then completes. An
            // exception thrown here reaches the subscriber through onError, as Flowable.create
            // does.
            return Flowable.create(new FlowableOnSubscribe<List<LocalBookFileEntity>>() {
                @Override
                public void subscribe(final FlowableEmitter<List<LocalBookFileEntity>> e) throws Exception {
                    File dir = Environment.getExternalStorageDirectory();
                    // Loads known book paths once; later subscriptions reuse the same list,
                    // including paths appended by addToBookshelf.
                    if(booksPath == null){
                        booksPath = new CopyOnWriteArrayList<String>(bookRepository.getAllBookPaths());
                    }
                    // The same filter instance is reused at every depth below.
                    LocalBookFileFilter localFileFilter = new LocalBookFileFilter(new String[]{"txt", "epub", "mobi"});
                    List<LocalBookFileEntity> fileList=new ArrayList<>();
                    if (dir != null && dir.exists()) {
                        // listFiles returns null when the path is not a readable directory, which
                        // the next check guards against.
                        final File[] fileChildren = dir.listFiles(localFileFilter);
                        if (fileChildren != null && fileChildren.length > 0) {
                            List<LocalBookFileEntity> fileChildrenFile = new ArrayList<>();
                            // Walks three fixed levels: children of the root, their children, and
                            // grandchildren. Directories found at the third level are not opened,
                            // and only regular files are kept at any level.
                            for (File file : fileChildren) {
                                LocalBookFileEntity itemLocalFile = new LocalBookFileEntity();
                                itemLocalFile.setFileName(file.getName());
                                itemLocalFile.setSelected(false);
                                itemLocalFile.setFilePath(file.getAbsolutePath());
                                // This type is derived from the name alone; file entries set it
                                // again from the File's own name further down.
                                itemLocalFile.setFileType(FileSizeUtil.getFileType(itemLocalFile.getFileName()));
                                // A directory entry is never added itself; only its qualifying
                                // files are added to fileList.
                                if(file.isDirectory() && file.exists()){
                                    final File[] fileChildren2 = file.listFiles(localFileFilter);
                                    if(fileChildren2 != null && fileChildren2.length > 0){
                                        List<LocalBookFileEntity> fileChildren2File = new ArrayList<>();
                                        for(File file2 : fileChildren2){
                                            LocalBookFileEntity file2LocalFileListItem = new LocalBookFileEntity();
                                            file2LocalFileListItem.setFileName(file2.getName());
                                            file2LocalFileListItem.setSelected(false);
                                            file2LocalFileListItem.setFilePath(file2.getAbsolutePath());
                                            file2LocalFileListItem.setFileType(FileSizeUtil.getFileType(file2LocalFileListItem.getFileName()));
                                            if(file2.isDirectory() && file2.exists()){
                                                final File[] fileChildren3 = file2.listFiles(localFileFilter);
                                                if(fileChildren3 != null && fileChildren3.length > 0){
                                                    List<LocalBookFileEntity> fileChildren3File = new ArrayList<>();
                                                    for(File file3 : fileChildren3){
                                                        LocalBookFileEntity file3LocalFileListItem = new LocalBookFileEntity();
                                                        file3LocalFileListItem.setFileName(file3.getName());
                                                        file3LocalFileListItem.setSelected(false);
                                                        file3LocalFileListItem.setFilePath(file3.getAbsolutePath());
                                                        file3LocalFileListItem.setFileType(FileSizeUtil.getFileType(file3LocalFileListItem.getFileName()));
                                                        if(file3.isFile()){
                                                            file3LocalFileListItem.setDir(false);
                                                            file3LocalFileListItem.setModifiedDate(file3.lastModified());
                                                            file3LocalFileListItem.setFileSize(file3.length());
                                                            file3LocalFileListItem.setFileType(FileSizeUtil.getFileType(file3.getName()));
                                                            file3LocalFileListItem.setCanRead(file3.canRead());
                                                            file3LocalFileListItem.setCanWrite(file3.canWrite());
                                                            file3LocalFileListItem.setHidden(file3.isHidden());
                                                            // When no book paths are known, inLocalShelf keeps
                                                            // whatever value the entity starts with.
                                                            if(booksPath != null && booksPath.size() > 0){
                                                                file3LocalFileListItem.setInLocalShelf(booksPath.contains(file3LocalFileListItem.getFilePath()));
                                                            }
                                                            // A file is kept only if its name is non-empty,
                                                            // contains none of "com.", "log" or "list", and it
                                                            // is at least 2000 bytes. For example, "catalog.txt"
                                                            // is dropped because it contains "log",
                                                            // "playlist.epub" because it contains "list", and a
                                                            // 1999-byte "novel.txt" for its size.
                                                            if(!TextUtils.isEmpty(file3LocalFileListItem.getFileName()) && !file3LocalFileListItem.getFileName().contains("com.")
                                                                    && !file3LocalFileListItem.getFileName().contains("log")
                                                                    && !file3LocalFileListItem.getFileName().contains("list")
                                                                    && file3LocalFileListItem.getFileSize() >= 2*1000){
                                                                fileChildren3File.add(file3LocalFileListItem);
                                                            }
                                                        }
                                                    }
                                                    // Deep files are appended while the walk is still in
                                                    // progress, so raw order mixes levels; the sort
                                                    // below fixes the final order.
                                                    if(fileChildren3File.size() > 0){
                                                        fileList.addAll(fileChildren3File);
                                                    }
                                                }
                                            }else{
                                                // Handles a second-level entry that is not a
                                                // directory, with the same marking and filtering as
                                                // the other levels.
                                                if(file2.isFile()){
                                                    file2LocalFileListItem.setDir(false);
                                                    file2LocalFileListItem.setModifiedDate(file2.lastModified());
                                                    file2LocalFileListItem.setFileSize(file2.length());
                                                    file2LocalFileListItem.setFileType(FileSizeUtil.getFileType(file2.getName()));
                                                    file2LocalFileListItem.setCanRead(file2.canRead());
                                                    file2LocalFileListItem.setCanWrite(file2.canWrite());
                                                    file2LocalFileListItem.setHidden(file2.isHidden());
                                                    if(booksPath != null && booksPath.size() > 0){
                                                        file2LocalFileListItem.setInLocalShelf(booksPath.contains(file2LocalFileListItem.getFilePath()));
                                                    }
                                                    if(!TextUtils.isEmpty(file2LocalFileListItem.getFileName()) && !file2LocalFileListItem.getFileName().contains("com.")
                                                            && !file2LocalFileListItem.getFileName().contains("log")
                                                            && !file2LocalFileListItem.getFileName().contains("list")
                                                            && file2LocalFileListItem.getFileSize() >= 2*1000){
                                                        fileChildren2File.add(file2LocalFileListItem);
                                                    }
                                                }
                                            }
                                        }
                                        if(fileChildren2File.size() > 0){
                                            fileList.addAll(fileChildren2File);
                                        }
                                    }
                                }else{
                                    // Top-level files are collected separately and appended only
                                    // after every top-level directory has been walked.
                                    if(file.isFile()){
                                        itemLocalFile.setDir(false);
                                        itemLocalFile.setModifiedDate(file.lastModified());
                                        itemLocalFile.setFileSize(file.length());
                                        itemLocalFile.setFileType(FileSizeUtil.getFileType(file.getName()));
                                        itemLocalFile.setCanRead(file.canRead());
                                        itemLocalFile.setCanWrite(file.canWrite());
                                        itemLocalFile.setHidden(file.isHidden());
                                        if(booksPath != null && booksPath.size() > 0){
                                            itemLocalFile.setInLocalShelf(booksPath.contains(itemLocalFile.getFilePath()));
                                        }
                                        if(!TextUtils.isEmpty(itemLocalFile.getFileName()) && !itemLocalFile.getFileName().contains("com.")
                                                && !itemLocalFile.getFileName().contains("log")
                                                && !itemLocalFile.getFileName().contains("list")
                                                && itemLocalFile.getFileSize() >= 2*1000){
                                            fileChildrenFile.add(itemLocalFile);
                                        }
                                    }
                                }
                            }
                            if(fileChildrenFile.size() > 0){
                                fileList.addAll(fileChildrenFile);
                            }
                        }
                    }

                    // Sorting first matters: the age grouping below appends items in list order,
                    // so each age group keeps the comparator's order.
                    Collections.sort(fileList,new LocalBookFileComparator()); //排序
                    //处理时间顺序
                    if(fileList != null && fileList.size()>0){

                        List<LocalBookFileEntity> fileList_oneday = new ArrayList<>();
                        List<LocalBookFileEntity> fileList_30day = new ArrayList<>();
                        List<LocalBookFileEntity> fileList_older = new ArrayList<>();
                        // Splits the sorted list into three age groups using the time since last
                        // modification.
                        for(int i=0;i<fileList.size();i++){
                            LocalBookFileEntity itemLocalFile = fileList.get(i);
                            if(itemLocalFile!=null){
                                // Current time is read per item, so items compared late in a long
                                // list use a slightly later clock.
                                long nowtime= System.currentTimeMillis();
                                long listtime=itemLocalFile.getModifiedDate();
                                long datetime=nowtime-listtime;
                                // day is 86,400,000 ms and day30 is 2,592,000,000 ms.
                                long day=24L*60L*60L*1000L;
                                long day30=day*30L;
                                // Example: a file modified 3 days ago gives about 259,200,000 ms,
                                // which is above day and below day30, so it gets date type 2. A
                                // modification time in the future makes datetime negative, which
                                // lands in type 1.
                                if(datetime<day){ //一天内
                                    itemLocalFile.setDateType(1);
                                    fileList_oneday.add(itemLocalFile);
                                }else if(datetime>day && datetime<day30){
                                    itemLocalFile.setDateType(2);
                                    fileList_30day.add(itemLocalFile);
                                }else if(datetime>day30){
                                    itemLocalFile.setDateType(3);
                                    fileList_older.add(itemLocalFile);
                                }
                            }
                        }
                        if(fileList!=null){
                            // The sorted list is emptied and rebuilt group by group: within a day,
                            // then within 30 days, then older.
                            fileList.clear();
                        }else{
                            fileList=new ArrayList<LocalBookFileEntity>();
                        }

                        if(fileList_oneday != null){
                            for(int i=0;i<fileList_oneday.size();i++){
                                fileList.add(fileList_oneday.get(i));
                            }
                            fileList_oneday.clear();
                        }
                        if(fileList_30day != null){
                            for(int i=0;i<fileList_30day.size();i++){
                                fileList.add(fileList_30day.get(i));
                            }
                            fileList_30day.clear();
                        }
                        if(fileList_older != null) {
                            for (int i = 0; i < fileList_older.size(); i++) {
                                fileList.add(fileList_older.get(i));
                            }
                            fileList_older.clear();
                        }
                    }
                    // Emits the single regrouped list, which is empty when nothing qualified, then
                    // completes.
                    e.onNext(fileList);
                    e.onComplete();
                }
            }, BackpressureStrategy.BUFFER);
        } else {
            // Same as above: an empty Flowable that completes without emitting a list.
            return Flowable.empty();
        }
    }

    /**
     * Lists only the immediate children of dir, with no name or size filter. Directories get a
     * count of matching files, and regular files get full metadata and shelf marking.
     */
    public @Nullable
    Flowable<List<LocalBookFileEntity>> getMobileFileList(@NonNull File dir) {
        // Uses the same removable-storage gate as the full scan, returning an empty Flowable when
        // storage is removable.
        if (!Environment.isExternalStorageRemovable()) {

            return Flowable.create(new FlowableOnSubscribe<List<LocalBookFileEntity>>() {
                @Override
                public void subscribe(FlowableEmitter<List<LocalBookFileEntity>> e) throws Exception {
                    // Shares the lazy load of booksPath with the full scan; whichever subscribes
                    // first fills it.
                    if(booksPath == null){
                        booksPath = new CopyOnWriteArrayList<String>(bookRepository.getAllBookPaths());
                    }
                    LocalBookFileFilter localFileFilter = new LocalBookFileFilter(new String[]{"txt", "epub", "mobi"});
                    LocalBookFileComparator comparator = new LocalBookFileComparator();
                    List<LocalBookFileEntity> fileList=new ArrayList<>();
                    if (dir != null && dir.exists()) {
                        final File[] fileChildren = dir.listFiles(localFileFilter);
                        if (fileChildren != null && fileChildren.length > 0) {
                            List<LocalBookFileEntity> fileChildrenDir = new ArrayList<>();
                            List<LocalBookFileEntity> fileChildrenFile = new ArrayList<>();
                            for (File file : fileChildren) {
                                LocalBookFileEntity itemLocalFile = new LocalBookFileEntity();
                                itemLocalFile.setFileName(file.getName());
                                itemLocalFile.setSelected(false);
                                itemLocalFile.setFilePath(file.getAbsolutePath());
                                itemLocalFile.setFileType(FileSizeUtil.getFileType(itemLocalFile.getFileName()));
                                // Directory entries carry no size or modified date; the count from
                                // FileSizeUtil.countFiles is computed for each subdirectory during
                                // the subscription.
                                if(file.isDirectory() && file.exists()){
                                    itemLocalFile.setDir(true);
                                    itemLocalFile.setCount(FileSizeUtil.countFiles(file, localFileFilter));
                                    fileChildrenDir.add(itemLocalFile);
                                }else{
                                    if(file.isFile()){
                                        itemLocalFile.setDir(false);
                                        itemLocalFile.setModifiedDate(file.lastModified());
                                        itemLocalFile.setFileSize(file.length());
                                        itemLocalFile.setFileType(FileSizeUtil.getFileType(file.getName()));
                                        itemLocalFile.setCanRead(file.canRead());
                                        itemLocalFile.setCanWrite(file.canWrite());
                                        itemLocalFile.setHidden(file.isHidden());
                                        if(booksPath != null && booksPath.size() > 0){
                                            itemLocalFile.setInLocalShelf(booksPath.contains(itemLocalFile.getFilePath()));
                                        }
                                        // Unlike the full scan, every regular file the filter
                                        // returns is listed, however small or however named.
                                        fileChildrenFile.add(itemLocalFile);
                                    }
                                }
                            }
                            // Directories are appended before files. Collections.sort is stable,
                            // so this order survives wherever the comparator finds entries equal.
                            if(fileChildrenDir.size() > 0){
                                fileList.addAll(fileChildrenDir);
                            }
                            if(fileChildrenFile.size() > 0){
                                fileList.addAll(fileChildrenFile);
                            }
                        }
                    }
                    // The final order depends on LocalBookFileComparator, not just on the
                    // directories-first append above.
                    Collections.sort(fileList,comparator); //排序
                    e.onNext(fileList);
                    e.onComplete();
                }
            }, BackpressureStrategy.BUFFER);

        } else {
            return Flowable.empty();
        }
    }


    /**
     * 批量导入
     */
    public Observable<Boolean> addToBookshelf(List<LocalBookFileEntity> fileList) {
        // Only entries that are selected, are not directories, and have a non-empty path are
        // imported; everything else in fileList is ignored.
        List<String> paths = new ArrayList<>();
        for (LocalBookFileEntity localFile : fileList) {
            String path = localFile.getFilePath();
            if (!localFile.isDir() && !TextUtils.isEmpty(path) && localFile.isSelected()) {
                paths.add(path);
            }
            // Records the same paths in booksPath right away, before the repository import
            // finishes, so later scans mark them as on the shelf. Importing the same path twice
            // adds a duplicate here, since the list allows duplicates.
            if (booksPath != null && !localFile.isDir() && !TextUtils.isEmpty(path) && localFile.isSelected()) {
                booksPath.add(path);
            }
        }
        // Passes the collected paths to the repository, whose Observable becomes the caller's
        // result; an empty paths list is passed through as well.
        return bookRepository.addBooksByPaths(paths);
    }

    /**
     * localCacheFilePath which to be added to bookshelf
     */
    public Observable<Boolean> addToBookshelf(final Uri cacheFileUri) {
        // Wrapping the Uri in just and flatMap defers all work until subscription.
        // onErrorReturnItem turns any thrown exception, such as a failed stream open or write,
        // into a false result.
        return Observable.just(cacheFileUri)
                .flatMap(new Function<Uri, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Uri uri) throws Exception {
                        ContentResolver resolver = MainApplication.getInstance().getContentResolver();
                        // The book name is taken from the Uri path, not from a display name
                        // queried through the resolver.
                        String name = FileSizeUtil.getFileNameFromPath(uri.getPath());
                        // Strips a leading storage-document prefix. For example, "primary:Novel"
                        // becomes "Novel". The substring removes the first eight characters
                        // wherever in the name "primary:" was found.
                        if (name.contains("primary:")) {
                            name = name.substring("primary:".length());
                        }
                        // A book already on the shelf with exactly this name stops the import with
                        // false before any file is written.
                        for (KMBook book : bookRepository.searchBooksSync(name)) {
                            if (book.getBookName().equals(name)) {
                                return Observable.just(false);
                            }
                        }
                        // The result of mkdirs is not checked. If the directory still cannot be
                        // used, opening the output stream throws and the chain returns false.
                        File dir = new File(AppConstants.StoragePaths.LOCAL_BOOKS_DIR);
                        if (!dir.exists() || !dir.isDirectory()) {
                            dir.mkdirs();
                        }
                        // ".txt" is always appended, so a name "Novel.epub" is saved as
                        // "Novel.epub.txt".
                        File copyFile = new File(AppConstants.StoragePaths.LOCAL_BOOKS_DIR, name + ".txt");
                        // Resolves the target canonically and requires it to lie directly under
                        // the books directory. A name like "../x" resolves outside it and returns
                        // false. The added separator stops a sibling folder whose name merely
                        // starts with the same text from passing.
                        if (!copyFile.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                            return Observable.just(false);
                        }
                        InputStream input = resolver.openInputStream(uri);
                        FileSizeUtil.CopyResult result = FileSizeUtil.copyStream(input, new FileOutputStream(copyFile));
                        // Only a SUCCESS copy registers the new path. The repository's Observable
                        // then decides the emitted value, and any other copy result gives false.
                        if (result == FileSizeUtil.CopyResult.SUCCESS) {
                            List<String> paths = new ArrayList<>();
                            paths.add(copyFile.getPath());
                            return bookRepository.addBooksByPaths(paths);
                        }
                        return Observable.just(false);
                    }
                }).onErrorReturnItem(false);
    }
}
