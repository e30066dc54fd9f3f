/*
 * Helpers that throw a RuntimeException or NullPointerException with the given message; neither
 * returns normally, though both are declared void.
 */
package app.download;

/**
 * 抛出异常的工具类
 */
public class Throwers
{

    /**
     * 抛出运行时异常
     * @param msg 异常信息
     */
    public static void throwRuntime( String msg )
    {
        throw new RuntimeException( msg );
    }


    public static void throwNullPointer( String msg )
    {
        throw new NullPointerException( msg );
    }

}
