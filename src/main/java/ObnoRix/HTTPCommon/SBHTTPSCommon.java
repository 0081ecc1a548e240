/*
 * Collects static HTTP helpers that share no state. They provide error codes, flag-byte masks,
 * detection of the header end in a byte buffer, a zero-byte scan, weekday and month name lookups,
 * and parsing of a colon-separated time into TimeSpan. The lookups return 1-based positions, with
 * 0 for no match. strToTimeEx reports bad input by throwing EElHTTPSError with
 * SB_HTTP_ERROR_DATETIME_PARSING_ERROR.
 */
package ObnoRix.HTTPCommon;

import ObnoRix.Base.SBConstants;
import ObnoRix.Base.SBHTTPSConstants;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TByteArrayConst;
import ObnoRix.Base.TimeSpan;


public final class SBHTTPSCommon
{
    public static final String SCannotParseGZHeader = "Invalid GZIP header.";
    public static final String SCannotInflateCompressedData = "Cannot inflate compressed data.";

    /**
     * Each SB_HTTP_ERROR code is this facility plus the protocol flag plus a small ordinal. For
     * example, CONNECT_FAILED is 0x18000 + 0x800 + 0x01 = 0x18801, and the codes run up to 0x1880B
     * for CONNECT_LOST_UNEXPECTEDLY.
     */
    public static final int ERROR_FACILITY_HTTP = 0x18000;

    public static final short ERROR_HTTP_PROTOCOL_ERROR_FLAG = 0x800;

    public static final int SB_HTTP_ERROR_CONNECT_FAILED = ERROR_FACILITY_HTTP + ERROR_HTTP_PROTOCOL_ERROR_FLAG + 0x01;
    public static final int SB_HTTP_ERROR_REQUEST_NOT_COMPLETED = ERROR_FACILITY_HTTP + ERROR_HTTP_PROTOCOL_ERROR_FLAG + 0x02;
    public static final int SB_HTTP_ERROR_INVALID_PROTOCOL_IN_URI = ERROR_FACILITY_HTTP + ERROR_HTTP_PROTOCOL_ERROR_FLAG + 0x03;
    public static final int SB_HTTP_ERROR_DATETIME_PARSING_ERROR = ERROR_FACILITY_HTTP + ERROR_HTTP_PROTOCOL_ERROR_FLAG + 0x04;
    public static final int SB_HTTP_ERROR_COMPRESSION_ERROR = ERROR_FACILITY_HTTP + ERROR_HTTP_PROTOCOL_ERROR_FLAG + 0x05;
    public static final int SB_HTTP_ERROR_AUTH_FAILURE = ERROR_FACILITY_HTTP + ERROR_HTTP_PROTOCOL_ERROR_FLAG + 0x06;
    public static final int SB_HTTP_ERROR_CANT_PARSE_RESPONSE = ERROR_FACILITY_HTTP + ERROR_HTTP_PROTOCOL_ERROR_FLAG + 0x07;
    public static final int SB_HTTP_ERROR_CANT_PARSE_REQUEST = ERROR_FACILITY_HTTP + ERROR_HTTP_PROTOCOL_ERROR_FLAG + 0x08;
    public static final int SB_HTTP_ERROR_UNKNOWN_TRANSFER_ENCODING = ERROR_FACILITY_HTTP + ERROR_HTTP_PROTOCOL_ERROR_FLAG + 0x09;
    public static final int SB_HTTP_ERROR_TRANSFER_DECODING = ERROR_FACILITY_HTTP + ERROR_HTTP_PROTOCOL_ERROR_FLAG + 0x0A;
    public static final int SB_HTTP_ERROR_CONNECT_LOST_UNEXPECTEDLY = ERROR_FACILITY_HTTP + ERROR_HTTP_PROTOCOL_ERROR_FLAG + 0x0B;
    /**
     * Bit masks for a single flag byte, tested with &; RESERVED covers the top three bits.
     */
    public static final byte HEAD_CRC = 0x02;
    public static final byte EXTRA_FIELD = 0x04;
    public static final byte ORIG_NAME = 0x08;
    public static final byte COMMENT = 0x10;
    /**
     * 0xE0 exceeds the byte range, so the cast stores -32. Promoted to int, this becomes
     * 0xFFFFFFE0, which still selects the same three bits of a byte flag.
     */
    public static final byte RESERVED = (byte) 0xE0;

    /**
     * Finds where the header ends and which line break it uses, returning both through the
     * one-element arrays. A CRLFCRLF counts only if its position is at most Index + Length - 4, so
     * that all four bytes lie inside the window; otherwise LFLF is tried with the bound Index +
     * Length - 2. Example: a CRLFCRLF search returning 4 with Index 0 and Length 8 passes 4 <= 4,
     * so the result is true with CRLF.
     */
    public static final boolean httpHeaderGetDelimiter(byte[] Header, int Index, int Length, byte[][] Delimiter,
        int[] EndHeaderIndex)
    {
        boolean result = false;

        // The search is not bounded by Length; a match past the window is rejected by the check
        // below, and LFLF is then tried even if a CRLFCRLF exists later.
        EndHeaderIndex[0] = SBStrUtils.sbPos(TByteArrayConst.assign(SBConstants.CRLFCRLFByteArray), Header, Index);
        if( EndHeaderIndex[0] < 0 || EndHeaderIndex[0] > Index + Length - 4 )
        {
            EndHeaderIndex[0] = SBStrUtils.sbPos(TByteArrayConst.assign(SBConstants.LFLFByteArray), Header, Index);
            if( EndHeaderIndex[0] < 0 || EndHeaderIndex[0] > Index + Length - 2 )
            {
                // On false, Delimiter is left untouched, but EndHeaderIndex already holds the LFLF
                // search result, so callers must not use it.
                result = false;
                return result;
            }
            else
                Delimiter[0] = TByteArrayConst.assign(SBConstants.LFByteArray);
        }
        else
            Delimiter[0] = TByteArrayConst.assign(SBConstants.CRLFByteArray);

        result = true;
        return result;
    }

    /**
     * Returns the index of the first zero byte at or after StartOffset, or Buf.length if there is
     * none. With a null Buf, or a StartOffset at or past the end, StartOffset comes back
     * unchanged; StartOffset must not be negative. Example: {5, 7, 0, 9} searched from 0 gives 2.
     */
    static final int findZero(byte[] Buf, int StartOffset)
    {
        int result = 0;

        int pos = 0;
        for( pos = StartOffset; ((Buf != null) ? Buf.length : 0) > pos; pos++ )
        {
            if( Buf[pos] == 0 )
                break;
        }
        result = pos;
        return result;
    }

    /**
     * Returns the 1-based position of S among the first seven WkDays entries, or 0 if none
     * compares equal, so the table needs at least seven entries. The decrement before the do loop
     * makes it visit Index 1 through 7.
     */
    static final int getWkDay(String S)
    {
        int result = 0;
        int Index = 0;

        result = 0;
        {
            Index = 1;
            int FORLIMIT = 7;
            Index--;
            do{
                Index++;
                if( !(SBUtils.compareStr(S, SBHTTPSConstants.WkDays[Index - 1]) == 0) )
                    continue;
                result = Index;
                break;
            }while(!(Index >= FORLIMIT));
        }
        return result;
    }

    /**
     * Same scan over WeekDays; a name matching the third entry returns 3.
     */
    static final int getWeekDay(String S)
    {
        int result = 0;
        int Index = 0;

        result = 0;
        {
            Index = 1;
            int FORLIMIT = 7;
            Index--;
            do{
                Index++;
                if( !(SBUtils.compareStr(S, SBHTTPSConstants.WeekDays[Index - 1]) == 0) )
                    continue;
                result = Index;
                break;
            }while(!(Index >= FORLIMIT));
        }
        return result;
    }

    /**
     * Same scan over twelve Months entries; a match at entry 12 returns 12, and no match returns
     * 0.
     */
    static final int getMon(String S)
    {
        int result = 0;
        int Index = 0;

        result = 0;
        {
            Index = 1;
            int FORLIMIT = 12;
            Index--;
            do{
                Index++;
                if( !(SBUtils.compareStr(S, SBHTTPSConstants.Months[Index - 1]) == 0) )
                    continue;
                result = Index;
                break;
            }while(!(Index >= FORLIMIT));
        }
        return result;
    }

    /**
     * Parses three colon-separated integers into TimeSpan(first, second, third). For example,
     * "12:34:56" trims to 8 characters and gives SA = {12, 34, 56}. Each part is masked to 16
     * bits, so TimeSpan receives values from 0 to 65535.
     */
    static final TimeSpan strToTimeEx(String S1)
    {
        String TmpS = "";
        short[] SA =
            new short[0];
        TimeSpan result = null;
        int n = 0;
        int p = 0;

        TmpS = SBStrUtils.stringTrim(S1);
        short[][] saRef = new short[1][];
        saRef[0] = SA;
        SBUtils.setLength(saRef, 3);
        SA = saRef[0];

        int srcLen;
        if( TmpS == null )
            srcLen = 0;
        else
            srcLen = TmpS.length();
        // The check admits only 5 to 8 characters after trimming.
        if( !(srcLen < 5 || srcLen > 8) )
        {
            try
            {
                {
                    n = 0;
                    int FORLIMIT = 2;
                    do{
                        n++;
                        // Positions are 1-based, so p < 1 means no colon. "12:34" fails on the
                        // second pass because only "34" is left after "12" is taken.
                        p = SBStrUtils.stringIndexOf(TmpS, ':');
                        if( p < 1 )
                            throw new EElHTTPSError(SB_HTTP_ERROR_DATETIME_PARSING_ERROR,
                                "Invalid date/time parameter");
                        // Takes the characters before the colon, then drops them and the colon
                        // from TmpS.
                        SA[n - 1] = (short) (SBStrUtils.strToInt(
                            SBStrUtils.stringSubstring(TmpS, 1, p - 1)) & 0xFFFF);
                        TmpS = SBStrUtils.stringSubstring(TmpS, p + 1);
                    }while(!(n >= FORLIMIT));
                }
                // After two passes n is 2, so the remainder fills the third slot.
                SA[n] = (short) (SBStrUtils.strToInt(TmpS) & 0xFFFF);
            }
            catch( Exception e )
            {
                // Every exception from the try block lands here, including the one thrown above
                // for a missing colon. If defaultExceptionHandler returns false, the exception is
                // replaced by a fresh EElHTTPSError that does not carry it as cause; otherwise it
                // is rethrown unchanged.
                if( !SBUtils.defaultExceptionHandler(e))
                    throw new EElHTTPSError(SB_HTTP_ERROR_DATETIME_PARSING_ERROR,
                        "Invalid date/time parameter");
                else
                    throw e;
            }
            result = new TimeSpan(SA[0] & 0xFFFF,
                SA[1] & 0xFFFF,
                SA[2] & 0xFFFF);
            short[][] saRef2 = new short[1][];
            saRef2[0] = SA;
            SBUtils.releaseArray(saRef2);
            SA = saRef2[0];
            TmpS = "";
            return result;
        }
        // A trimmed length outside that range skips parsing and throws here, with the same code
        // and text.
        throw new EElHTTPSError(SB_HTTP_ERROR_DATETIME_PARSING_ERROR, "Invalid date/time parameter");
    }

}
