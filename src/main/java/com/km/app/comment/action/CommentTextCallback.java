/*
 * Callback that receives a selected text, which callers must pass as non-null.
 */
package com.km.app.comment.action;

import android.support.annotation.NonNull;

public interface CommentTextCallback {

    void onTextSelected(@NonNull String text);
}
