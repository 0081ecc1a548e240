package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * A stream of bytes with a position.
 */
public abstract class TElStream extends TObject
{
    /**
     * Reads up to Count bytes into Buffer at Offset; returns how many were read, 0 at the end.
     */
    public abstract int read(byte[] Buffer, int Offset, int Count);

    public abstract int write(byte[] Buffer, int Offset, int Count);

    public abstract long getSize();

    public abstract long getPosition();

    public abstract void setPosition(long Value);
}
