package app.download;

import android.util.Base64;

/**
 * Gives the Base64 text of the bytes (as {@link Base64Utils} does under its "decode" names); the
 * result feeds {@link Base64Utils#toUrlSafe(String)} to make cache file names.
 */
public class Base64Decoder implements ByteCodec {

	@Override
	public byte[] decode(byte[] in) {
		return Base64.encode(in, Base64.NO_WRAP);
	}
}
