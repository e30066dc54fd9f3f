package app.download;

import android.graphics.Color;

/**
 * Colours from text: "#rgb", "#rrggbb", "#aarrggbb", "0x..." hex, or a colour name.
 * Bad text throws IllegalArgumentException.
 */
public final class ColorParser {

	private ColorParser() {
	}

	public static int parseColor(CharSequence text) {
		return parse(text.toString());
	}

	public static int parse(String text) {
		String s = text.trim();
		if (s.startsWith("0x") || s.startsWith("0X")) {
			return (int) Long.parseLong(s.substring(2), 16);
		}
		if (s.startsWith("#") && s.length() == 4) {
			// "#rgb": each digit doubled, opaque
			int r = digitValue(s.charAt(1));
			int g = digitValue(s.charAt(2));
			int b = digitValue(s.charAt(3));
			return Color.rgb(r * 17, g * 17, b * 17);
		}
		return Color.parseColor(s);
	}

	/**
	 * The value 0-15 of a hex digit.
	 */
	public static int digitValue(char c) {
		int v = Character.digit(c, 16);
		if (v < 0) {
			throw new IllegalArgumentException("not a hex digit: " + c);
		}
		return v;
	}
}
