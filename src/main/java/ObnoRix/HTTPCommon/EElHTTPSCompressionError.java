/*
 * Defines the exception type for compression failures in the HTTP layer. Every constructor hands
 * its arguments unchanged to EElHTTPSError, so message formatting, error codes and cause chaining
 * all happen up that chain. A catch for EElHTTPSError therefore also catches this type.
 */
package ObnoRix.HTTPCommon;

public class EElHTTPSCompressionError extends EElHTTPSError
{
    static
    {
        fpc_init_typed_consts_helper();
    }

    /**
     * Message-only form; no error code is passed from here.
     */
    public EElHTTPSCompressionError(String AMessage)
    {
        super(AMessage);
    }

    public EElHTTPSCompressionError(int AErrorCode, String AMessage)
    {
        super(AErrorCode, AMessage);
    }

    public EElHTTPSCompressionError(int AErrorCode, int ASupplErrorCode, String AMessage)
    {
        super(AErrorCode, ASupplErrorCode, AMessage);
    }

    /**
     * The inner cause is typed Exception, unlike the Throwable overloads further down, so an Error
     * can only be wrapped through those.
     */
    public EElHTTPSCompressionError(int AErrorCode, String AMessage, Exception InnerException)
    {
        super(AErrorCode, AMessage, InnerException);
    }

    /**
     * The boolean only selects this overload and is forwarded; whether the code ends up in the
     * text is decided by the superclass.
     */
    public EElHTTPSCompressionError(int AErrorCode, String AMessage, boolean AInsertErrorCodeToMessage)
    {
        super(AErrorCode, AMessage, AInsertErrorCodeToMessage);
    }

    /**
     * The format overloads are chosen at compile time from the static argument types: (code, fmt,
     * 5) binds the int Param1 form, while (code, fmt, "5") binds the String form.
     */
    public EElHTTPSCompressionError(int AErrorCode, String AMessageFormat, String Param1)
    {
        super(AErrorCode, AMessageFormat, Param1);
    }

    public EElHTTPSCompressionError(int AErrorCode, String AMessageFormat, int Param1)
    {
        super(AErrorCode, AMessageFormat, Param1);
    }

    public EElHTTPSCompressionError(int AErrorCode, String AMessageFormat, String Param1, int Param2)
    {
        super(AErrorCode, AMessageFormat, Param1, Param2);
    }

    public EElHTTPSCompressionError(int AErrorCode, String AMessageFormat, int Param1, String Param2)
    {
        super(AErrorCode, AMessageFormat, Param1, Param2);
    }

    public EElHTTPSCompressionError(int AErrorCode, String AMessageFormat, int Param1, int Param2)
    {
        super(AErrorCode, AMessageFormat, Param1, Param2);
    }

    public EElHTTPSCompressionError(int AErrorCode, String AMessageFormat, String Param1, String Param2)
    {
        super(AErrorCode, AMessageFormat, Param1, Param2);
    }

    public EElHTTPSCompressionError(int AErrorCode, String AMessageFormat, String Param1, int Param2, int Param3)
    {
        super(AErrorCode, AMessageFormat, Param1, Param2, Param3);
    }

    public EElHTTPSCompressionError(int AErrorCode, String AMessageFormat, int Param1, int Param2, int Param3)
    {
        super(AErrorCode, AMessageFormat, Param1, Param2, Param3);
    }

    public EElHTTPSCompressionError(int AErrorCode, String AMessageFormat, int Param1, int Param2, int Param3, int Param4)
    {
        super(AErrorCode, AMessageFormat, Param1, Param2, Param3, Param4);
    }

    /**
     * Same format forms with ASupplErrorCode placed between the main code and the format; both
     * codes travel to the superclass.
     */
    public EElHTTPSCompressionError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, String Param1)
    {
        super(AErrorCode, ASupplErrorCode, AMessageFormat, Param1);
    }

    public EElHTTPSCompressionError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1)
    {
        super(AErrorCode, ASupplErrorCode, AMessageFormat, Param1);
    }

    public EElHTTPSCompressionError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1, int Param2)
    {
        super(AErrorCode, ASupplErrorCode, AMessageFormat, Param1, Param2);
    }

    public EElHTTPSCompressionError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1, String Param2)
    {
        super(AErrorCode, ASupplErrorCode, AMessageFormat, Param1, Param2);
    }

    public EElHTTPSCompressionError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, String Param1, String Param2)
    {
        super(AErrorCode, ASupplErrorCode, AMessageFormat, Param1, Param2);
    }

    /**
     * Takes the format arguments as one array instead of fixed typed parameters, and takes no
     * error code.
     */
    public EElHTTPSCompressionError(String Message, Object[] Params)
    {
        super(Message, Params);
    }

    /**
     * Calls the superclass no-argument constructor implicitly, so no message or code is set here.
     */
    public EElHTTPSCompressionError()
    {
    }

    /**
     * Standard message-and-cause pair, with no error code argument.
     */
    public EElHTTPSCompressionError(String message, Throwable cause)
    {
        super(message, cause);
    }

    public EElHTTPSCompressionError(Throwable cause)
    {
        super(cause);
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

}
