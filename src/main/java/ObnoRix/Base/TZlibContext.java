package ObnoRix.Base;

import java.util.zip.Deflater;

/**
 * The state of one compression run of SBZlib.
 */
public class TZlibContext
{
    /**
     * One Deflater per run, holding the compression state between calls.
     */
    Deflater FDeflater;
}
