/*
 * Defines a storage cap as a byte limit plus a trim that returns a count.
 */
package com.lorvelix.policy;

public interface CachePolicy {
    long getMaxSize();
    int trimToLimits();
}
