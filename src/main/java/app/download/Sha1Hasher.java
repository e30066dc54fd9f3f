/*
 * Hashes a string using SHA-1's initial values, round functions and constants but its own word
 * packing and expansion, giving a 40-character lowercase hex string. The constructor runs
 * computeDigest once, and getHexDigest only returns the stored result. The 32-bit helpers work on
 * 16-bit halves.
 */
package app.download;

/**
 * 字符串摘要生成类（基于SHA1结构的变体算法）
 */
public class Sha1Hasher
{

    /**
     * 源字符串输入
     */
    private String input;

    /**
     * 生成的摘要
     */
    private String hexDigest;

    public Sha1Hasher( String input)
    {
        this.input = input;
        computeDigest();
    }

    /**
     * 返回对应输入字符串的摘要16进制字符串表示结果
     */
    public String getHexDigest()
    {
        return hexDigest;
    }


    private int[] toWordArray()
    {
        // + binds before >>, so this is ((len + 8) >> 6) + 1: 3 characters give 1 block of 16
        // words, 56 give 2.
        int blockCount = (input.length() + 8 >> 6) + 1;
        int[] words = new int[blockCount * 16];

        for (int i = 0; i < blockCount * 16; i++) {
            words[i] = 0;
        }
        for (int i = 0; i < input.length(); i++) {
            // Character i lands in word i/4 at bit offset (i % 4) * 8, e.g. character 5 goes into
            // word 1, bits 8 to 15.
            words[i>>2] |= input.charAt(i) << ((i % 4) * 8);
        }
        return words;
    }

    private int safeAdd(int x, int y)
    {
        // Adds the halves separately and folds the low carry into the high half; this equals
        // wrapping 32-bit addition, e.g. 0xFFFF + 1 gives 0x10000.
        int lsw = (x & 0xFFFF) + (y & 0XFFFF);
        int msw = (x >> 16) + (y >> 16) + (lsw >> 16);
        return (msw << 16) | (lsw & 0XFFFF);
    }

    private int rotateLeft(int num, int cnt)
    {
        // Moves the top cnt bits down, masks off the sign extension and ORs them with num << cnt;
        // equal to Integer.rotateLeft for cnt 1 to 31.
        return ((((-1 << (32 - cnt)) & num) >> (32 - cnt)) & bitwiseNot(-1 << cnt)) | (num << cnt);
    }

    private int bitwiseNot( int num)
    {
        return (~(num & 0XFFFF)& 0xFFFF) | ((~(num >> 16)&0XFFFF) << 16);
    }

    private int sha1F(int t, int b, int c, int d)
    {
        if(t < 20)
            return (b & c) | ((bitwiseNot(b)) & d);
        if(t < 40) return b ^ c ^ d;
        if(t < 60) return (b & c) | (b & d) | (c & d);
        return b ^ c ^ d;
    }

    private int sha1K(int t)
    {
        if(t < 20) return 0x5A827999;
        if(t < 40) return 0x6ED9EBA1;
        if(t < 60) return 0x8F1BBCDC;
        return 0xCA62C1D6;
    }

    private void computeDigest()
    {
        int[] wA = toWordArray();
        int h0 = 0X67452301, h1 = 0xEFCDAB89,  h2 = 0X98BADCFE, h3 = 0X10325476, h4 =  0XC3D2E1F0;
        for(int i = 0; i < wA.length; i += 16) {
            int a = h0, b = h1, c = h2, d = h3, e = h4;

            int[] w = new int[80];
            for (int j = 0; j < 16; j++) {
                w[j] = wA[i + j];
            }

            for(int k = 0; k < 64; k++) {
                // Java masks shift counts to five bits even for the negative remainders % can
                // give, so each expanded word has exactly one bit set.
                w[ k + 16] = 1 << ( ( w[k] ^ w[k + 8] ^ w[k + 2] ^ w[k + 13] ) % 32);
            }

            int t = 0;
            for (int l = 0; l < 80; l++) {
                if ( l < 20) {
                    t = safeAdd( safeAdd( rotateLeft( a, 5 ), sha1F( l, b, c, d ) ), safeAdd( safeAdd( e, w[l] ), sha1K( l ) ) );
                } else {
                    // After round 0, t always equals a, so both branches rotate the same value.
                    t = safeAdd( safeAdd( rotateLeft( t, 5 ), sha1F( l, b, c, d ) ), safeAdd( safeAdd( e, w[l] ), sha1K( l ) ) );
                }
                e = d;
                d = c;
                c = rotateLeft( b, 30 );
                b = a;
                a = t;

            }
            h0 = safeAdd( t, h0 );
            h1 = safeAdd( b, h1 );
            h2 = safeAdd( c, h2 );
            h3 = safeAdd( d, h3 );
            h4 = safeAdd( e, h4 );
        }

        // %x prints a negative int as unsigned, so each word is exactly eight digits.
        hexDigest = String.format("%08x%08x%08x%08x%08x", h0, h1, h2, h3, h4);
    }
}
