/*
 * Drives TElCookieManager through its public calls: set stores Set-Cookie lines as if received
 * from a URL, get reads the Cookie header for another URL, and the assertions fix the domain,
 * path, port, Secure, expiry, ordering and persistence rules the manager must keep.
 */
package ObnoRix.HTTPCommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElMemoryStream;
import ObnoRix.Base.TElStringList;
import ObnoRix.Base.TSBBoolean;

import java.util.Date;

import org.junit.Test;

public class CookieManagerTest
{
    /**
     * Wraps the lines in a TElStringList as setCookiesForURL takes them; ReceivedAt is what
     * Max-Age counts from.
     */
    private static void set(TElCookieManager M, String URL, Date ReceivedAt, String... Lines)
    {
        TElStringList list = new TElStringList();
        for (String s : Lines)
            list.add(s);
        M.setCookiesForURL(URL, list, ReceivedAt, 0);
    }

    private static void set(TElCookieManager M, String URL, String... Lines)
    {
        set(M, URL, SBUtils.utcNow(), Lines);
    }

    /**
     * The format array is an out-parameter; getFormatOf reads it.
     */
    private static String get(TElCookieManager M, String URL)
    {
        return M.getCookiesForURL(URL, false, new int[1]);
    }

    @Test
    public void cookieHeaderFollowsDomainPathSecureAndPortRules()
    {
        TElCookieManager m = new TElCookieManager();
        set(m, "http://www.example.com/", "host=1", "dom=2; Domain=example.com", "sec=4; Secure; Max-Age=3600",
                "ports=5; Port=\"80,8080\"", "foreign=6; Domain=other.org", "notmine=7; Path=/docs");
        set(m, "http://www.example.com/docs/index", "docs=3; Path=/docs");
        // Host-only cookies come before the Domain one; notmine=7, whose Path the setting request
        // was not under, is never sent, nor is the foreign-domain cookie.
        assertEquals("host=1; ports=5; dom=2", get(m, "http://www.example.com/"));
        // The longest path comes first: docs=3 with /docs precedes the / cookies.
        assertEquals("docs=3; host=1; ports=5; dom=2", get(m, "http://www.example.com/docs/a"));
        // /docsx is not under /docs, so a shared prefix of characters is not enough.
        assertEquals("host=1; ports=5; dom=2", get(m, "http://www.example.com/docsx"));
        // Over https the Secure cookie joins, and ports=5 drops because the default https port is
        // not in its 80,8080 list.
        assertEquals("host=1; sec=4; dom=2", get(m, "https://www.example.com/"));
        assertEquals("host=1; ports=5; dom=2", get(m, "http://www.example.com:8080/"));
        // 9090 is outside the port list, so only ports=5 goes missing.
        assertEquals("host=1; dom=2", get(m, "http://www.example.com:9090/"));
        // Any host other than the exact one, whether sibling, child or the parent itself, gets
        // only the Domain cookie.
        assertEquals("dom=2", get(m, "http://img.example.com/"));
        assertEquals("dom=2", get(m, "http://a.www.example.com/"));
        assertEquals("dom=2", get(m, "http://example.com/"));
        assertEquals("", get(m, "http://other.org/"));
        int[] format = new int[1];
        // A host with no cookies gives an empty header and leaves format 0.
        assertEquals("", m.getCookiesForURL("http://evil.attack.org/", false, format));
        assertEquals(0, format[0]);
        // Cookies without Version report the RFC 6265 format.
        assertEquals(SBCookieMgr.cfRFC6265, getFormatOf(m, "http://www.example.com/"));

        set(m, "http://www.example.com/", "host=gone; Max-Age=0", "dom=22; Domain=example.com");
        // Max-Age=0 removed host=1, and the same-named Domain cookie replaced dom=2 instead of
        // adding a second.
        assertEquals("ports=5; dom=22", get(m, "http://www.example.com/"));

        // A path matches itself: the default Path is the request path.
        m = new TElCookieManager();
        set(m, "http://www.example.com/login", "sid=1");
        assertEquals("sid=1", get(m, "http://www.example.com/login"));
        assertEquals("sid=1", get(m, "http://www.example.com/login/step2"));
        assertEquals("", get(m, "http://www.example.com/loginx"));
        // The root is outside the default path /login.
        assertEquals("", get(m, "http://www.example.com/"));
        m = new TElCookieManager();
        set(m, "http://www.example.com/shop/cart", "lang=en; Path=/shop");
        assertEquals("lang=en", get(m, "http://www.example.com/shop"));
        assertEquals("", get(m, "http://www.example.com/shopx"));

        // A host with no dot keeps its own cookies, and only those.
        m = new TElCookieManager();
        set(m, "http://localhost:8080/app/", "a=1; Path=/", "b=2");
        // b=2 took its path from the request, longer than /, so it is listed first.
        assertEquals("b=2; a=1", get(m, "http://localhost:8080/app/x"));
        assertEquals("a=1", get(m, "http://localhost:8080/"));
        assertEquals("", get(m, "http://otherhost/"));
        m = new TElCookieManager();
        set(m, "http://localhost/", "c=3; Domain=example.com");
        // A Domain that does not cover the request host is refused, so no domain entry is made.
        assertEquals(0, m.getDomainCount());
    }

    private static int getFormatOf(TElCookieManager M, String URL)
    {
        int[] format = new int[1];
        M.getCookiesForURL(URL, false, format);
        return format[0];
    }

    @Test
    public void versionedCookiesUseTheRfc2109Form()
    {
        TElCookieManager m = new TElCookieManager();
        set(m, "http://www.example.com/", "a=1; Version=1; Path=/; Domain=.example.com");
        assertEquals("$Version=1; a=1; $Path=/; $Domain=.example.com", get(m, "http://www.example.com/"));
        assertEquals(SBCookieMgr.cfRFC2109, getFormatOf(m, "http://www.example.com/"));
    }

    @Test
    public void expiredCookiesAreDroppedAndNeverStored()
    {
        TElCookieManager m = new TElCookieManager();
        set(m, "http://www.example.com/", new Date(SBUtils.utcNow().getTime() - 120000), "late=1; Max-Age=60");
        assertEquals("", get(m, "http://www.example.com/"));

        TElCookie old = new TElCookie();
        old.parseServerCookie("old=1; Domain=example.com; Path=/; Expires=Thu, 01 Jan 2015 00:00:00 GMT",
                SBUtils.utcNow(), new TSBBoolean());
        TElCookieDomain domain = new TElCookieDomain();
        domain.setDomain(".example.com");
        // Added directly, past setCookiesForURL, so the expiry is only caught at lookup, which
        // also removes the cookie from its domain.
        domain.addCookie(old);
        m.addDomain(domain);
        assertEquals("", get(m, "http://www.example.com/"));
        assertEquals(0, domain.getCookieCount());
    }

    @Test
    public void savedPersistentCookiesLoadIntoANewManager()
    {
        TElCookieManager m = new TElCookieManager();
        set(m, "https://www.example.com/", "session=1", "keep=2; Max-Age=3600; Secure; Path=/",
                "gone=3; Expires=Thu, 01 Jan 2015 00:00:00 GMT");
        // gone=3 carries a past Expires and never appears.
        assertEquals("session=1; keep=2", get(m, "https://www.example.com/"));
        TElMemoryStream stream = new TElMemoryStream();
        // Only keep=2 is persistent, so session=1 and gone=3 are not expected after loading.
        m.saveToStream(stream);
        stream.setPosition(0);
        TElCookieManager loaded = new TElCookieManager();
        loaded.loadFromStream(stream);
        assertEquals(1, loaded.getDomainCount());
        assertEquals("www.example.com", loaded.getDomains(0).getDomain());
        assertEquals("keep=2", get(loaded, "https://www.example.com/"));
        // keep=2 is Secure, so plain http gets nothing after loading.
        assertEquals("", get(loaded, "http://www.example.com/"));

        m = new TElCookieManager();
        set(m, "http://localhost:8080/app/", "a=1; Path=/; Max-Age=3600", "b=2");
        stream = new TElMemoryStream();
        m.saveToStream(stream);
        stream.setPosition(0);
        loaded = new TElCookieManager();
        loaded.loadFromStream(stream);
        // b=2 had no expiry, so only a=1 survives the save for the dotless host.
        assertEquals("a=1", get(loaded, "http://localhost:8080/app/x"));
    }

    @Test
    public void domainListCalls()
    {
        TElCookieManager m = new TElCookieManager();
        TElCookieDomain a = new TElCookieDomain();
        TElCookieDomain b = new TElCookieDomain();
        m.addDomain(a);
        m.addDomain(b);
        // Out-of-range indexes, 2 and -1, are ignored rather than raising.
        m.deleteDomain(2);
        m.deleteDomain(-1);
        assertEquals(2, m.getDomainCount());
        m.deleteDomain(0);
        assertSame(b, m.getDomains(0));
        // removeDomain takes the object itself rather than an index.
        m.removeDomain(b);
        assertEquals(0, m.getDomainCount());
        m.addDomain(a);
        m.clear();
        assertEquals(0, m.getDomainCount());
        assertTrue(get(m, "http://www.example.com/").isEmpty());
    }
}
