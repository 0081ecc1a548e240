package ObnoRix.Base;

import java.util.Base64;

public final class SBEncoding
{
    /**
     * Base64 text of Buffer; WrapLines breaks it into lines of 76 characters (MIME).
     */
    public static String base64EncodeArray(byte[] Buffer, boolean WrapLines)
    {
        return (WrapLines ? Base64.getMimeEncoder() : Base64.getEncoder()).encodeToString(Buffer);
    }
}
