package app.download;

/**
 * Hex text of numbers.
 */
public final class HexUtils {

	private HexUtils() {
	}

	public static String toHexString(int value) {
		return Integer.toHexString(value);
	}

	/**
	 * A colour as "#aarrggbb".
	 */
	public static String beginTagWithHash(int color) {
		return String.format("#%08x", color);
	}
}
