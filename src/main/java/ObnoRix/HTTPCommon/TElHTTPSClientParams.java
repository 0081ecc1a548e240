package ObnoRix.HTTPCommon;

import ObnoRix.Base.TSBObjectList;

import org.freepascal.rtl.TObject;

/**
 * Plain holder of client request and redirect state; getters return fields as stored, and unset
 * strings and lists stay null.
 */
public class TElHTTPSClientParams extends TObject
{
    protected boolean FDoReconnect;
    protected boolean FIntoDataRedirection;
    protected String FRelocationURL;
    protected int FRequestMethod;
    protected long FContentLength;
    protected String FContentType;
    /**
     * The stream lists are held by reference only; this class never creates or frees them.
     */
    protected TSBObjectList FSentStreams;
    protected TSBObjectList FDataStreams;
    protected int FServerStatusCode;
    protected String FURL;
    protected String FNewURL;
    protected boolean FAllowRedirection;
    static
    {
        fpc_init_typed_consts_helper();
    }

    public boolean getDoReconnect()
    {
        boolean result = false;
        result = FDoReconnect;
        return result;
    }

    public void setDoReconnect(boolean __fpc_newval__)
    {
        FDoReconnect = __fpc_newval__;
    }

    public boolean getIntoDataRedirection()
    {
        boolean result = false;
        result = FIntoDataRedirection;
        return result;
    }

    public void setIntoDataRedirection(boolean __fpc_newval__)
    {
        FIntoDataRedirection = __fpc_newval__;
    }

    public String getRelocationURL()
    {
        String result = "";
        result = FRelocationURL;
        return result;
    }

    public void setRelocationURL(String __fpc_newval__)
    {
        FRelocationURL = __fpc_newval__;
    }

    public int getRequestMethod()
    {
        int result = 0;
        result = FRequestMethod;
        return result;
    }

    public void setRequestMethod(int __fpc_newval__)
    {
        FRequestMethod = __fpc_newval__;
    }


    public long getContentLength()
    {
        long result = 0;
        result = FContentLength;
        return result;
    }

    public void setContentLength(long __fpc_newval__)
    {
        FContentLength = __fpc_newval__;
    }

    public String getContentType()
    {
        String result = "";
        result = FContentType;
        return result;
    }

    public void setContentType(String __fpc_newval__)
    {
        FContentType = __fpc_newval__;
    }

    public TSBObjectList getSentStreams()
    {
        TSBObjectList result = null;
        result = FSentStreams;
        return result;
    }

    public void setSentStreams(TSBObjectList __fpc_newval__)
    {
        FSentStreams = __fpc_newval__;
    }

    public TSBObjectList getDataStreams()
    {
        TSBObjectList result = null;
        result = FDataStreams;
        return result;
    }

    public void setDataStreams(TSBObjectList __fpc_newval__)
    {
        FDataStreams = __fpc_newval__;
    }


   /*controls redirection*/
    public boolean getAllowRedirection()
    {
        boolean result = false;
        result = FAllowRedirection;
        return result;
    }

    public void setAllowRedirection(boolean __fpc_newval__)
    {
        FAllowRedirection = __fpc_newval__;
    }

    public String getNewURL()
    {
        String result = "";
        result = FNewURL;
        return result;
    }

    public void setNewURL(String __fpc_newval__)
    {
        FNewURL = __fpc_newval__;
    }

    public int getServerStatusCode()
    {
        int result = 0;
        result = FServerStatusCode;
        return result;
    }

    public void setServerStatusCode(int __fpc_newval__)
    {
        FServerStatusCode = __fpc_newval__;
    }

    public String getURL()
    {
        String result = "";
        result = FURL;
        return result;
    }

    public void setURL(String __fpc_newval__)
    {
        FURL = __fpc_newval__;
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
