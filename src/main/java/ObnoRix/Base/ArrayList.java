package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * The list of objects the library keeps; add returns the index of the new item.
 */
public class ArrayList extends java.util.ArrayList<Object>
{
    public int getCount()
    {
        return size();
    }

    public Object getItem(int Index)
    {
        return get(Index);
    }

    public void setItem(int Index, Object Item)
    {
        set(Index, Item);
    }

    public int add(TObject Item)
    {
        super.add(Item);
        return size() - 1;
    }

    public void insert(int Index, Object Item)
    {
        add(Index, Item);
    }

    public void removeAt(int Index)
    {
        remove(Index);
    }
}
