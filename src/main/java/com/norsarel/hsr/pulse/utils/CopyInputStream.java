package com.norsarel.hsr.pulse.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an input stream fully once, on construction, so it can be replayed any number of times
 * from memory.
 */
public class CopyInputStream {
    private InputStream _is;
    private ByteArrayOutputStream _copy = new ByteArrayOutputStream();
    private int _count = 0;

    public CopyInputStream(InputStream is) {
        this._is = is;
        try {
            // The whole stream is consumed here; the source stream is left at its end.
            _count = copy();
        } catch (IOException ioe) {
            // a partial copy is not usable as a replay of the whole stream
            throw new RuntimeException(ioe);
        }
    }

    // reads the whole input stream into the in-memory copy
    private int copy() throws IOException {
        int rbytes = 256;
        byte[] buffer = new byte[rbytes];
        int count = 0;
        int writeCount = 0;
        // Reads in 256-byte chunks until end of stream; the whole content is held in memory.
        while ((count = _is.read(buffer)) != -1) {
            writeCount += count;
            _copy.write(buffer, 0, count);
        }
        return writeCount;
    }

    public InputStream getCopy() {
        // Each call returns a new, independent stream over the same bytes.
        return new ByteArrayInputStream(_copy.toByteArray());
    }

    public int getReadCount() {
        return _count;
    }
}
