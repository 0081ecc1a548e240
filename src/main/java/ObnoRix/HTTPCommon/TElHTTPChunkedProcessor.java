/*
 * Encodes data in HTTP chunked form and decodes it incrementally. decodeData is a state machine
 * that carries over between calls: chSize reads a hex size line, chData copies chunk bytes out,
 * and chHeader skips the CRLF after a chunk or the trailer after the last one. When input runs
 * short it returns what it has, and Processed tells the caller how many bytes were consumed so the
 * rest can be passed again. Call initialize before decoding, since it sets the starting state.
 */
package ObnoRix.HTTPCommon;

import ObnoRix.Base.SBConstants;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TByteArrayConst;
import ObnoRix.Base.TSBBoolean;

import org.freepascal.rtl.system;

/**
 * TElHTTPChunkedProcessor class
 */
public class TElHTTPChunkedProcessor extends TElHTTPEncodingProcessor
{

protected TSBHTTPChunkState FChunkState;
/**
 * Size of current HTTP chunk
 */
protected int FChunkLength;
/**
 * Number of bytes read/processed from the current HTTP chunk
 */
protected int FChunkRead;
protected byte[] FChunkBuffer;

static {
	fpc_init_typed_consts_helper();
}

public void Destroy()
{
	byte[][] P0 = new byte[1][];
	P0[0] = FChunkBuffer;
	SBUtils.releaseArray(P0);
	FChunkBuffer = P0[0];
	super.Destroy();
}

public void initialize(boolean AsEncoder)
{
	// -1 marks that no size line has been read yet.
	FChunkLength = -1;
	FChunkRead = 0;
	FChunkState = TSBHTTPChunkState.chSize;
	byte[][] P0 = new byte[1][];
	P0[0] = FChunkBuffer;
	SBUtils.setLength(P0, 0);
	FChunkBuffer = P0[0];
	super.FIsEncoder = AsEncoder;
}

public byte[] decodeData(byte[] Buffer, int Position, int Size, int[] Processed, TSBBoolean EndReached)
{
	byte[] result = new byte[0];
	byte[] ChunkString = new byte[0];
	
	int ChunkFinish = 0;
	int i = 0;
	int p = 0;
	int oldlen = 0;
	
	TSBBoolean.assign(false).fpcDeepCopy(EndReached);
	p = Position;
	Processed[0] = 0;
	ChunkString = SBUtils.emptyArray();
	byte[][] P0 = new byte[1][];
	P0[0] = result;
	SBUtils.setLength(P0, 0);
	result = P0[0];
	// Example: "1A\r\n", 26 data bytes, "\r\n0\r\n\r\n" goes chSize (26, 4 bytes), chData (26),
	// chHeader (2), chSize (0, 3 bytes, EndReached), chHeader (2), consuming all 37.
	while (Processed[0] < Size) {
		switch (FChunkState)
		{
			case chHeader:
				if (Size - Processed[0] >= 2) {
					// A bare CRLF ends a data chunk; otherwise the text up to the blank line is
					// skipped as trailer, and if that blank line has not arrived nothing more is
					// consumed.
					if (Buffer[p] == 13 && Buffer[p + 1] == 10) {
						i = 2;
					}
					else {
						i = SBStrUtils.sbPos(TByteArrayConst.assign(SBConstants.CRLFCRLFByteArray), Buffer, p);
						if (i == -1) {
							return result;
						}
						// sbPos gives an index into Buffer, so subtracting p and adding the four
						// CRLFCRLF bytes gives the count to skip.
						i = i - p + 4;
					}
					Processed[0] += i;
					p += i;
					FChunkState = TSBHTTPChunkState.chSize;
					FChunkRead = 0;
					FChunkLength = -1;
				}
				else {
					return result;
				}
				break;
			case chSize:
				// Three bytes is the shortest size line, one digit plus CRLF.
				if (Size - Processed[0] >= 3) {
					FChunkLength = -1;
					FChunkRead = 0;
					ChunkFinish = SBStrUtils.sbPos(TByteArrayConst.assign(SBConstants.CRLFByteArray), Buffer, p);
					if (ChunkFinish == -1) {
						return result;
					}
					ChunkString = SBStrUtils.sbCopy(Buffer, p, ChunkFinish - p);
					// A chunk extension after ';' is skipped: the size is the text before it.
					i = SBStrUtils.sbPos(SBUtils.bytesOfString(";"), ChunkString, 0);
					if (i != -1) {
						ChunkString = SBStrUtils.sbCopy(ChunkString, 0, i);
					}
					{ // with
						String[] P1 = new String[1];
						P1[0] = "";
						// The "$" prefix makes strToIntDef read the value as hex, so "1A" gives
						// 26; text that is not hex makes parsing fail, and the decoder raises an
						// error.
						system.fpc_unicodestr_concat(P1, "$",SBStrUtils.stringTrim((SBUtils.stringOfBytes(ChunkString))));
						FChunkLength = SBStrUtils.strToIntDef(P1[0], -1) ;
					}
					if (FChunkLength < 0) {
						throw new IllegalArgumentException("Invalid chunk size");
					}
					byte[][] P2 = new byte[1][];
					P2[0] = ChunkString;
					SBUtils.releaseArray(P2);
					ChunkString = P2[0];
					Processed[0] += ChunkFinish - p + 2 ;
					p = ChunkFinish + 2 ;
					TSBBoolean.assign(FChunkLength == 0).fpcDeepCopy(EndReached);
					// A zero size is the last chunk, so only the trailer or the final CRLF
					// follows.
					FChunkState = (!TSBBoolean.not(EndReached)) ? TSBHTTPChunkState.chHeader : TSBHTTPChunkState.chData;
				}
				else {
					return result;
				}
				break;
			case chData:
				// Takes the smaller of the bytes left in this call and the bytes left in the
				// chunk, so one chunk can span several calls.
				if (Size - Processed[0] < FChunkLength - FChunkRead) {
					i = Size - Processed[0];
				}
				else {
					i = FChunkLength - FChunkRead;
				}
				oldlen = (result != null) ? result.length : 0 ;
				byte[][] P3 = new byte[1][];
				P3[0] = result;
				SBUtils.setLength(P3, ((result != null) ? result.length : 0) + i);
				result = P3[0];
				SBUtils.sbMove(Buffer, p, result, oldlen, i);
				p += i;
				Processed[0] += i;
				FChunkRead += i;
				if (FChunkLength == FChunkRead) {
					FChunkState = TSBHTTPChunkState.chHeader;
					FChunkRead = 0;
					FChunkLength = -1;
				}
		}
	}
	return result;
}

public byte[] encodeData(byte[] Buffer, int Position, int Size)
{
	byte[] result = new byte[0];
	byte[] LenBuf = new byte[0];
	
	int i = 0;
	LenBuf = SBUtils.bytesOfString(SBUtils.intToHex(Size, 0));
	byte[][] P0 = new byte[1][];
	P0[0] = result;
	// Layout is hex size, CRLF, data, CRLF; for Size 300 the size is three hex digits, giving 3 +
	// 2 + 300 + 2 = 307 bytes.
	SBUtils.setLength(P0, ((LenBuf != null) ? LenBuf.length : 0) + (Size + 2 + 2));
	result = P0[0];
	SBUtils.sbMove(LenBuf, 0, result, 0, ((LenBuf != null) ? LenBuf.length : 0));
	i = ((LenBuf != null) ? LenBuf.length : 0) ;
	result[i] = 13;
	result[i + 1] = 10;
	SBUtils.sbMove(Buffer, Position, result, ((LenBuf != null) ? LenBuf.length : 0) + 2, Size);
	i = ((LenBuf != null) ? LenBuf.length : 0) + (Size + 2) ;
	result[i] = 13;
	result[i + 1] = 10;
	// Only payload bytes are counted, not the framing.
	super.FBytesEncoded += Size ;
	byte[][] P1 = new byte[1][];
	P1[0] = LenBuf;
	SBUtils.releaseArray(P1);
	LenBuf = P1[0];
	return result;
}

public final byte[] encodeLastData(byte[] Buffer, int Position, int Size)
{
	byte[] result = new byte[0];
	byte[] EmptyChunk = new byte[0];
	
	if (Size > 0) {
		result = this.encodeData(Buffer, Position, Size);
	}
	// A zero-size chunk ends the body; it is appended after the final data chunk, or stands alone
	// when Size is 0.
	EmptyChunk = this.encodeData(Buffer, 0, 0);
	byte[][] P0 = new byte[1][];
	P0[0] = result;
	SBUtils.setLength(P0, ((result != null) ? result.length : 0) + ((EmptyChunk != null) ? EmptyChunk.length : 0));
	result = P0[0];
	SBUtils.sbMove(EmptyChunk, 0, result, ((result != null) ? result.length : 0) - ((EmptyChunk != null) ? EmptyChunk.length : 0), ((EmptyChunk != null) ? EmptyChunk.length : 0));
	return result;
}

    public static void fpc_init_typed_consts_helper() {}

} /* TElHTTPChunkedProcessor */
