/*
 * Callback for a failed flow step; AdWorkNode also passes null errors.
 */
package com.dalsavel.reader.ad.newad.flow;

import com.dalsavel.reader.ad.AdError2;

interface ErrorCallback {
    void onError(AdError2 adError);
}
