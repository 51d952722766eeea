package com.norsarel.hsr.pulse.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Output stream whose written bytes can be read back in pieces; each call to inputStream returns
 * only what was written since the previous call.
 */
public class ByteArrayInputOutputStream extends ByteArrayOutputStream {

	private int lastOffset = 0;

	public ByteArrayInputOutputStream() {
		super();
	}

	public ByteArrayInputOutputStream(int size) {
		super(size);
	}

	/*
	 * Returns a stream over the buffer starting where the previous call left off.
	 */
	public ByteArrayInputStream inputStream() {
		// The third argument is a length, not an end index; it gives the bytes written since the
		// previous call.
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
			buf, lastOffset, count - lastOffset);
		// The next call starts after everything written so far.
		lastOffset = count;
		return byteArrayInputStream;
	}
}
