/*
 * Abstract base with no state of its own: a subclass implements three callbacks that take the
 * client's HTTPS parameters, one that takes a byte array, and reset.
 */
package ObnoRix.HTTPCommon;

import ObnoRix.Base.TSBBaseObject;

public abstract class TElCustomSAMLAdapter extends TSBBaseObject
{

static {
	fpc_init_typed_consts_helper();
}

public TElCustomSAMLAdapter()
{
}

public abstract void handlePerformExchange(TElHTTPSClientParams Params);

public abstract void handleDocumentEnd(TElHTTPSClientParams Params);

public abstract void handleRedirection(TElHTTPSClientParams Params);

public abstract void handleReadyData(byte[] Data);

public abstract void reset();

    public static void fpc_init_typed_consts_helper() {}

} /* TElCustomSAMLAdapter */
