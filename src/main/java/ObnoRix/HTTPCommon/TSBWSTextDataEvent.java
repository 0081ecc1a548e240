/*
 * Wraps a bound method so it can be fired as an event that receives a sender, a piece of text and
 * a flag for the final piece. The instance can be built from a Callback, from an object with a
 * method name and parameter types, from a TMethod, or empty; invoke forwards its arguments to the
 * inherited invokeObjectFunc.
 */
package ObnoRix.HTTPCommon;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBWSTextDataEvent extends FpcBaseProcVarType
{
    public static interface Callback
    {
        void tsbwsTextDataEventCallback(TObject Sender, String Text, boolean Last);
    }

    public TSBWSTextDataEvent(Callback callback)
    {
        // Bind the callback method and copy it into this instance
        FpcBaseProcVarType procVar;
        // Boolean.TYPE names the primitive boolean, so the lookup matches the Callback method
        // rather than one taking a Boolean object.
        procVar = new FpcBaseProcVarType(callback, "tsbwsTextDataEventCallback", new Class<?>[]
                {
                        TObject.class, String.class, Boolean.TYPE
                });
        procVar.method.fpcDeepCopy(this.method);
    }

    public TSBWSTextDataEvent(Object inst, String methodName, Class<?>[] argTypes)
    {
        super(inst, methodName, argTypes);
    }

    public TSBWSTextDataEvent(TMethod meth)
    {
        super(meth);
    }

    public TSBWSTextDataEvent()
    {
        super();
    }

    public final void invoke(TObject Sender, String Text, boolean Last)
    {
        // Last is autoboxed into the array; the order Sender, Text, Last must match the bound
        // parameter types.
        Object[] args = new Object[]
        {
                Sender,
                Text,
                Last
        };
        this.invokeObjectFunc(args);
    }
}
