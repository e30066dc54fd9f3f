package com.velvito.android.commons.codec;

/**
 * Thrown when there is a failure condition during the encoding process.
 *
 */
public class EncoderException extends Exception
{

    /**
     * Declares the Serial Version Uid.
     */
    private static final long serialVersionUID = 1L;

    /**
     * <p>
     * Creates a new instance of this exception with no detail message.
     * </p>
     */
    public EncoderException()
    {
        super();
    }

    /**
     * <p>
     * Creates a new instance of this exception with the specified detail message and cause.
     * </p>
     *
     * @param message
     *        The detailed message which can later be retrieved by the {@link Throwable#getMessage} method.
     * @param cause
     *        The cause which can later be retrieved by the {@link Throwable#getCause} method.
     */
    public EncoderException( final String message, final Throwable cause )
    {
        super( message, cause );
    }

}
