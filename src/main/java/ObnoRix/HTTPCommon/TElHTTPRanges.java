/*
 * Stores a list of ranges as flat start/end pairs in one long array and exposes them by range
 * index. setRangeCount sizes the array to twice the count and fills every slot with -2. The
 * getters also return -2 for an index past the end, so an unset bound and a missing range read the
 * same. The setters do nothing for indexes past the end. assign copies the raw pairs from another
 * instance, and clone_2 builds a fresh copy through assign.
 */
package ObnoRix.HTTPCommon;

import ObnoRix.Base.SBUtils;

import org.freepascal.rtl.TObject;

public class TElHTTPRanges extends TObject
{
    // Start/end pairs: element 2*i is the start, 2*i+1 the end of range i
    protected long[] FContainer;
    
    public final int getRangeCount()
    {
        int result = 0;
        // Half the array length, rounded down: a 6-element array gives 3 ranges, and a null array
        // gives 0.
        result = (FContainer!= null? FContainer.length : 0) >>> 1;
        return result;
    }

    public final long getRangeEnd(int Index)
    {
        long result = 0;
        // With Index 2 on a 4-element array, 2<<1 = 4 is not below 4, so -2 is returned without
        // touching the array.
        if ((Index << 1) >= (FContainer!= null? FContainer.length : 0))
            result = -2;
        else
            result = FContainer[(Index << 1) + 1];
        return result;
    }

    public final long getRangeStart(int Index)
    {
        long result = 0;
        if ((Index << 1) >= (FContainer!= null? FContainer.length : 0))
            result = -2;
        else
            result = FContainer[Index << 1];
        return result;
    }

    public final void setRangeCount(int Value)
    {
        // A zero or negative count does nothing, so the current ranges stay as they were.
        if (Value > 0)
        {
            
            long[][] containerRef = new long[1][];
            containerRef[0] = FContainer;
            SBUtils.setLength(containerRef, Value << 1);
            FContainer = containerRef[0];
            // Every slot is reset to -2, including any that held values before, so
            // setRangeCount(3) leaves six -2 entries.
            final int lastIndex = (Value << 1) - 1;
            for (int i = 0; lastIndex >= i; i++)
                FContainer[i] = -2;
        }
    }

    public final void setRangeEnd(int Index, long Value)
    {
        if ((Index << 1) < (FContainer!= null? FContainer.length : 0))
            FContainer[(Index << 1) + 1] = Value;
    }

    public final void setRangeStart(int Index, long Value)
    {
        if ((Index << 1) < (FContainer!= null? FContainer.length : 0))
            FContainer[Index << 1] = Value;
    }

    static
    {
        fpc_init_typed_consts_helper();
    }

    public void Destroy()
    {
        
        long[][] containerRef = new long[1][];
        containerRef[0] = FContainer;
        SBUtils.releaseArray(containerRef);
        FContainer = containerRef[0];
        super.Destroy();
    }
    public final void assign(TObject Source)
    {
        int size = 0;
        // Source must be a TElHTTPRanges; the cast fails for any other type.
        size = (((TElHTTPRanges)Source).FContainer!= null? ((TElHTTPRanges)Source).FContainer.length : 0);
        
        long[][] containerRef = new long[1][];
        containerRef[0] = FContainer;
        SBUtils.setLength(containerRef, size);
        FContainer = containerRef[0];
        // The length passed is size << 3, eight per long: two ranges make four elements, which
        // gives 32.
        if (size > 0)
            SBUtils.sbMove(((TElHTTPRanges)Source).FContainer, 0, FContainer, 0, size << 3);
    }
    public final TObject clone_2()
    {
        TObject result = null;
        TElHTTPRanges Res = null;
        Res = new TElHTTPRanges();
        Res.assign(this);
        result = Res;
        return result;
    }
    public static void fpc_init_typed_consts_helper()
    {
    }

}
