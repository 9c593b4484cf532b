/*
 * Binds BookCommentViewModel to BookCommentDetailEntity without adding members.
 */
package com.km.app.comment.viewmodel;

import com.km.app.comment.model.entity.BookCommentDetailEntity;

public class BookAllCommentImpleViewModel extends BookCommentViewModel<BookCommentDetailEntity> {
}
