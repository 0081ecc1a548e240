package ObnoRix.Base;

import java.util.zip.Inflater;

/**
 * The zlib stream record: input and output windows that inflate advances, and the inflate state.
 */
public class TZStreamRec
{
    public byte[] next_in;
    public int next_in_index;
    /**
     * As in zlib, avail_in and avail_out count the bytes left after next_in_index and
     * next_out_index.
     */
    public int avail_in;
    public byte[] next_out;
    public int next_out_index;
    public int avail_out;
    Inflater FInflater;
}
