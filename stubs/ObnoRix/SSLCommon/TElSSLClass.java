// Stand-in for the product's TLS connection control, an engine this library does not rebuild: no
// TLS and no socket. A transport sets it active or not and hands it the bytes it receives, which
// go to the OnData event as the real control's decrypted data would.
package ObnoRix.SSLCommon;

import org.freepascal.rtl.TObject;

public class TElSSLClass extends TObject
{
    protected boolean FActive;
    protected TSBDataEvent FOnData;

    public boolean getActive()
    {
        return FActive;
    }

    public void setActive(boolean Value)
    {
        FActive = Value;
    }

    public void setOnData(TSBDataEvent Value)
    {
        FOnData = Value;
    }

    /**
     * Hands received bytes to the OnData event.
     */
    public void doData(byte[] Buffer)
    {
        if (FOnData != null)
            FOnData.invoke(this, Buffer);
    }
}
