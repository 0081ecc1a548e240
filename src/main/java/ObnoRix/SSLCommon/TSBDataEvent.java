package ObnoRix.SSLCommon;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TObject;

/**
 * Event delivering a buffer of data received by a connection control.
 */
public final class TSBDataEvent extends FpcBaseProcVarType
{
    public TSBDataEvent(Object inst, String methodName, Class<?>[] argTypes)
    {
        super(inst, methodName, argTypes);
    }

    public final void invoke(TObject Sender, byte[] Buffer)
    {
        // The order, Sender then Buffer, must match the handler parameters that argTypes names.
        Object[] args = new Object[]
        {
                Sender,
                Buffer
        };
        this.invokeObjectFunc(args);
    }
}
