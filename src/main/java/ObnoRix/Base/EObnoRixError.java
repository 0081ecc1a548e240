package ObnoRix.Base;

/**
 * Base of the library's errors: a message, optionally formatted from parameters with
 * String.format, and the error code (with a supplementary code) the raiser gives.
 */
public class EObnoRixError extends RuntimeException
{
    protected int FErrorCode;
    protected int FSupplErrorCode;

    public EObnoRixError()
    {
        super();
    }

    public EObnoRixError(String AMessage)
    {
        super(AMessage);
    }

    public EObnoRixError(String Message, Object... Params)
    {
        super(String.format(Message, Params));
    }

    public EObnoRixError(String message, Throwable cause)
    {
        super(message, cause);
    }

    public EObnoRixError(Throwable cause)
    {
        super(cause);
    }

    public EObnoRixError(int AErrorCode, String AMessage)
    {
        super(AMessage);
        FErrorCode = AErrorCode;
    }

    public EObnoRixError(int AErrorCode, String AMessage, Exception InnerException)
    {
        super(AMessage, InnerException);
        FErrorCode = AErrorCode;
    }

    /**
     * With AInsertErrorCodeToMessage the code is put in front of the message, in hex.
     */
    public EObnoRixError(int AErrorCode, String AMessage, boolean AInsertErrorCodeToMessage)
    {
        super(AInsertErrorCodeToMessage ? String.format("Error %X: %s", AErrorCode, AMessage) : AMessage);
        FErrorCode = AErrorCode;
    }

    public EObnoRixError(int AErrorCode, String AMessageFormat, Object... Params)
    {
        super(String.format(AMessageFormat, Params));
        FErrorCode = AErrorCode;
    }

    public EObnoRixError(int AErrorCode, int ASupplErrorCode, String AMessage)
    {
        super(AMessage);
        FErrorCode = AErrorCode;
        FSupplErrorCode = ASupplErrorCode;
    }

    public EObnoRixError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, Object... Params)
    {
        super(String.format(AMessageFormat, Params));
        FErrorCode = AErrorCode;
        FSupplErrorCode = ASupplErrorCode;
    }
}
