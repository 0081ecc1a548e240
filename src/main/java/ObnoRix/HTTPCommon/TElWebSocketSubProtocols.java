/*
 * Keeps an ordered list of sub-protocol objects on behalf of a web socket owner. add stamps the
 * collection's owner onto each item, appends it and re-sorts the whole list with
 * TElOptionsSortFunc, so positions returned by add and used by getItem and remove follow sorted
 * order, not insertion order. copyTo fills another collection with clones, and Destroy frees each
 * held item before releasing the list.
 */
package ObnoRix.HTTPCommon;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.SBUtils;

import java.util.Collections;

import org.freepascal.rtl.TObject;

public class TElWebSocketSubProtocols extends TObject
{
    static
    {
        fpc_init_typed_consts_helper();
    }
    ArrayList FList = new ArrayList();
    protected TElWebSocketBase FOwner;

    public final int getCount()
    {
        int result = 0;
        result = FList.getCount();
        return result;
    }

    public final TElWebSocketSubProtocol getItem(int Index)
    {
        TElWebSocketSubProtocol result = null;
        result = (TElWebSocketSubProtocol) FList.getItem(Index);
        return result;
    }

    @Override
    public void Destroy()
    {
        int I = 0;
        int stop0 = FList.getCount() - 1;
        if (stop0 >= 0)
        {
            I = 0;
            // The collection frees its items here, so an item must not be freed elsewhere while it
            // is still in the list.
            do
            {
                ((TElWebSocketSubProtocol) FList.getItem(I)).Free();
                I++;
            }
            while (I != stop0 + 1);
        }
        // freeAndNil takes the reference through a one-element holder array
        Object[] listHolder = new Object[1];
        listHolder[0] = FList;
        SBUtils.freeAndNil(listHolder);
        // Copies the holder slot back so FList reflects whatever freeAndNil left there.
        FList = (ArrayList) listHolder[0];
        super.Destroy();
    }

    public final void copyTo(TElWebSocketSubProtocols Protos)
    {
        int I = 0;
        int stop0 = FList.getCount() - 1;
        if (stop0 >= 0)
        {
            I = 0;
            do
            {
                // Each clone goes through the target's add, so it takes the target's owner and the
                // target list is re-sorted after every insertion.
                Protos.add(((TElWebSocketSubProtocol) FList.getItem(I)).clone_3());
                I++;
            }
            while (I != stop0 + 1);
        }
    }

    public final int add(TElWebSocketSubProtocol Proto)
    {
        int result = 0;
        // The owner is set before sorting so the item is already complete when it takes its place
        // among the others.
        Proto.FOwner = FOwner;
        FList.add(Proto);
        sort();
        // The index is looked up after sorting, so with [A, C] and B sorting between them the
        // result is 1, not 2.
        result = ((java.util.ArrayList) FList).indexOf(Proto);
        return result;
    }

    public final void remove(int Index)
    {
        // Only the reference is dropped here; unlike Destroy, this does not free the removed item.
        FList.removeAt(Index);
    }

    public final void sort()
    {
        Collections.sort(FList, new TElOptionsSortFunc());
    }

    public TElWebSocketBase getOwner()
    {
        TElWebSocketBase result = null;
        result = FOwner;
        return result;
    }

    public static void fpc_init_typed_consts_helper()
    {

    }
}
