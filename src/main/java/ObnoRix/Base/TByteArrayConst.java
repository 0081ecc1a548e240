package ObnoRix.Base;

/**
 * A constant byte sequence; assign hands out a fresh copy.
 */
public final class TByteArrayConst
{
    final byte[] FData;

    public TByteArrayConst(byte[] Data)
    {
        FData = Data;
    }

    public static byte[] assign(TByteArrayConst C)
    {
        return C.FData.clone();
    }
}
