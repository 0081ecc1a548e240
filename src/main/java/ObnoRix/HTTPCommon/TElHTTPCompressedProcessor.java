/*
 * Implements gzip and raw-deflate content coding for HTTP bodies, working as a decoder or an
 * encoder depending on the flag passed to initialize. When decoding gzip, input first goes through
 * skipHeader, which drives the byte-level parser in skipGZHeader and keeps partial header bytes
 * between calls; the remaining deflate data is inflated in decodeData, and unread input carries
 * over in FZLibBuffer. When encoding, encodeData compresses each chunk through the shared FCtx
 * context, adds a fixed gzip header on the first call, and, on a zero-size call, finishes the
 * stream and appends the CRC32 and length trailer. decodeData needs initialize to have created the
 * inflate stream, and reset ends any live stream.
 */
package ObnoRix.HTTPCommon;

import ObnoRix.Base.SBCRC;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.SBZCommonUnit;
import ObnoRix.Base.SBZUncompressUnit;
import ObnoRix.Base.SBZlib;
import ObnoRix.Base.TSBBoolean;
import ObnoRix.Base.TZStreamRec;
import ObnoRix.Base.TZlibContext;


public class TElHTTPCompressedProcessor extends TElHTTPEncodingProcessor {
    /**
     * Inflate stream state, created by initialize only in decoder mode.
     */
    protected TZStreamRec FZLibStream;
    /**
     * Compressed input that inflate has not consumed yet, carried from one decodeData call to the
     * next.
     */
    protected byte[] FZLibBuffer;
    /**
     * Working copy of the gzip FLG byte; each optional-field bit is cleared once that field is
     * skipped, so the bits still set tell skipGZHeader what comes next.
     */
    protected byte FGZipFlags;
    protected TGZHeaderSkipped FGZHeaderSkipped;
    /**
     * Extra-field bytes still to drop, which may span several input chunks.
     */
    protected int FGZSkipBytes;
    /**
     * Header bytes received but not yet consumed by skipGZHeader.
     */
    protected byte[] FGZBuffer;
    protected boolean FGZipped;
    protected boolean FDeflated;
    protected int FCompLevel;
    protected boolean FInitialized;
    /**
     * True when no live zlib stream needs ending; starts true so reset does nothing before
     * initialize.
     */
    protected boolean FFinalized;
    /**
     * True until the encoder has produced output, which controls gzip header emission and whether
     * an empty call finalizes.
     */
    protected boolean FFirstCall;
    /**
     * Running CRC32 of the uncompressed data; it starts at -1 (all ones) and is inverted once when
     * the trailer is written.
     */
    protected int FCRC32Res;
    /**
     * Uncompressed byte count for the trailer; int addition wraps, so the four bytes written hold
     * the size modulo 2^32.
     */
    protected int FSize;
    protected TZlibContext FCtx = new TZlibContext();
    /**
     * First gzip bytes held back until at least 10 have arrived.
     */
    protected byte[] FHeader;

    /**
     * Advances the gzip header parser by one step from the start of Buffer, which must begin at
     * the current parse position. Processed[0] gets the bytes consumed and ToSkip[0] the
     * extra-field bytes the caller must drop next; both are zeroed first, so a return of Processed
     * 0 with the state unchanged means more bytes are needed. Bad magic, method or reserved flag
     * bits throw EElHTTPSCompressionError.
     */
    protected final TGZHeaderSkipped skipGZHeader(byte[] Buffer, int[] Processed, int[] ToSkip, TGZHeaderSkipped GZSkipped) {
        TGZHeaderSkipped result = TGZHeaderSkipped.gzNone;
        int Size = 0;
        int zp = 0;
        Size = (Buffer != null ? Buffer.length : 0);
        Processed[0] = 0;
        result = GZSkipped;
        ToSkip[0] = 0;
        if (GZSkipped == TGZHeaderSkipped.gzNone) {
            // The magic check needs both bytes; with only one byte nothing is consumed.
            if (Size > 1) {
                if ((Buffer[0] & 0xFF) != 31 || (Buffer[1] & 0xFF) != 139) {
                    throw new EElHTTPSCompressionError(SBHTTPSCommon.SB_HTTP_ERROR_COMPRESSION_ERROR, SBHTTPSCommon.SCannotParseGZHeader);
                }
                result = TGZHeaderSkipped.gzMagic;
                Processed[0] = 2;
            }
        }
        else if (GZSkipped == TGZHeaderSkipped.gzMagic) {
            // The compression method byte must be 8, the deflate method in gzip.
            if ((Buffer[0] & 0xFF) != 8) {
                throw new EElHTTPSCompressionError(SBHTTPSCommon.SB_HTTP_ERROR_COMPRESSION_ERROR, SBHTTPSCommon.SCannotParseGZHeader);
            }
            result = TGZHeaderSkipped.gzMethod;
            Processed[0] = 1;
        }
        else if (GZSkipped == TGZHeaderSkipped.gzMethod) {
            // The flags are kept for the optional-field steps that follow.
            FGZipFlags = Buffer[0];
            if ((Buffer[0] & SBHTTPSCommon.RESERVED) != 0) {
                throw new EElHTTPSCompressionError(SBHTTPSCommon.SB_HTTP_ERROR_COMPRESSION_ERROR, SBHTTPSCommon.SCannotParseGZHeader);
            }
            result = TGZHeaderSkipped.gzFlags;
            Processed[0] = 1;
        }
        else if (GZSkipped == TGZHeaderSkipped.gzFlags) {
            // Skips MTIME (4 bytes), XFL and OS in one step, but only once more than six bytes are
            // buffered.
            if (Size > 6) {
                Processed[0] = 6;
                result = TGZHeaderSkipped.gzTimeXFlagsOSCode;
            }
        }
        else if (GZSkipped == TGZHeaderSkipped.gzTimeXFlagsOSCode) {
            // Optional fields are handled in gzip order: extra, name, comment, header CRC, one
            // per call.
            if ((FGZipFlags & SBHTTPSCommon.EXTRA_FIELD) != 0) {
                if (Size >= 2) {
                    // XLEN is little-endian; bytes 0x05,0x01 give 5 + 256 = 261 bytes for the
                    // caller to drop. The state does not change, so the next call checks the next
                    // flag.
                    ToSkip[0] = (Buffer[0] & 0xFF) + ((Buffer[1] & 0xFF) << 8);
                    Processed[0] = 2;
                    result = TGZHeaderSkipped.gzTimeXFlagsOSCode;
                    FGZipFlags = (byte)(FGZipFlags & ~SBHTTPSCommon.EXTRA_FIELD);
                }
            }
            else if ((FGZipFlags & SBHTTPSCommon.ORIG_NAME) != 0) {
                zp = SBHTTPSCommon.findZero(Buffer, 0);
                // A findZero result equal to Size means no terminator yet, so the whole buffer is
                // consumed and the flag stays set to keep scanning on the next call; for "ab\0" zp
                // is 2 and Processed is 3.
                if (Size != zp) {
                    Processed[0] = zp + 1;
                    FGZipFlags = (byte)(FGZipFlags & ~SBHTTPSCommon.ORIG_NAME);
                }
                else {
                    Processed[0] = Size;
                }
                result = TGZHeaderSkipped.gzTimeXFlagsOSCode;
            }
            else if ((FGZipFlags & SBHTTPSCommon.COMMENT) != 0) {
                zp = SBHTTPSCommon.findZero(Buffer, 0);
                if (Size != zp) {
                    Processed[0] = zp + 1;
                    FGZipFlags = (byte)(FGZipFlags & ~SBHTTPSCommon.COMMENT);
                }
                else {
                    Processed[0] = Size;
                }
                result = TGZHeaderSkipped.gzTimeXFlagsOSCode;
            }
            else if ((FGZipFlags & SBHTTPSCommon.HEAD_CRC) != 0) {
                // The two header CRC bytes are skipped without checking and end the header.
                if (Size >= 2) {
                    Processed[0] = 2;
                    FGZipFlags = (byte)(FGZipFlags & ~SBHTTPSCommon.HEAD_CRC);
                    result = TGZHeaderSkipped.gzAll;
                }
            }
            else {
                // No optional fields are left, so the header is complete without consuming
                // anything.
                result = TGZHeaderSkipped.gzAll;
            }
        }
        return result;
    }

    /**
     * Strips the gzip header from Buffer[0] in place, leaving only deflate data. Bytes that are
     * not yet parseable are buffered in FGZBuffer. Returns true once the state reaches gzAll.
     */
    protected final boolean skipHeader(byte[][] Buffer) {
        int Processed = 0;
        int HttpProcessed = 0;
        int BufLen = 0;
        int pD = 0;
        int Size = 0;
        Processed = 0;
        // Size counts the caller's bytes not yet consumed, and pD is where they start in
        // Buffer[0]; pD + Size stays equal to the input length until the chunk is fully absorbed.
        Size = (Buffer[0] != null ? Buffer[0].length : 0);
        pD = 0;
        // Each pass applies at most one skipGZHeader step, and the loop stops when a step consumes
        // nothing.
        while (FGZHeaderSkipped != TGZHeaderSkipped.gzAll) {
            if (FGZSkipBytes > 0) {
                // FGZBuffer ends with the caller's unread bytes, so skipped bytes are dropped there
                // too.
                if (FGZSkipBytes > Size) {
                    // The whole chunk falls inside the extra field, so it is dropped and the rest
                    // of the skip count carries to the next call.
                    FGZSkipBytes -= Size;
                    pD = 0;
                    Size = 0;
                    FGZBuffer = SBUtils.emptyArray();
                    Processed = 0;
                }
                else {
                    pD += FGZSkipBytes;
                    Size -= FGZSkipBytes;
                    FGZSkipBytes = 0;
                    // On the first pass this chunk is not yet in FGZBuffer, so only pD and Size
                    // move; on later passes FGZBuffer must also be cut to its last Size bytes.
                    if (Processed != 0) {
                        FGZBuffer = SBStrUtils.sbCopy(FGZBuffer, (FGZBuffer != null ? FGZBuffer.length : 0) - Size, Size);
                    }
                }
            }
            if (FGZSkipBytes == 0) {
                // Appending happens only after a pass that consumed nothing (the first pass or a
                // dropped chunk), so chunk bytes are never appended twice.
                if (Processed == 0) {
                    BufLen = (FGZBuffer != null ? FGZBuffer.length : 0);
                    byte[][] gzHolder1 = new byte[1][];
                    gzHolder1[0] = FGZBuffer;
                    SBUtils.setLength(gzHolder1, BufLen + Size);
                    FGZBuffer = gzHolder1[0];
                    SBUtils.sbMove(Buffer[0], pD, FGZBuffer, BufLen, Size);
                }
                if ((FGZBuffer != null ? FGZBuffer.length : 0) > 0) {
                    int[] is = new int[1];
                    int[] is1 = new int[1];
                    is[0] = Processed;
                    is1[0] = FGZSkipBytes;
                    TGZHeaderSkipped skipped = skipGZHeader(FGZBuffer, is, is1, FGZHeaderSkipped);
                    Processed = is[0];
                    FGZSkipBytes = is1[0];
                    FGZHeaderSkipped = skipped;
                }
                else {
                    Processed = 0;
                }
                // Example: a 20-byte chunk holding a flagless header is consumed in steps of 2, 1,
                // 1 and 6, and the tenth pass reaches gzAll, leaving 10 bytes of deflate data.
                if ((Processed != 0) || FGZHeaderSkipped == TGZHeaderSkipped.gzAll) {
                    // HttpProcessed counts how many consumed bytes came from this chunk rather
                    // than from bytes buffered earlier; with 3 old bytes and 5 new (length 8),
                    // consuming 6 gives 6 - (8 - 5) = 3.
                    HttpProcessed = Processed - ((FGZBuffer != null ? FGZBuffer.length : 0) - Size);
                    SBUtils.sbMove(FGZBuffer, Processed, FGZBuffer, 0, (FGZBuffer != null ? FGZBuffer.length : 0) - Processed);
                    byte[][] gzHolder3 = new byte[1][];
                    gzHolder3[0] = FGZBuffer;
                    SBUtils.setLength(gzHolder3, (FGZBuffer != null ? FGZBuffer.length : 0) - Processed);
                    FGZBuffer = gzHolder3[0];
                    if (HttpProcessed > 0) {
                        Size -= HttpProcessed;
                        pD += HttpProcessed;
                    }
                }
                else {
                    // No progress: the unread chunk bytes now live only in FGZBuffer, so nothing
                    // is left for the caller.
                    pD = 0;
                    Size = 0;
                }
            }
            if (Processed == 0) {
                break;
            }
        }
        boolean result = false;
        if (FGZHeaderSkipped != TGZHeaderSkipped.gzAll) {
            result = false;
        }
        else {
            result = true;
        }
        // Buffer[0] keeps only the bytes after the header; if the header is incomplete, Size is 0
        // and it becomes empty.
        SBUtils.sbMove(Buffer[0], (Buffer[0] != null ? Buffer[0].length : 0) - Size, Buffer[0], 0, Size);
        byte[][] outHolder1 = new byte[1][];
        outHolder1[0] = Buffer[0];
        SBUtils.setLength(outHolder1, Size);
        Buffer[0] = outHolder1[0];
        return result;
    }

    /**
     * Starts uninitialized with FFinalized true, so reset and Destroy do not end a stream before
     * initialize has created one.
     */
    public TElHTTPCompressedProcessor()
    {
        FInitialized = false;
        FFinalized = true;
    }

    /**
     * Ends any live zlib stream through reset, then releases the header and inflate buffers before
     * the base teardown.
     */
    @Override
    public void Destroy() {
        byte[] Buf = new byte[0];
        int Sz = 0;
        this.reset();
        try {
            if (FInitialized) {
                FInitialized = false;
                if (!FFinalized) {
                    if (!FIsEncoder) {
                        TZStreamRec[] recs = new TZStreamRec[1];
                        recs[0] = FZLibStream;
                        SBZUncompressUnit.inflateEnd(recs);
                        FZLibStream = recs[0];
                    }
                    else {
                        Sz = 65535;
                        byte[][] bufHolder1 = new byte[1][];
                        bufHolder1[0] = Buf;
                        SBUtils.setLength(bufHolder1, Sz);
                        Buf = bufHolder1[0];
                        byte[][] bufHolder3 = new byte[1][];
                        bufHolder3[0] = Buf;
                        int[] is = new int[1];
                        is[0] = Sz;
                        SBZlib.finalizeCompressionEx(FCtx, bufHolder3, is);
                        Buf = bufHolder3[0];
                        Sz = is[0];
                    }
                }
            }
        }
        catch (Exception e) {
            // The shared handler decides whether the exception propagates; if it does not,
            // teardown continues and the buffers are still released.
            if (SBUtils.defaultExceptionHandler(e)) {
                throw e;
            }
        }
        byte[][] gzHolder1 = new byte[1][];
        gzHolder1[0] = FGZBuffer;
        SBUtils.releaseArray(gzHolder1);
        FGZBuffer = gzHolder1[0];
        byte[][] zHolder1 = new byte[1][];
        zHolder1[0] = FZLibBuffer;
        SBUtils.releaseArray(zHolder1);
        FZLibBuffer = zHolder1[0];
        super.Destroy();
    }

    /**
     * Sets up either an inflate stream or a compression context. An earlier session is first ended
     * through reset, which also clears the gzip and deflate flags, so setGzipped must be called
     * again after a repeated initialize. FCompLevel is read only here, so the level must be set
     * before this call.
     */
    @Override
    public void initialize(boolean AsEncoder) {
        if (FInitialized) {
            this.reset();
        }
        FIsEncoder = AsEncoder;
        FGZHeaderSkipped = TGZHeaderSkipped.gzNone;
        byte[][] zHolder1 = new byte[1][];
        zHolder1[0] = FZLibBuffer;
        SBUtils.setLength(zHolder1, 0);
        FZLibBuffer = zHolder1[0];
        byte[][] gzHolder1 = new byte[1][];
        gzHolder1[0] = FGZBuffer;
        SBUtils.setLength(gzHolder1, 0);
        FGZBuffer = gzHolder1[0];
        if (!FIsEncoder) {
            FZLibStream = new TZStreamRec();
            TZStreamRec[] recs = new TZStreamRec[1];
            recs[0] = FZLibStream;
            // Negative window bits make inflate expect raw deflate data with no zlib wrapper; gzip
            // framing is removed beforehand by skipHeader.
            SBZUncompressUnit.inflateInit2_(recs, -15, SBZCommonUnit.zlibVersion(), 4);
            FZLibStream = recs[0];
        }
        else {
            SBZlib.initializeCompressionEx(FCtx, FCompLevel, 15);
            FFirstCall = true;
            // CRC and size restart for the new gzip output.
            FCRC32Res = -1;
            FSize = 0;
        }
        FInitialized = true;
        FFinalized = false;
    }

    /**
     * Clears all buffered and header state and ends any live stream; for an encoder, the final
     * compressed output goes into a scratch buffer and is dropped.
     */
    public final void reset() {
        byte[] Buf = new byte[0];
        int Sz = 0;
        byte[][] gzHolder1 = new byte[1][];
        gzHolder1[0] = FGZBuffer;
        SBUtils.setLength(gzHolder1, 0);
        FGZBuffer = gzHolder1[0];
        byte[][] zHolder1 = new byte[1][];
        zHolder1[0] = FZLibBuffer;
        SBUtils.setLength(zHolder1, 0);
        FZLibBuffer = zHolder1[0];
        byte[][] headerHolder1 = new byte[1][];
        headerHolder1[0] = FHeader;
        SBUtils.setLength(headerHolder1, 0);
        FHeader = headerHolder1[0];
        FGZipped = false;
        FDeflated = false;
        FGZHeaderSkipped = TGZHeaderSkipped.gzNone;
        FGZSkipBytes = 0;
        FFirstCall = true;
        FCRC32Res = -1;
        FSize = 0;
        if (FInitialized) {
            FInitialized = false;
            if (!FFinalized) {
                if (!FIsEncoder) {
                    TZStreamRec[] recs = new TZStreamRec[1];
                    recs[0] = FZLibStream;
                    SBZUncompressUnit.inflateEnd(recs);
                    FZLibStream = recs[0];
                }
                else {
                    Sz = 65535;
                    byte[][] bufHolder1 = new byte[1][];
                    bufHolder1[0] = Buf;
                    SBUtils.setLength(bufHolder1, Sz);
                    Buf = bufHolder1[0];
                    byte[][] bufHolder3 = new byte[1][];
                    bufHolder3[0] = Buf;
                    int[] is = new int[1];
                    is[0] = Sz;
                    SBZlib.finalizeCompressionEx(FCtx, bufHolder3, is);
                    Buf = bufHolder3[0];
                    Sz = is[0];
                }
                // Marks the stream as ended, so a second reset or Destroy does not end it again.
                FFinalized = true;
            }
        }
    }

    /**
     * Decodes one body chunk and returns the plaintext it yields, which may be empty. Processed[0]
     * is always Size on return, because bytes that cannot be used yet are kept in FHeader,
     * FGZBuffer or FZLibBuffer, so the caller must not resend them.
     */
    @Override
    public byte[] decodeData(byte[] Buffer, int Position, int Size, int[] Processed, TSBBoolean EndReached) {
        byte[] result = new byte[0];
        byte[] OutBuf = new byte[0];
        byte[] InBuf = new byte[0];
        int BufInc = 0;
        int OldSize = 0;
        int InflateRes = 0;
        result = SBUtils.emptyArray();
        Processed[0] = Size;
        if (TSBBoolean.not(EndReached)) {
            TSBBoolean.assign(false).fpcDeepCopy(EndReached);
        }
        InBuf = SBStrUtils.sbCopy(Buffer, Position, Size);
        // Header bytes are held until at least 10 have arrived, the fixed gzip header length; with
        // chunks of 4 and 30 bytes, the first is stored and the second is parsed as 34.
        if ((FGZipped && (Size + (FHeader != null ? FHeader.length : 0)) < 10) && (FGZHeaderSkipped == TGZHeaderSkipped.gzNone)) {
            FHeader = SBUtils.sbConcatArrays(FHeader, InBuf);
            return result;
        }
        if ((FGZipped && (FHeader != null ? FHeader.length : 0) > 0)) {
            InBuf = SBUtils.sbConcatArrays(FHeader, InBuf);
            byte[][] headerHolder1 = new byte[1][];
            headerHolder1[0] = FHeader;
            SBUtils.setLength(headerHolder1, 0);
            FHeader = headerHolder1[0];
        }
        if (FGZipped) {
            boolean inbufDone = false;
            byte[][] inHolder1 = new byte[1][];
            inHolder1[0] = InBuf;
            inbufDone = skipHeader(inHolder1);
            InBuf = inHolder1[0];
            if (!inbufDone) {
                return result;
            }
        }
        // The chunk held only header bytes.
        if ((InBuf != null ? InBuf.length : 0) == 0) {
            return result;
        }
        byte[][] resHolder1 = new byte[1][];
        resHolder1[0] = result;
        SBUtils.setLength(resHolder1, 0);
        result = resHolder1[0];
        OldSize = (FZLibBuffer != null ? FZLibBuffer.length : 0);
        byte[][] zHolder1 = new byte[1][];
        zHolder1[0] = FZLibBuffer;
        // New input is appended after any deflate bytes left over from the previous call.
        SBUtils.setLength(zHolder1, (FZLibBuffer != null ? FZLibBuffer.length : 0) + (InBuf != null ? InBuf.length : 0));
        FZLibBuffer = zHolder1[0];
        SBUtils.sbMove(InBuf, 0, FZLibBuffer, OldSize, (InBuf != null ? InBuf.length : 0));
        // A 32768-byte output window is drained into result after each inflate step.
        BufInc = 32768;
        byte[][] outHolder1 = new byte[1][];
        outHolder1[0] = OutBuf;
        SBUtils.setLength(outHolder1, BufInc);
        OutBuf = outHolder1[0];
        FZLibStream.next_in = FZLibBuffer;
        FZLibStream.next_in_index = 0;
        FZLibStream.avail_in = (FZLibBuffer != null ? FZLibBuffer.length : 0);
        FZLibStream.next_out = OutBuf;
        FZLibStream.next_out_index = 0;
        FZLibStream.avail_out = BufInc;
        do {
            TZStreamRec[] recs = new TZStreamRec[1];
            recs[0] = FZLibStream;
            InflateRes = SBZUncompressUnit.inflate(recs, 2);
            FZLibStream = recs[0];
            // On results 0 and 1, the bytes written to OutBuf (its length minus avail_out) are
            // appended to result.
            if ((InflateRes == 0) || (InflateRes == 1)) {
                if ((OutBuf != null ? OutBuf.length : 0) > FZLibStream.avail_out) {
                    OldSize = (result != null ? result.length : 0);
                    byte[][] resHolder3 = new byte[1][];
                    resHolder3[0] = result;
                    SBUtils.setLength(resHolder3, OldSize + (OutBuf != null ? OutBuf.length : 0) - FZLibStream.avail_out);
                    result = resHolder3[0];
                    SBUtils.sbMove(OutBuf, 0, result, OldSize, (OutBuf != null ? OutBuf.length : 0) - FZLibStream.avail_out);
                }
            }
            // Only the avail_in unread bytes are kept, moved to the front of FZLibBuffer so they
            // carry into the next call.
            if (FZLibStream.avail_in <= 0) {
                byte[][] zHolder3 = new byte[1][];
                zHolder3[0] = FZLibBuffer;
                SBUtils.setLength(zHolder3, 0);
                FZLibBuffer = zHolder3[0];
            }
            else {
                SBUtils.sbMove(FZLibBuffer, (FZLibBuffer != null ? FZLibBuffer.length : 0) - FZLibStream.avail_in, FZLibBuffer, 0, FZLibStream.avail_in);
                byte[][] zHolder5 = new byte[1][];
                zHolder5[0] = FZLibBuffer;
                SBUtils.setLength(zHolder5, FZLibStream.avail_in);
                FZLibBuffer = zHolder5[0];
            }
            // Another pass is needed only when the result is 0 and input remains; the output
            // window is reset and the input pointer is aimed at the compacted buffer.
            if (InflateRes == 0) {
                if (FZLibStream.avail_in <= 0) {
                    byte[][] zHolder7 = new byte[1][];
                    zHolder7[0] = FZLibBuffer;
                    SBUtils.setLength(zHolder7, 0);
                    FZLibBuffer = zHolder7[0];
                }
                else {
                    FZLibStream.next_out = OutBuf;
                    FZLibStream.avail_out = BufInc;
                    FZLibStream.next_out_index = 0;
                    FZLibStream.next_in = FZLibBuffer;
                    FZLibStream.next_in_index = 0;
                }
            }
        } while (InflateRes == 0 && FZLibStream.avail_in != 0);
        byte[][] outHolder3 = new byte[1][];
        outHolder3[0] = OutBuf;
        SBUtils.releaseArray(outHolder3);
        OutBuf = outHolder3[0];
        byte[][] inHolder3 = new byte[1][];
        inHolder3[0] = InBuf;
        SBUtils.releaseArray(inHolder3);
        InBuf = inHolder3[0];
        // A result of 1 is reported through EndReached; any result other than 0 or 1 throws.
        if ((InflateRes == 0) || (InflateRes == 1)) {
            if (TSBBoolean.not(EndReached)) {
                TSBBoolean.assign(InflateRes == 1).fpcDeepCopy(EndReached);
            }
            Processed[0] = Size;
            return result;
        }
        else {
            throw new EElHTTPSCompressionError(SBHTTPSCommon.SB_HTTP_ERROR_COMPRESSION_ERROR, SBHTTPSCommon.SCannotInflateCompressedData);
        }
    }

    /**
     * Compresses one chunk, and a call with Size 0 finishes the stream. In gzip mode the output
     * begins with a 10-byte header, and the finishing call appends the inverted CRC32 and the byte
     * count, each as four little-endian bytes.
     */
    @Override
    public byte[] encodeData(byte[] Buffer, int Position, int Size) {
        byte[] result = new byte[0];
        byte[] OutBuf = new byte[0];
        byte[] InBuf = new byte[0];
        int N = 0;
        int Sz = 0;
        InBuf = SBUtils.emptyArray();
        if (Size != 0) {
            InBuf = SBStrUtils.sbCopy(Buffer, Position, Size);
            if ((InBuf != null ? InBuf.length : 0) == 0) {
                return result;
            }
            byte[][] resHolder1 = new byte[1][];
            resHolder1[0] = result;
            SBUtils.setLength(resHolder1, 0);
            result = resHolder1[0];
            if (FGZipped) {
                // CRC and size cover the uncompressed bytes.
                FCRC32Res = SBCRC.crc32(InBuf, 0, (InBuf != null ? InBuf.length : 0), FCRC32Res);
                FSize += (InBuf != null ? InBuf.length : 0);
                if (FFirstCall) {
                    byte[][] resHolder3 = new byte[1][];
                    resHolder3[0] = result;
                    SBUtils.setLength(resHolder3, 10);
                    result = resHolder3[0];
                    // The header holds the magic 31,139, method 8, zero flags and time, a zero XFL
                    // byte, and the OS field as its last byte.
                    result[0] = 31;
                    result[1] = (byte)139;
                    result[2] = 8;
                    result[3] = 0;
                    result[4] = 0;
                    result[5] = 0;
                    result[6] = 0;
                    result[7] = 0;
                    result[8] = 0;
                    result[9] = (byte)255;
                    FFirstCall = false;
                }
            }
            // Also cleared in deflate mode, so that a later empty call finalizes the stream.
            FFirstCall = false;
            // compress writes the actual output length back into is[0], which is then used to grow
            // result.
            Sz = outputEstimation(InBuf != null ? InBuf.length : 0);
            byte[][] outHolder1 = new byte[1][];
            outHolder1[0] = OutBuf;
            SBUtils.setLength(outHolder1, Sz);
            OutBuf = outHolder1[0];
            byte[][] outHolder3 = new byte[1][];
            outHolder3[0] = OutBuf;
            int[] is = new int[1];
            is[0] = Sz;
            SBZlib.compress(FCtx, InBuf, (InBuf != null ? InBuf.length : 0), outHolder3, is);
            OutBuf = outHolder3[0];
            Sz = is[0];
            N = (result != null ? result.length : 0);
            byte[][] resHolder5 = new byte[1][];
            resHolder5[0] = result;
            SBUtils.setLength(resHolder5, N + Sz);
            result = resHolder5[0];
            SBUtils.sbMove(OutBuf, 0, result, N, Sz);
        }
        else if (!FFirstCall) {
            // The finishing call collects up to 65535 bytes of remaining compressed data and trims
            // result to the count returned.
            Sz = 65535;
            byte[][] resHolder7 = new byte[1][];
            resHolder7[0] = result;
            SBUtils.setLength(resHolder7, Sz);
            result = resHolder7[0];
            byte[][] resHolder9 = new byte[1][];
            resHolder9[0] = result;
            int[] is = new int[1];
            is[0] = Sz;
            SBZlib.finalizeCompressionEx(FCtx, resHolder9, is);
            result = resHolder9[0];
            Sz = is[0];
            FFinalized = true;
            byte[][] resHolder11 = new byte[1][];
            resHolder11[0] = result;
            SBUtils.setLength(resHolder11, Sz);
            result = resHolder11[0];
            if (FGZipped) {
                byte[][] resHolder13 = new byte[1][];
                resHolder13[0] = result;
                SBUtils.setLength(resHolder13, Sz + 8);
                result = resHolder13[0];
                // Turns the running CRC into its final value; the field holds the final CRC
                // afterwards.
                FCRC32Res ^= -1;
                SBUtils.sbMove(SBUtils.getByteArrayFromDWordLE(FCRC32Res), 0, result, Sz, 4);
                SBUtils.sbMove(SBUtils.getByteArrayFromDWordLE(FSize), 0, result, Sz + 4, 4);
            }
        }
        else if (FGZipped) {
            // An empty first call in gzip mode emits only the header, and the next empty call then
            // finalizes; in deflate mode an empty first call returns nothing.
            byte[][] resHolder15 = new byte[1][];
            resHolder15[0] = result;
            SBUtils.setLength(resHolder15, 10);
            result = resHolder15[0];
            result[0] = 31;
            result[1] = (byte)139;
            result[2] = 8;
            result[3] = 0;
            result[4] = 0;
            result[5] = 0;
            result[6] = 0;
            result[7] = 0;
            result[8] = 0;
            result[9] = (byte)255;
            FFirstCall = false;
        }
        byte[][] inHolder1 = new byte[1][];
        inHolder1[0] = InBuf;
        byte[][] outHolder5 = new byte[1][];
        outHolder5[0] = OutBuf;
        SBUtils.releaseArrays(inHolder1, outHolder5);
        InBuf = inHolder1[0];
        OutBuf = outHolder5[0];
        return result;
    }

    /**
     * Output size bound Sz + Sz/4096 + Sz/16384 + 11; 65536 gives 65536 + 16 + 4 + 11 = 65567, and
     * 0 gives 11.
     */
    public static final int outputEstimation(int Sz) {
        int result = 0;
        result = (Sz >>> 14) + (Sz + (Sz >>> 12)) + 11;
        return result;
    }

    /**
     * Flag stored by setDeflated and cleared by reset.
     */
    public boolean getDeflated() {
        boolean result = false;
        result = FDeflated;
        return result;
    }

    public void setDeflated(boolean value) {
        FDeflated = value;
    }

    /**
     * The gzip framing flag is read on each encode and decode call.
     */
    public boolean getGzipped() {
        boolean result = false;
        result = FGZipped;
        return result;
    }

    /**
     * Must be set before the first data call of a session, because the header is written or parsed
     * only at the start; reset clears it.
     */
    public void setGzipped(boolean value) {
        FGZipped = value;
    }

    public int getCompressionLevel() {
        int result = 0;
        result = FCompLevel;
        return result;
    }

    /**
     * Takes effect at the next initialize, which is where the level is passed to the compression
     * context.
     */
    public void setCompressionLevel(int value) {
        FCompLevel = value;
    }

    /**
     * The body is empty; the static block below calls it once when the class loads.
     */
    public static void fpc_init_typed_consts_helper() {
    }

    static {
        fpc_init_typed_consts_helper();
    }
}
