/*
 * Turns the local-file model's scans and shelf additions into streams for the import screen. Both
 * scans subscribe on the io scheduler and deliver their lists on the Android main thread. The two
 * import calls go through requestManager.applyIoToMain and emit one Boolean from the model.
 */
package com.dalsavel.reader.bookshelf.viewmodel;

import android.net.Uri;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.km.repository.common.KMBaseViewModel;
import com.dalsavel.reader.bookshelf.model.LocalBookFileModel;
import com.dalsavel.reader.bookshelf.model.entity.LocalBookFileEntity;

import java.io.File;
import java.util.List;

/**
 * Local import: scans storage or one directory for book files off the main thread and adds the
 * chosen ones to the shelf.
 */
public class LocalImportViewModel extends KMBaseViewModel {
    private LocalBookFileModel localBookFileModel;

    public LocalImportViewModel() {
        // Created once per view model and handed to addModel, so the base class tracks it
        // alongside this view model.
        localBookFileModel = new LocalBookFileModel();
        addModel(localBookFileModel);
    }

    public Flowable<List<LocalBookFileEntity>> scanBookFiles() {
        Flowable<List<LocalBookFileEntity>> flowable = localBookFileModel.getMobileIntelligenceBookFileList();
        return flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Flowable<List<LocalBookFileEntity>> scanDirectory(File dir) {
        // Same threading as scanBookFiles, but the model is given the directory to list.
        Flowable<List<LocalBookFileEntity>> flowable = localBookFileModel.getMobileFileList(dir);
        return flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Boolean> importBooks(List<LocalBookFileEntity> fileList) {
        // The entries are the ones the scans produced; the Boolean comes from the model's
        // addToBookshelf.
        return requestManager.applyIoToMain(localBookFileModel.addToBookshelf(fileList));
    }

    public Observable<Boolean> importBookFromUri(Uri uri) {
        // Adds one book from a content Uri instead of from scanned entries.
        return requestManager.applyIoToMain(localBookFileModel.addToBookshelf(uri));
    }
}
