/*
 * Receives a node that is ready, instead of the node loading itself.
 */
package com.dalsavel.reader.ad.newad.flow;

public interface NodeListener<T extends NodeCallback> {
    void onNode(T node);
}
