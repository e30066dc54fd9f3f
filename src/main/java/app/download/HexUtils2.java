/*
 * Wraps Commons Codec Hex for encoding, decoding and checking hex strings.
 */
package app.download;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

public class HexUtils2
{
    /**
     * Yields two lowercase hex characters per byte, e.g. {0x0A, (byte)0xFF} becomes "0aff".
     */
    public static String encodeHex( byte[] s )
    {
        return String.valueOf( Hex.encodeHex( s ) );
    }

    /**
     * Returns null on odd length or non-hex characters; a null s throws from toCharArray.
     */
    public static byte[] decodeHex( String s )
    {
        try
        {
            return Hex.decodeHex( s.toCharArray() );
        }
        catch ( DecoderException e )
        {
        }

        return null;
    }

    /**
     * True for a non-empty string of 0-9 and a-f in any case; length parity is unchecked, so "abc"
     * passes though decodeHex rejects it.
     */
    public static boolean isHex( String s )
    {
        if ( s != null )
        {
            int len = s.length();
            if ( len > 0 )
            {
                String exp = "0123456789abcdef";
                String lowerCase = s.toLowerCase();
                for ( int i = 0 ; i < len ; i ++ )
                {
                    char c = lowerCase.charAt( i );
                    int loc = exp.indexOf( c );
                    if ( loc < 0 )
                    {
                        return false;
                    }
                }

                return true;
            }
        }

        return false;
    }
}
