/*
 * A Writer decorator that forwards text to a wrapped writer, replacing each character from a fixed
 * set of CJK and punctuation Unicode blocks with a backslash, the letter u and the character's hex
 * code. Every write and append overload sends each character through needsEscape. Characters
 * outside those blocks, including ASCII and other non-ASCII text, pass through unchanged. close
 * and flush only forward to the wrapped writer.
 */
package app.download;

import java.io.IOException;
import java.io.Writer;

public class AsciiEscapingWriter
		extends Writer
{
	private final Writer out;

	public AsciiEscapingWriter(Writer writer)
	{
		this.out = writer;
	}

	public void close()
			throws IOException
	{
		this.out.close();
	}

	public void flush()
			throws IOException
	{
		this.out.flush();
	}

	/**
	 * The loop works one character at a time and treats end = off + len as exclusive. For example,
	 * the character U+4E2D is written as a backslash, a u and the lowercase hex digits 4e2d.
	 */
	public void write(char[] cbuf, int off, int len)
			throws IOException
	{
		int end = off + len;
		for (int i = off; i < end; i++)
		{
			char c = cbuf[i];
			if (needsEscape(c))
			{
				this.out.write("\\u");
				this.out.write(Integer.toHexString(c));
			}
			else
			{
				this.out.write(c);
			}
		}
	}

	public void write(char[] cbuf)
			throws IOException
	{
		write(cbuf, 0, cbuf.length);
	}

	/**
	 * The int is narrowed to a char only for the block test; the hex digits come from the full int
	 * value.
	 */
	public void write(int c)
			throws IOException
	{
		if (needsEscape((char) c))
		{
			this.out.write("\\u" + Integer.toHexString(c));
		}
		else
		{
			this.out.write(c);
		}
	}

	public Writer append(char c)
			throws IOException
	{
		if (needsEscape(c))
		{
			this.out.append("\\u" + Integer.toHexString(c));
		}
		else
		{
			this.out.append(c);
		}
		return this;
	}

	/**
	 * start is inclusive and end is exclusive; each escape reaches the wrapped writer as two
	 * separate appends.
	 */
	public Writer append(CharSequence csq, int start, int end)
			throws IOException
	{
		for (int i = start; i < end; i++)
		{
			char c = csq.charAt(i);
			if (needsEscape(c))
			{
				this.out.append("\\u").append(Integer.toHexString(c));
			}
			else
			{
				this.out.append(c);
			}
		}
		return this;
	}

	public Writer append(CharSequence csq)
			throws IOException
	{
		return append(csq, 0, csq.length());
	}

	public void write(String str, int off, int len)
			throws IOException
	{
		int end = off + len;
		for (int i = off; i < end; i++)
		{
			char c = str.charAt(i);
			if (needsEscape(c))
			{
				this.out.write("\\u");
				this.out.write(Integer.toHexString(c));
			}
			else
			{
				this.out.write(c);
			}
		}
	}

	public void write(String str)
			throws IOException
	{
		write(str, 0, str.length());
	}

	/**
	 * Every listed block starts at or above U+2000 and a char is at most U+FFFF, so the unpadded
	 * toHexString output always has exactly four hex digits.
	 */
	public static boolean needsEscape(char c)
	{
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		return (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) || (ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS) || (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) || (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION) || (ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION) || (ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS);
	}
}
