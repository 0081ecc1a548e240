package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * Splits a string at any of the delimiter characters. Text between the opening and closing quote
 * keeps its delimiters. By default empty tokens are skipped, spaces and quotes are kept.
 */
public class TElStringTokenizer extends TObject
{
    protected String FSourceString = "";
    protected String FDelimiters = " ";
    protected char FOpeningQuote = '"';
    protected char FClosingQuote = '"';
    protected boolean FTrimQuotes = false;
    protected boolean FTrimSpaces = false;
    protected boolean FReturnEmptyTokens = false;
    protected int FPosition = 0;

    public void setSourceString(String S)
    {
        FSourceString = S == null ? "" : S;
        FPosition = 0;
    }

    public void setDelimiters(String S)
    {
        FDelimiters = S;
    }

    public void setOpeningQuote(char C)
    {
        FOpeningQuote = C;
    }

    public void setClosingQuote(char C)
    {
        FClosingQuote = C;
    }

    public void setTrimQuotes(boolean B)
    {
        FTrimQuotes = B;
    }

    public void setTrimSpaces(boolean B)
    {
        FTrimSpaces = B;
    }

    public void setReturnEmptyTokens(boolean B)
    {
        FReturnEmptyTokens = B;
    }

    /**
     * Puts the next token in Token[0]; false at the end of the source.
     */
    public boolean getNext(String[] Token)
    {
        while (FPosition <= FSourceString.length())
        {
            int i = FPosition;
            boolean quoted = false;
            while (i < FSourceString.length() && (quoted || FDelimiters.indexOf(FSourceString.charAt(i)) < 0))
            {
                char c = FSourceString.charAt(i);
                if (quoted ? c == FClosingQuote : c == FOpeningQuote)
                    quoted = !quoted;
                i++;
            }
            String S = FSourceString.substring(FPosition, i);
            FPosition = i + 1;
            if (FTrimSpaces)
                S = S.trim();
            if (FTrimQuotes && S.length() >= 2 && S.charAt(0) == FOpeningQuote && S.charAt(S.length() - 1) == FClosingQuote)
                S = S.substring(1, S.length() - 1);
            if (S.length() > 0 || (FReturnEmptyTokens && FSourceString.length() > 0))
            {
                Token[0] = S;
                return true;
            }
        }
        return false;
    }

    public TElStringList getAll()
    {
        TElStringList result = new TElStringList();
        getAll(result);
        return result;
    }

    /**
     * Adds the remaining tokens to List.
     */
    public void getAll(TElStringList List)
    {
        String[] token = new String[1];
        while (getNext(token))
            List.add(token[0]);
    }
}
