/*
 * Receives an ad load's result: loaded data, or a message with AdError2.
 */
package com.dalsavel.reader.ad.newad;

import com.dalsavel.reader.ad.AdError2;

public interface AdLoadCallback<T> {

    void onLoaded(T data);

    void onError(String message, AdError2 error);

}
