package app.download;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Static helpers for hashing, whole-stream reads, file writes and closing streams without
 * throwing.
 */
public class IoUtils {

    public static final String lineSeparator = System.getProperty("line.separator");

    /**
     * Returns the MD5 of the string's platform-default bytes as 32 uppercase hex digits, and null
     * for null input. Any failure falls through to the stripped-input fallback below.
     */
    public static String md5Upper(String value) {
        if (value == null) {
            return null;
        }
        try {
            byte[] bytes = value.getBytes();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(bytes);
            bytes = digest.digest();
            StringBuffer hex = new StringBuffer();
            for (int i = 0; ; i++) {
                if (i >= bytes.length) {
                    return hex.toString();
                }
                // %02X pads each byte to two digits, so 0x0A becomes "0A" and the result is always
                // 32 characters long.
                hex.append(String.format("%02X", bytes[i]));
            }
        } catch (Exception e) {
        }
        // fall back to the input stripped down to plain characters
        return value.replaceAll("[^[a-z][A-Z][0-9][.][_]]", "");
    }

    /**
     * Lowercase MD5 hex of the string's default-charset bytes. Returns "" if MD5 is unavailable. A
     * null value throws, because only NoSuchAlgorithmException is caught.
     */
    public static String md5Hex(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(value.getBytes());
            byte[] hash = digest.digest();
            StringBuffer hex = new StringBuffer();
            for (int i = 0; ; i++) {
                if (i >= hash.length) {
                    return hex.toString();
                }
                // The 0xFF mask drops the sign extension, so byte -1 gives "ff" and not
                // "ffffffff".
                hex.append(String.format("%02x", 0xFF & hash[i]));
            }
        } catch (NoSuchAlgorithmException e) {
            IconLog.log("helper", "getMD5 error", e);
        }
        return "";
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * Reads until end of stream with the platform default charset. The stream is left open for the
     * caller to close.
     */
    public static String readText(InputStream is) throws IOException {
        InputStreamReader reader = new InputStreamReader(is);
        int charsRead = 0;
        char[] cbuf = new char[1024];
        StringWriter writer = new StringWriter();
        while (-1 != (charsRead = reader.read(cbuf))) {
            writer.write(cbuf, 0, charsRead);
        }
        return writer.toString();
    }

    /**
     * Reads until end of stream in 1 KB chunks. The caller still owns and closes the stream.
     */
    public static byte[] readBytes(InputStream is) throws IOException {
        int bytesRead = 0;
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream writer = new ByteArrayOutputStream();
        while (-1 != (bytesRead = is.read(buffer))) {
            writer.write(buffer, 0, bytesRead);
        }
        return writer.toByteArray();
    }

    /**
     * Replaces any existing file content. The stream is closed even when the write fails, and the
     * IOException still reaches the caller.
     */
    public static void writeBytes(File file, byte[] contentBytes) throws IOException {
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(contentBytes);
            fos.flush();
        } finally {
            closeQuietly(fos);
        }
    }

    /**
     * Null is ignored, and close errors are swallowed so this can run in finally blocks.
     */
    public static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
    }

    public static void closeQuietly(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (Exception e) {
            }
        }
    }

}
