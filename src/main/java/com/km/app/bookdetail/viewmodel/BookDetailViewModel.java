/*
 * Loads one book's detail page data and publishes it through LiveData: the book, its also_looks
 * list, an ad config, comment data and a status code. Requests go through requestManager. A map
 * step unpacks each response, stores the book in the book field, posts the parts and returns a
 * Boolean that the subscriber turns into a status. loadBookDetailFromIntent takes the id from the
 * launching intent, while loadBookDetailById uses the remote call that also carries comments;
 * whichever runs first creates the repository.
 */
package com.km.app.bookdetail.viewmodel;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import com.km.user.data.UserHelper;
import com.km.app.bookdetail.repository.BookDetailRepository;
import com.km.app.bookstore.model.response.BookDetailResponse;
import com.km.app.comment.model.entity.TagEntity;
import com.km.app.comment.model.response.BookCommentResponse;
import com.km.format.TextHelper;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.common.KMDisposableObserver;
import com.km.repository.database.entity.KMBook;
import com.dalsavel.reader.ad.AdUtils;
import com.dalsavel.reader.ad.model.response.ReaderAdResponse;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.ad.newad.entity.BaiduExtraFieldEntity;

import java.util.List;

public class BookDetailViewModel extends KMBaseViewModel {

	/**
	 * Status codes count up from 256: 256 empty id, 257 load failed, 258 book not found, 259 no
	 * ad; observers compare statusLiveData values with these.
	 */
	public static final int STATUS_EMPTY_BOOK_ID = 256;
	public static final int STATUS_LOAD_FAILED = STATUS_EMPTY_BOOK_ID + 1;
	public static final int STATUS_BOOK_NOT_FOUND = STATUS_EMPTY_BOOK_ID + 2;
	public static final int STATUS_NO_AD = STATUS_EMPTY_BOOK_ID + 3;

	/**
	 * Key read both as a URI query parameter and as a string intent extra.
	 */
	public static final String PARAM_BOOK_ID = "bid";
	public static final String PARAM_FROM_SOURCE = "fs";

	private BookDetailRepository bookDetailRepository;
	/**
	 * Book from the latest detail response that had one; read by getBook, getBookName and the ad
	 * request, and null until such a response arrives.
	 */
	private KMBook book;
	private final MutableLiveData<BookDetailResponse.DataBean.BookBean> bookLiveData = new MutableLiveData<>();
	private final MutableLiveData<Integer> statusLiveData = new MutableLiveData<>();
	private final MutableLiveData<List<BookDetailResponse.DataBean.AlsoLooksBean>> alsoLooksLiveData = new MutableLiveData<>();
	private final MutableLiveData<AdDataConfig> adConfigLiveData = new MutableLiveData<>();
	/**
	 * Created lazily by their getters, so access must go through getCommentLiveData and
	 * getCommentStatusLiveData rather than these fields.
	 */
	private MutableLiveData<BookCommentResponse> commentLiveData;
	private MutableLiveData<Integer> commentStatusLiveData;

	public MutableLiveData<Integer> getStatusLiveData() {
		return statusLiveData;
	}

	public MutableLiveData<AdDataConfig> getAdConfigLiveData() {
		return adConfigLiveData;
	}

	public MutableLiveData<BookDetailResponse.DataBean.BookBean> getBookLiveData() {
		return bookLiveData;
	}

	public MutableLiveData<List<BookDetailResponse.DataBean.AlsoLooksBean>> getAlsoLooksLiveData() {
		return alsoLooksLiveData;
	}

	public void loadBookDetailFromIntent(Activity activity) {
		Intent intent = activity.getIntent();
		// A data URI takes priority: when present, the extra is ignored even if the URI lacks the
		// bid parameter.
		Uri data = intent.getData();
		String bookId;
		if (data != null) {
			bookId = data.getQueryParameter(PARAM_BOOK_ID);
		}else {
			bookId = intent.getStringExtra(PARAM_BOOK_ID);
		}
		// Both null and "" count as missing and report STATUS_EMPTY_BOOK_ID without sending any
		// request.
		if(TextUtils.isEmpty(bookId)){
			statusLiveData.setValue(STATUS_EMPTY_BOOK_ID);
		}else {
			if(bookDetailRepository==null){
				bookDetailRepository = new BookDetailRepository();
			}
			subscribeBookDetail(bookDetailRepository.loadBookDetail(bookId));
		}
	}

	private void subscribeBookDetail(Observable<BookDetailResponse> observable){
		requestManager.request(observable)
				.map(new Function() {
					@Override
					public Object apply(Object object) throws Exception {
						return mapResponse((BookDetailResponse) object);
					}
					public Boolean mapResponse(BookDetailResponse bookDetail) throws Exception {
						return applyBookDetail(bookDetail);
					}
				})
				.subscribe(new KMDisposableObserver() {
					@Override
					public void doOnNext(Object o) {
						handleResult((Boolean) o);
					}
					public void handleResult(Boolean result){
						// The mapper returns false only on failure; true needs no status here
						// because applyBookDetail already posted the data or the not-found status.
						if(result==null)return;
						if(!result){
							statusLiveData.setValue(STATUS_LOAD_FAILED);
						}
					}
					@Override
					public void onError(Throwable e) {
						// Request errors and exceptions thrown in the map step, such as a failing
						// cast, end the stream here and report STATUS_LOAD_FAILED.
						statusLiveData.setValue(STATUS_LOAD_FAILED);
						super.onError(e);
					}
				});
	}

	/**
	 * Returns false only when the response has neither data nor the error code that maps to
	 * STATUS_BOOK_NOT_FOUND. A data block without a book still returns true and posts nothing for
	 * the book.
	 */
	private boolean applyBookDetail(BookDetailResponse bookDetail) {
		boolean result = true;
		if (bookDetail.data != null) {
			if (bookDetail.data.book != null) {
				// The field is set before posting, so an observer of bookLiveData can call getBook
				// and receive this book.
				book = bookDetail.data.book.getKMBook();
				bookLiveData.postValue(bookDetail.data.book);
			}
			if (bookDetail.data.also_looks != null) {
				alsoLooksLiveData.postValue(bookDetail.data.also_looks);
			}
		}else if (bookDetail.errors != null && bookDetail.errors.getCode() == 12010101) {
			//书籍未找到
			statusLiveData.setValue(STATUS_BOOK_NOT_FOUND);
		} else{
			result = false;
		}
		return result;
	}

	/**
	 * 获取阅读器广告
	 */
	private void loadAdConfig() {
		if(bookDetailRepository==null){
			bookDetailRepository = new BookDetailRepository();
		}
		requestManager.request(
				bookDetailRepository.loadReaderAd().map(new Function() {
					@Override
					public Object apply(Object object) throws Exception {
						return mapResponse((ReaderAdResponse) object);
					}
					public Boolean mapResponse(ReaderAdResponse adResponse) throws Exception {
						boolean result = false;
						// The mapper returns true to mean "no ad": the book is null because no
						// detail has loaded yet, or the ad list is null or empty. Otherwise only
						// the first list entry is used.
						if(book!=null && adResponse.getData().getList()!=null&&adResponse.getData().getList().size()>0){
							ReaderAdResponse.ReaderAdEntity item = (ReaderAdResponse.ReaderAdEntity) adResponse.getData().getList().get(0);
							AdDataConfig adDataConfig = AdUtils.toAdDataConfig(item);
							BaiduExtraFieldEntity extraFieldEntity = new BaiduExtraFieldEntity();
							extraFieldEntity.first_category = book.getFirstCategory();
							extraFieldEntity.second_category = book.getSecondCategory();
							extraFieldEntity.bookId = book.getBookId();
							extraFieldEntity.bookName = book.getBookName();
							extraFieldEntity.label = book.getContentLabel();
							// Gender comes from the stored local_gender preference and defaults to
							// "0" when it was never saved.
							extraFieldEntity.sex = requestManager.getPreferences("com.qimao.readerfast").getString("local_gender", "0");
							extraFieldEntity.favoriteBook = UserHelper.getInstance().getFavoriteBook();
							adDataConfig.setBaiduExtraFieldEntity(extraFieldEntity);

							// An entry with an empty placement id gets fixed advertiser, placement
							// and style values instead of its own, so the posted config always
							// carries a placement id.
							if (TextUtils.isEmpty(item.getPlacementId())) {
								adDataConfig.setAdvertiser("3");
								adDataConfig.setPlacementId("YOUR_PLACEMENT_ID");
								adDataConfig.setAdvStyle("3");
							}else{
								adDataConfig.setAdvertiser(item.getAdvertiser());
								adDataConfig.setPlacementId(item.getPlacementId());
								adDataConfig.setAdvStyle(item.getAdv_style());
							}
							adConfigLiveData.postValue(adDataConfig);
						}else{
							result = true;
						}
						return result;
					}
				})
		).subscribe(new KMDisposableObserver() {
			@Override
			public void doOnNext(Object o) {
				handleResult((Boolean) o);
			}
			public void handleResult(Boolean result){
				// The flag is inverted: true means no config was posted and is reported as
				// STATUS_NO_AD; false means adConfigLiveData already received one.
				if(result){
					statusLiveData.postValue(STATUS_NO_AD);
				}
			}
			@Override
			public void onError(Throwable e) {
				statusLiveData.postValue(STATUS_NO_AD);
				super.onError(e);
			}
		});

	}

	public String getBookName(){
		// Returns "" both when no book is loaded and when the book's name is null, so callers
		// never get null.
		return book!=null ? (book.getBookName()==null?"":book.getBookName()):"";
	}

	public KMBook getBook(){
		return book;
	}
	public int getSourceType() {
		// Always 1 for this view model.
		return 1;
	}

	// 同时获取书籍信息和评论信息
	public void loadBookDetailById(String bookId) {
		// Same empty-id rule as loadBookDetailFromIntent, but the id comes from the caller and the
		// response also carries comment data.
		if(TextUtils.isEmpty(bookId)){
			statusLiveData.setValue(STATUS_EMPTY_BOOK_ID);
		}else {
			if(bookDetailRepository==null){
				bookDetailRepository = new BookDetailRepository();
			}
			subscribeBookDetailWithComment(bookDetailRepository.loadBookDetailRemote(bookId));
		}
	}

	private void subscribeBookDetailWithComment(Observable<BookDetailResponse> observable){
		requestManager.request(observable)
				.map(new Function() {
					@Override
					public Object apply(Object object) throws Exception {
						return mapResponse((BookDetailResponse) object);
					}
					public Boolean mapResponse(BookDetailResponse bookDetail) throws Exception {
						return applyBookDetailWithComment(bookDetail);
					}
				})
				.subscribe(new KMDisposableObserver() {
					@Override
					public void doOnNext(Object o) {
						handleResult((Boolean) o);
					}
					public void handleResult(Boolean result){
						if(result==null)return;
						if(!result){
							statusLiveData.setValue(STATUS_LOAD_FAILED);
						}
					}
					@Override
					public void onError(Throwable e) {
						statusLiveData.setValue(STATUS_LOAD_FAILED);
						super.onError(e);
					}
				});
	}

	private boolean applyBookDetailWithComment(BookDetailResponse bookDetail) {
		boolean result = true;
		if (bookDetail.data != null) {
			if (bookDetail.data.book != null) {
				book = bookDetail.data.book.getKMBook();
				bookLiveData.postValue(bookDetail.data.book);
			}
			if (bookDetail.data.also_looks != null) {
				alsoLooksLiveData.postValue(bookDetail.data.also_looks);
			}
			//评论信息
			//只有这个开关开了才收到评论信息
			if (bookDetail.data.comment != null) {
				// Comment data is posted only when comment_switch equals "1". A missing comment
				// block or any other switch value posts null to commentLiveData.
				if("1".equals(bookDetail.data.comment.comment_switch)){
					BookCommentResponse commentResponse = toBookCommentResponse(bookDetail);
					getCommentLiveData().postValue(commentResponse);
				} else {
					getCommentLiveData().postValue(null);
				}
			} else {
				getCommentLiveData().postValue(null);
			}
		}else if (bookDetail.errors != null && bookDetail.errors.getCode() == 12010101) {
			//书籍未找到
			statusLiveData.setValue(STATUS_BOOK_NOT_FOUND);
		} else{
			result = false;
		}
		return result;
	}

	/**
	 * Copies the comment block of a detail response into a BookCommentResponse, marks the first
	 * tag whose id is "1" as selected and sets the comment status; bookDetail.data.comment must be
	 * non-null.
	 */
	public BookCommentResponse toBookCommentResponse(BookDetailResponse bookDetail){
		BookCommentResponse parser = new BookCommentResponse();
		parser.setComment_count(bookDetail.data.comment.getComment_count());
		parser.setComment_switch(bookDetail.data.comment.getComment_switch());
		parser.setNext_id(bookDetail.data.comment.getNext_id());
		//评论列表
		parser.setComment_list(bookDetail.data.comment.getComment_list());
		//tags列表
		if (TextHelper.isNotEmpty(bookDetail.data.comment.getTag_list())) {
			for (TagEntity tagEntity : bookDetail.data.comment.getTag_list()) {
				// The break stops at the first match, so this loop selects at most one tag.
				if ("1".equals(tagEntity.getId())) {//默认选中
					tagEntity.setSelected(true);
					break;
				}
			}
		}
		parser.setTag_list(bookDetail.data.comment.getTag_list());
		//处理active标签
		if (TextHelper.isNotEmpty(parser.getTag_list())) {
			for (TagEntity tagEntity : parser.getTag_list()) {
				if ("1".equals(tagEntity.getId())) {//默认选中
					tagEntity.setSelected(true);
					break;
				}
			}
		}
		// Three cases: an empty comment count gives noCommentStatus 3, comment status 5 and 3 on
		// getIntData; a count with an empty list gives noCommentStatus 1 and status 5; a non-empty
		// list gives noCommentStatus 0.
		if (TextUtils.isEmpty(parser.getComment_count())) {
			parser.setNoCommentStatus(3);
			getCommentStatusLiveData().postValue(5);
			getIntData().postValue(3);
		} else {
			if (!TextHelper.isNotEmpty(parser.getComment_list())) {
				parser.setNoCommentStatus(1);
				getCommentStatusLiveData().postValue(5);
			} else {
				// With a non-empty list, status 1 is posted when TextHelper.hasText accepts
				// next_id, and 4 otherwise.
				if(TextHelper.hasText(parser.getNext_id())){
					getCommentStatusLiveData().postValue(1);
				}else{
					getCommentStatusLiveData().postValue(4);
				}
				parser.setNoCommentStatus(0);
			}
		}
		return parser;
	}

	public MutableLiveData<BookCommentResponse> getCommentLiveData() {
		if(commentLiveData ==null){
			commentLiveData = new MutableLiveData<>();
		}
		return commentLiveData;
	}

	public MutableLiveData<Integer> getCommentStatusLiveData() {
		if(commentStatusLiveData==null){
			commentStatusLiveData = new MutableLiveData<>();
		}
		return commentStatusLiveData;
	}

}
