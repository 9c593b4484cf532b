/*
 * Builds threads named from a fixed prefix plus a running counter, so a factory with prefix "io"
 * yields io_0, then io_1, and so on.
 */
package com.km.core.convert;

import android.support.annotation.NonNull;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {

    private int count = 0;

    private String prefix;
    public NamedThreadFactory(String prefix){
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(@NonNull Runnable r) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix).append("_").append(count);
        count ++;
        return new Thread(r,sb.toString());
    }
}
