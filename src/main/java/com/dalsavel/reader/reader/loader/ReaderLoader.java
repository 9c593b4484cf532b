/*
 * Keeps one process-wide loader that opens a book in the background and builds its reader text
 * model ahead of time, so a screen can later collect the finished model through preload. open
 * resets the state and starts a BookLoadTask on the thread pool. The task resolves the book file's
 * path, binds the book collection service, then parses the file on another pool thread. Every
 * outcome is posted as a message to LoadHandler, which updates the shared state and tells the
 * current PreloadListener. Once a listener has been told, the loader returns to its initial state.
 */
package com.dalsavel.reader.reader.loader;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.km.core.convert.ThreadPoolManager;
import com.km.repository.database.book.ChapterRepository;
import com.km.repository.database.entity.KMBook;
import com.km.repository.database.entity.KMChapter;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.reader.book2.BookModelUtils;
import com.dalsavel.reader.util.AppConstants;

import java.io.File;
import java.util.List;

import io.reactivex.functions.Consumer;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.Paths;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.BookUtil;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.formats.BookReadingException;
import org.geometerplus.fbreader.formats.ExternalFormatPlugin;
import org.geometerplus.fbreader.formats.FormatPlugin;
import org.geometerplus.fbreader.formats.PluginCollection;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;

public class ReaderLoader {
	/**
	 * STATE_FAILED and STATE_INIT act alike for preload: either one makes it report failure at
	 * once.
	 */
	public static final int STATE_INIT = 0x10;
	public static final int STATE_LOADING = 0x11;
	public static final int STATE_LOADED = 0x12;
	public static final int STATE_FAILED = 0x13;
	private static final int MSG_NONE = 0;
	private static final int MSG_FAILURE = 1;
	private static final int MSG_SUCCESS = 2;
	/**
	 * volatile so the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile ReaderLoader instance = null;
	ChapterRepository bookRepository = ChapterRepository.getInstance();

	/**
	 * Both callbacks run on LoadHandler's thread. After either fires, the listener is cleared and
	 * the loader reset, so each listener hears one result at most.
	 */
	public static interface PreloadListener{
		void preloadFailure();
		void preloadSuccess(BookModel model);
	}

	private BookLoadTask loadTask;
	/**
	 * Handler() binds to the Looper of the thread that builds the singleton, so the first
	 * getInstance call must come from a thread that has a Looper.
	 */
	private LoadHandler handler = new LoadHandler();

	/**
	 * Written on the open caller's thread, pool threads and the handler thread, and read by
	 * preload on a pool thread, hence volatile.
	 */
	private volatile int state = STATE_INIT;

	private ReaderLoader() {
	}

	public static ReaderLoader getInstance(){
		if(instance == null){
			synchronized (ReaderLoader.class){
				if(instance == null){
					instance = new ReaderLoader();
				}
			}
		}
		return instance;
	}

	private volatile BookModel bookModel = null;
	private PreloadListener listener = null;

	/**
	 * Clears the state only and leaves a running task alone; cancel also flags the task.
	 */
	private void reset(){
		bookModel = null;
		state = STATE_INIT;
		listener = null;
	}

	/**
	 * The cancelled flag is checked only before binding and before and after model building, so a
	 * parse already inside createModel runs on, but its model is thrown away.
	 */
	public void cancel(){
		reset();
		if(loadTask != null){
			loadTask.cancel();
			loadTask = null;
		}
	}

	/**
	 * The check runs under the singleton's lock, the same lock parseBook takes when it publishes
	 * the model. While a load is still running no message is sent, and the listener waits for the
	 * task's own success or failure message.
	 */
	public void preload(final PreloadListener listener){
		ThreadPoolManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				synchronized (ReaderLoader.getInstance()){
					setListener(listener);
					if(state == STATE_LOADED && bookModel != null){
						handler.sendEmptyMessage(MSG_SUCCESS);
					}
					else if(state != STATE_LOADING){
						handler.sendEmptyMessage(MSG_FAILURE);
					}
				}
			}
		});
	}

	/**
	 * The state stays FAILED only while no listener is set. With a listener, clearListener resets
	 * it straight to INIT.
	 */
	private void notifyFailure(){
		state = STATE_FAILED;
		bookModel = null;
		if(listener != null){
			listener.preloadFailure();
			clearListener();
		}
	}

	/**
	 * Without a listener the model is kept, so a later preload can still collect it. With one, the
	 * model is handed over and reset drops the loader's reference.
	 */
	private void notifySuccess(){
		state = STATE_LOADED;
		if(listener != null){
			listener.preloadSuccess(bookModel);
			clearListener();
		}
	}


	public void open(KMBook book){
		// Drops every pending message so that a result still queued for an earlier book cannot
		// reach the new one's listener.
		handler.removeCallbacksAndMessages(null);
		reset();
		loadTask = new BookLoadTask(book);
		// Set before the task is queued, so a preload that arrives before the task starts waits
		// instead of failing.
		state = STATE_LOADING;
		ThreadPoolManager.getInstance().execute(loadTask);
	}

	private void setListener(PreloadListener listener){
		this.listener = listener;
	}

	private void clearListener(){
		listener = null;
		reset();
	}

	private class BookLoadTask implements Runnable{
		boolean cancelled = false;
		private KMBook book;

		public BookLoadTask(KMBook book) {
			reset();
			this.book = book;
		}

		public void cancel(){
			cancelled = true;
		}


		@Override
		public void run() {
			state = STATE_LOADING;
			if(book == null){handler.sendEmptyMessage(MSG_FAILURE);}
			else
				loadBook();
		}

		private void loadBook() {
			final String bookId = book.getBookId();
			final String chapterId = book.getBookChapterId();
			String bookType = book.getBookType();
			// Without a real chapter id (empty or the cover marker) there is nothing to open, so
			// the load fails at once.
			if(TextUtils.isEmpty(chapterId) || chapterId.equals("COVER")){
				handler.sendEmptyMessage(MSG_FAILURE);
				return;
			}
			final String bookDir = AppConstants.StoragePaths.BOOKS_DIR;
			final StringBuilder path = new StringBuilder();
			// Plain-text types read one chapter file, for example bookId 12 and chapterId 7 give
			// BOOKS_DIR + "12/7.txt".
			if ("0".equals(bookType) || "2".equals(bookType)) {
				path.append(bookDir).append(bookId).append("/").append(chapterId).append(".txt");
			} else if ("1".equals(bookType)) {
				// Local books use their stored path as is.
				path.append(book.getBookPath());
			} else if ("3".equals(bookType)) {
				// blockingSubscribe holds this pool thread until the chapter query finishes, so
				// path is filled before the checks below run.
				bookRepository.queryChapters(book.getBookId(), book.getBookType()).blockingSubscribe(new Consumer() {
					@Override
					public void accept(Object o) throws Exception {
						onChaptersLoaded((List<KMChapter>) o);
					}

					public void onChaptersLoaded(List<KMChapter> chapters) throws Exception {
						if (chapters == null || chapters.size() == 0) {
							handler.sendEmptyMessage(MSG_FAILURE);
							return;
						}
						KMChapter selectedChapter = null;
						for (KMChapter chapter : chapters) {
							if (chapter != null && chapterId.equals(chapter.getChapterId())) {
								selectedChapter = chapter;
								break;
							}
						}
						if (selectedChapter != null) {
							// Prefers the whole book, for example BOOKS_DIR + ".epub/12/all.epub".
							path.append(bookDir).append(".epub/").append(bookId).append("/").append("all").append(".epub").toString();
							File newPathFile = new File(path.toString());
							if (newPathFile == null || !newPathFile.exists()) {
								// 付费章节不使用免费版本
								if (!selectedChapter.isVipChapter()) {
									// The path is emptied first so that free.epub replaces the
									// all.epub path instead of being appended to it.
									path.setLength(0);
									path.append(bookDir).append(".epub/").append(bookId).append("/").append("free").append(".epub").toString();
								}
							}
						}
					}
				}, new Consumer() {
					@Override
					public void accept(Object o) throws Exception {
						onChaptersError((Throwable) o);
					}

					// Query errors are ignored here. path stays empty and the empty-path check
					// below reports the failure.
					public void onChaptersError(Throwable e) throws Exception {
					}
				});
			}
			// An unknown book type, or an EPUB chapter that is not found, also leaves the path
			// empty and ends here.
			if(TextUtils.isEmpty(path.toString())){
				handler.sendEmptyMessage(MSG_FAILURE);
			}
			else if(!new File(path.toString()).exists()){
				handler.sendEmptyMessage(MSG_FAILURE);
			}
			else{
				bindAndLoad(path.toString());
			}
		}

		/**
		 * Reuses the global FBReaderApp or builds one, then binds its BookCollectionShadow to the
		 * service and parses only from the bind callback. A collection that is missing counts as a
		 * failure.
		 */
		private void bindAndLoad(final String path){
			FBReaderApp readerApp = (FBReaderApp) FBReaderApp.Instance();
			if (readerApp == null) {
				readerApp = new FBReaderApp(Paths.systemInfo(MainApplication.getContext()), new BookCollectionShadow());
			}
			if(cancelled){
				return;
			}
			if (readerApp.Collection != null){
			final FBReaderApp finalReaderApp = readerApp;
			((BookCollectionShadow) readerApp.Collection).bindToService(MainApplication.getContext(), new Runnable() {
					@Override
					public void run() {
						parseBook(finalReaderApp, path);
					}
				});
			} else {
				handler.sendEmptyMessage(MSG_FAILURE);
			}
		}

		/**
		 * Moves the work to the thread pool. It finds the Book for the file, fixes its encoding,
		 * picks a format plugin and builds the model, and any failed step posts MSG_FAILURE.
		 */
		private void parseBook(final FBReaderApp readerApp, final String path){
			ThreadPoolManager.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					ZLFile file = ZLFile.createFileByPath(path);
					Book book = BookModelUtils.findBook(readerApp.Collection, file);
					if (book == null) {
						handler.sendEmptyMessage(MSG_FAILURE);
						return;
					}
					BookModelUtils.fixEncoding(book);
					PluginCollection pluginCollection = PluginCollection.Instance(readerApp.SystemInfo);
					FormatPlugin plugin;
					try {
						plugin = BookUtil.getPlugin(pluginCollection, book);
					} catch (BookReadingException e) {
						handler.sendEmptyMessage(MSG_FAILURE);
						return;
					}
					// 目前不考虑这种格式
					if(plugin instanceof ExternalFormatPlugin){
						handler.sendEmptyMessage(MSG_FAILURE);
						return;
					}
					BookModel model;
					try{
						if(cancelled){
							return;
						}
						model = BookModel.createModel(book,plugin);
						if(model == null || model.getTextModel() == null){
							// A null model, or one with no text model, goes to the catch below and
							// is reported as a failure.
							throw new Exception();
						}
						/*模型构建花时间, 如果被取消和置空则不处理*/
						if(cancelled){
							return;
						}
						else{
							// Takes the same lock as preload, so a concurrent preload sees either
							// no model or this complete one.
							synchronized (ReaderLoader.getInstance()){
								ReaderLoader.this.bookModel = model;
							}
							handler.sendEmptyMessage(MSG_SUCCESS);
						}
					}
					catch (Exception e){
						handler.sendEmptyMessage(MSG_FAILURE);
						return;
					}
				}
			});
		}
	}

	/**
	 * Handles result messages on its Looper thread, which keeps the state changes and listener
	 * calls in notifySuccess and notifyFailure on that one thread. Unknown message codes are
	 * ignored.
	 */
	private class LoadHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case MSG_FAILURE:
					notifyFailure();
					break;
				case MSG_SUCCESS:
					notifySuccess();
					break;
				default:break;
			}
		}
	}
}
