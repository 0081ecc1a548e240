package ObnoRix.Base;

public final class SBZCommonUnit
{
    /**
     * The zlib version the stream records follow.
     */
    public static String zlibVersion()
    {
        return "1.2.13";
    }
}
