package ObnoRix.Base;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Date;

import org.freepascal.rtl.TObject;

/**
 * Helpers for dynamic arrays passed through one-element holders, byte order, objects and time.
 */
public final class SBUtils
{
    public static void setLength(byte[][] Arr, int Len)
    {
        Arr[0] = Arr[0] == null ? new byte[Len] : Arrays.copyOf(Arr[0], Len);
    }

    public static void setLength(short[][] Arr, int Len)
    {
        Arr[0] = Arr[0] == null ? new short[Len] : Arrays.copyOf(Arr[0], Len);
    }

    public static void setLength(long[][] Arr, int Len)
    {
        Arr[0] = Arr[0] == null ? new long[Len] : Arrays.copyOf(Arr[0], Len);
    }

    public static void releaseArray(byte[][] Arr)
    {
        Arr[0] = new byte[0];
    }

    public static void releaseArray(short[][] Arr)
    {
        Arr[0] = new short[0];
    }

    public static void releaseArray(long[][] Arr)
    {
        Arr[0] = new long[0];
    }

    public static void releaseArrays(byte[][] Arr1, byte[][] Arr2)
    {
        releaseArray(Arr1);
        releaseArray(Arr2);
    }

    public static void releaseString(String[] S)
    {
        S[0] = "";
    }

    public static byte[] emptyArray()
    {
        return new byte[0];
    }

    /**
     * Copies Count bytes; source and destination may overlap.
     */
    public static void sbMove(byte[] Src, int SrcIndex, byte[] Dst, int DstIndex, int Count)
    {
        if (Count > 0)
            System.arraycopy(Src, SrcIndex, Dst, DstIndex, Count);
    }

    /**
     * The indexes are in elements, the count in bytes (eight a value).
     */
    public static void sbMove(long[] Src, int SrcIndex, long[] Dst, int DstIndex, int ByteCount)
    {
        if (ByteCount > 0)
            System.arraycopy(Src, SrcIndex, Dst, DstIndex, ByteCount >> 3);
    }

    public static byte[] sbConcatArrays(byte[] Arr1, byte[] Arr2)
    {
        byte[] result = new byte[0];
        int len1 = Arr1 == null ? 0 : Arr1.length;
        int len2 = Arr2 == null ? 0 : Arr2.length;
        result = new byte[len1 + len2];
        sbMove(Arr1, 0, result, 0, len1);
        sbMove(Arr2, 0, result, len1, len2);
        return result;
    }

    /**
     * Frees the object in Obj[0] when it is a TObject and sets the slot to null.
     */
    public static void freeAndNil(Object[] Obj)
    {
        Object o = Obj[0];
        Obj[0] = null;
        if (o instanceof TObject)
            ((TObject) o).Free();
    }

    /**
     * Case-sensitive; 0 when equal.
     */
    public static int compareStr(String S1, String S2)
    {
        return (S1 == null ? "" : S1).compareTo(S2 == null ? "" : S2);
    }

    /**
     * Upper-case hex, padded with zeros to Digits.
     */
    public static String intToHex(int Value, int Digits)
    {
        StringBuilder result = new StringBuilder(Integer.toHexString(Value).toUpperCase());
        while (result.length() < Digits)
            result.insert(0, '0');
        return result.toString();
    }

    /**
     * One char a byte.
     */
    public static String stringOfBytes(byte[] Buffer)
    {
        return Buffer == null ? "" : new String(Buffer, java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    public static byte[] bytesOfString(String S)
    {
        return S == null ? new byte[0] : S.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    public static long swapInt64(long Value)
    {
        return Long.reverseBytes(Value);
    }

    /**
     * Reads a little-endian 64-bit value.
     */
    public static long getInt64(byte[] Buffer, int Offset)
    {
        long result = 0;
        for (int i = 7; i >= 0; i--)
            result = (result << 8) | (Buffer[Offset + i] & 0xFF);
        return result;
    }

    public static byte[] getByteArrayFromInt64LE(long Value)
    {
        byte[] result = new byte[8];
        for (int i = 0; i < 8; i++)
            result[i] = (byte) (Value >>> (i << 3));
        return result;
    }

    public static byte[] getByteArrayFromDWordLE(int Value)
    {
        byte[] result = new byte[4];
        for (int i = 0; i < 4; i++)
            result[i] = (byte) (Value >>> (i << 3));
        return result;
    }

    /**
     * Reads a big-endian 16-bit value.
     */
    public static short swapUInt16(byte[] Buffer, int Offset)
    {
        return (short) (((Buffer[Offset] & 0xFF) << 8) | (Buffer[Offset + 1] & 0xFF));
    }

    /**
     * Writes Value big-endian at index 0.
     */
    public static void swapUInt16(short Value, byte[][] Buffer)
    {
        swapUInt16(Value, Buffer, new int[] { 0 });
    }

    /**
     * Writes Value big-endian at Offset[0] and advances it.
     */
    public static void swapUInt16(short Value, byte[][] Buffer, int[] Offset)
    {
        Buffer[0][Offset[0]] = (byte) (Value >>> 8);
        Buffer[0][Offset[0] + 1] = (byte) Value;
        Offset[0] += 2;
    }

    /**
     * The current UTC time as a Date whose getYear, getHours... fields show it, the convention of
     * TElHTTPUtils.httpTimeToDateTime.
     */
    public static Date utcNow()
    {
        return Date.from(LocalDateTime.now(ZoneOffset.UTC).atZone(ZoneId.systemDefault()).toInstant());
    }

    /**
     * True (rethrow unchanged) when E is already one of the library's errors.
     */
    public static boolean defaultExceptionHandler(Exception E)
    {
        return E instanceof EObnoRixError;
    }
}
