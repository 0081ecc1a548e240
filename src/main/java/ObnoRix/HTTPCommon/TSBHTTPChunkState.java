package ObnoRix.HTTPCommon;

/**
 * Decoder states of TElHTTPChunkedProcessor: the size line, the chunk data, and the CRLF or
 * trailer after it.
 */
public enum TSBHTTPChunkState
{
    /**
     * The size is a hexadecimal line; a size of 0 marks the last chunk.
     */
    chSize,
    chData,
    chHeader
}
