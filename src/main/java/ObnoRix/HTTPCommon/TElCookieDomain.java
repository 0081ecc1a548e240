/*
 * Keeps the cookies of one domain in a list and lets callers add, look up, remove and free them.
 * Ownership is split: clear and Destroy free every cookie, while removeCookie and deleteCookie
 * only drop the entry. addCookie rejects only an entry the list's indexOf already finds, so a
 * different cookie with equal name, domain, path and port is still added; findSameCookie locates
 * such an entry.
 */
package ObnoRix.HTTPCommon;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElCookieDomain extends TObject
{

/**
 * Cookies for the current domain.
 */
protected ArrayList FCookies;
/**
 * The current domain.
 */
protected String FDomain;

static {
	fpc_init_typed_consts_helper();
}

/**
 * Gets the cookies for the current domain.
 *
 * @param Index The index of the cookie in the collection.
 */
public final TElCookie getCookies(int Index)
{
	TElCookie result = null;
	result = (TElCookie)(FCookies.getItem(Index));
	return result;
}

/**
 * Returns the number of the cookies for the current domain.
 */
public final int getCookieCount()
{
	int result = 0;
	result = FCookies.getCount();
	return result;
}

/**
 * The current domain.
 */
public String getDomain()
{
	String result = "";
	result = FDomain;
	return result;
}

public void setDomain(String value)
{
	FDomain = value;
}

public void Destroy()
{
	this.clear();
	FDomain = "";
	super.Destroy();
}

public TElCookieDomain()
{
	FCookies = new ArrayList();
}

public final void addCookie(TElCookie ACookie)
{
	if (((java.util.ArrayList)FCookies).indexOf(ACookie) == -1)
		FCookies.add(ACookie);
}

public final void clear()
{
	TElCookie Cookie = null;
	int i = 0;
	// Each cookie is freed through freeAndNil before the list is emptied, so other references to
	// these cookies should not be used after clear.
	for (i = 0; i <= ((FCookies.getCount()) - 1); i++) {
		Cookie = (TElCookie)(FCookies.getItem(i));
		Object[] os = new Object[1];
		os[0] = Cookie;
		SBUtils.freeAndNil(os);
		Cookie = (TElCookie)os[0];
	}
	((java.util.ArrayList)FCookies).clear();
}

public final void removeCookie(TElCookie ACookie)
{
	((java.util.ArrayList)FCookies).remove(ACookie);
}

public final void deleteCookie(int index)
{
	// An index below zero, or at or past the count, is ignored, and the removed cookie is not
	// freed.
	if (index >= 0 && this.getCookieCount() > index) {
		FCookies.removeAt(index);
	}
}

public final TElCookie findSameCookie(TElCookie Cookie)
{
	String NameUpper = "";
	String DomainUpper = "";
	TElCookie result = null;
	
	int i = 0;
	result = null;
	NameUpper = SBStrUtils.upperCase(Cookie.getName());
	DomainUpper = SBStrUtils.upperCase(Cookie.getDomain());
	try
	{
		for (i = 0; i <= ((this.getCookieCount()) - 1); i++) {
			// Name and domain match ignoring case, while path and port must match exactly; the
			// first match in list order is returned, or null when none matches.
			if (system.fpc_unicodestr_compare_equal(SBStrUtils.upperCase(this.getCookies(i).getName()), NameUpper) == 0 && (system.fpc_unicodestr_compare_equal(SBStrUtils.upperCase(this.getCookies(i).getDomain()), DomainUpper) == 0) && (system.fpc_unicodestr_compare_equal(this.getCookies(i).getPath(), Cookie.getPath()) == 0) && (system.fpc_unicodestr_compare_equal(this.getCookies(i).getPort(), Cookie.getPort()) == 0)) {
				result = (TElCookie)(FCookies.getItem(i));
				return result;
			}
		}
	}
	finally
	{

		NameUpper = "";
		DomainUpper = "";
	}
	return result;
}

    public static void fpc_init_typed_consts_helper() {}

} /* TElCookieDomain */
