/*
 * Extends the option base with a TElWebSocketBase owner reference and a message-received event,
 * which doMsgReceived fires only when a handler is assigned.
 */
package ObnoRix.HTTPCommon;

public class TElWebSocketSubProtocol extends TElWebSocketOption
{
    protected TElWebSocketBase FOwner;
    protected TSBWSMsgReceivedEvent FOnMsgReceived = new TSBWSMsgReceivedEvent();

    protected final void doMsgReceived(TElWebSocketMessage Msg)
    {
        if (FOnMsgReceived.method.code != null)
            FOnMsgReceived.invoke(this, Msg);
    }

    public TElWebSocketSubProtocol clone_3()
    {
        TElWebSocketSubProtocol result = null;
        result = new TElWebSocketSubProtocol();
        result.assign(this);
        // The clone shares the owner but starts with an empty event, since assign copies only the
        // option fields.
        result.FOwner = FOwner;
        return result;
    }

    public TElWebSocketBase getOwner()
    {
        TElWebSocketBase result = null;
        result = FOwner;
        return result;
    }

    public TSBWSMsgReceivedEvent getOnMessageReceived()
    {
        TSBWSMsgReceivedEvent result = new TSBWSMsgReceivedEvent();
        // The event is handed out and stored as deep copies, so editing the returned value leaves
        // this handler unchanged.
        FOnMsgReceived.fpcDeepCopy(result);
        return result;
    }

    public void setOnMessageReceived(TSBWSMsgReceivedEvent value)
    {
        value.fpcDeepCopy(FOnMsgReceived);
    }

    public TElWebSocketSubProtocol()
    {
    }

    public TElWebSocketSubProtocol(int APriority)
    {
        super(APriority);
    }

    static
    {
        fpc_init_typed_consts_helper();
    }
    public static void fpc_init_typed_consts_helper() {}
}
