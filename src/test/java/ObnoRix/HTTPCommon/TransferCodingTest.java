/*
 * Tests the chunked and compressed body processors in both directions. Encoders are checked
 * against literal chunk text or against the JDK's GZIP reader. Decoders get whole bodies, or get
 * small slices through decodeInPieces, where the tail a call leaves unconsumed is resent in front
 * of the next slice. The end of a body is reported through a TSBBoolean that the decoder sets.
 * Each processor is initialized with true to encode or false to decode, and initialize(false) also
 * resets a decoder between bodies.
 */
package ObnoRix.HTTPCommon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ObnoRix.Base.TSBBoolean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

public class TransferCodingTest
{
    /**
     * 45 characters repeated 40 times give 1800 bytes of highly repetitive text. The first 26
     * bytes, "The quick brown fox jumps ", are the chunk that is encoded on its own below.
     */
    private static final byte[] TEXT = ("The quick brown fox jumps over the lazy dog. ".repeat(40))
            .getBytes(StandardCharsets.US_ASCII);

    /**
     * Joins the arrays in argument order. It builds test bodies and the decoder's pending buffer.
     */
    private static byte[] concat(byte[]... Parts)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : Parts)
            out.write(p, 0, p.length);
        return out.toByteArray();
    }

    /**
     * not yields true when B is false, so negating it gives B's value as a Java boolean.
     */
    private static boolean isTrue(TSBBoolean B)
    {
        return !TSBBoolean.not(B);
    }

    // Feeds Data in pieces of Step bytes, handing back what the decoder left unprocessed.
    private static byte[] decodeInPieces(TElHTTPEncodingProcessor Proc, byte[] Data, int Step, TSBBoolean Ended)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] pending = new byte[0];
        boolean ended = false;
        for (int pos = 0; pos < Data.length; pos += Step)
        {
            // The unconsumed bytes go first, then the next slice of at most Step bytes. The last
            // slice is shorter when Step does not divide the length.
            pending = concat(pending, Arrays.copyOfRange(Data, pos, Math.min(Data.length, pos + Step)));
            int[] processed = new int[1];
            // The decoder writes into processed[0] how many bytes of pending it used, and sets
            // Ended on every call.
            byte[] res = Proc.decodeData(pending, 0, pending.length, processed, Ended);
            out.write(res, 0, res.length);
            // The flag is ORed across calls, so a true reported by any call is kept even if a
            // later call clears it.
            ended |= isTrue(Ended);
            // What the decoder did not use, such as a size line cut between slices, is kept for
            // the next call.
            pending = Arrays.copyOfRange(pending, processed[0], pending.length);
        }
        // Copies the combined flag into the caller's Ended object, since the parameter is only a
        // reference.
        TSBBoolean.assign(ended).fpcDeepCopy(Ended);
        return out.toByteArray();
    }

    @Test
    public void chunkedEncodeThenDecodeInPieces()
    {
        TElHTTPChunkedProcessor enc = new TElHTTPChunkedProcessor();
        enc.initialize(true);
        // 26 bytes are framed as the hex size "1A", CRLF, the data, then CRLF.
        byte[] first = enc.encodeData(TEXT, 0, 26);
        assertEquals("1A\r\n" + new String(TEXT, 0, 26, StandardCharsets.US_ASCII) + "\r\n",
                new String(first, StandardCharsets.US_ASCII));
        // encodeLastData sends the remaining 1774 bytes as one chunk and then the zero-size end
        // marker.
        byte[] body = concat(first, enc.encodeLastData(TEXT, 26, TEXT.length - 26));
        assertTrue(new String(body, StandardCharsets.US_ASCII).endsWith("\r\n0\r\n\r\n"));
        // Only payload bytes are counted, 26 + 1774 = 1800, and the framing is not.
        assertEquals(TEXT.length, enc.getBytesEncoded());
        // With no data, only the end marker is produced.
        assertEquals("0\r\n\r\n", new String(enc.encodeLastData(TEXT, 0, 0), StandardCharsets.US_ASCII));

        TElHTTPChunkedProcessor dec = new TElHTTPChunkedProcessor();
        dec.initialize(false);
        TSBBoolean ended = new TSBBoolean();
        // Slices of 7 bytes cut size lines and CRLFs across calls, which exercises the pending
        // buffer.
        assertArrayEquals(TEXT, decodeInPieces(dec, body, 7, ended));
        assertTrue(isTrue(ended));
    }

    @Test
    public void chunkedTrailerAndBadSizeLine()
    {
        TElHTTPChunkedProcessor dec = new TElHTTPChunkedProcessor();
        dec.initialize(false);
        // The trailer header after the zero chunk is consumed, so processed equals the whole
        // length, but it is not in the output.
        byte[] body = "3\r\nabc\r\n0\r\nX-Trailer: 1\r\n\r\n".getBytes(StandardCharsets.US_ASCII);
        int[] processed = new int[1];
        TSBBoolean ended = new TSBBoolean();
        assertEquals("abc", new String(dec.decodeData(body, 0, body.length, processed, ended), StandardCharsets.US_ASCII));
        assertEquals(body.length, processed[0]);
        // Chunk extensions after ';' are skipped.
        dec.initialize(false);
        body = "5;name=val\r\nhello\r\n0\r\n\r\n".getBytes(StandardCharsets.US_ASCII);
        assertEquals("hello", new String(dec.decodeData(body, 0, body.length, processed, ended), StandardCharsets.US_ASCII));
        assertTrue(isTrue(ended));
        assertEquals(body.length, processed[0]);
        dec.initialize(false);
        // Spaces before ';', an extension without a value and an extension on the last chunk must
        // all be skipped.
        body = concat("1A ; a=1; b\r\n".getBytes(StandardCharsets.US_ASCII), Arrays.copyOf(TEXT, 26),
                "\r\n0;last\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        assertArrayEquals(Arrays.copyOf(TEXT, 26), dec.decodeData(body, 0, body.length, processed, ended));
        assertTrue(isTrue(ended));
        assertEquals(body.length, processed[0]);
        dec.initialize(false);
        // A size that is not hex raises IllegalArgumentException, not the compression error type.
        byte[] bad = "zz;x\r\nabc\r\n".getBytes(StandardCharsets.US_ASCII);
        try
        {
            dec.decodeData(bad, 0, bad.length, processed, ended);
            fail();
        }
        catch (IllegalArgumentException e)
        {
            // expected
        }
    }

    @Test
    public void gzipEncodeReadByGZIPInputStream() throws IOException
    {
        TElHTTPCompressedProcessor enc = new TElHTTPCompressedProcessor();
        // Gzip mode at level 6; the level is set before initialize.
        enc.setGzipped(true);
        enc.setCompressionLevel(6);
        enc.initialize(true);
        // The input goes in two calls, and the empty third call is included so the output forms a
        // stream that GZIPInputStream reads to the end.
        byte[] out = concat(enc.encodeData(TEXT, 0, 100), enc.encodeData(TEXT, 100, TEXT.length - 100),
                enc.encodeData(TEXT, 0, 0));
        // The repetitive text must shrink below its 1800 bytes.
        assertTrue(out.length < TEXT.length);
        assertArrayEquals(TEXT, new GZIPInputStream(new ByteArrayInputStream(out)).readAllBytes());
    }

    @Test
    public void gzipDecodeInPieces() throws IOException
    {
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        // Closing the stream through try-with-resources writes the gzip trailer before
        // gz.toByteArray is read.
        try (GZIPOutputStream g = new GZIPOutputStream(gz))
        {
            g.write(TEXT);
        }
        // Each step size cuts the header, the deflate data and the trailer at different places.
        // Step 1 feeds one byte per call.
        for (int step : new int[] { 1, 3, 4, 7 })
        {
            TElHTTPCompressedProcessor dec = new TElHTTPCompressedProcessor();
            dec.setGzipped(true);
            dec.initialize(false);
            TSBBoolean ended = new TSBBoolean();
            assertArrayEquals(TEXT, decodeInPieces(dec, gz.toByteArray(), step, ended));
            assertTrue(isTrue(ended));
        }
    }

    @Test
    public void gzipHeaderWithFileName()
    {
        // nowrap true gives raw deflate data with no header, which the test wraps in its own gzip
        // header. A TEXT-sized buffer is enough because the text compresses, and copyOf trims it
        // to the count deflate returns.
        Deflater d = new Deflater(6, true);
        d.setInput(TEXT);
        d.finish();
        byte[] raw = new byte[TEXT.length];
        byte[] deflated = Arrays.copyOf(raw, d.deflate(raw));
        // The file name ends with a zero byte, which ends the name field.
        byte[] name = "body.txt\0".getBytes(StandardCharsets.US_ASCII);
        byte[] header = { 31, (byte) 139, 8, 8, 0, 0, 0, 0, 0, 3 };
        // flags 12: a 4-byte extra field (holding a zero) before the name
        byte[] extraHeader = { 31, (byte) 139, 8, 12, 0, 0, 0, 0, 0, 3, 4, 0, 'x', 1, 0, 2 };
        // Each body is a header, the name, the deflate data, and eight zero bytes where the
        // trailer goes.
        for (byte[] data : new byte[][] { concat(header, name, deflated, new byte[8]),
                concat(extraHeader, name, deflated, new byte[8]) })
            for (int step : new int[] { 4, data.length })
            {
                TElHTTPCompressedProcessor dec = new TElHTTPCompressedProcessor();
                dec.setGzipped(true);
                dec.initialize(false);
                TSBBoolean ended = new TSBBoolean();
                assertArrayEquals(TEXT, decodeInPieces(dec, data, step, ended));
                assertTrue(isTrue(ended));
            }
    }

    @Test
    public void deflateEncodeThenDecode()
    {
        TElHTTPCompressedProcessor enc = new TElHTTPCompressedProcessor();
        // Deflate mode at level 9, again closed by an empty call.
        enc.setDeflated(true);
        enc.setCompressionLevel(9);
        enc.initialize(true);
        byte[] out = concat(enc.encodeData(TEXT, 0, TEXT.length), enc.encodeData(TEXT, 0, 0));
        TElHTTPCompressedProcessor dec = new TElHTTPCompressedProcessor();
        dec.setDeflated(true);
        dec.initialize(false);
        int[] processed = new int[1];
        TSBBoolean ended = new TSBBoolean();
        // One call decodes the whole stream, uses every byte and reports the end.
        assertArrayEquals(TEXT, dec.decodeData(out, 0, out.length, processed, ended));
        assertTrue(isTrue(ended));
        assertEquals(out.length, processed[0]);
        // A new processor decodes the same stream again, this time in 7-byte slices.
        dec = new TElHTTPCompressedProcessor();
        dec.setDeflated(true);
        dec.initialize(false);
        ended = new TSBBoolean();
        assertArrayEquals(TEXT, decodeInPieces(dec, out, 7, ended));
        assertTrue(isTrue(ended));
    }

    @Test
    public void badGzipMagicAndCorruptDeflateRaise()
    {
        // One processor serves both cases; setGzipped and initialize(false) set it up anew each
        // time. notGzip's second byte is 140, where the header in gzipHeaderWithFileName has 139.
        TElHTTPCompressedProcessor dec = new TElHTTPCompressedProcessor();
        byte[] notGzip = { 31, (byte) 140, 8, 0, 0, 0, 0, 0, 0, 3, 1, 2 };
        byte[] corrupt = { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0, 1 };
        for (byte[] data : new byte[][] { notGzip, corrupt })
        {
            // An identity comparison: gzip mode is on for notGzip only, and the corrupt bytes are
            // decoded with it off.
            dec.setGzipped(data == notGzip);
            dec.initialize(false);
            try
            {
                dec.decodeData(data, 0, data.length, new int[1], new TSBBoolean());
                fail();
            }
            catch (EElHTTPSCompressionError e)
            {
                // Only a non-empty message is required, not its wording.
                assertFalse(e.getMessage().isEmpty());
            }
        }
    }
}
