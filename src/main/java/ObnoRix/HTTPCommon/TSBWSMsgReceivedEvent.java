/*
 * Wraps a bound method so it can be fired as an event that receives a sender and a received web
 * socket message. The instance can be built from a Callback implementation, from an object with a
 * method name and parameter types, from a TMethod, or empty; invoke packs its arguments into an
 * array for the inherited invokeObjectFunc.
 */
package ObnoRix.HTTPCommon;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBWSMsgReceivedEvent extends FpcBaseProcVarType
{
    public static interface Callback
    {
        void tsbwsMsgReceivedEventCallback(TObject Sender, TElWebSocketMessage Msg);
    }

    public TSBWSMsgReceivedEvent(Callback callback)
    {
        // Bind the callback method and copy it into this instance
        FpcBaseProcVarType procVar;
        // The method is found by this name and these parameter types, so the array must match the
        // Callback signature exactly and in order.
        procVar = new FpcBaseProcVarType(callback, "tsbwsMsgReceivedEventCallback", new Class<?>[]
                {
                        TObject.class, TElWebSocketMessage.class
                });
        procVar.method.fpcDeepCopy(this.method);
    }

    public TSBWSMsgReceivedEvent(Object inst, String methodName, Class<?>[] argTypes)
    {
        super(inst, methodName, argTypes);
    }

    public TSBWSMsgReceivedEvent(TMethod meth)
    {
        super(meth);
    }

    public TSBWSMsgReceivedEvent()
    {
        super();
    }

    public final void invoke(TObject Sender, TElWebSocketMessage Msg)
    {
        // Arguments must appear in the same order as the bound parameter types: Sender, then Msg.
        Object[] args = new Object[]
        {
                Sender,
                Msg
        };
        this.invokeObjectFunc(args);
    }
}
