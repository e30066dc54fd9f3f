package app.download;

/**
 * Turns a URL into a key fit for the disk caches: the MD5 of the string in radix 16 (lower case).
 */
public class RadixCodec {

    public static String encode(String s) {
        return s == null ? null : Digests.md5Hex(s);
    }
}
