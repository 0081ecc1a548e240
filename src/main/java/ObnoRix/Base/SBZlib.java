package ObnoRix.Base;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

/**
 * Raw deflate compression (no zlib wrapper) by java.util.zip.Deflater. OutSize[0] holds the
 * capacity of Output[0] going in and the bytes written coming out; a larger output replaces
 * Output[0].
 */
public final class SBZlib
{
    public static void initializeCompressionEx(TZlibContext Ctx, int Level, int WindowBits)
    {
        Ctx.FDeflater = new Deflater(Level, true);
    }

    /**
     * Compresses the input and emits all output for the input so far (a sync flush).
     */
    public static void compress(TZlibContext Ctx, byte[] Input, int InSize, byte[][] Output, int[] OutSize)
    {
        Ctx.FDeflater.setInput(Input, 0, InSize);
        drain(Ctx.FDeflater, Deflater.SYNC_FLUSH, Output, OutSize);
    }

    /**
     * Ends the stream and releases the compressor.
     */
    public static void finalizeCompressionEx(TZlibContext Ctx, byte[][] Output, int[] OutSize)
    {
        Ctx.FDeflater.finish();
        drain(Ctx.FDeflater, Deflater.NO_FLUSH, Output, OutSize);
        Ctx.FDeflater.end();
    }

    private static void drain(Deflater D, int Flush, byte[][] Output, int[] OutSize)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[32768];
        int n = 0;
        do
        {
            n = D.deflate(buf, 0, buf.length, Flush);
            out.write(buf, 0, n);
        }
        while (Flush == Deflater.SYNC_FLUSH ? n == buf.length : !D.finished());
        if (Output[0] == null || Output[0].length < out.size())
            Output[0] = new byte[out.size()];
        System.arraycopy(out.toByteArray(), 0, Output[0], 0, out.size());
        OutSize[0] = out.size();
    }
}
