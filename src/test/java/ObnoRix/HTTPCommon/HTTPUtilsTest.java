/*
 * Checks TElHTTPUtils helpers and the header-end search of SBHTTPSCommon: HTTP date parsing and
 * output, header list edits, URL splitting and joining, and finding the blank line that ends a
 * header block.
 */
package ObnoRix.HTTPCommon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ObnoRix.Base.TElStringList;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.junit.Test;

public class HTTPUtilsTest
{
    // The Date fields as the library reads and writes them.
    private static String fields(Date D)
    {
        // %tF and %<tT format the same argument as yyyy-MM-dd HH:mm:ss in the default time zone.
        return String.format("%tF %<tT", D);
    }

    private static TElStringList list(String... Lines)
    {
        TElStringList result = new TElStringList();
        for (String s : Lines)
            result.add(s);
        return result;
    }

    private static String join(TElStringList L)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < L.getCount(); i++)
            sb.append(i > 0 ? "|" : "").append(L.getString(i));
        return sb.toString();
    }

    @Test
    public void httpDatesOfTheThreeFormsAndZones()
    {
        // The same instant in the three accepted forms: fixed date, the long-weekday form with a
        // two-digit year, and the asctime form with a space-padded day.
        assertEquals("1994-11-06 08:49:37", fields(TElHTTPUtils.httpTimeToDateTime("Sun, 06 Nov 1994 08:49:37 GMT")));
        assertEquals("1994-11-06 08:49:37", fields(TElHTTPUtils.httpTimeToDateTime("Sunday, 06-Nov-94 08:49:37 GMT")));
        assertEquals("1994-11-06 08:49:37", fields(TElHTTPUtils.httpTimeToDateTime("Sun Nov  6 08:49:37 1994")));
        // Numeric offsets are subtracted: 10:49 at +0200 is 08:49, and 01:49 at +0300 falls back
        // to 22:49 on the previous day.
        assertEquals("1994-11-06 08:49:37", fields(TElHTTPUtils.httpTimeToDateTime("Sun, 06 Nov 1994 10:49:37 +0200")));
        assertEquals("1994-11-05 22:49:37", fields(TElHTTPUtils.httpTimeToDateTime("Sun, 06 Nov 1994 01:49:37 +0300")));
        // The year counts from 1900 and the month from 0, so this is 29 February 2024, a leap day.
        Date d = new Date(2024 - 1900, 1, 29, 7, 5, 9);
        String text = TElHTTPUtils.dateTimeToHTTPTime(d);
        assertEquals("Thu, 29 Feb 2024 07:05:09 GMT", text);
        assertEquals(d, TElHTTPUtils.httpTimeToDateTime(text));
    }

    @Test
    public void badHttpDatesRaise()
    {
        // Each must be rejected: a weekday that disagrees with the date, no date at all, an
        // unknown month, missing seconds, a two-digit offset, and a long weekday without its
        // comma.
        String[] bad = { "Mon, 06 Nov 1994 08:49:37 GMT", "garbage", "Sun, 06 Xyz 1994 08:49:37 GMT",
                "Sun, 06 Nov 1994 08:49 GMT", "Sun, 06 Nov 1994 08:49:37 +02", "Sunday 06-Nov-94 08:49:37 GMT" };
        for (String s : bad)
        {
            try
            {
                TElHTTPUtils.httpTimeToDateTime(s);
                fail(s);
            }
            catch (EElHTTPSError e)
            {
                // expected
            }
        }
    }

    @Test
    public void headerLists()
    {
        TElStringList headers = list("Host: a.example", "Hostname: x", "Accept: */*", "accept: text/html");
        // Names match whole and ignoring case, so Host is replaced but Hostname is not, and the
        // line takes the name as passed; a missing header is appended.
        TElHTTPUtils.setHeaderByName(headers, "host", "b.example");
        TElHTTPUtils.setHeaderByName(headers, "Connection", "close");
        assertEquals("host: b.example|Hostname: x|Accept: */*|accept: text/html|Connection: close", join(headers));
        assertEquals("*/*", TElHTTPUtils.getHeaderByName(headers, "ACCEPT"));
        assertEquals("", TElHTTPUtils.getHeaderByName(headers, "Missing"));
        TElStringList res = list("kept");
        // All matching values are appended after what the list already held.
        TElHTTPUtils.getHeadersByName(TElHTTPUtils.class, headers, "Accept", res);
        assertEquals("kept|*/*|text/html", join(res));
        TElStringList target = list("A: 1", "B: 2");
        // Names are trimmed around the colon, lines without one are skipped, existing names are
        // overwritten in place, and the last of repeated names wins.
        TElHTTPUtils.mergeHeaders(list("B : 3", "no colon", "C:4", "C: 5"), target);
        assertEquals("A: 1|B: 3|C: 5", join(target));
    }

    @Test
    public void urlHelpers()
    {
        TElStringList params = new TElStringList();
        // The leading ? is dropped and the pairs split on &.
        TElHTTPUtils.parseHTTPParameters(TElHTTPUtils.class, "?a=1&b=2", params);
        assertEquals("a=1|b=2", join(params));
        String url = "https://user:pw@www.example.com:8443/dir/page?x=1&y=2#top";
        // Query and fragment are removed while user info and port stay; with no query the fragment
        // is kept.
        assertEquals("https://user:pw@www.example.com:8443/dir/page", TElHTTPUtils.removeURLParams(TElHTTPUtils.class, url));
        assertEquals("http://h/p#a", TElHTTPUtils.removeURLParams(TElHTTPUtils.class, "http://h/p#a"));
        assertEquals("x=1&y=2", TElHTTPUtils.extractURLParams(TElHTTPUtils.class, url));
        assertEquals("", TElHTTPUtils.extractURLParams(TElHTTPUtils.class, "http://h/p"));
        // Exactly one slash joins the parts, whether neither or both supplied one.
        assertEquals("http://h/a/b", TElHTTPUtils.urlConcat(TElHTTPUtils.class, "http://h/a", "b"));
        assertEquals("http://h/a/b", TElHTTPUtils.urlConcat(TElHTTPUtils.class, "http://h/a/", "/b"));
    }

    @Test
    public void headerBlockDelimiter()
    {
        byte[] crlf = "HTTP/1.1 200 OK\r\nA: b\r\n\r\nbody".getBytes(StandardCharsets.ISO_8859_1);
        byte[][] delim = new byte[1][];
        int[] end = new int[1];
        assertTrue(SBHTTPSCommon.httpHeaderGetDelimiter(crlf, 0, crlf.length, delim, end));
        assertArrayEquals(new byte[] { 13, 10 }, delim[0]);
        // 21 is where the blank line begins: the 15-character status line plus CRLF reaches 17,
        // and the 4 characters of the header line end at 21.
        assertEquals(21, end[0]);
        // the terminator must lie inside the window
        assertFalse(SBHTTPSCommon.httpHeaderGetDelimiter(crlf, 0, 24, delim, end));
        byte[] lf = "GET / HTTP/1.1\nA: b\n\nbody".getBytes(StandardCharsets.ISO_8859_1);
        assertTrue(SBHTTPSCommon.httpHeaderGetDelimiter(lf, 0, lf.length, delim, end));
        assertArrayEquals(new byte[] { 10 }, delim[0]);
        // With bare LF: 14 characters, one LF and a 4-character header line put the blank line at
        // 19.
        assertEquals(19, end[0]);
        byte[] none = "GET / HTTP/1.1\r\nA: b\r\n".getBytes(StandardCharsets.ISO_8859_1);
        // There is no empty line yet, so the header block is incomplete.
        assertFalse(SBHTTPSCommon.httpHeaderGetDelimiter(none, 0, none.length, delim, end));
    }
}
