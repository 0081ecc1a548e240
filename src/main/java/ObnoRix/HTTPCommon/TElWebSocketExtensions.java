/*
 * Holds an ordered list of WebSocket extensions and acts as one extension itself, so a message can
 * be encoded or decoded through every active member in turn. The list is re-sorted with
 * TElOptionsSortFunc on each add, and that order is walked forward by encode and backward by
 * decode. getName builds one combined string from the active members. The collection owns its
 * members: Destroy frees each of them, while remove only drops the reference.
 */
package ObnoRix.HTTPCommon;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.SBUtils;

import java.util.Collections;

public class TElWebSocketExtensions extends TElWebSocketExtension
{
    /**
     * Members in the order left by the last sort; filled through add.
     */
    ArrayList FList;

    static
    {
        fpc_init_typed_consts_helper();
    }

    public final int getCount()
    {
        int result = 0;
        result = FList.getCount();
        return result;
    }

    public final TElWebSocketExtension getItem(int Index)
    {
        TElWebSocketExtension result = null;
        result = (TElWebSocketExtension) (FList.getItem(Index));
        return result;
    }

    @Override
    public String getName()
    {
        String result = "";
        int i = 0;
        result = "";
        // Active members are joined with ", ", each followed by "; " and its parameter string when
        // that is non-empty; e.g. active "a" with params "x=1" and active "b" without give "a;
        // x=1, b", while inactive members and an empty list add nothing.
        int stop = FList.getCount() - 1;
        for (i = 0; i <= stop; i++)
        {
            if (((TElWebSocketExtension) (FList.getItem(i))).getActive())
            {
                if (result.length() > 0)
                    result = result + ", ";
                result = result + ((TElWebSocketExtension) (FList.getItem(i))).getName();
                String paramStr = ((TElWebSocketExtension) (FList.getItem(i))).getParamStr();
                if ((paramStr == null ? 0 : paramStr.length()) > 0)
                    result = result + "; " + ((TElWebSocketExtension) (FList.getItem(i))).getParamStr();
            }
        }
        return result;
    }

    public TElWebSocketExtensions()
    {
        FList = new ArrayList();
    }

    @Override
    public void Destroy()
    {
        int i = 0;
        int stop = FList.getCount() - 1;
        for (i = 0; i <= stop; i++)
            ((TElWebSocketExtension) (FList.getItem(i))).Free();
        Object[] tempVar = new Object[1];
        tempVar[0] = FList;
        SBUtils.freeAndNil(tempVar);
        FList = (ArrayList) (tempVar[0]);
        super.Destroy();
    }

    public final void copyTo(TElWebSocketExtensions Exts)
    {
        int i = 0;
        // Each member is cloned before being added, so Exts and this list do not share members;
        // Exts re-sorts after every append.
        int stop = FList.getCount() - 1;
        for (i = 0; i <= stop; i++)
            Exts.add(((TElWebSocketExtension) (FList.getItem(i))).clone_3());
    }

    @Override
    public TElWebSocketMessage encode(TElWebSocketMessage Msg)
    {
        TElWebSocketMessage result = null;
        TElWebSocketMessage Temp1 = null;
        TElWebSocketMessage Temp2 = null;
        int i = 0;
        // Works on a clone, so the caller's Msg is never freed here. Each active extension must
        // return a new message, because its input is freed right after. With no active member the
        // result is just the clone. The caller owns the result.
        Temp1 = Msg.clone_2();
        int stop = FList.getCount() - 1;
        for (i = 0; i <= stop; i++)
        {
            if (((TElWebSocketExtension) (FList.getItem(i))).getActive())
            {
                Temp2 = ((TElWebSocketExtension) (FList.getItem(i))).encode(Temp1);
                Object[] tempVar = new Object[1];
                tempVar[0] = Temp1;
                SBUtils.freeAndNil(tempVar);
                Temp1 = (TElWebSocketMessage) (tempVar[0]);
                Temp1 = Temp2;
            }
        }
        result = Temp1;
        return result;
    }

    /**
     * Applies active extensions in the reverse order of encode, so each undoes its own step.
     */
    @Override
    public TElWebSocketMessage decode(TElWebSocketMessage Msg)
    {
        TElWebSocketMessage result = null;
        TElWebSocketMessage Temp1 = null;
        TElWebSocketMessage Temp2 = null;
        int i = 0;
        Temp1 = Msg.clone_2();
        for (i = FList.getCount() - 1; i >= 0; i--)
        {
            if (((TElWebSocketExtension) (FList.getItem(i))).getActive())
            {
                Temp2 = ((TElWebSocketExtension) (FList.getItem(i))).decode(Temp1);
                Object[] tempVar = new Object[1];
                tempVar[0] = Temp1;
                SBUtils.freeAndNil(tempVar);
                Temp1 = (TElWebSocketMessage) (tempVar[0]);
                Temp1 = Temp2;
            }
        }
        result = Temp1;
        return result;
    }

    public final int add(TElWebSocketExtension Ext)
    {
        int result = 0;
        FList.add(Ext);
        // Because the list is sorted after the append, the returned index is where Ext landed, not
        // necessarily the last slot.
        sort();
        result = ((java.util.ArrayList) FList).indexOf(Ext);
        return result;
    }

    public final void remove(int Index)
    {
        FList.removeAt(Index);
    }

    public final void sort()
    {
        Collections.sort(FList, new TElOptionsSortFunc());
    }

    public TElWebSocketExtensions(int APriority)
    {
        super(APriority);
        FList = new ArrayList();
    }

    public static void fpc_init_typed_consts_helper() {}
}
