package ObnoRix.Base;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.freepascal.rtl.TObject;

/**
 * Message digests by algorithm id, computed by java.security.MessageDigest.
 */
public class TElHashFunction extends TObject
{
    public static final int SB_ALGORITHM_DGST_SHA1 = 28929;

    public static byte[] hash(Class<? extends TElHashFunction> cls, int Algorithm, byte[] Buffer, int Offset, int Count)
    {
        if (Algorithm != SB_ALGORITHM_DGST_SHA1)
            throw new EObnoRixError("Unsupported hash algorithm (%d)", Algorithm);
        try
        {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(Buffer, Offset, Count);
            return md.digest();
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new EObnoRixError(e.getMessage(), e);
        }
    }
}
