package com.km.app.comment.model.entity;

/**
 * A comment or reply that can be liked: found again by its unique string, and told how the like
 * request ended.
 */
public interface LikeInterface {

    String getUniqueString();

    LikeInterface setUniqueString(String uniqueString);

    LikeInterface setSuccess(boolean success);

    LikeInterface setErrorTitle(String errorTitle);

    void setIs_like(String is_like);
}
