package ObnoRix.Base;

public final class SBConstants
{
    public static final TByteArrayConst CRLFByteArray = new TByteArrayConst(new byte[] { 13, 10 });
    public static final TByteArrayConst CRLFCRLFByteArray = new TByteArrayConst(new byte[] { 13, 10, 13, 10 });
    public static final TByteArrayConst LFByteArray = new TByteArrayConst(new byte[] { 10 });
    public static final TByteArrayConst LFLFByteArray = new TByteArrayConst(new byte[] { 10, 10 });
}
