/*
 * Wraps another input stream and keeps a running total of the bytes returned by its read calls,
 * which getBytesRead reports at any time; closing the wrapper closes the wrapped stream too.
 */
package com.fenvalix.common.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream wrapper counting the bytes read from the wrapped stream
 */
public class ByteCountingInputStream extends InputStream {
    /**
     * Total bytes delivered so far, kept as a long so that large streams do not overflow it.
     */
    private long readBytes = 0;
    private final InputStream nextStream;

    public ByteCountingInputStream(InputStream nextStream) {
        super();
        this.nextStream = nextStream;
    }

    @Override
    public void close() throws IOException {
        nextStream.close();
    }

    public long getBytesRead() {
        return readBytes;
    }

    @Override
    public int read() throws IOException {
        int tmp = nextStream.read();
        // a single byte was read unless the end of the stream was reached
        if (tmp != -1)
            readBytes++;
        return tmp;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        int tmp = nextStream.read(buffer);
        // Only positive counts are added, so -1 at the end of the stream and 0 for an empty buffer
        // leave the total unchanged.
        if (tmp > 0)
            readBytes += tmp;
        return tmp;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int tmp = nextStream.read(buffer, offset, length);
        if (tmp > 0)
            readBytes += tmp;
        return tmp;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        return nextStream.skip(byteCount);
    }
}
