/*
 * Base settings object for WebSocket options such as subprotocols: an active flag that starts
 * true, a numeric priority and a parameter string. assign copies all three fields from another
 * option, and clone_2 builds a fresh instance through assign, so subclasses can reuse that copy
 * step. getName returns an empty string here; a subclass that overrides it supplies the name.
 */
package ObnoRix.HTTPCommon;

import ObnoRix.Base.SBUtils;

import org.freepascal.rtl.TObject;

public class TElWebSocketOption extends TObject
{
    boolean FActive = true;
    int FPriority;
    String FParamStr;

    public String getName()
    {
        String result = "";
        result = "";
        return result;
    }

    public String getParamStr()
    {
        String result = "";
        result = FParamStr;
        return result;
    }

    public void setParamStr(String S)
    {
        FParamStr = S;
    }

    public TElWebSocketOption()
    {
        FPriority = 0;
        FParamStr = "";
    }

    public TElWebSocketOption(int APriority)
    {
        FPriority = APriority;
        FParamStr = "";
    }

    @Override
    public void Destroy()
    {
        String[] tempVar = new String[1];
        tempVar[0] = FParamStr;
        SBUtils.releaseString(tempVar);
        FParamStr = (String)(tempVar[0]);
        super.Destroy();
    }

    public void assign(TElWebSocketOption Option)
    {
        FActive = Option.FActive;
        FPriority = Option.FPriority;
        // Strings are immutable, so sharing the reference gives the same result as copying the
        // text.
        FParamStr = Option.FParamStr;
    }

    public TElWebSocketOption clone_2()
    {
        TElWebSocketOption result = null;
        result = new TElWebSocketOption();
        result.assign(this);
        return result;
    }

    public boolean getActive()
    {
        boolean result = false;
        result = FActive;
        return result;
    }

    public void setActive(boolean value)
    {
        FActive = value;
    }

    public int getPriority()
    {
        int result = 0;
        result = FPriority;
        return result;
    }

    public void setPriority(int value)
    {
        FPriority = value;
    }

    static
    {
        fpc_init_typed_consts_helper();
    }
    public static void fpc_init_typed_consts_helper() {}
}
