package app.download;

/**
 * Turns bytes into other bytes.
 */
public interface ByteCodec {

	byte[] decode(byte[] in);
}
