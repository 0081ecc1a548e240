/*
 * Defines cookie attribute flags, cookie format codes and a case-insensitive domain matcher.
 * domainsMatch first builds working copies of both names. It then tries an exact comparison and,
 * when allowed, a suffix match that requires a dot boundary.
 */
package ObnoRix.HTTPCommon;

import ObnoRix.Base.SBStrUtils;

import org.freepascal.rtl.system;

public final class SBCookieMgr
{
    /**
     * Each cp value is a distinct power of two from 1 to 2048, so the twelve flags can be OR-ed
     * into one short mask and tested with &.
     */
    public static final short cpComment = 1;
    public static final short cpCommentURL = 2;
    public static final short cpExpires = 4;
    public static final short cpDiscard = 8;
    public static final short cpDomain = 16;
    public static final short cpPath = 32;
    public static final short cpPort = 64;
    public static final short cpSecure = 128;
    public static final short cpVersion = 256;
    public static final short cpHostOnly = 512;
    public static final short cpHttpOnly = 1024;
    public static final short cpFormat = 2048;
    /**
     * The cf values are sequential codes from 0 to 4, not bits, so compare them with == rather
     * than &.
     */
    public static final byte cfUndefined = 0;
    public static final byte cfNetscape = 1;
    public static final byte cfRFC2109 = 2;
    public static final byte cfRFC2965 = 3;
    public static final byte cfRFC6265 = 4;

    static final boolean domainsMatch(String Domain, String Match, boolean Strict)
    {
        String eDomain = "";
        String eMatch = "";
        boolean result = false;
        int matchPos = 0;

        result = false;

        int matchLen;
        if( Match == null )
            matchLen = 0;
        else
            matchLen = Match.length();

        // A null or empty Match returns false without looking at Domain.
        if( matchLen != 0 )
        {
            // Under Strict, Match is kept as given; otherwise a dot is prefixed so the suffix test
            // below matches only at a label boundary.
            if( (Match.charAt(0) == '.') || Strict )
                eMatch = Match;
            else
            {
                String[] strRef = new String[1];
                strRef[0] = eMatch;
                system.fpc_unicodestr_concat(strRef, ".", Match);
                eMatch = strRef[0];
            }

            int domainLen;
            if( Domain == null )
                domainLen = 0;
            else
                domainLen = Domain.length();

            // Positions are 1-based, so the substring drops the first and last characters. If no
            // dot remains between them, ".local" is appended; for example, "myhost" becomes
            // "myhost.local".
            if( domainLen > 2 )
            {
                if( SBStrUtils.stringIndexOf(SBStrUtils.stringSubstring(Domain, 2, domainLen - 2), '.') < 1 )
                {
                    String[] strRef = new String[1];
                    strRef[0] = eDomain;
                    system.fpc_unicodestr_concat(strRef, Domain, ".local");
                    eDomain = strRef[0];
                }
                else
                    eDomain = Domain;
            }
            else
                eDomain = Domain;

            // The exact comparison uses Match less a leading dot, so "example.com" matches
            // ".example.com" (RFC 6265 section 5.1.3 ignores the dot).
            if( system.fpc_unicodestr_compare_equal(SBStrUtils.stringToLower(eDomain), SBStrUtils.stringToLower(Match.charAt(0) == '.' ? Match.substring(1) : Match)) != 0 )
                result = false;
            else
                result = true;

            // Under Strict, a Match without a leading dot gets only the exact comparison.
            if( !result && ((Match.charAt(0) == '.') || !Strict) )
            {
                matchPos = SBStrUtils.stringIndexOf(SBStrUtils.stringToUpper(eDomain), SBStrUtils.stringToUpper(eMatch));

                int matchSize;
                if( eMatch == null )
                    matchSize = 0;
                else
                    matchSize = eMatch.length();

                int domainSize;
                if( eDomain == null )
                    domainSize = 0;
                else
                    domainSize = eDomain.length();

                // The first occurrence must sit exactly at the end, that is, at position
                // domainSize - matchSize + 1.
                if( matchPos >= 1 && domainSize - matchSize + 1 == matchPos )
                    result = true;

                eDomain = "";
                eMatch = "";
            }
        }

        return result;
    }

}
