// Stand-in replacing the Free Pascal JVM runtime (org.freepascal.rtl), which no registry serves:
// the compiler helpers for strings that the translated code calls.
package org.freepascal.rtl;

public final class system
{
    public static void fpc_unicodestr_concat(String[] dest, String a, String b)
    {
        dest[0] = str(a) + str(b);
    }

    public static void fpc_unicodestr_concat_multi(String[] dest, String[] parts)
    {
        StringBuilder sb = new StringBuilder();
        for (String s : parts)
            sb.append(str(s));
        dest[0] = sb.toString();
    }

    /**
     * 0 when equal, null counting as "".
     */
    public static int fpc_unicodestr_compare_equal(String a, String b)
    {
        return str(a).equals(str(b)) ? 0 : 1;
    }

    /**
     * 1-based position of c in s, 0 when absent.
     */
    public static int Pos(byte c, String s)
    {
        return str(s).indexOf((char) (c & 0xFF)) + 1;
    }

    /**
     * 1-based position of sub in s, 0 when absent or when sub is empty.
     */
    public static int Pos(String sub, String s)
    {
        return str(sub).isEmpty() ? 0 : str(s).indexOf(sub) + 1;
    }

    private static String str(String s)
    {
        return s == null ? "" : s;
    }
}
