/*
 * Tests that copying HTTP request parameters gives an independent copy with the same values, and
 * that the multipart part list numbers, inserts, fetches and removes parts with index checks. Each
 * test builds its own objects and checks them only through their getters, so the tests share no
 * state.
 */
package ObnoRix.HTTPCommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import ObnoRix.Base.TElMemoryStream;

import java.util.Date;

import org.junit.Test;

public class RequestPartsTest
{
    @Test
    public void requestParamsCloneKeepsValuesAndOwnsItsRanges()
    {
        TElHTTPCustomRequestParams src = new TElHTTPCustomRequestParams();
        src.getCustomHeaders().add("X-A: 1");
        src.getCookies().add("c=1");
        // The count is set before any start or end. Range 1 gets only a start, so its end keeps
        // the value the copy reports as -2 below.
        src.getAcceptRanges().setRangeCount(2);
        src.getAcceptRanges().setRangeStart(0, 0);
        src.getAcceptRanges().setRangeEnd(0, 99);
        src.getAcceptRanges().setRangeStart(1, 200);
        src.setHost("example.com");
        src.setUserAgent("test");
        src.setContentLength(42);
        src.setIfModifiedSince(new Date(1000));

        // clone_2 returns a general type, hence the cast back to the parameters class.
        TElHTTPCustomRequestParams copy = (TElHTTPCustomRequestParams) src.clone_2();
        assertEquals("X-A: 1", copy.getCustomHeaders().getString(0));
        assertEquals("c=1", copy.getCookies().getString(0));
        assertEquals(2, copy.getAcceptRanges().getRangeCount());
        assertEquals(99, copy.getAcceptRanges().getRangeEnd(0));
        assertEquals(200, copy.getAcceptRanges().getRangeStart(1));
        assertEquals(-2, copy.getAcceptRanges().getRangeEnd(1));
        assertEquals("example.com", copy.getHost());
        assertEquals("test", copy.getUserAgent());
        assertEquals(42, copy.getContentLength());
        assertEquals(new Date(1000), copy.getIfModifiedSince());

        // The copy is changed after cloning so the next two checks can show the source kept its
        // own range end (99) and its single header.
        copy.getAcceptRanges().setRangeEnd(0, 5);
        copy.getCustomHeaders().add("X-B: 2");
        assertEquals(99, src.getAcceptRanges().getRangeEnd(0));
        assertEquals(1, src.getCustomHeaders().getCount());
        // Freeing the copy must leave the source's ranges untouched, with their count still 2.
        copy.Free();
        assertEquals(2, src.getAcceptRanges().getRangeCount());
    }

    @Test
    public void multipartListAddsInsertsAndDeletes()
    {
        TElHTTPMultipartList list = new TElHTTPMultipartList();
        TElMemoryStream file = new TElMemoryStream();
        // Each add returns the new part's index, 0 through 3. add(null) returns -1 and adds
        // nothing: four parts plus the one inserted below make the count of 5.
        assertEquals(0, list.addFormField("name", "value"));
        assertEquals(1, list.addFormFile("upload", "a.txt", "text/plain", file, true));
        assertEquals(2, list.addContentStream("<id>", "image/png", file, false));
        assertEquals(3, list.add());
        assertEquals(-1, list.add(null));
        TElHTTPMultipartPart part = new TElHTTPMultipartPart();
        // Inserting at 0 moves every earlier part up one place, so the form field is now at 1, the
        // file at 2 and the content stream at 3.
        list.insert(0, part);
        assertEquals(5, list.getCount());
        assertSame(part, list.getPart(0));
        assertEquals("value", list.getPart(1).getFieldValue());
        assertEquals("a.txt", list.getPart(2).getFilename());
        assertSame(file, list.getPart(2).getStream());
        assertEquals("<id>", list.getPart(3).getContentID());
        // Deleting index 0 removes the inserted part and leaves four, so valid indexes are 0..3
        // and the form field is back at 0.
        list.delete(0);
        assertEquals("name", list.getPart(0).getFieldName());
        // -1 and 4 lie just outside 0..3, and the message must carry the offending index.
        for (int bad : new int[] { -1, 4 })
        {
            try
            {
                list.getPart(bad);
                fail();
            }
            catch (EElHTTPSError e)
            {
                assertEquals("Index out of bounds (" + bad + ").", e.getMessage());
            }
        }
        try
        {
            // delete rejects the same out-of-range index that getPart does.
            list.delete(4);
            fail();
        }
        catch (EElHTTPSError e)
        {
            // expected
        }
        list.clear();
        assertEquals(0, list.getCount());
    }
}
