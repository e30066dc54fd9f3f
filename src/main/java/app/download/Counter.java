/*
 * Mutable long holder; its public value field starts at zero.
 */
package app.download;

/**
 * 长整型的计数器实现类
 */
public final class Counter
{
    public long value;
}
