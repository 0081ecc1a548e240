package ObnoRix.Base;

/**
 * CRC-32 (the gzip and zlib polynomial, reflected).
 */
public final class SBCRC
{
    private static final int[] Table = new int[256];

    static
    {
        for (int n = 0; n < 256; n++)
        {
            int c = n;
            for (int k = 0; k < 8; k++)
                c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
            Table[n] = c;
        }
    }

    /**
     * The plain register update over Count bytes from Offset, with no inversion before or after:
     * start from -1 and invert the end result for the standard CRC-32.
     */
    public static int crc32(byte[] Buffer, int Offset, int Count, int Crc)
    {
        for (int i = Offset; i < Offset + Count; i++)
            Crc = Table[(Crc ^ Buffer[i]) & 0xFF] ^ (Crc >>> 8);
        return Crc;
    }
}
