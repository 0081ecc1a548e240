/*
 * Comparator that orders TElWebSocketOption objects by ascending priority; it casts both
 * arguments, so any other type fails the cast.
 */
package ObnoRix.HTTPCommon;

import java.util.Comparator;

import org.freepascal.rtl.TObject;

class TElOptionsSortFunc extends TObject implements Comparator
{
    static
    {
        fpc_init_typed_consts_helper();
    }

    public final int compare(Object X, Object Y)
    {
        int result = 0;
        TElWebSocketOption A = null;
        TElWebSocketOption B = null;
        A = (TElWebSocketOption)X;
        B = (TElWebSocketOption)Y;
        // With priority 5 for X and 2 for Y, the values differ and 2 <= 5, so the result is 1 and
        // X sorts after Y; equal priorities give 0.
        if (B.getPriority() != A.getPriority())
            if (B.getPriority() <= A.getPriority())
                result = 1;
            else
                result = -1;
        else
            result = 0;
        return result;
    }

    public TElOptionsSortFunc()
    {
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

}
