/*
 * Abstract base for byte-stream encoders and decoders such as the chunked processor; subclasses
 * implement initialize, decoding and encoding, and share the mode flag and the running count of
 * encoded bytes that getBytesEncoded reports.
 */
package ObnoRix.HTTPCommon;

import ObnoRix.Base.TSBBoolean;

import org.freepascal.rtl.TObject;

public abstract class TElHTTPEncodingProcessor extends TObject
{

protected boolean FIsEncoder;
protected long FBytesEncoded;

static {
	fpc_init_typed_consts_helper();
}

public abstract void initialize(boolean AsEncoder);

public abstract byte[] decodeData(byte[] Buffer, int Position, int Size, int[] Processed, TSBBoolean Finished);

public abstract byte[] encodeData(byte[] Buffer, int Position, int Size);

public long getBytesEncoded()
{
	long result = 0L;
	result = FBytesEncoded;
	return result;
}

    public static void fpc_init_typed_consts_helper() {}

} /* TElHTTPEncodingProcessor */
