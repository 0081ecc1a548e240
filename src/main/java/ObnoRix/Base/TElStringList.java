package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * An ordered list of strings.
 */
public class TElStringList extends TObject
{
    protected java.util.ArrayList<String> FStrings = new java.util.ArrayList<String>();

    public int add(String S)
    {
        FStrings.add(S);
        return FStrings.size() - 1;
    }

    /**
     * Replaces the strings with a copy of Source's.
     */
    public void assign(TElStringList Source)
    {
        FStrings = new java.util.ArrayList<String>(Source.FStrings);
    }

    public int getCount()
    {
        return FStrings.size();
    }

    public String getString(int Index)
    {
        return FStrings.get(Index);
    }

    public void setString(int Index, String S)
    {
        FStrings.set(Index, S);
    }
}
