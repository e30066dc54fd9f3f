/*
 * Streams a file through an MD5 DigestInputStream and returns the digest as hex, or null if
 * opening or reading fails.
 */
package app.download;

import com.velvito.android.utils.FileUtils;

import java.io.Closeable;
import java.io.File;
import java.security.DigestInputStream;
import java.security.MessageDigest;

/**
 * 文件md5生成工具类
 */
public class FileMd5
{
    /**
     * 根据文件生成对应的md5的16进制表示的字符串
     * @param mFile 输入文件
     * @return md5的16进制表示字符串
     */
    public static String computeFileMd5( File mFile )
    {
        DigestInputStream mInputStream = null;
        try
        {
            MessageDigest mMessageDigest = MessageDigest.getInstance( "MD5" );
            mInputStream = new DigestInputStream( FileUtils.openInputStream( mFile ) , mMessageDigest );
            byte mBuffer[] = new byte[8192];
            // The loop body is empty because each read updates the digest as a side effect; read
            // returns -1 at end of file.
            while ( mInputStream.read( mBuffer ) > 0 )
            {

            }
            return ByteUtils.bytesToHex( mInputStream.getMessageDigest().digest() );
        }
        catch ( Exception e )
        {
            return null;
        }
        finally
        {
            // Runs on success and failure alike; mInputStream is still null if setup failed.
            FileUtils.closeQuietly( (Closeable) mInputStream );
        }
    }
}
