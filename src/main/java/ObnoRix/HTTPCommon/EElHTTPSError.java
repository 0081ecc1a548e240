/*
 * Declares the HTTP exception class that EElHTTPSCompressionError extends. Each constructor
 * forwards its arguments unchanged to EObnoRixError. strToTimeEx in SBHTTPSCommon throws this type
 * with SB_HTTP_ERROR_DATETIME_PARSING_ERROR.
 */
package ObnoRix.HTTPCommon;

import ObnoRix.Base.EObnoRixError;

public class EElHTTPSError extends EObnoRixError
{
    static
    {
        fpc_init_typed_consts_helper();
    }

    /**
     * Message-only form with no error code.
     */
    public EElHTTPSError(String AMessage)
    {
        super(AMessage);
    }

    /**
     * Plain code-and-message form; strToTimeEx uses it with SB_HTTP_ERROR_DATETIME_PARSING_ERROR
     * and a fixed text.
     */
    public EElHTTPSError(int AErrorCode, String AMessage)
    {
        super(AErrorCode, AMessage);
    }

    /**
     * ASupplErrorCode is a second code that travels with AErrorCode to EObnoRixError.
     */
    public EElHTTPSError(int AErrorCode, int ASupplErrorCode, String AMessage)
    {
        super(AErrorCode, ASupplErrorCode, AMessage);
    }

    /**
     * InnerException is typed Exception, so an Error can only be attached through the Throwable
     * overloads at the end.
     */
    public EElHTTPSError(int AErrorCode, String AMessage, Exception InnerException)
    {
        super(AErrorCode, AMessage, InnerException);
    }

    public EElHTTPSError(int AErrorCode, String AMessage, boolean AInsertErrorCodeToMessage)
    {
        super(AErrorCode, AMessage, AInsertErrorCodeToMessage);
    }

    /**
     * These overloads differ only in the static types of Param1 to Param4, and javac picks one by
     * argument types; for example, (code, fmt, "x", 3) binds the String, int form.
     */
    public EElHTTPSError(int AErrorCode, String AMessageFormat, String Param1)
    {
        super(AErrorCode, AMessageFormat, Param1);
    }

    public EElHTTPSError(int AErrorCode, String AMessageFormat, int Param1)
    {
        super(AErrorCode, AMessageFormat, Param1);
    }

    public EElHTTPSError(int AErrorCode, String AMessageFormat, String Param1, int Param2)
    {
        super(AErrorCode, AMessageFormat, Param1, Param2);
    }

    public EElHTTPSError(int AErrorCode, String AMessageFormat, int Param1, String Param2)
    {
        super(AErrorCode, AMessageFormat, Param1, Param2);
    }

    public EElHTTPSError(int AErrorCode, String AMessageFormat, int Param1, int Param2)
    {
        super(AErrorCode, AMessageFormat, Param1, Param2);
    }

    public EElHTTPSError(int AErrorCode, String AMessageFormat, String Param1, String Param2)
    {
        super(AErrorCode, AMessageFormat, Param1, Param2);
    }

    public EElHTTPSError(int AErrorCode, String AMessageFormat, String Param1, int Param2, int Param3)
    {
        super(AErrorCode, AMessageFormat, Param1, Param2, Param3);
    }

    public EElHTTPSError(int AErrorCode, String AMessageFormat, int Param1, int Param2, int Param3)
    {
        super(AErrorCode, AMessageFormat, Param1, Param2, Param3);
    }

    public EElHTTPSError(int AErrorCode, String AMessageFormat, int Param1, int Param2, int Param3, int Param4)
    {
        super(AErrorCode, AMessageFormat, Param1, Param2, Param3, Param4);
    }

    /**
     * These forms add ASupplErrorCode in front of the format. They mirror only part of the plain
     * format forms, so no variant with the supplementary code takes three parameters.
     */
    public EElHTTPSError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, String Param1)
    {
        super(AErrorCode, ASupplErrorCode, AMessageFormat, Param1);
    }

    public EElHTTPSError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1)
    {
        super(AErrorCode, ASupplErrorCode, AMessageFormat, Param1);
    }

    public EElHTTPSError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1, int Param2)
    {
        super(AErrorCode, ASupplErrorCode, AMessageFormat, Param1, Param2);
    }

    public EElHTTPSError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1, String Param2)
    {
        super(AErrorCode, ASupplErrorCode, AMessageFormat, Param1, Param2);
    }

    public EElHTTPSError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, String Param1, String Param2)
    {
        super(AErrorCode, ASupplErrorCode, AMessageFormat, Param1, Param2);
    }

    /**
     * Array form for argument lists that no fixed overload covers; it carries no error code.
     */
    public EElHTTPSError(String Message, Object[] Params)
    {
        super(Message, Params);
    }

    /**
     * Implicit super() call; nothing is set here.
     */
    public EElHTTPSError()
    {
    }

    /**
     * Standard message-and-cause pair that accepts any Throwable.
     */
    public EElHTTPSError(String message, Throwable cause)
    {
        super(message, cause);
    }

    public EElHTTPSError(Throwable cause)
    {
        super(cause);
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

}
