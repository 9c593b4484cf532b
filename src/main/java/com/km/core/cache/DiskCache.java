/*
 * Persists strings and Gson-serialized objects in a DiskLruCache where each entry holds one value,
 * stored under the KeyHasher hash of the caller's key. The constructor opens the cache once. If
 * opening fails, the field stays null and every method becomes a no-op that returns false, null or
 * the given default; close() puts the instance into the same state. Reads, writes, removal, flush
 * and close serialize on one shared lock. putStringAsync takes that same lock on the executor's
 * thread, so a queued write can land after calls made later.
 */
package com.km.core.cache;

import android.text.TextUtils;

import com.google.gson.Gson;

import com.km.repository.cache.GsonManager;
import com.km.util.hash.KeyHasher;

import okio.Okio;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

public class DiskCache {
    /**
     * Used when the constructor gets a maxSize of 0: 1024 * 1024 * 2 = 2,097,152 bytes.
     */
    private static final long DEFAULT_MAX_SIZE = 1024 * 1024 * 2; // 默认磁盘缓存2M
    private Executor executor;
    /**
     * Guards every access to cache, including the asynchronous writes run on executor.
     */
    private final Object lock = new Object();
    private Gson gson;
    /**
     * Null when opening failed or after close(); each method checks it before use.
     */
    private com.jakewharton.disklrucache.DiskLruCache cache;

    public DiskCache(Executor executor, File cacheDir, long maxSize) {
        this.executor = executor;
        try {
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // App version 1 and one value per entry, so every read and write uses stream index 0;
            // any nonzero maxSize is used as given.
            cache = com.jakewharton.disklrucache.DiskLruCache.open(cacheDir, 1, 1, maxSize == 0 ? DEFAULT_MAX_SIZE :
                    maxSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once and writes on the executor, and nothing reports whether the write succeeded.
     * A write still queued when close() runs is dropped, because the task rechecks cache under the
     * lock.
     */
    public void putStringAsync(final String key, final String value) {
        if (cache != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (DiskCache.this.lock) {
                        // close() may have nulled cache between scheduling and running this task.
                        if (cache == null) {
                            return;
                        }
                        okio.BufferedSink sink = null;
                        try {
                            String hashedKey = KeyHasher.hash(key);
                            // DiskLruCache returns null while another editor for the same entry is
                            // open; in that case the value is silently skipped.
                            com.jakewharton.disklrucache.DiskLruCache.Editor edit = cache.edit(hashedKey);
                            if (edit != null) {
                                sink = Okio.buffer(Okio.sink(edit.newOutputStream
                                        (0)));
                                sink.writeUtf8(value);
                                sink.flush();
                                edit.commit();
                            }
                            // Flushes the journal even when no edit happened.
                            cache.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // Closes the stream on both success and failure; flushing again after
                            // commit writes nothing new.
                            if (sink != null) {
                                try {
                                    sink.flush();
                                    sink.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Lazily fetches the shared Gson; both callers hold lock, so the field is only set under that
     * lock.
     */
    private Gson getGson() {
        if (gson == null) {
            gson = GsonManager.getInstance().getGson();
        }
        return gson;
    }

    /**
     * Writes synchronously on the caller's thread, storing value as one UTF-8 JSON string. Returns
     * true only if an editor was obtained and commit and flush finished without IOException; it
     * returns false, for example, while another edit on the same key is open.
     */
    public <T> boolean putObject(String key, T value) {
        boolean result = false;
        if (cache != null) {
            synchronized (lock) {
                okio.BufferedSink sink = null;
                try {
                    String hashedKey = KeyHasher.hash(key);
                    com.jakewharton.disklrucache.DiskLruCache.Editor edit = cache.edit(hashedKey);
                    if (edit != null) {
                        sink = Okio.buffer(Okio.sink(edit.newOutputStream
                                (0)));
                        sink.writeUtf8(getGson().toJson(value));
                        sink.flush();
                        edit.commit();
                    }
                    cache.flush();
                    result = edit != null;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (sink != null) {
                        try {
                            sink.flush();
                            sink.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns the whole stored entry decoded as UTF-8, or defaultVal when the key is absent, the
     * cache is closed or reading throws IOException.
     */
    public String getString(String key, String defaultVal) {
        synchronized (lock) {
            if (cache != null) {
                okio.BufferedSource source = null;
                try {
                    String hashedKey = KeyHasher.hash(key);
                    com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot =
                            cache.get(hashedKey);
                    if (snapshot != null) {
                        source = Okio.buffer(Okio.source(snapshot.getInputStream(0)));
                        return source.readUtf8();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (source != null && source.isOpen()) {
                            source.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return defaultVal;
        }
    }
    /**
     * Reports presence by opening a snapshot and closing it at once, without reading the value.
     */
    public boolean contains(String key) {
        if (cache != null) {
            String hashedKey = KeyHasher.hash(key);
            com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = null;
            try {
                snapshot = cache.get(hashedKey);
                boolean result = snapshot != null;
                if(result) {
                    snapshot.close();
                }
                return result;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if(snapshot != null) {
                    try {
                        snapshot.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }
    /**
     * Parses the stored JSON into classOfT and returns null when the key is absent, the cache is
     * closed or an IOException occurs. Only IOException is caught, so exceptions Gson raises while
     * parsing reach the caller.
     */
    public <T> T getObject(String key, Class<T> classOfT) {
        synchronized (lock) {
            T result = null;
            if (cache != null) {
                okio.BufferedSource source = null;
                try {
                    String hashedKey = KeyHasher.hash(key);
                    com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = cache.get(hashedKey);
                    if (snapshot != null) {
                        source = Okio.buffer(Okio.source(snapshot.getInputStream(0)));
                        result = getGson().fromJson(source.readUtf8(), classOfT);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (source != null && source.isOpen()) {
                            source.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }
    }
    /**
     * A null or empty key returns false without touching the cache; otherwise the result is what
     * DiskLruCache.remove reports for the hashed key.
     */
    public boolean remove(String key) {
        boolean result = false;
        if (TextUtils.isEmpty(key)) {
            return result;
        }
        synchronized (lock) {
            if (cache != null) {
                String hashedKey = KeyHasher.hash(key);
                try {
                    result = cache.remove(hashedKey);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return result;
        }
    }
    public void flush() {
        synchronized (lock) {
            if (cache != null) {
                try {
                    cache.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Sets cache to null even if closing threw, so the instance cannot be reopened and every later
     * call does nothing. Holds both this object's monitor and lock.
     */
    public synchronized void close() {
        synchronized (lock) {
            if (cache != null && !cache.isClosed()) {
                try {
                    cache.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            cache = null;
        }
    }

    /**
     * Alias for getString.
     */
    public String get(String key, String defaultVal) {
        return getString(key, defaultVal);
    }

    /**
     * Despite its name, this alias still writes asynchronously through putStringAsync.
     */
    public void putString(String key, String value) {
        putStringAsync(key, value);
    }
}
