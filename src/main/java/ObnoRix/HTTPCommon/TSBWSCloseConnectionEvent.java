/*
 * Wraps a bound method so it can be fired as an event that reports a closed connection with a
 * sender, a flag telling whether the remote side closed it, and an integer close description. The
 * instance can be built from a Callback, from an object with a method name and parameter types,
 * from a TMethod, or empty; invoke forwards its arguments to the inherited invokeObjectFunc.
 */
package ObnoRix.HTTPCommon;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBWSCloseConnectionEvent extends FpcBaseProcVarType
{
    public static interface Callback
    {
        void tsbwsCloseConnectionEventCallback(TObject Sender, boolean Remote, int CloseDescription);
    }

    public TSBWSCloseConnectionEvent(Callback callback)
    {
        // Bind the callback method and copy it into this instance
        FpcBaseProcVarType procVar;
        // Boolean.TYPE and Integer.TYPE name primitive boolean and int, so the lookup matches the
        // Callback signature rather than one taking wrapper objects.
        procVar = new FpcBaseProcVarType(callback, "tsbwsCloseConnectionEventCallback", new Class<?>[]
                {
                        TObject.class, Boolean.TYPE, Integer.TYPE
                });
        procVar.method.fpcDeepCopy(this.method);
    }

    public TSBWSCloseConnectionEvent(Object inst, String methodName, Class<?>[] argTypes)
    {
        super(inst, methodName, argTypes);
    }

    public TSBWSCloseConnectionEvent(TMethod meth)
    {
        super(meth);
    }

    public TSBWSCloseConnectionEvent()
    {
        super();
    }

    public final void invoke(TObject Sender, boolean Remote, int CloseDescription)
    {
        // Remote and CloseDescription are autoboxed; their order must match the bound parameter
        // types.
        Object[] args = new Object[]
        {
                Sender,
                Remote,
                CloseDescription
        };
        this.invokeObjectFunc(args);
    }
}
