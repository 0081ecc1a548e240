/*
 * Keeps an ordered, indexed collection of multipart parts and owns them. Parts made by the three
 * convenience adders, or handed to add or insert, stay in FParts until delete, clear or Destroy
 * frees them. Each convenience adder first appends a fresh TElHTTPMultipartPart, then fills in its
 * fields and returns the index the backing list reported. Index-based reads and deletions are
 * checked against getCount and raise EElHTTPSError with the bad index in the message.
 */
package ObnoRix.HTTPCommon;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElStream;

import org.freepascal.rtl.TObject;

public class TElHTTPMultipartList extends TObject
{
    /**
     * Entries are cast to TElHTTPMultipartPart in getPart, delete and clear, so any other object
     * stored here would fail those casts.
     */
    protected ArrayList/*<TElHTTPMultipartPart>*/ FParts = new ArrayList/*<TElHTTPMultipartPart>*/();
    
    public final int getCount()
    {
        int result = 0;
        result = FParts.getCount();
        return result;
    }

    public final TElHTTPMultipartPart getPart(int Index)
    {
        TElHTTPMultipartPart result = null;
        // Valid indices run from 0 to getCount()-1; with three parts, index 3 or -1 raises the
        // error before the list is touched.
        if (Index < 0 || getCount() <= Index)
        {
            Object[] args = new Object[1];
            args[0] = Index;
            throw new EElHTTPSError(SBStrUtils.format("Index out of bounds (%d).", args));
        }
        result = (TElHTTPMultipartPart)FParts.getItem(Index);
        return result;
    }
    public void Destroy()
    {
        // clear frees every part before the list itself is released.
        clear();
        
        // The one-element array lets freeAndNil replace the reference, and FParts is read back
        // from it afterward.
        Object[] partsRef = new Object[1];
        partsRef[0] = FParts;
        SBUtils.freeAndNil(partsRef);
        FParts = (ArrayList)partsRef[0];
        super.Destroy();
    }
    public final int addFormField(String FieldName, String FieldValue)
    {
        int result = 0;
        TElHTTPMultipartPart Part = null;
        Part = new TElHTTPMultipartPart();
        // The part is appended while still blank and filled in afterward; the result is whatever
        // index FParts.add reports.
        result = FParts.add(Part);
        Part.setFieldName(FieldName);
        Part.setFieldValue(FieldValue);
        return result;
    }

    /**
     * The stream is stored on the part by reference and is not copied, and CloseStream is only
     * recorded on the part.
     */
    public final int addFormFile(String FieldName, String Filename, String ContentType, TElStream FileStream, boolean CloseStream)
    {
        int result = 0;
        TElHTTPMultipartPart Part = null;
        Part = new TElHTTPMultipartPart();
        result = FParts.add(Part);
        Part.setFieldName(FieldName);
        Part.setFilename(Filename);
        Part.setContentType(ContentType);
        Part.setStream(FileStream);
        Part.setCloseStream(CloseStream);
        return result;
    }

    /**
     * Identifies the part by content ID instead of a form field name, so FieldName, Filename and
     * FieldValue keep their constructor defaults.
     */
    public final int addContentStream(String ContentID, String ContentType, TElStream AStream, boolean CloseStream)
    {
        int result = 0;
        TElHTTPMultipartPart Part = null;
        Part = new TElHTTPMultipartPart();
        result = FParts.add(Part);
        Part.setContentID(ContentID);
        Part.setContentType(ContentType);
        Part.setStream(AStream);
        Part.setCloseStream(CloseStream);
        return result;
    }

    public final int add()
    {
        int result = 0;
        result = FParts.add(new TElHTTPMultipartPart());
        return result;
    }

    /**
     * A null part is rejected with -1 and the list is left unchanged; any other part is then owned
     * by the list and freed by delete or clear.
     */
    public final int add(TElHTTPMultipartPart APart)
    {
        int result = 0;
        if (APart == null)
            result = -1;
        else
            result = FParts.add(APart);
        return result;
    }

    public final void insert(int Index, TElHTTPMultipartPart APart)
    {
        // As with add, the inserted part is later freed by delete or clear.
        FParts.insert(Index, APart);
    }

    public final void delete(int Index)
    {
        // Same bounds rule as getPart; the part at Index is freed first and then its slot is
        // removed.
        if (Index < 0 || getCount() <= Index)
        {
            Object[] args = new Object[1];
            args[0] = Index;
            throw new EElHTTPSError(SBStrUtils.format("Index out of bounds (%d).", args));
        }
        ((TElHTTPMultipartPart)FParts.getItem(Index)).Free();
        FParts.removeAt(Index);
    }

    public final void clear()
    {
        // For an empty list lastIndex is -1, so the loop body never runs.
        final int lastIndex = FParts.getCount() - 1;
        for (int i = 0; lastIndex >= i; i++)
        {
            ((TElHTTPMultipartPart)FParts.getItem(i)).Free();
            // Each slot is nulled right after its part is freed, so no freed part is still
            // referenced when FParts.clear runs.
            FParts.setItem(i, null);
        }
        FParts.clear();
    }

    static
    {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
