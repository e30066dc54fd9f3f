/*
 * Computes lowercase hex MD5 and SHA-1 strings of a string's UTF-8 bytes. One MessageDigest per
 * algorithm is created when the class loads and is cached in a shared map. Both public methods
 * fetch it through getDigest, which resets it. They are synchronized on the class because every
 * caller shares the cached instances. Any failure, including an algorithm that was unavailable at
 * load time, yields null.
 */
package app.download;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 摘要处理工具类，提供摘要的生成工具API
 */
public class Digests
{

    /**
     * Holds only algorithms whose getInstance succeeded; a failed lookup leaves its key absent.
     */
    private static final Map<String, MessageDigest> digestCache = new ConcurrentHashMap();

    static
    {
        // 缓存的摘要信息列表
        try
        {
            digestCache.put("MD5",MessageDigest.getInstance("MD5"));
        }
        catch ( NoSuchAlgorithmException e )
        {

        }

        try
        {
            digestCache.put("SHA-1",MessageDigest.getInstance("SHA-1"));
        }
        catch ( NoSuchAlgorithmException e )
        {

        }
    }

    /**
     * 生成字符串的MD5的16进制字符串
     * @param s 源字符串
     * @return 生成的MD5字符串
     */
    public static synchronized String md5Hex( String s )
    {
        MessageDigest mDigest = getDigest( "MD5" );
        String hexAry = null;
        if ( mDigest != null )
        {
            try
            {
                mDigest.reset();
                // A null s throws inside this try and is swallowed, so the result stays null.
                hexAry = HexUtils2.encodeHex( mDigest.digest( s.getBytes("utf-8") ) );
            }
            catch ( Exception e )
            {

            }
        }

        return hexAry;
    }

    /**
     * 生成字符串的SHA1的16进制字符串
     * @param s 源字符串
     * @return 生成的SHA1字符串
     */
    public static synchronized String sha1Hex( String s )
    {
        MessageDigest mDigest = getDigest( "SHA-1" );
        String hexAry = null;
        if ( mDigest != null )
        {
            try
            {
                hexAry = HexUtils2.encodeHex( mDigest.digest( s.getBytes("utf-8") ) );
            }
            catch ( Exception e )
            {

            }
        }

        return hexAry;
    }

    /**
     * Returns null for a null or uncached algorithm name.
     */
    private static MessageDigest getDigest( String algorithm )
    {
        if ( algorithm == null )
        {
            return null;
        }

        MessageDigest digest = digestCache.get( algorithm );
        if ( digest != null )
        {
            digest.reset();
        }

        return digest;
    }
}
