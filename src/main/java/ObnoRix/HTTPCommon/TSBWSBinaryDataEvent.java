package ObnoRix.HTTPCommon;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/**
 * Event delivering binary data chunks; Last marks the final chunk of a message.
 */
public final class TSBWSBinaryDataEvent extends FpcBaseProcVarType
{
    public static interface Callback
    {
        void tsbwsBinaryDataEventCallback(TObject Sender, byte[] Buffer, boolean Last);
    }

    /**
     * Class.forName throws a checked exception, so the try block is needed even though the "[B"
     * name always resolves to byte[].
     */
    public TSBWSBinaryDataEvent(Callback callback)
    {
        try
        {
            // Bind the callback method and copy it into this instance
            FpcBaseProcVarType procVar;
            procVar = new FpcBaseProcVarType(callback, "tsbwsBinaryDataEventCallback", new Class<?>[]
                    {
                            TObject.class, Class.forName("[B"), Boolean.TYPE
                    });
            procVar.method.fpcDeepCopy(this.method);
        }
        catch (Throwable e)
        {
            // Rethrows the checked exception unchanged without declaring it, through the generic
            // cast trick below.
            throw rethrow(e);
        }
    }

    /**
     * The unchecked cast to T lets a checked exception escape a method with no throws clause; the
     * return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T
    {
        throw (T) throwable;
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
        Object[] args = new Object[]
        {
                Sender,
                Buffer,
                Last
        };
        this.invokeObjectFunc(args);
    }
}
