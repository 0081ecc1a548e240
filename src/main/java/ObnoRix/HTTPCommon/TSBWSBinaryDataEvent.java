/*
 * Wraps a bound method so it can be fired as an event that receives a sender, a chunk of binary
 * data and a flag for the final chunk. The instance can be built from a Callback, from an object
 * with a method name and parameter types, from a TMethod, or empty; invoke forwards its arguments
 * to the inherited invokeObjectFunc.
 */
package ObnoRix.HTTPCommon;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBWSBinaryDataEvent extends FpcBaseProcVarType
{
    public static interface Callback
    {
        void tsbwsBinaryDataEventCallback(TObject Sender, byte[] Buffer, boolean Last);
    }

    public TSBWSBinaryDataEvent(Callback callback)
    {
        // Bind the callback method and copy it into this instance
        FpcBaseProcVarType procVar;
        // Boolean.TYPE names the primitive boolean, so the lookup matches the Callback method
        // rather than one taking a Boolean object.
        procVar = new FpcBaseProcVarType(callback, "tsbwsBinaryDataEventCallback", new Class<?>[]
                {
                        TObject.class, byte[].class, Boolean.TYPE
                });
        procVar.method.fpcDeepCopy(this.method);
    }

    public TSBWSBinaryDataEvent(Object inst, String methodName, Class<?>[] argTypes)
    {
        super(inst, methodName, argTypes);
    }

    public TSBWSBinaryDataEvent(TMethod meth)
    {
        super(meth);
    }

    public TSBWSBinaryDataEvent()
    {
        super();
    }

    public final void invoke(TObject Sender, byte[] Buffer, boolean Last)
    {
        // Last is autoboxed into the array; the order Sender, Buffer, Last must match the bound
        // parameter types.
        Object[] args = new Object[]
        {
                Sender,
                Buffer,
                Last
        };
        this.invokeObjectFunc(args);
    }
}
