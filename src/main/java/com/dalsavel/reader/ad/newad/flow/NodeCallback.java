/*
 * A flow node that takes a result, can be cancelled and has an id.
 */
package com.dalsavel.reader.ad.newad.flow;

public interface NodeCallback<T> extends ErrorCallback{

    void onResult(T t);

    void cancel();

    int getNodeId();
}
