/*
 * Generic marker interface for views; it declares no methods.
 */
package com.dalsavel.reader.reader;

public interface BaseView<T> {}
