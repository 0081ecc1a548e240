/*
 * Abstract base for HTTP message parameters: cookie and custom-header string lists, content
 * length, content type, a content range (start, end and full size) and a date. The constructor
 * marks length and range values as unset with -1, sets the date to the epoch and creates both
 * string lists, which Destroy later frees. assign copies every field from another TElHTTPParams,
 * and subclasses supply clone_2. The getters for the two lists return the owned lists themselves,
 * so callers edit them in place.
 */
package ObnoRix.HTTPCommon;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElStringList;

import java.util.Date;

import org.freepascal.rtl.TObject;

public abstract class TElHTTPParams extends TObject
{
    protected TElStringList FCookies;
    protected TElStringList FCustomHeaders;
    protected long FContentLength;
    protected long FContentRangeStart;
    protected long FContentRangeEnd;
    protected long FContentRangeFullSize;
    protected String FContentType = "";
    protected Date FDate;
    static
    {
        fpc_init_typed_consts_helper();
    }

    public TElHTTPParams()
    {
        // -1 marks the value as not set, which keeps 0 free to mean a real length of zero.
        FContentLength = -1;
        // Date(0) is the epoch, so getDate returns a Date rather than null until setDate stores
        // something else.
        FDate = new Date(0);
        FContentRangeStart = -1;
        FContentRangeEnd = -1;
        FContentRangeFullSize = -1;
        FCustomHeaders = new TElStringList();
        FCookies = new TElStringList();
    }

    public void Destroy()
    {
        
        // Each list is freed through a one-element array that lets freeAndNil replace the
        // reference; the field is then read back from the array.
        Object[] headersRef = new Object[1];
        headersRef[0] = FCustomHeaders;
        SBUtils.freeAndNil(headersRef);
        FCustomHeaders = (TElStringList)headersRef[0];
        Object[] cookiesRef = new Object[1];
        cookiesRef[0] = FCookies;
        SBUtils.freeAndNil(cookiesRef);
        FCookies = (TElStringList)cookiesRef[0];
        FContentType = "";
        super.Destroy();
    }
    public void assign(TObject Source)
    {
        // A source of any other type is ignored, and this object is left unchanged.
        if ((Source instanceof TElHTTPParams))
        {
            // The source lists are assigned into this object's existing lists, so it keeps its own
            // list instances.
            FCustomHeaders.assign(((TElHTTPParams)Source).FCustomHeaders);
            FCookies.assign(((TElHTTPParams)Source).FCookies);
            FContentLength = ((TElHTTPParams)Source).FContentLength;
            FContentType = ((TElHTTPParams)Source).FContentType;
            FContentRangeStart = ((TElHTTPParams)Source).FContentRangeStart;
            FContentRangeEnd = ((TElHTTPParams)Source).FContentRangeEnd;
            FContentRangeFullSize = ((TElHTTPParams)Source).FContentRangeFullSize;
            // Only the Date reference is copied, so both objects share one Date instance, and a
            // change made to it through either one is seen by both.
            FDate = ((TElHTTPParams)Source).FDate;
        }
    }
    /**
     * Each subclass builds a copy of its own type; assign covers the fields this base class holds.
     */
    public abstract TObject clone_2();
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
    public long getContentRangeStart()
    {
        long result = 0;
        result = FContentRangeStart;
        return result;
    }

    public void setContentRangeStart(long value)
    {
        FContentRangeStart = value;
    }

    public long getContentRangeEnd()
    {
        long result = 0;
        result = FContentRangeEnd;
        return result;
    }

    public void setContentRangeEnd(long value)
    {
        FContentRangeEnd = value;
    }

    public long getContentRangeFullSize()
    {
        long result = 0;
        result = FContentRangeFullSize;
        return result;
    }

    public void setContentRangeFullSize(long value)
    {
        FContentRangeFullSize = value;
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

    public TElStringList getCookies()
    {
        TElStringList result = null;
        result = FCookies;
        return result;
    }

    public TElStringList getCustomHeaders()
    {
        TElStringList result = null;
        result = FCustomHeaders;
        return result;
    }

    public Date getDate()
    {
        Date result = null;
        result = FDate;
        return result;
    }

    /**
     * Stores the caller's Date reference as it is, without copying it.
     */
    public void setDate(Date value)
    {
        FDate = value;
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
