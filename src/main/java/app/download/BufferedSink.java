/*
 * Contract for a sink that exposes its in-memory Buffer and offers write helpers for byte ranges,
 * ByteStrings, byte arrays, UTF-8 text, ints, longs and decimal or hex numbers, each returning a
 * BufferedSink.
 */
package app.download;

import com.velvito.android.io.ByteString;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;

public interface BufferedSink extends Sink
{
	/**
	 * DeflaterSink writes directly into this buffer's segments, raises its size and then calls
	 * emitBuffered so the new bytes are passed on.
	 */
	Buffer buffer();

	BufferedSink emitCompleteSegments() throws InterruptedIOException, ProtocolException;

	BufferedSink write(byte[] source, int offset, int byteCount)
			throws InterruptedIOException, ProtocolException;

	long readAllFrom(Source source)
			throws EOFException, InterruptedIOException, ProtocolException;

	BufferedSink writeByteString(ByteString byteString)
			throws InterruptedIOException, ProtocolException;

	BufferedSink writeByteArray(byte[] byteString)
			throws InterruptedIOException, ProtocolException;

	BufferedSink writeUtf8(String string)
			throws InterruptedIOException, ProtocolException;

	BufferedSink writeInt(int i)
			throws InterruptedIOException, ProtocolException;

	BufferedSink writeLong(long v)
			throws InterruptedIOException, ProtocolException;

	BufferedSink writeDecimalInt(int i)
			throws InterruptedIOException, ProtocolException;

	BufferedSink writeHexInt(int i)
			throws InterruptedIOException, ProtocolException;

	BufferedSink writeHexLong(long v)
			throws InterruptedIOException, ProtocolException;

	BufferedSink emitBuffered()
			throws InterruptedIOException, ProtocolException;
}
