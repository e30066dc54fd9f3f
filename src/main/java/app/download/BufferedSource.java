/*
 * Contract for a source that is read through an exposed Buffer. It offers checks for exhaustion
 * and a required byte count, and reads single bytes, ByteStrings, arrays, UTF-8 text, and shorts
 * and ints with and without the Le suffix. It can also skip bytes, search for a byte, drain
 * everything into a sink and be adapted to an InputStream.
 */
package app.download;

import com.velvito.android.io.ByteString;

import java.io.EOFException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.ProtocolException;

public interface BufferedSource extends Source
{
	Buffer buffer();

	boolean exhausted()
			throws EOFException, InterruptedIOException, ProtocolException;

	void require(long byteCount)
			throws EOFException, InterruptedIOException, ProtocolException;

	byte readByte()
			throws EOFException, InterruptedIOException, ProtocolException;

	ByteString readByteString(long byteCount)
			throws EOFException, InterruptedIOException, ProtocolException;

	byte[] readByteArray(long byteCount)
			throws EOFException, InterruptedIOException, ProtocolException;

	byte[] readByteArray()
			throws EOFException, InterruptedIOException, ProtocolException;

	int read(byte[] sink)
			throws EOFException, InterruptedIOException, ProtocolException;

	/**
	 * readUtf8 is the only read method here that declares no checked exceptions.
	 */
	String readUtf8();

	short readShort()
			throws EOFException, InterruptedIOException, ProtocolException;

	int readInt()
			throws EOFException, InterruptedIOException, ProtocolException;

	short readShortLe()
			throws EOFException, InterruptedIOException, ProtocolException;

	int readIntLe()
			throws EOFException, InterruptedIOException, ProtocolException;

	long readLong()
			throws EOFException, InterruptedIOException, ProtocolException;

	void skip(long byteCount)
			throws EOFException, InterruptedIOException, ProtocolException;

	/**
	 * The position is a long, so matches beyond the int range can be reported.
	 */
	long indexOfByte(byte b)
			throws EOFException, InterruptedIOException, ProtocolException;

	long readAllTo(Sink sink)
			throws EOFException, InterruptedIOException, ProtocolException;

	InputStream inputStream();
}
