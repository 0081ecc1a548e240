/*
 * Declares the exception type for WebSocket failures. Its constructors mirror those of
 * EElHTTPSError one for one. Each forwards its arguments unchanged to EObnoRixError, so codes,
 * supplementary codes, formats and causes behave as they do in that class.
 */
package ObnoRix.HTTPCommon;

import ObnoRix.Base.EObnoRixError;

/**
 * Derives from EObnoRixError, not from EElHTTPSError. A catch for EElHTTPSError therefore
 * does not catch WebSocket errors.
 */
public class EElWebSocketException extends EObnoRixError
{
    static
    {
        fpc_init_typed_consts_helper();
    }

    /**
     * Message-only form with no error code.
     */
    public EElWebSocketException(String AMessage)
    {
        super(AMessage);
    }

    /**
     * Error code with fixed message text.
     */
    public EElWebSocketException(int AErrorCode, String AMessage)
    {
        super(AErrorCode, AMessage);
    }

    /**
     * Adds a supplementary code next to the main code; both go to EObnoRixError.
     */
    public EElWebSocketException(int AErrorCode, int ASupplErrorCode, String AMessage)
    {
        super(AErrorCode, ASupplErrorCode, AMessage);
    }

    /**
     * The inner cause must be an Exception here; to wrap anything else, use the Throwable form
     * further down.
     */
    public EElWebSocketException(int AErrorCode, String AMessage, Exception InnerException)
    {
        super(AErrorCode, AMessage, InnerException);
    }

    /**
     * The flag is passed on as is; this class does not itself change the message.
     */
    public EElWebSocketException(int AErrorCode, String AMessage, boolean AInsertErrorCodeToMessage)
    {
        super(AErrorCode, AMessage, AInsertErrorCodeToMessage);
    }

    /**
     * For the format forms, javac chooses the overload from the static argument types. A long
     * argument therefore matches none of them and needs a cast to int or the Object[] form.
     */
    public EElWebSocketException(int AErrorCode, String AMessageFormat, String Param1)
    {
        super(AErrorCode, AMessageFormat, Param1);
    }

    public EElWebSocketException(int AErrorCode, String AMessageFormat, int Param1)
    {
        super(AErrorCode, AMessageFormat, Param1);
    }

    public EElWebSocketException(int AErrorCode, String AMessageFormat, String Param1, int Param2)
    {
        super(AErrorCode, AMessageFormat, Param1, Param2);
    }

    public EElWebSocketException(int AErrorCode, String AMessageFormat, int Param1, String Param2)
    {
        super(AErrorCode, AMessageFormat, Param1, Param2);
    }

    public EElWebSocketException(int AErrorCode, String AMessageFormat, int Param1, int Param2)
    {
        super(AErrorCode, AMessageFormat, Param1, Param2);
    }

    public EElWebSocketException(int AErrorCode, String AMessageFormat, String Param1, String Param2)
    {
        super(AErrorCode, AMessageFormat, Param1, Param2);
    }

    public EElWebSocketException(int AErrorCode, String AMessageFormat, String Param1, int Param2, int Param3)
    {
        super(AErrorCode, AMessageFormat, Param1, Param2, Param3);
    }

    public EElWebSocketException(int AErrorCode, String AMessageFormat, int Param1, int Param2, int Param3)
    {
        super(AErrorCode, AMessageFormat, Param1, Param2, Param3);
    }

    public EElWebSocketException(int AErrorCode, String AMessageFormat, int Param1, int Param2, int Param3, int Param4)
    {
        super(AErrorCode, AMessageFormat, Param1, Param2, Param3, Param4);
    }

    /**
     * These are the supplementary-code format forms. None takes three parameters, so larger
     * argument sets go through a plain format form or the Object[] form.
     */
    public EElWebSocketException(int AErrorCode, int ASupplErrorCode, String AMessageFormat, String Param1)
    {
        super(AErrorCode, ASupplErrorCode, AMessageFormat, Param1);
    }

    public EElWebSocketException(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1)
    {
        super(AErrorCode, ASupplErrorCode, AMessageFormat, Param1);
    }

    public EElWebSocketException(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1, int Param2)
    {
        super(AErrorCode, ASupplErrorCode, AMessageFormat, Param1, Param2);
    }

    public EElWebSocketException(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1, String Param2)
    {
        super(AErrorCode, ASupplErrorCode, AMessageFormat, Param1, Param2);
    }

    public EElWebSocketException(int AErrorCode, int ASupplErrorCode, String AMessageFormat, String Param1, String Param2)
    {
        super(AErrorCode, ASupplErrorCode, AMessageFormat, Param1, Param2);
    }

    /**
     * Format arguments in one array, with no error code.
     */
    public EElWebSocketException(String Message, Object[] Params)
    {
        super(Message, Params);
    }

    /**
     * Implicit super(); no message or code is set.
     */
    public EElWebSocketException()
    {
    }

    /**
     * Message plus any Throwable as the cause.
     */
    public EElWebSocketException(String message, Throwable cause)
    {
        super(message, cause);
    }

    /**
     * Cause only, with no message or code argument.
     */
    public EElWebSocketException(Throwable cause)
    {
        super(cause);
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

}
