/*
 * Accumulates how long the reader screen has been active for the current book and tells whether
 * that time passed five minutes. Lifecycle calls mark the reader shown or hidden, setActive adds
 * the time since the last activity while shown, and onReadingBook resets the total when a
 * different book is opened.
 */
package com.dalsavel.reader.reader.model;

import android.text.TextUtils;
import android.util.SparseArray;

import com.dalsavel.reader.util.Logger;

public class BookReadTimeManager {

	private static final String TAG = "BookReadTimeMod";
	//超过5分钟才显示加入书架弹层
	private static final int FIVE_MINUTE = 300000;

	//缓存当前阅读的书籍ID
	private SparseArray<String> mBookIdArray;
	//当前阅读书籍的累计阅读时长；
	private long mCurrentDuration;
	//阅读器是否阅读（ 此处是判断阅读器生命周期的 ）
	private boolean mReaderIsShow = false;
	//上次活跃时间，默认最大值
	private long mActivieMs = Long.MAX_VALUE;
	private static volatile BookReadTimeManager mInstance = null;
	//当前阅读的书籍ID
	private String mCurrentReadingBookId;
	//缓存书籍数量上限
	private static final int MAX_BOOKS_NUMBER = 1;
	
	private BookReadTimeManager(){
		mCurrentDuration = 0;
		// Holds at most one book id, always under key 0.
		mBookIdArray = new SparseArray<String>(MAX_BOOKS_NUMBER);
	}
	
	public static BookReadTimeManager getInstance(){
		
		if(mInstance == null){
			synchronized(BookReadTimeManager.class){
				if(mInstance == null){
					mInstance = new BookReadTimeManager();
				}
			}
		}
		return mInstance;
	}
	
	public void onCreate(){
		Logger.debug(TAG, "onCreate >>> ");
		clear();
	}
	
	public void onNewIntent(){
		Logger.debug(TAG, "onNewIntent >>> ");
		clear();
	}
	
	/**
	 * Resets the activity baseline without adding time, so the interval before resuming is never
	 * counted.
	 */
	public void onResume(){
		Logger.debug(TAG, "onResume >>> ");
		this.mReaderIsShow = true;
		mActivieMs = System.currentTimeMillis();
	}

	/**
	 * setActive must run before the flag is cleared, or the last interval up to the pause would be
	 * lost.
	 */
	public void onPause(){
		Logger.debug(TAG, "onPause >>> ");
		setActive();
		this.mReaderIsShow = false;
	}

	public void onDestory(){
		Logger.debug(TAG, "onDestory >>> ");
		clear();
	}
	
	/**
	 * Reopening the cached book keeps its total; a different or first book clears the total and
	 * caches the new id at key 0. onResume runs first, so counting restarts from now.
	 */
	public void onReadingBook(String bookId){
		onResume();
		mCurrentReadingBookId = bookId;
		if(mBookIdArray.size() == MAX_BOOKS_NUMBER){
			String cacheId = mBookIdArray.get(0);
			if (TextUtils.isEmpty(cacheId) || !bookId.equals(cacheId)){
				clear();
				mBookIdArray.put(0, mCurrentReadingBookId);
			}
		}
		else
		{
			clear();
			mBookIdArray.put(0, mCurrentReadingBookId);
		}

	}

	/**
	 * 当阅读页阅读时用户有操作（亮屏，点击等）时调用，累加阅读时长
	 */
	public void setActive(){
		Logger.debug(TAG, "setActive >>> ");
		// Example: resumed at t = 1,000 ms and active at t = 61,000 ms adds 60,000 ms. Before any
		// onResume the baseline is Long.MAX_VALUE, so the difference would be negative and nothing
		// is added.
		if (mReaderIsShow) {
			long curTime = System.currentTimeMillis();
			long activeMs = curTime - mActivieMs;
			// add time only if it is positive
			if(activeMs > 0){
				//当前时间与前次活跃时间比较，获取中间间隔时长
				mCurrentDuration += activeMs;
				//记录本次活跃时间
				mActivieMs = curTime;
			}

		}
	}
	
	/**
	 * @desc 清空数据
	 */
	public void clear(){
		// Leaves the shown flag and the activity baseline untouched.
		mBookIdArray.clear();
		mCurrentDuration = 0;
	}

	public boolean isCanShowAddToShelfPop() {
		// 阅读时长大于5分钟显示加入书架弹层
		return mCurrentDuration > FIVE_MINUTE;
	}
}
