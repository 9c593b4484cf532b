/*
 * Browsing-history variant of the reading record view model. It reads records without a book type,
 * deletes them through repository.deleteBooks, and shows a browse-specific success message or the
 * shared error text.
 */
package com.km.app.bookshelf.viewmodel;

import io.reactivex.Observable;

import com.km.app.bookshelf.model.entity.ReadingRecordEntity;
import com.dalsavel.reader.R;

import java.util.List;

/**
 * 浏览记录viewmodel
 */
public class BrowseRecordViewModel extends ReadingRecordViewModel {
    @Override
    public Observable<Boolean> deleteRecordsFromSource(List<ReadingRecordEntity> recordList) {
        return repository.deleteBooks(recordList);
    }

    @Override
    protected Observable<List<ReadingRecordEntity>> queryRecords(int bookType) {
        // The bookType argument is not passed on.
        return repository.getReadingRecords();
    }

    @Override
    protected void onDeleteFinished(boolean result) {
        if (result) {
            messageLiveData.setValue(getString(R.string.user_reading_record_browse_delete_success));
        } else {
            messageLiveData.setValue(getString(R.string.user_reading_record_delete_error));
        }
    }
}
