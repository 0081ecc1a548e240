/*
 * Wraps a bound method so it can be fired as an event that receives only a sender when a pong
 * arrives. The instance can be built from a Callback implementation, from an object with a method
 * name and parameter types, from a TMethod, or empty; invoke passes the sender to the inherited
 * invokeObjectFunc.
 */
package ObnoRix.HTTPCommon;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBWSPongEvent extends FpcBaseProcVarType
{
    public static interface Callback
    {
        void tsbwsPongEventCallback(TObject Sender);
    }

    public TSBWSPongEvent(Callback callback)
    {
        // Bind the callback method and copy it into this instance
        FpcBaseProcVarType procVar;
        // The lookup uses this name and a single TObject parameter, matching the Callback
        // signature.
        procVar = new FpcBaseProcVarType(callback, "tsbwsPongEventCallback", new Class<?>[]
                {
                        TObject.class
                });
        procVar.method.fpcDeepCopy(this.method);
    }

    public TSBWSPongEvent(Object inst, String methodName, Class<?>[] argTypes)
    {
        super(inst, methodName, argTypes);
    }

    public TSBWSPongEvent(TMethod meth)
    {
        super(meth);
    }

    public TSBWSPongEvent()
    {
        super();
    }

    public final void invoke(TObject Sender)
    {
        // A one-element array is still needed, since invokeObjectFunc takes its arguments as an
        // array.
        Object[] args = new Object[]
        {
                Sender
        };
        this.invokeObjectFunc(args);
    }
}
