// Stand-in for Fresco's NativeMemoryChunk (imagepipeline 1.13): its native memory (libimagepipeline.so) can't load on this JVM, so the chunk keeps its bytes in a Java buffer.
package com.facebook.imagepipeline.memory;

import java.io.Closeable;
import java.nio.ByteBuffer;

public class NativeMemoryChunk implements MemoryChunk, Closeable {
    private static long nextId;
    private final byte[] bytes;
    private final long id;
    private boolean closed;

    public NativeMemoryChunk(int size) {
        bytes = new byte[size];
        synchronized (NativeMemoryChunk.class) {
            id = ++nextId;
        }
    }

    public NativeMemoryChunk() {
        this(0);
    }

    public synchronized void close() {
        closed = true;
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    public int getSize() {
        return bytes.length;
    }

    /**
     * Unlike Fresco, which throws once a chunk is closed, reads and writes here go ahead on a
     * closed chunk.
     */
    public synchronized int write(int offset, byte[] source, int sourceOffset, int count) {
        int copied = Math.min(Math.max(0, bytes.length - offset), count);
        System.arraycopy(source, sourceOffset, bytes, offset, copied);
        return copied;
    }

    public synchronized int read(int offset, byte[] target, int targetOffset, int count) {
        int copied = Math.min(Math.max(0, bytes.length - offset), count);
        System.arraycopy(bytes, offset, target, targetOffset, copied);
        return copied;
    }

    public synchronized byte read(int offset) {
        return bytes[offset];
    }

    /**
     * Always 0 here, where Fresco gives the address of its native buffer.
     */
    public long getNativePtr() {
        return 0;
    }

    public ByteBuffer getByteBuffer() {
        return null;
    }

    public long getUniqueId() {
        return id;
    }

    public void copy(int offset, MemoryChunk other, int otherOffset, int count) {
        byte[] buffer = new byte[count];
        synchronized (this) {
            read(offset, buffer, 0, count);
        }
        other.write(otherOffset, buffer, 0, count);
    }
}
