package ObnoRix.Base;

import java.util.Arrays;

/**
 * A stream held in memory; writing past the end grows it.
 */
public class TElMemoryStream extends TElStream
{
    protected byte[] FData = new byte[0];
    protected int FSize;
    protected int FPosition;

    public int read(byte[] Buffer, int Offset, int Count)
    {
        int result = Math.max(0, Math.min(Count, FSize - FPosition));
        System.arraycopy(FData, FPosition, Buffer, Offset, result);
        FPosition += result;
        return result;
    }

    public int write(byte[] Buffer, int Offset, int Count)
    {
        if (Count <= 0)
            return 0;
        if (FPosition + Count > FData.length)
            FData = Arrays.copyOf(FData, Math.max(FPosition + Count, FData.length * 2));
        System.arraycopy(Buffer, Offset, FData, FPosition, Count);
        FPosition += Count;
        FSize = Math.max(FSize, FPosition);
        return Count;
    }

    public long getSize()
    {
        return FSize;
    }

    public long getPosition()
    {
        return FPosition;
    }

    public void setPosition(long Value)
    {
        FPosition = (int) Value;
    }
}
