/*
 * Holds the settings of one multipart body part: header-style strings (content type, transfer
 * encoding, ID, description, disposition), form details (field name, value, filename), an optional
 * data stream with a close flag, and a list of extra headers. TElHTTPMultipartList creates parts,
 * fills them through these setters and frees them through Destroy. Every accessor is a plain read
 * or write of one field, with no validation or conversion. The stream and the header list are
 * stored and handed out by reference, so changes made through the returned objects affect the part
 * directly.
 */
package ObnoRix.HTTPCommon;

import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElStream;
import ObnoRix.Base.TElStringList;

import org.freepascal.rtl.TObject;

public class TElHTTPMultipartPart extends TObject
{
    protected String FContentType;
    protected String FContentTransferEncoding;
    /**
     * Created along with the part and freed in Destroy. There is no setter, so callers add headers
     * through the list that getCustomHeaders returns.
     */
    protected TElStringList FCustomHeaders = new TElStringList();
    /**
     * Held by reference only; the part neither opens nor copies the stream.
     */
    protected TElStream FStream;
    /**
     * A flag stored for whoever consumes the stream; within this class only its getter reads it,
     * and Destroy does not act on it.
     */
    protected boolean FCloseStream;
    protected String FFieldName;
    protected String FFieldValue;
    protected String FFilename;
    protected String FContentID;
    protected String FContentDescription;
    protected String FContentDisposition;
    static
    {
        fpc_init_typed_consts_helper();
    }

    public TElHTTPMultipartPart()
    {
        // Each string starts at SBStrUtils.EmptyString and no stream is set, so a part created by
        // TElHTTPMultipartList.add() stays blank until its setters run.
        FContentType = SBStrUtils.EmptyString;
        FContentTransferEncoding = SBStrUtils.EmptyString;
        FStream = null;
        FCloseStream = false;
        FFieldName = SBStrUtils.EmptyString;
        FFieldValue = SBStrUtils.EmptyString;
        FFilename = SBStrUtils.EmptyString;
        FContentID = SBStrUtils.EmptyString;
        FContentDescription = SBStrUtils.EmptyString;
        FContentDisposition = SBStrUtils.EmptyString;
    }

    public void Destroy()
    {
        
        // Frees the header list through a one-element array that lets freeAndNil replace the
        // reference, which is then stored back in the field.
        Object[] headersRef = new Object[1];
        headersRef[0] = FCustomHeaders;
        SBUtils.freeAndNil(headersRef);
        FCustomHeaders = (TElStringList)headersRef[0];
        // Only the reference is dropped; the stream object itself is not closed or freed here,
        // whatever FCloseStream holds.
        FStream = null;
        // Every string field goes through the same steps: it is copied into a one-element array,
        // releaseString may replace it, and the result is read back into the field.
        String[] contentTypeRef = new String[1];
        contentTypeRef[0] = FContentType;
        SBUtils.releaseString(contentTypeRef);
        FContentType = contentTypeRef[0];
        String[] transferEncodingRef = new String[1];
        transferEncodingRef[0] = FContentTransferEncoding;
        SBUtils.releaseString(transferEncodingRef);
        FContentTransferEncoding = transferEncodingRef[0];
        String[] fieldNameRef = new String[1];
        fieldNameRef[0] = FFieldName;
        SBUtils.releaseString(fieldNameRef);
        FFieldName = fieldNameRef[0];
        String[] fieldValueRef = new String[1];
        fieldValueRef[0] = FFieldValue;
        SBUtils.releaseString(fieldValueRef);
        FFieldValue = fieldValueRef[0];
        String[] filenameRef = new String[1];
        filenameRef[0] = FFilename;
        SBUtils.releaseString(filenameRef);
        FFilename = filenameRef[0];
        String[] contentIdRef = new String[1];
        contentIdRef[0] = FContentID;
        SBUtils.releaseString(contentIdRef);
        FContentID = contentIdRef[0];
        String[] descriptionRef = new String[1];
        descriptionRef[0] = FContentDescription;
        SBUtils.releaseString(descriptionRef);
        FContentDescription = descriptionRef[0];
        String[] dispositionRef = new String[1];
        dispositionRef[0] = FContentDisposition;
        SBUtils.releaseString(dispositionRef);
        FContentDisposition = dispositionRef[0];
        // super.Destroy runs last, after all of this part's own fields have been released.
        super.Destroy();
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
    public String getContentTransferEncoding()
    {
        String result = "";
        result = FContentTransferEncoding;
        return result;
    }

    public void setContentTransferEncoding(String value)
    {
        FContentTransferEncoding = value;
    }
    /**
     * Returns the owned list itself, not a copy, so headers added through it land on this part.
     */
    public TElStringList getCustomHeaders()
    {
        TElStringList result = null;
        result = FCustomHeaders;
        return result;
    }

    public TElStream getStream()
    {
        TElStream result = null;
        result = FStream;
        return result;
    }

    /**
     * Replaces the reference without doing anything to a stream stored earlier.
     */
    public void setStream(TElStream value)
    {
        FStream = value;
    }
    public boolean getCloseStream()
    {
        boolean result = false;
        result = FCloseStream;
        return result;
    }

    public void setCloseStream(boolean value)
    {
        FCloseStream = value;
    }
    public String getFieldName()
    {
        String result = "";
        result = FFieldName;
        return result;
    }

    public void setFieldName(String value)
    {
        FFieldName = value;
    }

    /**
     * The text value set by addFormField; parts built by addFormFile and addContentStream carry
     * their data in the stream instead.
     */
    public String getFieldValue()
    {
        String result = "";
        result = FFieldValue;
        return result;
    }

    public void setFieldValue(String value)
    {
        FFieldValue = value;
    }

    public String getFilename()
    {
        String result = "";
        result = FFilename;
        return result;
    }

    public void setFilename(String value)
    {
        FFilename = value;
    }

    /**
     * Set by addContentStream in place of a form field name.
     */
    public String getContentID()
    {
        String result = "";
        result = FContentID;
        return result;
    }

    public void setContentID(String value)
    {
        FContentID = value;
    }

    public String getContentDescription()
    {
        String result = "";
        result = FContentDescription;
        return result;
    }

    public void setContentDescription(String value)
    {
        FContentDescription = value;
    }

    public String getContentDisposition()
    {
        String result = "";
        result = FContentDisposition;
        return result;
    }

    public void setContentDisposition(String value)
    {
        FContentDisposition = value;
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
