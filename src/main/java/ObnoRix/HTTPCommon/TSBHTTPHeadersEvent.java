/*
 * Wraps a bound method so it can be fired as an event that receives a sender and a list of HTTP
 * headers. The instance can be built from a Callback implementation, from an object with a method
 * name and parameter types, from a TMethod, or empty; invoke packs its arguments into an array for
 * the inherited invokeObjectFunc.
 */
package ObnoRix.HTTPCommon;

import ObnoRix.Base.TElStringList;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBHTTPHeadersEvent extends FpcBaseProcVarType
{
    public static interface Callback
    {
        void tsbhttpHeadersEventCallback(TObject Sender, TElStringList Headers);
    }

    public TSBHTTPHeadersEvent(Callback callback)
    {
        // Bind the callback method and copy it into this instance
        FpcBaseProcVarType procVar;
        // The method is found by this name and these parameter types, so the array must match the
        // Callback signature exactly and in order.
        procVar = new FpcBaseProcVarType(callback, "tsbhttpHeadersEventCallback", new Class<?>[]
                {
                        TObject.class, TElStringList.class
                });
        procVar.method.fpcDeepCopy(this.method);
    }

    public TSBHTTPHeadersEvent(Object inst, String methodName, Class<?>[] argTypes)
    {
        super(inst, methodName, argTypes);
    }

    public TSBHTTPHeadersEvent(TMethod meth)
    {
        super(meth);
    }

    public TSBHTTPHeadersEvent()
    {
        super();
    }

    public final void invoke(TObject Sender, TElStringList Headers)
    {
        // Arguments must appear in the same order as the bound parameter types: Sender, then
        // Headers.
        Object[] args = new Object[]
        {
                Sender,
                Headers
        };
        this.invokeObjectFunc(args);
    }
}
