/*
 * Reading records for the bookshelf screen: records come from the remote source for the given book
 * type, and deletion is sent through syncRecords.
 */
package com.km.app.bookshelf.viewmodel;

import io.reactivex.Observable;

import com.km.app.bookshelf.model.entity.ReadingRecordEntity;
import com.dalsavel.reader.R;

import java.util.List;

/**
 * 书架记录viewmodel
 */
public class BookshelfRecordViewModel extends ReadingRecordViewModel {
    @Override
    public Observable<Boolean> deleteRecordsFromSource(List<ReadingRecordEntity> recordList) {
        return repository.syncRecords(recordList);
    }

    @Override
    protected Observable<List<ReadingRecordEntity>> queryRecords(int bookType) {
        return repository.getRemoteReadingRecords(bookType);
    }

    @Override
    protected void onDeleteFinished(boolean result) {
        if (result) {
            // The success message is specific to the bookshelf; a failed result gets the shared
            // delete-error text.
            messageLiveData.setValue(getString(R.string.user_reading_record_bookshelf_delete_success));
        } else {
            messageLiveData.setValue(getString(R.string.user_reading_record_delete_error));
        }
    }
}
