/*
 * Reports either the loaded data or a failure message to a caller.
 */
package com.km.repository.common;

public interface DataCallback<T extends Object> {

    void onSuccess(T data);

    void onFailure(String message);
}
