package ObnoRix.Base;

import java.security.SecureRandom;

public final class SBRandom
{
    private static final SecureRandom Random = new SecureRandom();

    /**
     * Fills the first Count bytes of Buffer with random bytes.
     */
    public static void sbRndGenerate(byte[] Buffer, int Count)
    {
        byte[] rnd = new byte[Count];
        Random.nextBytes(rnd);
        System.arraycopy(rnd, 0, Buffer, 0, Count);
    }
}
