/*
 * Turns Chinese text into upper-case pinyin initials, and turns letters into phone-keypad digits.
 * getInitials works from each character's GB2312 bytes: single-byte characters pass through, and
 * two-byte characters are looked up first in a table of row and cell code ranges with one letter
 * each, then in a per-position letter array. getPinyin takes a separate path. getGbCode packs a
 * character's GB2312 bytes into a signed int, getPinyinByCode finds the syllable for that int in
 * the static pinyinCodes list, and getFirstLetter reduces the syllable to its first letter through
 * getInitials. toKeypadDigits can take such an initials string and map each letter to its keypad
 * digit. The only shared state is pinyinCodes, which is filled once when the class loads and only
 * read afterwards.
 */
package com.velvito.android.utils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and the static pinyinCodes list, so callers use it without creating an
 * instance.
 */
public class PinYinUtils {
	/**
	 * 获取第一个汉字的拼音首字母（如果非汉字，则返回原字母）
	 * @return 第一个汉字的拼音首字母（如果非汉字，则返回原字母）。为空时返回*。
	 */
	public static String getFirstLetter(String text) {
		// "*" is the result for null, empty or blank text. It is also the result when the text
		// holds nothing but spaces and no-break spaces.
		String ret = "*";
		if (text != null && text.trim().length() > 0) {
			String temp="";
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				if (c != 160) {
					temp+=c;
				}
			}
			// getInitials can return "" for a two-byte character that neither of its lookups maps.
			// In that case this method returns "" rather than "*".
			if(temp.trim().length() >= 1 ){ 
				ret = getInitials( temp.trim().substring(0, 1));
			}
			
		} else {
			ret = "*";
		}
		return ret;
	}

	/**
	 * Maps each character of text to an upper-case initial. Single-byte characters are copied.
	 * Two-byte GB2312 characters are looked up by row and cell. Two-byte characters found in
	 * neither lookup add nothing, so the result can be shorter than text. text must not be null.
	 */
	public static String getInitials(String text) {

		String convert = "";

		// Boundaries in ascending order. The range from table[j-1] up to but not including
		// table[j] takes the letter initialTable[j-1]. This array has one more element than
		// initialTable because its last value only closes the final range.
		int[] table = new int[24];

		table[0] = 1601;

		table[1] = 1637;

		table[2] = 1833;

		table[3] = 2078;

		table[4] = 2274;

		table[5] = 2302;

		table[6] = 2433;

		table[7] = 2594;

		table[8] = 2787;

		table[9] = 3106;

		table[10] = 3212;

		table[11] = 3472;

		table[12] = 3635;

		table[13] = 3722;

		table[14] = 3730;

		table[15] = 3858;

		table[16] = 4027;

		table[17] = 4086;

		table[18] = 4390;

		table[19] = 4558;

		table[20] = 4684;

		table[21] = 4925;

		table[22] = 5249;

		table[23] = 5590;

		// 每个区位码区间对应的首字母

		char[] initialTable = new char[23];

		// The letters skip I, U and V, so this first lookup never produces them.
		initialTable[0] = 'A';

		initialTable[1] = 'B';

		initialTable[2] = 'C';

		initialTable[3] = 'D';

		initialTable[4] = 'E';

		initialTable[5] = 'F';

		initialTable[6] = 'G';

		initialTable[7] = 'H';

		initialTable[8] = 'J';

		initialTable[9] = 'K';

		initialTable[10] = 'L';

		initialTable[11] = 'M';

		initialTable[12] = 'N';

		initialTable[13] = 'O';

		initialTable[14] = 'P';

		initialTable[15] = 'Q';

		initialTable[16] = 'R';

		initialTable[17] = 'S';

		initialTable[18] = 'T';

		initialTable[19] = 'W';

		initialTable[20] = 'X';

		initialTable[21] = 'Y';

		initialTable[22] = 'Z';

		for (int i = 0; i < text.length(); i++) {

			String departStr = text.substring(i, i + 1);

			byte[] bytes = null;

			try {

				// GB2312 encodes ASCII as one byte each and its Chinese characters as two bytes,
				// both with the high bit set.
				bytes = departStr.getBytes("GB2312");

			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();

			}

			// One-byte results, such as ASCII letters and digits, go to the else branch at the end
			// and are copied unchanged.
			if (bytes.length != 1) {

				// 由有符号字节得到区位码
				int row = bytes[0] + 96;

				// Java bytes are signed, so an unsigned byte value u is stored as u - 256, and
				// adding 96 gives u - 160. Example: 0xB0 is stored as -80 and gives row 16, while
				// 0xA1 is stored as -95 and gives cell 1.
				int cell = bytes[1] + 96;

				// Packs row and cell as decimal digits, so row 16 with cell 1 gives 1601 and row
				// 30 with cell 45 gives 3045.
				int areacode = row * 100 + cell;

				// Here areacode is at least 1601, which is table[0], and below 5590, which is
				// table[23]. The loop below therefore always breaks at some j from 1 to 23, and j
				// - 1 stays inside initialTable.
				if (areacode > 1600 && areacode < 5590) {

					for (int j = 0; j < 24; j++) {

						// Stops at the first boundary above areacode; the letter is the one for
						// the range just before it. Example with areacode 1700: 1700 < 1601 and
						// 1700 < 1637 are both false, and 1700 < 1833 is true at j = 2, so
						// initialTable[1], 'B', is appended.
						if (areacode < table[j]) {

							convert += initialTable[j - 1];

							break;

						}

					}

				} else {

					// Codes outside the first range go to the second lookup. Subtracting 56
					// rebases row 56 to 0, so any row before 56 gives a negative index and is
					// dropped by the range check below.
					row = row - 56;

					// The array is read only at the index computed below, and only positions 0 to
					// 3007 are ever used.
					char[] initialTableGBK = "CJWGNSPGCGNE[Y[BTYYZDXYKYGT[JNNJQMBSGZSCYJSYY[PGKBZGY[YWJKGKLJYWKPJQHY[W[DZLSGMRYPYWWCCKZNKYYGTTNJJNYKKZYTCJNMCYLQLYPYQFQRPZSLWBTGKJFYXJWZLTBNCXJJJJTXDTTSQZYCDXXHGCK[PHFFSS[YBGXLPPBYLL[HLXS[ZM[JHSOJNGHDZQYKLGJHSGQZHXQGKEZZWYSCSCJXYEYXADZPMDSSMZJZQJYZC[J[WQJBYZPXGZNZCPWHKXHQKMWFBPBYDTJZZKQHYLYGXFPTYJYYZPSZLFCHMQSHGMXXSXJ[[DCSBBQBEFSJYHXWGZKPYLQBGLDLCCTNMAYDDKSSNGYCSGXLYZAYBNPTSDKDYLHGYMYLCXPY[JNDQJWXQXFYYFJLEJPZRXCCQWQQSBNKYMGPLBMJRQCFLNYMYQMSQYRBCJTHZTQFRXQHXMJJCJLXQGJMSHZKBSWYEMYLTXFSYDSWLYCJQXSJNQBSCTYHBFTDCYZDJWYGHQFRXWCKQKXEBPTLPXJZSRMEBWHJLBJSLYYSMDXLCLQKXLHXJRZJMFQHXHWYWSBHTRXXGLHQHFNM[YKLDYXZPYLGG[MTCFPAJJZYLJTYANJGBJPLQGDZYQYAXBKYSECJSZNSLYZHSXLZCGHPXZHZNYTDSBCJKDLZAYFMYDLEBBGQYZKXGLDNDNYSKJSHDLYXBCGHXYPKDJMMZNGMMCLGWZSZXZJFZNMLZZTHCSYDBDLLSCDDNLKJYKJSYCJLKWHQASDKNHCSGANHDAASHTCPLCPQYBSDMPJLPZJOQLCDHJJYSPRCHN[NNLHLYYQYHWZPTCZGWWMZFFJQQQQYXACLBHKDJXDGMMYDJXZLLSYGXGKJRYWZWYCLZMSSJZLDBYD[FCXYHLXCHYZJQ[[QAGMNYXPFRKSSBJLYXYSYGLNSCMHZWWMNZJJLXXHCHSY[[TTXRYCYXBYHCSMXJSZNPWGPXXTAYBGAJCXLY[DCCWZOCWKCCSBNHCPDYZNFCYYTYCKXKYBSQKKYTQQXFCWCHCYKELZQBSQYJQCCLMTHSYWHMKTLKJLYCXWHEQQHTQH[PQ[QSCFYMNDMGBWHWLGSLLYSDLMLXPTHMJHWLJZYHZJXHTXJLHXRSWLWZJCBXMHZQXSDZPMGFCSGLSXYMJSHXPJXWMYQKSMYPLRTHBXFTPMHYXLCHLHLZYLXGSSSSTCLSLDCLRPBHZHXYYFHB[GDMYCNQQWLQHJJ[YWJZYEJJDHPBLQXTQKWHLCHQXAGTLXLJXMSL[HTZKZJECXJCJNMFBY[SFYWYBJZGNYSDZSQYRSLJPCLPWXSDWEJBJCBCNAYTWGMPAPCLYQPCLZXSBNMSGGFNZJJBZSFZYNDXHPLQKZCZWALSBCCJX[YZGWKYPSGXFZFCDKHJGXDLQFSGDSLQWZKXTMHSBGZMJZRGLYJBPMLMSXLZJQQHZYJCZYDJWBMYKLDDPMJEGXYHYLXHLQYQHKYCWCJMYYXNATJHYCCXZPCQLBZWWYTWBQCMLPMYRJCCCXFPZNZZLJPLXXYZTZLGDLDCKLYRZZGQTGJHHGJLJAXFGFJZSLCFDQZLCLGJDJCSNZLLJPJQDCCLCJXMYZFTSXGCGSBRZXJQQCTZHGYQTJQQLZXJYLYLBCYAMCSTYLPDJBYREGKLZYZHLYSZQLZNWCZCLLWJQJJJKDGJZOLBBZPPGLGHTGZXYGHZMYCNQSYCYHBHGXKAMTXYXNBSKYZZGJZLQJDFCJXDYGJQJJPMGWGJJJPKQSBGBMMCJSSCLPQPDXCDYYKY[CJDDYYGYWRHJRTGZNYQLDKLJSZZGZQZJGDYKSHPZMTLCPWNJAFYZDJCNMWESCYGLBTZCGMSSLLYXQSXSBSJSBBSGGHFJLYPMZJNLYYWDQSHZXTYYWHMZYHYWDBXBTLMSYYYFSXJC[DXXLHJHF[SXZQHFZMZCZTQCXZXRTTDJHNNYZQQMNQDMMG[YDXMJGDHCDYZBFFALLZTDLTFXMXQZDNGWQDBDCZJDXBZGSQQDDJCMBKZFFXMKDMDSYYSZCMLJDSYNSBRSKMKMPCKLGDBQTFZSWTFGGLYPLLJZHGJ[GYPZLTCSMCNBTJBQFKTHBYZGKPBBYMTDSSXTBNPDKLEYCJNYDDYKZDDHQHSDZSCTARLLTKZLGECLLKJLQJAQNBDKKGHPJTZQKSECSHALQFMMGJNLYJBBTMLYZXDCJPLDLPCQDHZYCBZSCZBZMSLJFLKRZJSNFRGJHXPDHYJYBZGDLQCSEZGXLBLGYXTWMABCHECMWYJYZLLJJYHLG[DJLSLYGKDZPZXJYYZLWCXSZFGWYYDLYHCLJSCMBJHBLYZLYCBLYDPDQYSXQZBYTDKYXJY[CNRJMPDJGKLCLJBCTBJDDBBLBLCZQRPPXJCJLZCSHLTOLJNMDDDLNGKAQHQHJGYKHEZNMSHRP[QQJCHGMFPRXHJGDYCHGHLYRZQLCYQJNZSQTKQJYMSZSWLCFQQQXYFGGYPTQWLMCRNFKKFSYYLQBMQAMMMYXCTPSHCPTXXZZSMPHPSHMCLMLDQFYQXSZYYDYJZZHQPDSZGLSTJBCKBXYQZJSGPSXQZQZRQTBDKYXZKHHGFLBCSMDLDGDZDBLZYYCXNNCSYBZBFGLZZXSWMSCCMQNJQSBDQSJTXXMBLTXZCLZSHZCXRQJGJYLXZFJPHYMZQQYDFQJJLZZNZJCDGZYGCTXMZYSCTLKPHTXHTLBJXJLXSCDQXCBBTJFQZFSLTJBTKQBXXJJLJCHCZDBZJDCZJDCPRNPQCJPFCZLCLZXZDMXMPHJSGZGSZZQLYLWTJPFSYASMCJBTZKYCWMYTCSJJLJCQLWZMALBXYFBPNLSFHTGJWEJJXXGLLJSTGSHJQLZFKCGNNNSZFDEQFHBSAQTGYLBXMMYGSZLDYDQMJJRGBJTKGDHGKBLQKBDMBYLXWCXYTTYBKMRTJZXQJBHLMHMJJZMQASLDCYXYQDLQCAFYWYXQHZ\u001a"

					.toCharArray();

					// Allows 94 cells per row, with cells numbered from 1. Row 56 cell 1 gives
					// index 0, and row 57 cell 3 gives 1 * 94 + 3 - 1 = 96. Row 55 cell 94 gives
					// -94 + 93 = -1, which is rejected.
					int index = row * 94 + cell - 1;

					// Any index outside 0 to 3007 adds nothing, which is how a character can drop
					// out of the result and make it shorter than text.
					if (index >= 0 && index <= 3007) {

						convert += initialTableGBK[index];

					}

				}

			} else

				convert += departStr;

			// Upper-cases the whole result after each character, so copied lower-case ASCII
			// letters come out as capitals. Digits, punctuation and letters from the tables are
			// left as they are.
			convert = convert.toUpperCase();

		}

		return convert;

	}
	
	// 返回每个字符拼音的首字母拼接成的字符串
	public static String getPinyin(String data){
		// Each char of data goes from its GB code to a syllable to a first letter, so each step
		// adds one initial or "*". data must not be null, since data.length() is called on it.
		String pinyin="";
		for(int i=0  ; i<data.length() ; i++){
			// Example: 'a' has the one-byte code 97, getPinyinByCode returns "a", and
			// getFirstLetter gives "A". A space has code 32 and comes back as " ", which
			// getFirstLetter sees as blank and turns into "*". A char whose two-byte code lies
			// outside the syllable range gets "" and so also becomes "*".
			String initial=getFirstLetter(getPinyinByCode(getGbCode(data.charAt(i))));
			pinyin+=initial;
		}
		return pinyin;
	}
	
	/** 
	 * 获取汉字拼音 
	 */
	protected static String getPinyinByCode(int gbCode) {
		String py = "";
	     // Codes 1 to 159 are one-byte results from getGbCode and come back as that same char.
	     // Code 0, codes of 160 and above, and two-byte codes outside the syllable range all give
	     // "".
	     if (gbCode > 0 && gbCode < 160) 
	         py += (char) gbCode;
	     else if (gbCode <= -10247 && gbCode >= -20319) {
	    	 // Scans backwards for the last entry whose code is <= gbCode, which is the syllable
	    	 // whose range holds gbCode. This relies on pinyinCodes staying in ascending code
	    	 // order. Since gbCode >= -20319, the first entry's code, the scan always stops with i
	    	 // >= 0. Codes from -10254 up to -10247 fall to "zuo".
	    	 int i = pinyinCodes.size() - 1;
	    	 PinyinCode pinyinCode=null;
	         for (; i >= 0; i--) {
	        	 pinyinCode=pinyinCodes.get(i);
	             if (pinyinCode.code <= gbCode) {
	                 break;
	             }
	         }
	         if (i >= 0)
	        	 return pinyinCode.pinyin;
	     }
	     return py;
	}
	
	/**
	 * Pairs a syllable with the lowest packed GB code of the range it covers. That range ends just
	 * before the next entry's code in pinyinCodes.
	 */
	static class PinyinCode implements Serializable{
		public String pinyin = null;
		/**
		 * Every value stored here is negative, because getGbCode sign-extends the lead byte, which
		 * is at least 0x80.
		 */
		public int code = 0;
		
	    public PinyinCode(String pinyin,int code){
	    	this.pinyin=pinyin;
	    	this.code=code;
	    }
	}

	/**
     * 按gb汉字集将指定字符转换成gb码 
     */  
    protected static int getGbCode(char c) {
        // Encodes a single char, so the byte array holds that one character's encoding and nothing
        // else.
        String sc = String.valueOf(c);  
        // Starts empty, so that if the charset name is not supported the length check below
        // returns c unchanged.
        byte[] bv = new byte[0];
		try {
			bv = sc.getBytes( "gb2312" );
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace() ;
		}
		
        // A one-byte encoding returns the char's own value, so 'a' gives 97 and '1' gives 49.
        // getPinyinByCode then hands that value back as the char itself.
        if (bv.length < 2)
        	return c ;
        
        // bv[0] is signed, so a lead byte of 0x80 or more sign-extends and makes the whole result
        // negative. That is why every code in pinyinCodes is below zero.
        int tp1 = (bv[0] << 8);  
        // Masking keeps the trail byte within 0 to 255, so its sign bits don't overwrite the lead
        // byte shifted into tp1.
        int tp2 = (bv[1] & 0xff);  
        // Example: the bytes 0xB0 and 0xA1 give -80 << 8 = -20480, and OR with 161 gives -20319,
        // the first code in pinyinCodes. The low eight bits of -20480 are zero, so the OR acts
        // like an add.
        return tp1 | tp2;
    } 
    
    /**
     * Declared before the static block because class initialization runs static initializers in
     * text order, so the list exists before the block adds to it. The block fills it with 396
     * entries.
     */
    private static List<PinyinCode> pinyinCodes = new ArrayList<PinyinCode>() ;
    
    static {
	    // Each code marks where its syllable's range starts, and the entries must stay sorted by
	    // ascending code. One inserted out of order would make the backward scan in
	    // getPinyinByCode stop at the wrong syllable for every code between the misplaced value
	    // and its neighbours.
	    pinyinCodes.add(new PinyinCode("a",-20319));
	    pinyinCodes.add(new PinyinCode("ai",-20317));
	    pinyinCodes.add(new PinyinCode("an",-20304));
	    pinyinCodes.add(new PinyinCode("ang",-20295));
	    pinyinCodes.add(new PinyinCode("ao",-20292));
	    pinyinCodes.add(new PinyinCode("ba",-20283));
	    pinyinCodes.add(new PinyinCode("bai",-20265));
	    pinyinCodes.add(new PinyinCode("ban",-20257));
	    pinyinCodes.add(new PinyinCode("bang",-20242));
	    pinyinCodes.add(new PinyinCode("bao",-20230));
	    pinyinCodes.add(new PinyinCode("bei",-20051));
	    pinyinCodes.add(new PinyinCode("ben",-20036));
	    pinyinCodes.add(new PinyinCode("beng",-20032));
	    pinyinCodes.add(new PinyinCode("bi",-20026));
	    pinyinCodes.add(new PinyinCode("bian",-20002));
	    pinyinCodes.add(new PinyinCode("biao",-19990));
	    pinyinCodes.add(new PinyinCode("bie",-19986));
	    pinyinCodes.add(new PinyinCode("bin",-19982));
	    pinyinCodes.add(new PinyinCode("bing",-19976));
	    pinyinCodes.add(new PinyinCode("bo",-19805));
	    pinyinCodes.add(new PinyinCode("bu",-19784));
	    pinyinCodes.add(new PinyinCode("ca",-19775));
	    pinyinCodes.add(new PinyinCode("cai",-19774));
	    pinyinCodes.add(new PinyinCode("can",-19763));
	    pinyinCodes.add(new PinyinCode("cang",-19756));
	    pinyinCodes.add(new PinyinCode("cao",-19751));
	    pinyinCodes.add(new PinyinCode("ce",-19746));
	    pinyinCodes.add(new PinyinCode("ceng",-19741));
	    pinyinCodes.add(new PinyinCode("cha",-19739));
	    pinyinCodes.add(new PinyinCode("chai",-19728));
	    pinyinCodes.add(new PinyinCode("chan",-19725));
	    pinyinCodes.add(new PinyinCode("chang",-19715));
	    pinyinCodes.add(new PinyinCode("chao",-19540));
	    pinyinCodes.add(new PinyinCode("che",-19531));
	    pinyinCodes.add(new PinyinCode("chen",-19525));
	    pinyinCodes.add(new PinyinCode("cheng",-19515));
	    pinyinCodes.add(new PinyinCode("chi",-19500));
	    pinyinCodes.add(new PinyinCode("chong",-19484));
	    pinyinCodes.add(new PinyinCode("chou",-19479));
	    pinyinCodes.add(new PinyinCode("chu",-19467));
	    pinyinCodes.add(new PinyinCode("chuai",-19289));
	    pinyinCodes.add(new PinyinCode("chuan",-19288));
	    pinyinCodes.add(new PinyinCode("chuang",-19281));
	    pinyinCodes.add(new PinyinCode("chui",-19275));
	    pinyinCodes.add(new PinyinCode("chun",-19270));
	    pinyinCodes.add(new PinyinCode("chuo",-19263));
	    pinyinCodes.add(new PinyinCode("ci",-19261));
	    pinyinCodes.add(new PinyinCode("cong",-19249));
	    pinyinCodes.add(new PinyinCode("cou",-19243));
	    pinyinCodes.add(new PinyinCode("cu",-19242));
	    pinyinCodes.add(new PinyinCode("cuan",-19238));
	    pinyinCodes.add(new PinyinCode("cui",-19235));
	    pinyinCodes.add(new PinyinCode("cun",-19227));
	    pinyinCodes.add(new PinyinCode("cuo",-19224));
	    pinyinCodes.add(new PinyinCode("da",-19218));
	    pinyinCodes.add(new PinyinCode("dai",-19212));
	    pinyinCodes.add(new PinyinCode("dan",-19038));
	    pinyinCodes.add(new PinyinCode("dang",-19023));
	    pinyinCodes.add(new PinyinCode("dao",-19018));
	    pinyinCodes.add(new PinyinCode("de",-19006));
	    pinyinCodes.add(new PinyinCode("deng",-19003));
	    pinyinCodes.add(new PinyinCode("di",-18996));
	    pinyinCodes.add(new PinyinCode("dian",-18977));
	    pinyinCodes.add(new PinyinCode("diao",-18961));
	    pinyinCodes.add(new PinyinCode("die",-18952));
	    pinyinCodes.add(new PinyinCode("ding",-18783));
	    pinyinCodes.add(new PinyinCode("diu",-18774));
	    pinyinCodes.add(new PinyinCode("dong",-18773));
	    pinyinCodes.add(new PinyinCode("dou",-18763));
	    pinyinCodes.add(new PinyinCode("du",-18756));
	    pinyinCodes.add(new PinyinCode("duan",-18741));
	    pinyinCodes.add(new PinyinCode("dui",-18735));
	    pinyinCodes.add(new PinyinCode("dun",-18731));
	    pinyinCodes.add(new PinyinCode("duo",-18722));
	    pinyinCodes.add(new PinyinCode("e",-18710));
	    pinyinCodes.add(new PinyinCode("en",-18697));
	    pinyinCodes.add(new PinyinCode("er",-18696));
	    pinyinCodes.add(new PinyinCode("fa",-18526));
	    pinyinCodes.add(new PinyinCode("fan",-18518));
	    pinyinCodes.add(new PinyinCode("fang",-18501));
	    pinyinCodes.add(new PinyinCode("fei",-18490));
	    pinyinCodes.add(new PinyinCode("fen",-18478));
	    pinyinCodes.add(new PinyinCode("feng",-18463));
	    pinyinCodes.add(new PinyinCode("fo",-18448));
	    pinyinCodes.add(new PinyinCode("fou",-18447));
	    pinyinCodes.add(new PinyinCode("fu",-18446));
	    pinyinCodes.add(new PinyinCode("ga",-18239));
	    pinyinCodes.add(new PinyinCode("gai",-18237));
	    pinyinCodes.add(new PinyinCode("gan",-18231));
	    pinyinCodes.add(new PinyinCode("gang",-18220));
	    pinyinCodes.add(new PinyinCode("gao",-18211));
	    pinyinCodes.add(new PinyinCode("ge",-18201));
	    pinyinCodes.add(new PinyinCode("gei",-18184));
	    pinyinCodes.add(new PinyinCode("gen",-18183));
	    pinyinCodes.add(new PinyinCode("geng",-18181));
	    pinyinCodes.add(new PinyinCode("gong",-18012));
	    pinyinCodes.add(new PinyinCode("gou",-17997));
	    pinyinCodes.add(new PinyinCode("gu",-17988));
	    pinyinCodes.add(new PinyinCode("gua",-17970));
	    pinyinCodes.add(new PinyinCode("guai",-17964));
	    pinyinCodes.add(new PinyinCode("guan",-17961));
	    pinyinCodes.add(new PinyinCode("guang",-17950));
	    pinyinCodes.add(new PinyinCode("gui",-17947));
	    pinyinCodes.add(new PinyinCode("gun",-17931));
	    pinyinCodes.add(new PinyinCode("guo",-17928));
	    pinyinCodes.add(new PinyinCode("ha",-17922));
	    pinyinCodes.add(new PinyinCode("hai",-17759));
	    pinyinCodes.add(new PinyinCode("han",-17752));
	    pinyinCodes.add(new PinyinCode("hang",-17733));
	    pinyinCodes.add(new PinyinCode("hao",-17730));
	    pinyinCodes.add(new PinyinCode("he",-17721));
	    pinyinCodes.add(new PinyinCode("hei",-17703));
	    pinyinCodes.add(new PinyinCode("hen",-17701));
	    pinyinCodes.add(new PinyinCode("heng",-17697));
	    pinyinCodes.add(new PinyinCode("hong",-17692));
	    pinyinCodes.add(new PinyinCode("hou",-17683));
	    pinyinCodes.add(new PinyinCode("hu",-17676));
	    pinyinCodes.add(new PinyinCode("hua",-17496));
	    pinyinCodes.add(new PinyinCode("huai",-17487));
	    pinyinCodes.add(new PinyinCode("huan",-17482));
	    pinyinCodes.add(new PinyinCode("huang",-17468));
	    pinyinCodes.add(new PinyinCode("hui",-17454));
	    pinyinCodes.add(new PinyinCode("hun",-17433));
	    pinyinCodes.add(new PinyinCode("huo",-17427));
	    pinyinCodes.add(new PinyinCode("ji",-17417));
	    pinyinCodes.add(new PinyinCode("jia",-17202));
	    pinyinCodes.add(new PinyinCode("jian",-17185));
	    pinyinCodes.add(new PinyinCode("jiang",-16983));
	    pinyinCodes.add(new PinyinCode("jiao",-16970));
	    pinyinCodes.add(new PinyinCode("jie",-16942));
	    pinyinCodes.add(new PinyinCode("jin",-16915));
	    pinyinCodes.add(new PinyinCode("jing",-16733));
	    pinyinCodes.add(new PinyinCode("jiong",-16708));
	    pinyinCodes.add(new PinyinCode("jiu",-16706));
	    pinyinCodes.add(new PinyinCode("ju",-16689));
	    pinyinCodes.add(new PinyinCode("juan",-16664));
	    pinyinCodes.add(new PinyinCode("jue",-16657));
	    pinyinCodes.add(new PinyinCode("jun",-16647));
	    pinyinCodes.add(new PinyinCode("ka",-16474));
	    pinyinCodes.add(new PinyinCode("kai",-16470));
	    pinyinCodes.add(new PinyinCode("kan",-16465));
	    pinyinCodes.add(new PinyinCode("kang",-16459));
	    pinyinCodes.add(new PinyinCode("kao",-16452));
	    pinyinCodes.add(new PinyinCode("ke",-16448));
	    pinyinCodes.add(new PinyinCode("ken",-16433));
	    pinyinCodes.add(new PinyinCode("keng",-16429));
	    pinyinCodes.add(new PinyinCode("kong",-16427));
	    pinyinCodes.add(new PinyinCode("kou",-16423));
	    pinyinCodes.add(new PinyinCode("ku",-16419));
	    pinyinCodes.add(new PinyinCode("kua",-16412));
	    pinyinCodes.add(new PinyinCode("kuai",-16407));
	    pinyinCodes.add(new PinyinCode("kuan",-16403));
	    pinyinCodes.add(new PinyinCode("kuang",-16401));
	    pinyinCodes.add(new PinyinCode("kui",-16393));
	    pinyinCodes.add(new PinyinCode("kun",-16220));
	    pinyinCodes.add(new PinyinCode("kuo",-16216));
	    pinyinCodes.add(new PinyinCode("la",-16212));
	    pinyinCodes.add(new PinyinCode("lai",-16205));
	    pinyinCodes.add(new PinyinCode("lan",-16202));
	    pinyinCodes.add(new PinyinCode("lang",-16187));
	    pinyinCodes.add(new PinyinCode("lao",-16180));
	    pinyinCodes.add(new PinyinCode("le",-16171));
	    pinyinCodes.add(new PinyinCode("lei",-16169));
	    pinyinCodes.add(new PinyinCode("leng",-16158));
	    pinyinCodes.add(new PinyinCode("li",-16155));
	    pinyinCodes.add(new PinyinCode("lia",-15959));
	    pinyinCodes.add(new PinyinCode("lian",-15958));
	    pinyinCodes.add(new PinyinCode("liang",-15944));
	    pinyinCodes.add(new PinyinCode("liao",-15933));
	    pinyinCodes.add(new PinyinCode("lie",-15920));
	    pinyinCodes.add(new PinyinCode("lin",-15915));
	    pinyinCodes.add(new PinyinCode("ling",-15903));
	    pinyinCodes.add(new PinyinCode("liu",-15889));
	    pinyinCodes.add(new PinyinCode("long",-15878));
	    pinyinCodes.add(new PinyinCode("lou",-15707));
	    pinyinCodes.add(new PinyinCode("lu",-15701));
	    pinyinCodes.add(new PinyinCode("lv",-15681));
	    pinyinCodes.add(new PinyinCode("luan",-15667));
	    pinyinCodes.add(new PinyinCode("lue",-15661));
	    pinyinCodes.add(new PinyinCode("lun",-15659));
	    pinyinCodes.add(new PinyinCode("luo",-15652));
	    pinyinCodes.add(new PinyinCode("ma",-15640));
	    pinyinCodes.add(new PinyinCode("mai",-15631));
	    pinyinCodes.add(new PinyinCode("man",-15625));
	    pinyinCodes.add(new PinyinCode("mang",-15454));
	    pinyinCodes.add(new PinyinCode("mao",-15448));
	    pinyinCodes.add(new PinyinCode("me",-15436));
	    pinyinCodes.add(new PinyinCode("mei",-15435));
	    pinyinCodes.add(new PinyinCode("men",-15419));
	    pinyinCodes.add(new PinyinCode("meng",-15416));
	    pinyinCodes.add(new PinyinCode("mi",-15408));
	    pinyinCodes.add(new PinyinCode("mian",-15394));
	    pinyinCodes.add(new PinyinCode("miao",-15385));
	    pinyinCodes.add(new PinyinCode("mie",-15377));
	    pinyinCodes.add(new PinyinCode("min",-15375));
	    pinyinCodes.add(new PinyinCode("ming",-15369));
	    pinyinCodes.add(new PinyinCode("miu",-15363));
	    pinyinCodes.add(new PinyinCode("mo",-15362));
	    pinyinCodes.add(new PinyinCode("mou",-15183));
	    pinyinCodes.add(new PinyinCode("mu",-15180));
	    pinyinCodes.add(new PinyinCode("na",-15165));
	    pinyinCodes.add(new PinyinCode("nai",-15158));
	    pinyinCodes.add(new PinyinCode("nan",-15153));
	    pinyinCodes.add(new PinyinCode("nang",-15150));
	    pinyinCodes.add(new PinyinCode("nao",-15149));
	    pinyinCodes.add(new PinyinCode("ne",-15144));
	    pinyinCodes.add(new PinyinCode("nei",-15143));
	    pinyinCodes.add(new PinyinCode("nen",-15141));
	    pinyinCodes.add(new PinyinCode("neng",-15140));
	    pinyinCodes.add(new PinyinCode("ni",-15139));
	    pinyinCodes.add(new PinyinCode("nian",-15128));
	    pinyinCodes.add(new PinyinCode("niang",-15121));
	    pinyinCodes.add(new PinyinCode("niao",-15119));
	    pinyinCodes.add(new PinyinCode("nie",-15117));
	    pinyinCodes.add(new PinyinCode("nin",-15110));
	    pinyinCodes.add(new PinyinCode("ning",-15109));
	    pinyinCodes.add(new PinyinCode("niu",-14941));
	    pinyinCodes.add(new PinyinCode("nong",-14937));
	    pinyinCodes.add(new PinyinCode("nu",-14933));
	    pinyinCodes.add(new PinyinCode("nv",-14930));
	    pinyinCodes.add(new PinyinCode("nuan",-14929));
	    pinyinCodes.add(new PinyinCode("nue",-14928));
	    pinyinCodes.add(new PinyinCode("nuo",-14926));
	    pinyinCodes.add(new PinyinCode("o",-14922));
	    pinyinCodes.add(new PinyinCode("ou",-14921));
	    pinyinCodes.add(new PinyinCode("pa",-14914));
	    pinyinCodes.add(new PinyinCode("pai",-14908));
	    pinyinCodes.add(new PinyinCode("pan",-14902));
	    pinyinCodes.add(new PinyinCode("pang",-14894));
	    pinyinCodes.add(new PinyinCode("pao",-14889));
	    pinyinCodes.add(new PinyinCode("pei",-14882));
	    pinyinCodes.add(new PinyinCode("pen",-14873));
	    pinyinCodes.add(new PinyinCode("peng",-14871));
	    pinyinCodes.add(new PinyinCode("pi",-14857));
	    pinyinCodes.add(new PinyinCode("pian",-14678));
	    pinyinCodes.add(new PinyinCode("piao",-14674));
	    pinyinCodes.add(new PinyinCode("pie",-14670));
	    pinyinCodes.add(new PinyinCode("pin",-14668));
	    pinyinCodes.add(new PinyinCode("ping",-14663));
	    pinyinCodes.add(new PinyinCode("po",-14654));
	    pinyinCodes.add(new PinyinCode("pu",-14645));
	    pinyinCodes.add(new PinyinCode("qi",-14630));
	    pinyinCodes.add(new PinyinCode("qia",-14594));
	    pinyinCodes.add(new PinyinCode("qian",-14429));
	    pinyinCodes.add(new PinyinCode("qiang",-14407));
	    pinyinCodes.add(new PinyinCode("qiao",-14399));
	    pinyinCodes.add(new PinyinCode("qie",-14384));
	    pinyinCodes.add(new PinyinCode("qin",-14379));
	    pinyinCodes.add(new PinyinCode("qing",-14368));
	    pinyinCodes.add(new PinyinCode("qiong",-14355));
	    pinyinCodes.add(new PinyinCode("qiu",-14353));
	    pinyinCodes.add(new PinyinCode("qu",-14345));
	    pinyinCodes.add(new PinyinCode("quan",-14170));
	    pinyinCodes.add(new PinyinCode("que",-14159));
	    pinyinCodes.add(new PinyinCode("qun",-14151));
	    pinyinCodes.add(new PinyinCode("ran",-14149));
	    pinyinCodes.add(new PinyinCode("rang",-14145));
	    pinyinCodes.add(new PinyinCode("rao",-14140));
	    pinyinCodes.add(new PinyinCode("re",-14137));
	    pinyinCodes.add(new PinyinCode("ren",-14135));
	    pinyinCodes.add(new PinyinCode("reng",-14125));
	    pinyinCodes.add(new PinyinCode("ri",-14123));
	    pinyinCodes.add(new PinyinCode("rong",-14122));
	    pinyinCodes.add(new PinyinCode("rou",-14112));
	    pinyinCodes.add(new PinyinCode("ru",-14109));
	    pinyinCodes.add(new PinyinCode("ruan",-14099));
	    pinyinCodes.add(new PinyinCode("rui",-14097));
	    pinyinCodes.add(new PinyinCode("run",-14094));
	    pinyinCodes.add(new PinyinCode("ruo",-14092));
	    pinyinCodes.add(new PinyinCode("sa",-14090));
	    pinyinCodes.add(new PinyinCode("sai",-14087));
	    pinyinCodes.add(new PinyinCode("san",-14083));
	    pinyinCodes.add(new PinyinCode("sang",-13917));
	    pinyinCodes.add(new PinyinCode("sao",-13914));
	    pinyinCodes.add(new PinyinCode("se",-13910));
	    pinyinCodes.add(new PinyinCode("sen",-13907));
	    pinyinCodes.add(new PinyinCode("seng",-13906));
	    pinyinCodes.add(new PinyinCode("sha",-13905));
	    pinyinCodes.add(new PinyinCode("shai",-13896));
	    pinyinCodes.add(new PinyinCode("shan",-13894));
	    pinyinCodes.add(new PinyinCode("shang",-13878));
	    pinyinCodes.add(new PinyinCode("shao",-13870));
	    pinyinCodes.add(new PinyinCode("she",-13859));
	    pinyinCodes.add(new PinyinCode("shen",-13847));
	    pinyinCodes.add(new PinyinCode("sheng",-13831));
	    pinyinCodes.add(new PinyinCode("shi",-13658));
	    pinyinCodes.add(new PinyinCode("shou",-13611));
	    pinyinCodes.add(new PinyinCode("shu",-13601));
	    pinyinCodes.add(new PinyinCode("shua",-13406));
	    pinyinCodes.add(new PinyinCode("shuai",-13404));
	    pinyinCodes.add(new PinyinCode("shuan",-13400));
	    pinyinCodes.add(new PinyinCode("shuang",-13398));
	    pinyinCodes.add(new PinyinCode("shui",-13395));
	    pinyinCodes.add(new PinyinCode("shun",-13391));
	    pinyinCodes.add(new PinyinCode("shuo",-13387));
	    pinyinCodes.add(new PinyinCode("si",-13383));
	    pinyinCodes.add(new PinyinCode("song",-13367));
	    pinyinCodes.add(new PinyinCode("sou",-13359));
	    pinyinCodes.add(new PinyinCode("su",-13356));
	    pinyinCodes.add(new PinyinCode("suan",-13343));
	    pinyinCodes.add(new PinyinCode("sui",-13340));
	    pinyinCodes.add(new PinyinCode("sun",-13329));
	    pinyinCodes.add(new PinyinCode("suo",-13326));
	    pinyinCodes.add(new PinyinCode("ta",-13318));
	    pinyinCodes.add(new PinyinCode("tai",-13147));
	    pinyinCodes.add(new PinyinCode("tan",-13138));
	    pinyinCodes.add(new PinyinCode("tang",-13120));
	    pinyinCodes.add(new PinyinCode("tao",-13107));
	    pinyinCodes.add(new PinyinCode("te",-13096));
	    pinyinCodes.add(new PinyinCode("teng",-13095));
	    pinyinCodes.add(new PinyinCode("ti",-13091));
	    pinyinCodes.add(new PinyinCode("tian",-13076));
	    pinyinCodes.add(new PinyinCode("tiao",-13068));
	    pinyinCodes.add(new PinyinCode("tie",-13063));
	    pinyinCodes.add(new PinyinCode("ting",-13060));
	    pinyinCodes.add(new PinyinCode("tong",-12888));
	    pinyinCodes.add(new PinyinCode("tou",-12875));
	    pinyinCodes.add(new PinyinCode("tu",-12871));
	    pinyinCodes.add(new PinyinCode("tuan",-12860));
	    pinyinCodes.add(new PinyinCode("tui",-12858));
	    pinyinCodes.add(new PinyinCode("tun",-12852));
	    pinyinCodes.add(new PinyinCode("tuo",-12849));
	    pinyinCodes.add(new PinyinCode("wa",-12838));
	    pinyinCodes.add(new PinyinCode("wai",-12831));
	    pinyinCodes.add(new PinyinCode("wan",-12829));
	    pinyinCodes.add(new PinyinCode("wang",-12812));
	    pinyinCodes.add(new PinyinCode("wei",-12802));
	    pinyinCodes.add(new PinyinCode("wen",-12607));
	    pinyinCodes.add(new PinyinCode("weng",-12597));
	    pinyinCodes.add(new PinyinCode("wo",-12594));
	    pinyinCodes.add(new PinyinCode("wu",-12585));
	    pinyinCodes.add(new PinyinCode("xi",-12556));
	    pinyinCodes.add(new PinyinCode("xia",-12359));
	    pinyinCodes.add(new PinyinCode("xian",-12346));
	    pinyinCodes.add(new PinyinCode("xiang",-12320));
	    pinyinCodes.add(new PinyinCode("xiao",-12300));
	    pinyinCodes.add(new PinyinCode("xie",-12120));
	    pinyinCodes.add(new PinyinCode("xin",-12099));
	    pinyinCodes.add(new PinyinCode("xing",-12089));
	    pinyinCodes.add(new PinyinCode("xiong",-12074));
	    pinyinCodes.add(new PinyinCode("xiu",-12067));
	    pinyinCodes.add(new PinyinCode("xu",-12058));
	    pinyinCodes.add(new PinyinCode("xuan",-12039));
	    pinyinCodes.add(new PinyinCode("xue",-11867));
	    pinyinCodes.add(new PinyinCode("xun",-11861));
	    pinyinCodes.add(new PinyinCode("ya",-11847));
	    pinyinCodes.add(new PinyinCode("yan",-11831));
	    pinyinCodes.add(new PinyinCode("yang",-11798));
	    pinyinCodes.add(new PinyinCode("yao",-11781));
	    pinyinCodes.add(new PinyinCode("ye",-11604));
	    pinyinCodes.add(new PinyinCode("yi",-11589));
	    pinyinCodes.add(new PinyinCode("yin",-11536));
	    pinyinCodes.add(new PinyinCode("ying",-11358));
	    pinyinCodes.add(new PinyinCode("yo",-11340));
	    pinyinCodes.add(new PinyinCode("yong",-11339));
	    pinyinCodes.add(new PinyinCode("you",-11324));
	    pinyinCodes.add(new PinyinCode("yu",-11303));
	    pinyinCodes.add(new PinyinCode("yuan",-11097));
	    pinyinCodes.add(new PinyinCode("yue",-11077));
	    pinyinCodes.add(new PinyinCode("yun",-11067));
	    pinyinCodes.add(new PinyinCode("za",-11055));
	    pinyinCodes.add(new PinyinCode("zai",-11052));
	    pinyinCodes.add(new PinyinCode("zan",-11045));
	    pinyinCodes.add(new PinyinCode("zang",-11041));
	    pinyinCodes.add(new PinyinCode("zao",-11038));
	    pinyinCodes.add(new PinyinCode("ze",-11024));
	    pinyinCodes.add(new PinyinCode("zei",-11020));
	    pinyinCodes.add(new PinyinCode("zen",-11019));
	    pinyinCodes.add(new PinyinCode("zeng",-11018));
	    pinyinCodes.add(new PinyinCode("zha",-11014));
	    pinyinCodes.add(new PinyinCode("zhai",-10838));
	    pinyinCodes.add(new PinyinCode("zhan",-10832));
	    pinyinCodes.add(new PinyinCode("zhang",-10815));
	    pinyinCodes.add(new PinyinCode("zhao",-10800));
	    pinyinCodes.add(new PinyinCode("zhe",-10790));
	    pinyinCodes.add(new PinyinCode("zhen",-10780));
	    pinyinCodes.add(new PinyinCode("zheng",-10764));
	    pinyinCodes.add(new PinyinCode("zhi",-10587));
	    pinyinCodes.add(new PinyinCode("zhong",-10544));
	    pinyinCodes.add(new PinyinCode("zhou",-10533));
	    pinyinCodes.add(new PinyinCode("zhu",-10519));
	    pinyinCodes.add(new PinyinCode("zhua",-10331));
	    pinyinCodes.add(new PinyinCode("zhuai",-10329));
	    pinyinCodes.add(new PinyinCode("zhuan",-10328));
	    pinyinCodes.add(new PinyinCode("zhuang",-10322));
	    pinyinCodes.add(new PinyinCode("zhui",-10315));
	    pinyinCodes.add(new PinyinCode("zhun",-10309));
	    pinyinCodes.add(new PinyinCode("zhuo",-10307));
	    pinyinCodes.add(new PinyinCode("zi",-10296));
	    pinyinCodes.add(new PinyinCode("zong",-10281));
	    pinyinCodes.add(new PinyinCode("zou",-10274));
	    pinyinCodes.add(new PinyinCode("zu",-10270));
	    pinyinCodes.add(new PinyinCode("zuan",-10262));
	    pinyinCodes.add(new PinyinCode("zui",-10260));
	    pinyinCodes.add(new PinyinCode("zun",-10256));
	    pinyinCodes.add(new PinyinCode("zuo",-10254));
    }
    
    /**
     * 拨号盘的数字(每个数字代表一组字母)
     */
	public static String toKeypadDigits(String data) {
		// data must not be null. Each char is handled on its own, and the result holds at most one
		// digit per char.
		String digits = "";
		for (int i = 0; i < data.length(); i++) {
			// Turns the char into a one-character string so it can be matched with equals against
			// the letter and digit strings below. Upper- and lower-case letters map the same way.
			String ch = data.charAt(i) + "";
			// '1' has no letter group and maps to itself.
			if (ch.equals("1")) {
				digits += "1";
			} else if (ch.equals("A") 
					|| ch.equals("B")
					|| ch.equals("C")
					|| ch.equals("2")
					|| ch.equals("a")
					|| ch.equals("b") 
					|| ch.equals("c")) {
				digits += "2";
			} else if (ch.equals("D") 
					|| ch.equals("E")
					|| ch.equals("F")
					|| ch.equals("3")
					|| ch.equals("d")
					|| ch.equals("e") 
					|| ch.equals("f")) {
				digits += "3";
			} else if (ch.equals("G") 
					|| ch.equals("H")
					|| ch.equals("I")
					|| ch.equals("4")
					|| ch.equals("g")
					|| ch.equals("h") 
					|| ch.equals("i")) {
				digits += "4";
			} else if (ch.equals("J") 
					|| ch.equals("K")
					|| ch.equals("L")
					|| ch.equals("5")
					|| ch.equals("j")
					|| ch.equals("k") 
					|| ch.equals("l")) {
				digits += "5";
			} else if (ch.equals("M") 
					|| ch.equals("N")
					|| ch.equals("O")
					|| ch.equals("6")
					|| ch.equals("m")
					|| ch.equals("n")
					|| ch.equals("o")) {
				digits += "6";
			} else if (ch.equals("P") 
					|| ch.equals("Q")
					|| ch.equals("R")
					|| ch.equals("S")
					|| ch.equals("7")
					|| ch.equals("p")
					|| ch.equals("q")
					|| ch.equals("r")
					|| ch.equals("s")) {
				// Keys 7 and 9 take four letters each and the other keys take three, so all 26
				// letters in both cases are covered.
				digits += "7";
			} else if (ch.equals("T") 
					|| ch.equals("U")
					|| ch.equals("V")
					|| ch.equals("8")
					|| ch.equals("t")
					|| ch.equals("u")
					|| ch.equals("v")) {
				digits += "8";
			} else if (ch.equals("W") 
					|| ch.equals("X")
					|| ch.equals("Y")
					|| ch.equals("Z")
					|| ch.equals("9")
					|| ch.equals("w")
					|| ch.equals("x")
					|| ch.equals("y") 
					|| ch.equals("z")) {
				digits += "9";
			} else {
				// '0' is kept as itself. Any other char, such as a space, the "*" that
				// getFirstLetter returns for blank input, or a Chinese character, adds nothing, so
				// the result can be shorter than data. Example: "Li Na" gives L to 5, i to 4, the
				// space dropped, N to 6 and a to 2, which is "5462".
				if( ch.equals( "0" ) )
					digits += "0";
			}
		}
		return digits;
	}
}
