/*
 * A WebSocket option with encode and decode hooks for messages. The base versions change nothing
 * and return Msg.clone_2(), so any real transform comes from subclasses that override them.
 */
package ObnoRix.HTTPCommon;

public class TElWebSocketExtension extends TElWebSocketOption
{
    static
    {
        fpc_init_typed_consts_helper();
    }

    /**
     * Builds a new base TElWebSocketExtension and copies settings into it with the inherited
     * assign, so a subclass that does not override this still gets a base-class copy.
     */
    public TElWebSocketExtension clone_3()
    {
        TElWebSocketExtension result = null;
        result = new TElWebSocketExtension();
        result.assign(this);
        return result;
    }

    public TElWebSocketMessage encode(TElWebSocketMessage Msg)
    {
        TElWebSocketMessage result = null;
        result = Msg.clone_2();
        return result;
    }

    public TElWebSocketMessage decode(TElWebSocketMessage Msg)
    {
        TElWebSocketMessage result = null;
        result = Msg.clone_2();
        return result;
    }

    public TElWebSocketExtension(int APriority)
    {
        super(APriority);
    }

    public TElWebSocketExtension()
    {
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
