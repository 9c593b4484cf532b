/*
 * Turns a map of log fields into JSON-style text on a background stream. It reports that text to
 * the Bugly crash service as a caught exception whose message is the text. The subscriber ignores
 * the result.
 */
package com.dalsavel.reader.readerspeech.service;

import io.reactivex.Observable;

import com.km.repository.common.KMDisposableObserver;
import com.km.repository.common.RxSchedulers;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Callable;

public class SpeechLogUploader {

    public static void uploadLog(final Map logs) {
        RxSchedulers.getInstance().applyDefaultIoToMain(Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return buildLog();
            }

            public Boolean buildLog() throws Exception {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("{");
                // A null or empty map yields just "{}". Otherwise each entry becomes "key":"value"
                // followed by a comma, in the map's iteration order.
                if (logs != null && !logs.isEmpty()) {
                    Set entiySet = logs.entrySet();
                    for (Iterator iterator = entiySet.iterator(); iterator.hasNext(); ) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        // A null value is written as the quoted text null, so {a=1, b=null} gives
                        // {"a":"1","b":"null"}.
                        if (entry.getValue() == null) {
                            // Keys are cast to String, so a non-string key throws
                            // ClassCastException inside the callable and nothing is posted.
                            stringBuilder.append("\"").append((String) entry.getKey()).append("\":").append("\"null\"").append(",");
                        } else {
                            stringBuilder.append("\"").append((String) entry.getKey()).append("\":").append("\"").append(entry.getValue().toString()).append("\"").append(",");
                        }
                    }
                    // Removes the comma after the last entry. This runs only after at least one
                    // entry was appended, so lastIndexOf finds a comma here.
                    stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(","));
                }
                stringBuilder.append("}");
                String logStr = stringBuilder.toString();
                CrashReport.postCatchedException(new ReportException(logStr), null);
                return true;
            }
        })).subscribe(new KMDisposableObserver<Boolean>() {

            @Override
            public void doOnNext(Boolean aBoolean) {
                onLogUploaded(aBoolean);
            }

            public void onLogUploaded(Boolean aBoolean) {
            }
        });
    }

    /**
     * Wraps the text as an exception message, the form that postCatchedException accepts.
     */
    private static class ReportException extends Exception {
        public ReportException(String message) {
            super(message);
        }
    }
}
