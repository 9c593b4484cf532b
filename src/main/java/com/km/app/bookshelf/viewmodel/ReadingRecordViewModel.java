/*
 * Shared base for reading record screens. It loads, opens, deletes and shelves records through
 * ReadingRecordModel and reports results only through LiveData. Subclasses choose the data source
 * by implementing queryRecords and deleteRecordsFromSource, and set the delete message in
 * onDeleteFinished. Every subscription is registered with addDisposable, and short user messages
 * from all operations go through messageLiveData.
 */
package com.km.app.bookshelf.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.Nullable;

import io.reactivex.Observable;

import com.km.app.bookshelf.model.ReadingRecordModel;
import com.km.app.bookshelf.model.entity.ReadingRecordEntity;
import com.km.app.bookshelf.model.entity.ReadingRecordWrapper;
import com.km.app.bookshelf.model.entity.ReadingRecordWrapper2;
import com.km.core.crash.CodedException;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.common.KMDisposableObserver;
import com.km.repository.database.entity.KMBook;
import com.km.repository.net.entity.IThrowable;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.network.ErrorCodes;
import com.dalsavel.reader.util.CommonMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读奕记录viewmodel
 */
public abstract class ReadingRecordViewModel extends KMBaseViewModel {
    /**
     * Text to show the user, written by this class and by subclasses in onDeleteFinished.
     */
    protected MutableLiveData<String> messageLiveData = new MutableLiveData<>();
    /**
     * Void event streams: a null value is set or posted only to signal that an add or a delete
     * succeeded.
     */
    private MutableLiveData<Void> addSuccessLiveData = new MutableLiveData<>();
    private MutableLiveData<Void> deleteSuccessLiveData = new MutableLiveData<>();
    private MutableLiveData<ReadingRecordWrapper> openRecordLiveData = new MutableLiveData<>();
    private MutableLiveData<ReadingRecordWrapper2> recordListLiveData = new MutableLiveData<>();
    protected ReadingRecordModel repository;

    public ReadingRecordViewModel() {
        super();
        repository = new ReadingRecordModel();
        // Hands the repository to the base class through addModel.
        addModel(repository);
    }

    /**
     * 添加到书架
     */
    public void addToBookshelf(List<ReadingRecordEntity> recordList) {
        addToBookshelfWithCallback(recordList, null);
    }

    /**
     * 阅读对应的记录记录
     */
    public void openRecord(final ReadingRecordEntity record, final int position) {
        // A record not yet on the shelf is added first and then opened as a wrapper holding the
        // record and no book. A shelved record is opened with its KMBook from the repository and
        // no record. Both wrappers carry the list position.
        if (!record.inBookshelf) {
            List<ReadingRecordEntity> list = new ArrayList<>();
            list.add(record);
            // This callback runs once the add call returns a value, whether that value is true or
            // false.
            addToBookshelfWithCallback(list, new Runnable() {
                @Override
                public void run() {
                    ReadingRecordWrapper wrapper = new ReadingRecordWrapper(record, null, position);
                    openRecordLiveData.setValue(wrapper);
                }
            });
        } else {
            addDisposable(repository.getBook(record).subscribeWith(new KMDisposableObserver() {
                @Override
                public void doOnNext(Object o) {
                    publishBook((KMBook) o);
                }

                public void publishBook(KMBook book) {
                    ReadingRecordWrapper wrapper = new ReadingRecordWrapper(null, book, position);
                    openRecordLiveData.setValue(wrapper);
                }

                @Override
                public void onError(Throwable e) {
                    // Any failure while fetching the book yields only the open-error message.
                    messageLiveData.setValue(getString(R.string.user_reading_record_open_error));
                }
            }));
        }
    }

    public MutableLiveData<String> getMessageLiveData() {
        return messageLiveData;
    }

    public MutableLiveData<Void> getAddSuccessLiveData() {
        return addSuccessLiveData;
    }

    public MutableLiveData<Void> getDeleteSuccessLiveData() {
        return deleteSuccessLiveData;
    }

    public MutableLiveData<ReadingRecordWrapper> getOpenRecordLiveData() {
        return openRecordLiveData;
    }

    public MutableLiveData<ReadingRecordWrapper2> getRecordListLiveData() {
        return recordListLiveData;
    }

    /**
     * 删除阅读记录
     */
    public void deleteRecords(List<ReadingRecordEntity> recordList) {
        // The subclass supplies the delete stream. A true result posts the delete event, and every
        // returned value then goes to onDeleteFinished for the message.
        addDisposable(requestManager.transform(deleteRecordsFromSource(recordList)).subscribeWith(new KMDisposableObserver() {
            @Override
            public void doOnNext(Object o) {
                onDeleted((Boolean) o);
            }

            public void onDeleted(Boolean result) {
                if (result) {
                    deleteSuccessLiveData.postValue(null);
                }
                onDeleteFinished(result);
            }

            @Override
            public void onError(Throwable e) {
                // A CodedException shows its own message; other errors get the generic
                // delete-error text.
                if (e instanceof CodedException) {
                    messageLiveData.setValue(e.getMessage());
                } else {
                    messageLiveData.setValue(getString(R.string.user_reading_record_delete_error));
                }
            }
        }));
    }


    public void loadRecords(int bookType) {
        // Success wraps the list with no error, and a failure wraps only the error, so observers
        // check which half is set.
        addDisposable(requestManager.transform(queryRecords(bookType)).subscribeWith(new KMDisposableObserver() {
            @Override
            public void doOnNext(Object o) {
                publishRecords((List<ReadingRecordEntity>) o);
            }

            public void publishRecords(List<ReadingRecordEntity> list) {
                ReadingRecordWrapper2 wrapper = new ReadingRecordWrapper2(list, null);
                recordListLiveData.setValue(wrapper);
            }

            @Override
            public void onError(Throwable e) {
                ReadingRecordWrapper2 wrapper = null;
                // An IThrowable with code ERROR_CODE_44010109 is replaced by a CodedException with
                // id 3 and a not-logged-in message. An IThrowable with any other code leaves
                // wrapper null, so null is published, and other errors are wrapped as they are.
                if (e instanceof IThrowable) {

                    if (((IThrowable) e).getErrors().code == ErrorCodes.ERROR_CODE_44010109) {
                        e = new CodedException() {
                            @Override
                            protected int exceptionId() {
                                return 3;
                            }

                            @Override
                            protected String exceptionMessage() {
                                return "没有登录";
                            }
                        };
                        wrapper = new ReadingRecordWrapper2(null, e);
                    }
                } else {
                    wrapper = new ReadingRecordWrapper2(null, e);
                }
                recordListLiveData.setValue(wrapper);
            }
        }));
    }

    /**
     * With a callback, the callback takes the place of the add-success event and runs for any
     * result; without one, the event fires only on true.
     */
    private void addToBookshelfWithCallback(final List<ReadingRecordEntity> recordList, @Nullable final Runnable callback) {
        addDisposable(requestManager.transform(repository.addToBookshelf(recordList)).subscribeWith(new KMDisposableObserver() {
            @Override
            public void doOnNext(Object o) {
                onAdded((Boolean) o);
            }

            public void onAdded(Boolean result) {
                if (callback != null) {
                    callback.run();
                } else if (result) {
                    addSuccessLiveData.setValue(null);
                }
                // On true, the page-view and event counters are sent and the message depends on
                // the path: the book-added text when opening a record, the record-add text for
                // addToBookshelf. False gives the add-failed text.
                if (result) {
                    CommonMethod.sendPv(MainApplication.getContext(), "addtoshelf_total");
                    CommonMethod.aggregateMartialEvent("shelf_#_add_click");
                    if (callback != null) {
                        messageLiveData.setValue(getString(R.string.book_detail_added_book));
                    } else {
                        messageLiveData.setValue(getString(R.string.user_reading_record_add_success));
                    }
                } else {
                    messageLiveData.setValue(getString(R.string.book_detail_add_book_fail));
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors follow deleteRecords: a CodedException shows its own message, anything
                // else the add-error text.
                if (e instanceof CodedException) {
                    messageLiveData.setValue(e.getMessage());
                } else {
                    messageLiveData.setValue(getString(R.string.user_reading_record_add_error));
                }
            }
        }));
    }


    /**
     * 加载具体的
     */
    protected abstract Observable<List<ReadingRecordEntity>> queryRecords(int bookType);

    /**
     * 从数据源中删除
     */
    protected abstract Observable<Boolean> deleteRecordsFromSource(List<ReadingRecordEntity> recordList);

    /**
     * Called with each result of the delete stream, after the delete event has been posted on
     * true; subclasses set the message here.
     */
    protected abstract void onDeleteFinished(boolean result);
}
