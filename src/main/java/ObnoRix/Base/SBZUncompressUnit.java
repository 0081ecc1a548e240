package ObnoRix.Base;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * zlib's inflate calls over a TZStreamRec, done by java.util.zip.Inflater.
 */
public final class SBZUncompressUnit
{
    private static final int Z_OK = 0;
    private static final int Z_STREAM_END = 1;
    private static final int Z_DATA_ERROR = -3;
    private static final int Z_BUF_ERROR = -5;

    /**
     * A negative WindowBits means raw deflate data with no zlib wrapper.
     */
    public static int inflateInit2_(TZStreamRec[] Strm, int WindowBits, String Version, int RecordSize)
    {
        Strm[0].FInflater = new Inflater(WindowBits < 0);
        return Z_OK;
    }

    /**
     * Inflates from next_in/avail_in into next_out/avail_out, advancing both. Returns Z_OK on
     * progress, Z_STREAM_END once the stream has ended (the bytes after it stay in avail_in),
     * Z_BUF_ERROR when no progress was possible and Z_DATA_ERROR on bad data.
     */
    public static int inflate(TZStreamRec[] Strm, int Flush)
    {
        TZStreamRec z = Strm[0];
        Inflater inf = z.FInflater;
        if (inf.finished())
            return Z_STREAM_END;
        inf.setInput(z.next_in, z.next_in_index, z.avail_in);
        int written = 0;
        try
        {
            written = inf.inflate(z.next_out, z.next_out_index, z.avail_out);
        }
        catch (DataFormatException e)
        {
            return Z_DATA_ERROR;
        }
        int consumed = z.avail_in - inf.getRemaining();
        z.next_in_index += consumed;
        z.avail_in -= consumed;
        z.next_out_index += written;
        z.avail_out -= written;
        if (inf.finished())
            return Z_STREAM_END;
        if (consumed == 0 && written == 0)
            return Z_BUF_ERROR;
        return Z_OK;
    }

    public static int inflateEnd(TZStreamRec[] Strm)
    {
        if (Strm[0] != null && Strm[0].FInflater != null)
            Strm[0].FInflater.end();
        return Z_OK;
    }
}
