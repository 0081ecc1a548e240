/*
 * Holds the mutable state of one HTTPS client request: URL, method code, content length and type,
 * server status code, redirect target fields, reconnect and redirect flags, and two lists of
 * streams. There is no explicit constructor, so until a setter runs the booleans are false, the
 * numbers are 0, and the strings and lists are null. Each getter and setter reads or writes
 * exactly one field, with no checks or side effects. The stream lists are stored by reference, so
 * this object shares them with whoever passes them in.
 */
package ObnoRix.HTTPCommon;

import ObnoRix.Base.TSBObjectList;

import org.freepascal.rtl.TObject;

public class TElHTTPSClientParams extends TObject
{
    protected boolean FDoReconnect;
    protected boolean FIntoDataRedirection;
    protected String FRelocationURL;
    /**
     * Stored as a plain int; this class maps no codes to methods.
     */
    protected int FRequestMethod;
    /**
     * Starts at 0 here, unlike TElHTTPParams, whose content length starts at -1.
     */
    protected long FContentLength;
    protected String FContentType;
    /**
     * This class never creates or frees the two stream lists; setSentStreams and setDataStreams
     * only store the references they are given.
     */
    protected TSBObjectList FSentStreams;
    protected TSBObjectList FDataStreams;
    /**
     * Stays 0 until setServerStatusCode stores a value.
     */
    protected int FServerStatusCode;
    /**
     * FURL, FNewURL and FRelocationURL are separate fields, and setting one does not change the
     * others.
     */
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

    public void setDoReconnect(boolean value)
    {
        FDoReconnect = value;
    }

    public boolean getIntoDataRedirection()
    {
        boolean result = false;
        result = FIntoDataRedirection;
        return result;
    }

    public void setIntoDataRedirection(boolean value)
    {
        FIntoDataRedirection = value;
    }

    public String getRelocationURL()
    {
        String result = "";
        result = FRelocationURL;
        return result;
    }

    public void setRelocationURL(String value)
    {
        FRelocationURL = value;
    }

    public int getRequestMethod()
    {
        int result = 0;
        result = FRequestMethod;
        return result;
    }

    public void setRequestMethod(int value)
    {
        FRequestMethod = value;
    }


    public long getContentLength()
    {
        long result = 0;
        result = FContentLength;
        return result;
    }

    public void setContentLength(long value)
    {
        FContentLength = value;
    }

    public String getContentType()
    {
        String result = "";
        result = FContentType;
        return result;
    }

    public void setContentType(String value)
    {
        FContentType = value;
    }

    public TSBObjectList getSentStreams()
    {
        TSBObjectList result = null;
        result = FSentStreams;
        return result;
    }

    public void setSentStreams(TSBObjectList value)
    {
        FSentStreams = value;
    }

    public TSBObjectList getDataStreams()
    {
        TSBObjectList result = null;
        result = FDataStreams;
        return result;
    }

    public void setDataStreams(TSBObjectList value)
    {
        FDataStreams = value;
    }


   /*controls redirection*/
    public boolean getAllowRedirection()
    {
        boolean result = false;
        result = FAllowRedirection;
        return result;
    }

    public void setAllowRedirection(boolean value)
    {
        FAllowRedirection = value;
    }

    public String getNewURL()
    {
        String result = "";
        result = FNewURL;
        return result;
    }

    public void setNewURL(String value)
    {
        FNewURL = value;
    }

    public int getServerStatusCode()
    {
        int result = 0;
        result = FServerStatusCode;
        return result;
    }

    public void setServerStatusCode(int value)
    {
        FServerStatusCode = value;
    }

    public String getURL()
    {
        String result = "";
        result = FURL;
        return result;
    }

    public void setURL(String value)
    {
        FURL = value;
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
