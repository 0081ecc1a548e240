package ObnoRix.HTTPCommon;

/**
 * How far TElHTTPCompressedProcessor.skipGZHeader has read a gzip header (RFC 1952); gzName,
 * gzComment and gzHeaderCRC stand for the other optional fields, and gzAll ends the header.
 */
public enum TGZHeaderSkipped
{
    gzNone,
    gzMagic,
    gzMethod,
    gzFlags,
    /**
     * The six fixed bytes after FLG: four of MTIME, then XFL and OS.
     */
    gzTimeXFlagsOSCode,
    gzExtra,
    gzName,
    gzComment,
    gzHeaderCRC,
    gzAll
}
