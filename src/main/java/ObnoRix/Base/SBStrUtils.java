package ObnoRix.Base;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * String and byte helpers. String positions are 1-based as in Pascal (Pos, Copy, Delete); byte
 * positions are 0-based.
 */
public final class SBStrUtils
{
    public static final String EmptyString = "";

    private static int len(String S)
    {
        return S == null ? 0 : S.length();
    }

    /**
     * 1-based position of C in S, 0 when absent.
     */
    public static int stringIndexOf(String S, char C)
    {
        int result = 0;
        if (S != null)
            result = S.indexOf(C) + 1;
        return result;
    }

    /**
     * 1-based position of SubStr in S, 0 when absent.
     */
    public static int stringIndexOf(String S, String SubStr)
    {
        int result = 0;
        if (S != null && len(SubStr) > 0)
            result = S.indexOf(SubStr) + 1;
        return result;
    }

    /**
     * Everything from the 1-based StartIndex on.
     */
    public static String stringSubstring(String S, int StartIndex)
    {
        return stringSubstring(S, StartIndex, len(S));
    }

    /**
     * Like Pascal's Copy: a start below 1 counts as 1, the count is clipped to the end, and a
     * negative count gives "".
     */
    public static String stringSubstring(String S, int StartIndex, int Count)
    {
        String result = "";
        if (StartIndex < 1)
            StartIndex = 1;
        int from = StartIndex - 1;
        if (Count > 0 && from < len(S))
            result = S.substring(from, from + Math.min(Count, len(S) - from));
        return result;
    }

    /**
     * Like Pascal's Delete: removes Count characters from the 1-based StartIndex.
     */
    public static String stringRemove(String S, int StartIndex, int Count)
    {
        String result = S;
        if (StartIndex >= 1 && StartIndex <= len(S) && Count > 0)
            result = S.substring(0, StartIndex - 1) + S.substring(Math.min(len(S), StartIndex - 1 + Count));
        return result;
    }

    public static String stringTrim(String S)
    {
        return S == null ? "" : S.trim();
    }

    public static String stringTrimStart(String S)
    {
        int i = 0;
        while (i < len(S) && S.charAt(i) <= ' ')
            i++;
        return S == null ? "" : S.substring(i);
    }

    public static String stringTrimEnd(String S)
    {
        int i = len(S);
        while (i > 0 && S.charAt(i - 1) <= ' ')
            i--;
        return S == null ? "" : S.substring(0, i);
    }

    public static boolean stringIsEmpty(String S)
    {
        return len(S) == 0;
    }

    public static boolean stringStartsWith(String S, String Prefix)
    {
        return stringStartsWith(S, Prefix, false);
    }

    public static boolean stringStartsWith(String S, String Prefix, boolean IgnoreCase)
    {
        return S != null && len(Prefix) <= S.length() && S.regionMatches(IgnoreCase, 0, Prefix == null ? "" : Prefix, 0, len(Prefix));
    }

    public static boolean stringEndsWith(String S, String Suffix)
    {
        return S != null && S.endsWith(Suffix == null ? "" : Suffix);
    }

    public static String lowerCase(String S)
    {
        return S == null ? "" : S.toLowerCase(Locale.ROOT);
    }

    public static String upperCase(String S)
    {
        return S == null ? "" : S.toUpperCase(Locale.ROOT);
    }

    public static String stringToLower(String S)
    {
        return lowerCase(S);
    }

    public static String stringToUpper(String S)
    {
        return upperCase(S);
    }

    public static String intToStr(int Value)
    {
        return Integer.toString(Value);
    }

    /**
     * Decimal, or hexadecimal after a '$' prefix; bad text raises NumberFormatException.
     */
    public static int strToInt(String S)
    {
        int result = 0;
        if (S != null && S.startsWith("$"))
            result = Integer.parseInt(S.substring(1), 16);
        else
            result = Integer.parseInt(S);
        return result;
    }

    public static int strToIntDef(String S, int Default)
    {
        int result = Default;
        try
        {
            result = strToInt(S);
        }
        catch (NumberFormatException e)
        {
            result = Default;
        }
        return result;
    }

    public static String format(String Fmt, Object[] Args)
    {
        return String.format(Fmt, Args);
    }

    public static byte[] strToUTF8(String S)
    {
        return S == null ? new byte[0] : S.getBytes(StandardCharsets.UTF_8);
    }

    public static String utf8ToStr(byte[] Buffer)
    {
        return Buffer == null ? "" : new String(Buffer, StandardCharsets.UTF_8);
    }

    public static byte[] sbCopy(byte[] Buffer)
    {
        return sbCopy(Buffer, 0, Buffer == null ? 0 : Buffer.length);
    }

    /**
     * Count bytes from the 0-based Start, clipped to the buffer.
     */
    public static byte[] sbCopy(byte[] Buffer, int Start, int Count)
    {
        byte[] result = new byte[0];
        int size = Buffer == null ? 0 : Buffer.length;
        if (Start >= 0 && Start < size && Count > 0)
            result = java.util.Arrays.copyOfRange(Buffer, Start, Start + Math.min(Count, size - Start));
        return result;
    }

    /**
     * 0-based index of Pattern in Buffer at or after Start, -1 when absent.
     */
    public static int sbPos(byte[] Pattern, byte[] Buffer, int Start)
    {
        int plen = Pattern == null ? 0 : Pattern.length;
        int blen = Buffer == null ? 0 : Buffer.length;
        if (plen > 0)
        {
            for (int i = Math.max(Start, 0); i <= blen - plen; i++)
            {
                int j = 0;
                while (j < plen && Buffer[i + j] == Pattern[j])
                    j++;
                if (j == plen)
                    return i;
            }
        }
        return -1;
    }

    /**
     * Splits "proto://user:pass@host:port/path?query#anchor". Port is 0 when absent, Path "/" when
     * absent, Parameters keep their leading '?', Anchor comes without '#'.
     */
    public static void parseURL(String URL, boolean SingleNameIsPage, String[] Protocol, String[] Username,
        String[] Password, String[] Host, short[] Port, String[] Path, String[] Anchor, String[] Parameters)
    {
        String S = URL == null ? "" : URL;
        int p = S.indexOf('#');
        Anchor[0] = "";
        if (p >= 0)
        {
            Anchor[0] = S.substring(p + 1);
            S = S.substring(0, p);
        }
        Protocol[0] = "";
        p = S.indexOf("://");
        if (p >= 0)
        {
            Protocol[0] = S.substring(0, p);
            S = S.substring(p + 3);
        }
        Parameters[0] = "";
        p = S.indexOf('?');
        if (p >= 0)
        {
            Parameters[0] = S.substring(p);
            S = S.substring(0, p);
        }
        Path[0] = "/";
        p = S.indexOf('/');
        if (p >= 0)
        {
            Path[0] = S.substring(p);
            S = S.substring(0, p);
        }
        Username[0] = "";
        Password[0] = "";
        p = S.lastIndexOf('@');
        if (p >= 0)
        {
            String userInfo = S.substring(0, p);
            S = S.substring(p + 1);
            int c = userInfo.indexOf(':');
            Username[0] = c >= 0 ? userInfo.substring(0, c) : userInfo;
            Password[0] = c >= 0 ? userInfo.substring(c + 1) : "";
        }
        Port[0] = 0;
        p = S.lastIndexOf(':');
        if (p >= 0 && p > S.lastIndexOf(']'))
        {
            Port[0] = (short) strToIntDef(S.substring(p + 1), 0);
            S = S.substring(0, p);
        }
        Host[0] = S;
    }

    /**
     * The inverse of parseURL; a Port of 0 writes no port.
     */
    public static String composeURL(String Protocol, String Username, String Password, String Host, short Port,
        String Path, String Anchor, String Parameters)
    {
        StringBuilder result = new StringBuilder();
        if (len(Protocol) > 0)
            result.append(Protocol).append("://");
        if (len(Username) > 0)
        {
            result.append(Username);
            if (len(Password) > 0)
                result.append(':').append(Password);
            result.append('@');
        }
        result.append(Host == null ? "" : Host);
        if (Port != 0)
            result.append(':').append(Port & 0xFFFF);
        result.append(Path == null ? "" : Path);
        if (len(Parameters) > 0)
            result.append(Parameters.charAt(0) == '?' ? "" : "?").append(Parameters);
        if (len(Anchor) > 0)
            result.append('#').append(Anchor);
        return result.toString();
    }
}
