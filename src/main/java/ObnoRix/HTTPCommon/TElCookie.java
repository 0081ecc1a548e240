/*
 * Holds one cookie and moves it between three forms: parseServerCookie fills every field from a
 * Set-Cookie line, assembleClientCookie renders it for a Cookie request header, and saveToXMLNode
 * and loadFromXMLNode write and read the same fields as XML attributes. FIncluded records which
 * attributes the server actually sent, and later steps test those bits rather than the field
 * values, so a Path counts only if the line named one. compareTo orders cookies by path length for
 * the request header, and assign and clone_2 copy every field.
 */
package ObnoRix.HTTPCommon;

import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.TElStringTokenizer;
import ObnoRix.Base.TSBBaseObject;
import ObnoRix.Base.TSBBoolean;
import ObnoRix.XML.TElXMLDOMElement;

import java.util.Date;

import org.freepascal.rtl.TObject;

/**
 * One cookie: parsed from a Set-Cookie line, assembled into a Cookie header, saved to XML. FIncluded
 * is the mask of SBCookieMgr.cp... attributes present.
 */
public class TElCookie extends TSBBaseObject implements Comparable<TObject>
{
    /**
     * parseServerCookie sets a bit for each attribute it accepted, even Comment and HttpOnly,
     * whose values are not kept.
     */
    int FIncluded;
    /**
     * True when the cookie goes to its exact host only; parseServerCookie resets it to false, and
     * assembleClientCookie then leaves out $Domain.
     */
    boolean FHostOnly;
    protected String FName = "";
    protected String FValue = "";
    protected String FDomain = "";
    protected String FPath = "";
    /**
     * Port list with its quotes removed, e.g. 80,8080 from Port="80,8080".
     */
    protected String FPort = "";
    /**
     * Stays at the epoch until an Expires or Max-Age attribute is read; the cpExpires bit tells
     * whether it was set.
     */
    protected Date FExpires = new Date(0);
    protected String FVersion = "";
    protected boolean FSecure;
    protected boolean FDiscard;
    protected boolean FPersistent;
    /**
     * One of the SBCookieMgr.cf... values, picked by parseServerCookie from which attributes are
     * present.
     */
    protected int FFormat;

    static
    {
        fpc_init_typed_consts_helper();
    }

    public int getIncluded()
    {
        int result = 0;
        result = FIncluded;
        return result;
    }

    public String getName()
    {
        String result = "";
        result = FName;
        return result;
    }

    public String getDomain()
    {
        String result = "";
        result = FDomain;
        return result;
    }

    public void setDomain(String value)
    {
        FDomain = value;
    }

    public String getPath()
    {
        String result = "";
        result = FPath;
        return result;
    }

    public void setPath(String value)
    {
        FPath = value;
    }

    public String getPort()
    {
        String result = "";
        result = FPort;
        return result;
    }

    public void setPort(String value)
    {
        FPort = value;
    }

    public boolean getHostOnly()
    {
        boolean result = false;
        result = FHostOnly;
        return result;
    }

    public boolean getPersistent()
    {
        boolean result = false;
        result = FPersistent;
        return result;
    }

    public void setPersistent(boolean value)
    {
        FPersistent = value;
    }

    public boolean getDiscard()
    {
        boolean result = false;
        result = FDiscard;
        return result;
    }

    public Date getExpires()
    {
        Date result = null;
        result = FExpires;
        return result;
    }

    public boolean getSecure()
    {
        boolean result = false;
        result = FSecure;
        return result;
    }

    public int getFormat()
    {
        int result = 0;
        result = FFormat;
        return result;
    }

    public void setFormat(int value)
    {
        FFormat = value;
    }

    /**
     * Copies FExpires as the same Date object; parseServerCookie calls this with a fresh cookie to
     * reset itself.
     */
    public void assign(TElCookie Source)
    {
        FIncluded = Source.FIncluded;
        FHostOnly = Source.FHostOnly;
        FName = Source.FName;
        FValue = Source.FValue;
        FDomain = Source.FDomain;
        FPath = Source.FPath;
        FPort = Source.FPort;
        FExpires = Source.FExpires;
        FVersion = Source.FVersion;
        FSecure = Source.FSecure;
        FDiscard = Source.FDiscard;
        FPersistent = Source.FPersistent;
        FFormat = Source.FFormat;
    }

    public TElCookie clone_2()
    {
        TElCookie result = null;
        result = new TElCookie();
        result.assign(this);
        return result;
    }

    /**
     * Longer paths first, as RFC 6265 section 5.4 orders the Cookie header.
     */
    public int compareTo(TObject Other)
    {
        int result = 0;
        // Example: this path "/docs" (5) against "/" (1) gives 1 - 5 = -4, so the longer path
        // sorts first; equal lengths give 0.
        result = ((TElCookie) Other).FPath.length() - FPath.length();
        return result;
    }

    /**
     * Resets every field, then reads "name=value" and the attributes of a Set-Cookie line, names
     * ignoring case. Max-Age counts from ReceivedAt and is kept as Expires; it wins over Expires.
     * Discard is set true when the line asks to delete the cookie now (Max-Age of 0 or less).
     */
    public void parseServerCookie(String Line, Date ReceivedAt, TSBBoolean Discard)
    {
        TElStringTokenizer Tok = new TElStringTokenizer();
        String[] Token = new String[1];
        String Name = "";
        String Value = "";
        boolean ExpiresGiven = false;
        boolean MaxAgeGiven = false;
        int MaxAge = 0;
        int p = 0;
        // Resetting first means attributes from an earlier parse do not survive, and Discard
        // starts false for the caller.
        assign(new TElCookie());
        // Discard is an out-parameter, so the value is copied into the caller's object rather than
        // the reference replaced.
        TSBBoolean.assign(false).fpcDeepCopy(Discard);
        Tok.setDelimiters(";");
        Tok.setTrimSpaces(true);
        Tok.setSourceString(Line);
        // The first token is the name=value pair; with p below 1 the whole token becomes the name
        // and the value is empty.
        if (Tok.getNext(Token))
        {
            p = SBStrUtils.stringIndexOf(Token[0], '=');
            FName = SBStrUtils.stringTrim(p < 1 ? Token[0] : SBStrUtils.stringSubstring(Token[0], 1, p - 1));
            FValue = p < 1 ? "" : SBStrUtils.stringTrim(SBStrUtils.stringSubstring(Token[0], p + 1));
        }
        // Every later token is an attribute; its name is lower-cased so the switch matches any
        // case, and unknown names are skipped.
        while (Tok.getNext(Token))
        {
            p = SBStrUtils.stringIndexOf(Token[0], '=');
            Name = SBStrUtils.lowerCase(SBStrUtils.stringTrim(p < 1 ? Token[0] : SBStrUtils.stringSubstring(Token[0], 1, p - 1)));
            Value = p < 1 ? "" : SBStrUtils.stringTrim(SBStrUtils.stringSubstring(Token[0], p + 1));
            switch (Name)
            {
                case "expires":
                    try
                    {
                        // ExpiresGiven only becomes true when the date parses, so an unreadable
                        // Expires neither sets cpExpires nor selects the Netscape format.
                        FExpires = TElHTTPUtils.httpTimeToDateTime(Value);
                        ExpiresGiven = true;
                        FIncluded |= SBCookieMgr.cpExpires;
                    }
                    catch (EElHTTPSError e)
                    {
                        // a date that cannot be read is ignored
                    }
                    break;
                // A later Max-Age token overwrites an earlier one, as repeated attributes do in
                // the other cases.
                case "max-age":
                    try
                    {
                        MaxAge = SBStrUtils.strToInt(Value);
                        MaxAgeGiven = true;
                    }
                    catch (NumberFormatException e)
                    {
                        // a number that cannot be read is ignored
                    }
                    break;
                case "domain":
                    // Stored exactly as sent, a leading dot included.
                    FDomain = Value;
                    FIncluded |= SBCookieMgr.cpDomain;
                    break;
                case "path":
                    FPath = Value;
                    FIncluded |= SBCookieMgr.cpPath;
                    break;
                case "port":
                    FPort = Value.replace("\"", "");
                    FIncluded |= SBCookieMgr.cpPort;
                    break;
                case "secure":
                    FSecure = true;
                    FIncluded |= SBCookieMgr.cpSecure;
                    break;
                case "httponly":
                    FIncluded |= SBCookieMgr.cpHttpOnly;
                    break;
                case "version":
                    FVersion = Value;
                    FIncluded |= SBCookieMgr.cpVersion;
                    break;
                case "comment":
                    FIncluded |= SBCookieMgr.cpComment;
                    break;
                case "commenturl":
                    FIncluded |= SBCookieMgr.cpCommentURL;
                    break;
                case "discard":
                    FDiscard = true;
                    FIncluded |= SBCookieMgr.cpDiscard;
                    break;
            }
        }
        // Chosen before Max-Age is applied: Version with Port, CommentURL or Discard gives RFC
        // 2965, Version alone RFC 2109, no Version but a readable Expires the Netscape form,
        // otherwise RFC 6265, so Max-Age alone yields RFC 6265.
        if ((FIncluded & SBCookieMgr.cpVersion) != 0)
            FFormat = (FIncluded & (SBCookieMgr.cpPort | SBCookieMgr.cpCommentURL | SBCookieMgr.cpDiscard)) != 0 ? SBCookieMgr.cfRFC2965 : SBCookieMgr.cfRFC2109;
        else
            FFormat = ExpiresGiven ? SBCookieMgr.cfNetscape : SBCookieMgr.cfRFC6265;
        // Max-Age wins because it runs after the switch: with ReceivedAt at T, Max-Age=60 sets
        // Expires to T + 60000 ms, replacing any Expires date.
        if (MaxAgeGiven)
        {
            FExpires = new Date(ReceivedAt.getTime() + MaxAge * 1000L);
            FIncluded |= SBCookieMgr.cpExpires;
            // Zero or a negative count gives an expiry at or before ReceivedAt, and the caller is
            // told through Discard to delete the cookie now.
            if (MaxAge <= 0)
            {
                FDiscard = true;
                FIncluded |= SBCookieMgr.cpDiscard;
                TSBBoolean.assign(true).fpcDeepCopy(Discard);
            }
        }
        // Persistent only when an expiry came from Expires or Max-Age; otherwise false.
        FPersistent = (FIncluded & SBCookieMgr.cpExpires) != 0;
    }

    /**
     * "name=value", or for the RFC 2109 and RFC 2965 formats the form of RFC 2109 section 4.3.4:
     * "$Version=1; name=value; $Path=...; $Domain=..." (and $Port for RFC 2965).
     */
    public String assembleClientCookie(int Format)
    {
        String result = "";
        // The plain form is used for the Netscape and RFC 6265 formats; the versioned forms prefix
        // and extend it.
        result = FName + "=" + FValue;
        if (Format == SBCookieMgr.cfRFC2109 || Format == SBCookieMgr.cfRFC2965)
        {
            // An empty version is sent as 1; e.g. name a, value 1, path / gives "$Version=1; a=1;
            // $Path=/".
            result = "$Version=" + (SBStrUtils.stringIsEmpty(FVersion) ? "1" : FVersion) + "; " + result;
            // Path and Domain go out only if the server sent them, tested through FIncluded;
            // Domain is also left out for a host-only cookie.
            if ((FIncluded & SBCookieMgr.cpPath) != 0)
                result = result + "; $Path=" + FPath;
            if ((FIncluded & SBCookieMgr.cpDomain) != 0 && !FHostOnly)
                result = result + "; $Domain=" + FDomain;
            // $Port only for RFC 2965, quoted again because parsing stripped the quotes.
            if (Format == SBCookieMgr.cfRFC2965 && (FIncluded & SBCookieMgr.cpPort) != 0)
                result = result + "; $Port=\"" + FPort + "\"";
        }
        return result;
    }

    /**
     * Writes every field, FIncluded and FFormat as decimal numbers and Expires as an HTTP date;
     * the attribute names must match those loadFromXMLNode reads.
     */
    public void saveToXMLNode(TElXMLDOMElement Node)
    {
        Node.setAttribStrings("Name", FName);
        Node.setAttribStrings("Value", FValue);
        Node.setAttribStrings("Domain", FDomain);
        Node.setAttribStrings("Path", FPath);
        Node.setAttribStrings("Port", FPort);
        // The HTTP date text has no fraction of a second, so any milliseconds of FExpires are
        // dropped.
        Node.setAttribStrings("Expires", TElHTTPUtils.dateTimeToHTTPTime(FExpires));
        Node.setAttribStrings("Version", FVersion);
        Node.setAttribStrings("Secure", Boolean.toString(FSecure));
        Node.setAttribStrings("Discard", Boolean.toString(FDiscard));
        Node.setAttribStrings("Persistent", Boolean.toString(FPersistent));
        Node.setAttribStrings("HostOnly", Boolean.toString(FHostOnly));
        Node.setAttribStrings("Format", SBStrUtils.intToStr(FFormat));
        Node.setAttribStrings("Included", SBStrUtils.intToStr(FIncluded));
    }

    /**
     * An absent attribute reads as "", which gives false for the booleans and the passed fallback
     * 0 for Format and Included.
     */
    public void loadFromXMLNode(TElXMLDOMElement Node)
    {
        FName = Node.getAttribStrings("Name");
        FValue = Node.getAttribStrings("Value");
        FDomain = Node.getAttribStrings("Domain");
        FPath = Node.getAttribStrings("Path");
        FPort = Node.getAttribStrings("Port");
        // Expires must hold a readable HTTP date; a parse failure is not caught here.
        FExpires = TElHTTPUtils.httpTimeToDateTime(Node.getAttribStrings("Expires"));
        FVersion = Node.getAttribStrings("Version");
        FSecure = Boolean.parseBoolean(Node.getAttribStrings("Secure"));
        FDiscard = Boolean.parseBoolean(Node.getAttribStrings("Discard"));
        FPersistent = Boolean.parseBoolean(Node.getAttribStrings("Persistent"));
        FHostOnly = Boolean.parseBoolean(Node.getAttribStrings("HostOnly"));
        FFormat = SBStrUtils.strToIntDef(Node.getAttribStrings("Format"), 0);
        FIncluded = SBStrUtils.strToIntDef(Node.getAttribStrings("Included"), 0);
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
