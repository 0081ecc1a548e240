package ObnoRix.HTTPCommon;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElSharedResource;
import ObnoRix.Base.TElStream;
import ObnoRix.Base.TElStringList;
import ObnoRix.Base.TElStringTokenizer;
import ObnoRix.Base.TSBBaseObject;
import ObnoRix.Base.TSBBoolean;
import ObnoRix.XML.TElXMLDOMDocument;
import ObnoRix.XML.TElXMLDOMElement;
import ObnoRix.XML.TElXMLDOMNode;

import java.util.Date;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Holds cookies grouped by domain. Every access to FCookieDomains through the public methods below
 * goes through FDomainLock; getDomainCount and getDomains read without taking it.
 */
public class TElCookieManager extends TSBBaseObject
{
	ArrayList FCookieDomains = new ArrayList();
	TElSharedResource FDomainLock = new TElSharedResource();

	static {
		fpc_init_typed_consts_helper();
	}

	/**
	 * A cookie matches only if the domain is non-empty, the cookie carries a domain (cpDomain)
	 * that matches, it carries a non-empty path (cpPath) that prefixes the request path, and,
	 * when a port is included (cpPort), the request port is among its listed ports. A missing
	 * domain or path always fails the match.
	 */
	final boolean cookieMatches(TElCookie Cookie, String Domain, String Path, int Port) {
		String cPath = "";
		boolean result = false;
		TElStringTokenizer Tokenizer = null;
		TElStringList SL = null;
		int i = 0;
		boolean portMatch = false;
		
		result = false;
		if (SBStrUtils.stringIsEmpty(Domain)) {
			return result;
		}
		if ((Cookie.getIncluded() & SBCookieMgr.cpDomain) != 0) {
			
			// Check that domains match
			if (!SBCookieMgr.domainsMatch(Domain, Cookie.getDomain(), Cookie.getHostOnly())) {
				return result;
			}
		} else {
			return result;
		}
		// The path is compared with a trailing slash added, so cookie path "/a" becomes "/a/",
		// which matches "/a/b" but not "/ab"; the equal path "/a" matches as well.
		if ((!SBStrUtils.stringIsEmpty(cPath = Cookie.getPath())) && (!SBStrUtils.stringIsEmpty(Path)) && ((Cookie.getIncluded() & SBCookieMgr.cpPath) != 0)) {
			if (cPath.charAt((cPath == null ? 0 : cPath.length()) - 1) != '/') {
				cPath += "/";
			}
			if (!SBStrUtils.stringStartsWith(Path, cPath) && (system.fpc_unicodestr_compare_equal(Path, Cookie.getPath()) != 0)) {
				return result;
			}
		} else {
			return result;
		}
		if ((Cookie.getIncluded() & SBCookieMgr.cpPort) == SBCookieMgr.cpPort) {
			if (SBStrUtils.stringIsEmpty(Cookie.getPort())) {
				return result;
			}
			// A comma at index 0 or 1 does not count here, so such a value falls through to the
			// single-port branch and strToIntDef turns it into 0.
			if (SBStrUtils.stringIndexOf(Cookie.getPort(), ',') > 1) {
				Tokenizer = new TElStringTokenizer();
				try {
					Tokenizer.setDelimiters(";,");
					Tokenizer.setOpeningQuote('"');
					Tokenizer.setClosingQuote('"');
					Tokenizer.setTrimQuotes(true);
					Tokenizer.setTrimSpaces(true);
					Tokenizer.setReturnEmptyTokens(false);
					Tokenizer.setSourceString(Cookie.getPort());
					SL = Tokenizer.getAll();
					try {
						portMatch = false;
						for (i = 0; i <= SL.getCount() - 1; i++) {
							// Entries that do not parse become 0, so they match only when Port is
							// 0.
							if (SBStrUtils.strToIntDef(SL.getString(i), 0) == Port) {
								portMatch = true;
								break;
							}
						}
					} finally {
						Object[] tempObj = new Object[] { SL };
						SBUtils.freeAndNil(tempObj);
						SL = (TElStringList)tempObj[0];
					}
					if (!portMatch) {
						return result;
					}
				} finally {
					Object[] tempObj2 = new Object[] { Tokenizer };
					SBUtils.freeAndNil(tempObj2);
					Tokenizer = (TElStringTokenizer)tempObj2[0];
				}
			} else {
				if (SBStrUtils.strToIntDef(Cookie.getPort(), 0) != Port) {
					return result;
				}
			}
		}
		result = true;
		return result;
	}

	/**
	 * Accepts a received cookie only if it matches the request and its domain, with a leading dot,
	 * holds an inner dot or is ".local". The part of the host before the domain must contain no
	 * dot, so host "a.b.example.com" with domain ".example.com" is rejected because "a.b" has a
	 * dot. Domains shorter than two characters are always rejected.
	 */
	final boolean validateCookie(TElCookie Cookie, String Host, String Path, int Port) {
		String eDomain = "";
		String OwnDomain = "";
		boolean result = false;
		int Len = 0;
		
		result = cookieMatches(Cookie, Host, Path, Port);
		if (result) {
			result = false;
			
			// Check that Domain is correct
			if ((Cookie.getDomain() == null ? 0 : Cookie.getDomain().length()) >= 2) {
				if (Cookie.getDomain().charAt(0) != '.') {
					eDomain = ("." + Cookie.getDomain());
				} else {
					eDomain = Cookie.getDomain();
				}
				// The substring check skips the leading dot and the final character, so ".com" has
				// no inner dot while ".example.com" does.
				if (((system.Pos((byte) '.', SBStrUtils.stringSubstring(eDomain, 2, (Cookie.getDomain() == null ? 0 : Cookie.getDomain().length()) - 2)) != 0) || (system.fpc_unicodestr_compare_equal(SBStrUtils.lowerCase(Cookie.getDomain()), ".local") == 0))) {
					// Domain contains at least two dots, thus check that no part of what is not included in
					// the domain contains dots.
					Len = system.Pos(SBStrUtils.upperCase(eDomain), SBStrUtils.upperCase(Host)) - 1;
					if (Len <= 0) {
						OwnDomain = "";
					} else {
						OwnDomain = SBStrUtils.stringSubstring(Host, 1, Len);
					}
					
					if (SBStrUtils.stringIndexOf(OwnDomain, '.') >= 1) {
						result = false;
					} else {
						result = true;
					}
					eDomain = "";
					OwnDomain = "";
				}
			}
		}
		
		return result;
	}

	/**
	 * Fills only the attributes the server left out. A domain taken from the host marks the cookie
	 * host-only, so domainsMatch later requires an exact host. A port is filled in only when the
	 * port attribute was present but empty, giving the request port, for example "443".
	 */
	final void setCookieDefaults(String Host, String Path, int Port, TElCookie Cookie) {
		// Set up Domain based on the Host being used
		if ((Cookie.getIncluded() & SBCookieMgr.cpDomain) == 0) {
			Cookie.setDomain(Host);
			Cookie.FIncluded = Cookie.getIncluded() | SBCookieMgr.cpDomain;
			Cookie.FHostOnly = true;
		}
		
		// Set default Path based on the URL being used
		if ((Cookie.getIncluded() & SBCookieMgr.cpPath) == 0) {
			Cookie.setPath(Path);
			Cookie.FIncluded = Cookie.getIncluded() | SBCookieMgr.cpPath;
		}
		
		// Cookie is not persistent by default
		if ((Cookie.getIncluded() & SBCookieMgr.cpExpires) == 0) {
			Cookie.setPersistent(false);
		}
		
		// Set up Port
		if (((Cookie.getIncluded() & SBCookieMgr.cpPort) == SBCookieMgr.cpPort) && (SBStrUtils.stringIsEmpty(Cookie.getPort()))) {
			String s = "";
			s = SBStrUtils.intToStr(Port);
			Cookie.setPort(s);
			Cookie.FIncluded = Cookie.getIncluded() | SBCookieMgr.cpPort;
		}
		
	}

	public final int getDomainCount() {
		int result = 0;
		result = FCookieDomains.getCount();
		return result;
	}

	public final TElCookieDomain getDomains(int Index) {
		TElCookieDomain result = null;
		result = (TElCookieDomain)(FCookieDomains.getItem(Index));
		return result;
	}

	/**
	 * Frees every domain before emptying the list, so references held elsewhere become invalid.
	 */
	public final void clear() {
		int i = 0;
		FDomainLock.waitToWrite();
		try {
			for (i = 0; i <= FCookieDomains.getCount() - 1; i++) {
				((TElCookieDomain)FCookieDomains.getItem(i)).Free();
			}
			((java.util.ArrayList)FCookieDomains).clear();
		} finally {
			FDomainLock.done();
		}
	}

	/**
	 * clear takes the lock, so it must run before the lock is freed.
	 */
	@Override
	public void Destroy() {
		clear();
		Object[] tempObj = new Object[] { FDomainLock };
		SBUtils.freeAndNil(tempObj);
		FDomainLock = (TElSharedResource)tempObj[0];
		Object[] tempObj2 = new Object[] { FCookieDomains };
		SBUtils.freeAndNil(tempObj2);
		FCookieDomains = (ArrayList)tempObj2[0];
		super.Destroy();
	}

	public final void addDomain(TElCookieDomain Domain) {
		FDomainLock.waitToWrite();
		try {
			FCookieDomains.add(Domain);
		} finally {
			FDomainLock.done();
		}
	}

	/**
	 * Out-of-range indices are ignored. The removed domain is not freed here, unlike in clear.
	 */
	public final void deleteDomain(int Index) {
		FDomainLock.waitToWrite();
		try {
			if ((Index >= 0) && (getDomainCount() > Index)) {
				FCookieDomains.removeAt(Index);
			}
		} finally {
			FDomainLock.done();
		}
	}

	public final void removeDomain(TElCookieDomain Domain) {
		FDomainLock.waitToWrite();
		try {
			((java.util.ArrayList)FCookieDomains).remove(Domain);
		} finally {
			FDomainLock.done();
		}
	}

	/**
	 * Adds the stored domains to the existing ones; it does not clear first, so loading twice can
	 * duplicate domains. A missing "Cookies" root leaves the manager unchanged.
	 */
	public final void loadFromStream(TElStream Stream) {
		TElXMLDOMDocument Doc = null;
		TElXMLDOMNode RootNode = null;
		TElXMLDOMNode DomainsNode = null;
		TElXMLDOMNode DomainNode = null;
		TElXMLDOMElement CookieNode = null;
		int i = 0;
		int j = 0;
		TElCookieDomain Domain = null;
		TElCookie Cookie = null;
		FDomainLock.waitToWrite();
		try {
			Doc = new TElXMLDOMDocument();
			try {
				Doc.loadFromStream(Stream);
				RootNode = ((TElXMLDOMNode)Doc).findNode("Cookies");
				if (RootNode == null) {
					return;
				}
				DomainsNode = RootNode.findNode("Domains");
				if ((DomainsNode != null) && (DomainsNode.getChildNodes() != null)) {
					for (i = 0; i <= DomainsNode.getChildNodes().getLength() - 1; i++) {
						DomainNode = DomainsNode.getChildNodes().getItem(i);
						if (DomainNode instanceof TElXMLDOMElement) {
							Domain = new TElCookieDomain();
							Domain.setDomain(((TElXMLDOMElement)DomainNode).getAttribStrings("Host"));
							for (j = 0; j <= DomainNode.getChildNodes().getLength() - 1; j++) {
								if (DomainNode.getChildNodes().getItem(j) instanceof TElXMLDOMElement) {
									CookieNode = (TElXMLDOMElement)(DomainNode.getChildNodes().getItem(j));
									Cookie = new TElCookie();
									Cookie.loadFromXMLNode(CookieNode);
									Domain.addCookie(Cookie);
								}
							}
							// addDomain takes the write lock again while this method already holds
							// it, so this relies on TElSharedResource allowing the same thread to
							// re-enter.
							addDomain(Domain);
						}
					}
				}
			} finally {
				Object[] tempObj = new Object[] { Doc };
				SBUtils.freeAndNil(tempObj);
				Doc = (TElXMLDOMDocument)tempObj[0];
			}
		} finally {
			FDomainLock.done();
		}
	}

	/**
	 * Writes only persistent cookies that are not flagged discard and not yet expired. Domains are
	 * written even when none of their cookies survive.
	 */
	public final void saveToStream(TElStream Stream) {
		TElXMLDOMDocument Doc = null;
		TElXMLDOMElement Root = null;
		TElXMLDOMElement DomainsNode = null;
		TElXMLDOMElement DomainNode = null;
		TElXMLDOMElement CookieNode = null;
		int i = 0;
		int j = 0;
		TElCookieDomain Domain = null;
		TElCookie Cookie = null;
		FDomainLock.waitToRead();
		try {
			Doc = new TElXMLDOMDocument();
			try {
				Root = Doc.createElementNS("https://www.ObnoRix.com/", "Cookies");
				((TElXMLDOMNode)Doc).appendChild(Root);
				
				DomainsNode = Doc.createElementNS("https://www.ObnoRix.com/", "Domains");
				((TElXMLDOMNode)Root).appendChild(DomainsNode);
				
				for (i = 0; i <= getDomainCount() - 1; i++) {
					Domain = getDomains(i);
					DomainNode = Doc.createElementNS("https://www.ObnoRix.com/", "Domain");
					((TElXMLDOMNode)DomainsNode).appendChild(DomainNode);
					DomainNode.setAttribStrings("Host", Domain.getDomain());
					for (j = 0; j <= Domain.getCookieCount() - 1; j++) {
						
						// Only save persistent cookies
						Cookie = Domain.getCookies(j);
						if ((!Cookie.getPersistent()) || (((Cookie.getIncluded() & SBCookieMgr.cpDiscard) == SBCookieMgr.cpDiscard) && (Cookie.getDiscard())) || (((Cookie.getIncluded() & SBCookieMgr.cpExpires) == SBCookieMgr.cpExpires) && (Cookie.getExpires().before(SBUtils.utcNow())))) {
							continue;
						}
						CookieNode = Doc.createElementNS("https://www.ObnoRix.com/", "Cookie");
						Cookie.saveToXMLNode(CookieNode);
						((TElXMLDOMNode)DomainNode).appendChild(CookieNode);
					}
				}
				Doc.saveToStream(Stream);
			} finally {
				Object[] tempObj2 = new Object[] { Doc };
				SBUtils.freeAndNil(tempObj2);
				Doc = (TElXMLDOMDocument)tempObj2[0];
			}
		} finally {
			FDomainLock.done();
		}
	}

	/**
	 * Builds the Cookie request header value for URL. Format[0] returns the lowest cookie format
	 * among the chosen cookies, starting from cfRFC6265, or 0 when none match. It takes the write
	 * lock, since it deletes expired cookies from their domains while scanning.
	 */
	public final String getCookiesForURL(String URL, boolean SecureSession, int[] Format) {
		String result = "";
		String User = "";
		String Pass = "";
		String Protocol = "";
		String Host = "";
		String Path = "";
		String Anchor = "";
		String Params = "";
		String CookieStr = "";
		String StrBuf = "";
		Format[0] = 0;
		
		int i = 0;
		int j = 0;
		ArrayList Cookies = null;
		TElCookieDomain Domain = null;
		TElCookie aCookie = null;
		int Port = 0;
		Protocol = "";
		User = "";
		Pass = "";
		Host = "";
		Port = 0;
		Path = "";
		Anchor = "";
		Params = "";
		Format[0] = 0;
		String[] tempStr_0 = new String[] { Protocol };
		String[] tempStr_1 = new String[] { User };
		String[] tempStr_2 = new String[] { Pass };
		String[] tempStr_3 = new String[] { Host };
		short[] tempInt_0a = new short[] { (short)Port };
		String[] tempStr_4 = new String[] { Path };
		String[] tempStr_5 = new String[] { Anchor };
		String[] tempStr_6 = new String[] { Params };
		SBStrUtils.parseURL(URL, false, tempStr_0, tempStr_1, tempStr_2, tempStr_3, tempInt_0a, tempStr_4, tempStr_5, tempStr_6);
		Protocol = tempStr_0[0];
		User = tempStr_1[0];
		Pass = tempStr_2[0];
		Host = tempStr_3[0];
		Port = tempInt_0a[0] & 0xFFFF;
		Path = tempStr_4[0];
		Anchor = tempStr_5[0];
		Params = tempStr_6[0];
		// With no explicit port, only "HTTPS" (in any case) gives 443; every other protocol gives
		// 80.
		if (Port == 0) {
			if (system.fpc_unicodestr_compare_equal(SBStrUtils.upperCase(Protocol), "HTTPS") != 0) {
				Port = 80;
			} else {
				Port = 443;
			}
		}
		// An https URL always counts as secure, whatever the caller passed in.
		if (system.fpc_unicodestr_compare_equal(SBStrUtils.upperCase(Protocol), "HTTPS") == 0) {
			SecureSession = true;
		}
		result = "";
		FDomainLock.waitToWrite();
		try {
			
			// Add all matching cookies
			Cookies = new ArrayList();
			try {
				for (i = 0; i <= FCookieDomains.getCount() - 1; i++) {
					Domain = (TElCookieDomain)(FCookieDomains.getItem(i));
					// The domain entry is matched without host-only, so host-only cookies are
					// filtered again by cookieMatches below.
					if (SBCookieMgr.domainsMatch(Host, Domain.getDomain(), false)) {
						
						// Domain matches - now look into the cookies and find ones that match
						j = 0;
						while (j <= Domain.getCookieCount() - 1) {
							aCookie = Domain.getCookies(j);
							
							// Check that the cookies has not expired
							if (((aCookie.getIncluded() & SBCookieMgr.cpExpires) == SBCookieMgr.cpExpires) && (aCookie.getExpires().before(SBUtils.utcNow()))) {
								// j is not advanced after a delete because the next cookie has
								// moved into slot j.
								Domain.deleteCookie(j);
								continue;
							}
							
							// Check that the cookie matches everything else
							if (cookieMatches(aCookie, Host, Path, Port) && ((!aCookie.getSecure()) || (SecureSession))) {
								Cookies.add(aCookie);
							}
							j++;
						}
					}
				}
				
				if (Cookies.getCount() <= 0) {
					return result;
				}
				
				// Sorting with TElCookie.compareTo fixes the order in which cookies appear in the
				// header.
				Cookies.sort(null);
				
				// First, we look at all the cookies, and set the minimal version to be used
				StrBuf = "";
				Format[0] = SBCookieMgr.cfRFC6265;
				for (i = 0; i <= Cookies.getCount() - 1; i++) {
					if (((TElCookie)Cookies.getItem(i)).getFormat() < Format[0]) {
						Format[0] = ((TElCookie)Cookies.getItem(i)).getFormat();
					}
				}
				
				// Now assemble the cookies in the requested format
				for (i = 0; i <= Cookies.getCount() - 1; i++) {
					CookieStr = ((TElCookie)Cookies.getItem(i)).assembleClientCookie(Format[0]);
					if (i <= 0) {
						StrBuf = CookieStr;
					} else {
						StrBuf = StrBuf + "; " + CookieStr;
					}
				}
				result = StrBuf;
			} finally {
				Object[] tempObj3 = new Object[] { Cookies };
				SBUtils.freeAndNil(tempObj3);
				Cookies = (ArrayList)tempObj3[0];
			}
		} finally {
			FDomainLock.done();
		}
		Protocol = "";
		User = "";
		Pass = "";
		Host = "";
		Port = 0;
		Path = "";
		Anchor = "";
		Params = "";
		CookieStr = "";
		
		return result;
	}

	/**
	 * Parses each Set-Cookie line from CookieList and merges it into the store under the write
	 * lock. Invalid lines are skipped. A matching stored cookie is replaced, or removed when it is
	 * discarded or already expired. New cookies that are already expired are never stored.
	 */
	public final void setCookiesForURL(String URL, TElStringList CookieList, Date ReceivedAt, int ForceFormat) {
		TSBBoolean Discard = new TSBBoolean();
		String User = "";
		String Pass = "";
		String Protocol = "";
		String Host = "";
		String Path = "";
		String Anchor = "";
		String Params = "";
		String eDomain = "";
		TElCookieDomain Domain = null;
		int i = 0;
		int j = 0;
		int Port = 0;
		TElCookie TmpCookie = null;
		TElCookie FoundCookie = null;
		TElCookie NewCookie = null;
		Protocol = "";
		User = "";
		Pass = "";
		Host = "";
		Port = 0;
		Path = "";
		Anchor = "";
		Params = "";
		FoundCookie = null;
		NewCookie = null;
		TSBBoolean.assign(false).fpcDeepCopy(Discard);
		String[] tempStr_0 = new String[] { Protocol };
		String[] tempStr_1 = new String[] { User };
		String[] tempStr_2 = new String[] { Pass };
		String[] tempStr_3 = new String[] { Host };
		short[] tempInt_0a = new short[] { (short)Port };
		String[] tempStr_4 = new String[] { Path };
		String[] tempStr_5 = new String[] { Anchor };
		String[] tempStr_6 = new String[] { Params };
		SBStrUtils.parseURL(URL, false, tempStr_0, tempStr_1, tempStr_2, tempStr_3, tempInt_0a, tempStr_4, tempStr_5, tempStr_6);
		Protocol = tempStr_0[0];
		User = tempStr_1[0];
		Pass = tempStr_2[0];
		Host = tempStr_3[0];
		Port = tempInt_0a[0] & 0xFFFF;
		Path = tempStr_4[0];
		Anchor = tempStr_5[0];
		Params = tempStr_6[0];
		if (Port == 0) {
			// Default is HTTP
			if (system.fpc_unicodestr_compare_equal(SBStrUtils.upperCase(Protocol), "HTTPS") != 0) {
				Port = 80;
			} else {
				Port = 443;
			}
		}
		FDomainLock.waitToWrite();
		try {
			TmpCookie = new TElCookie();
			try {
				
				// Try and parse all cookies present
				for (i = 0; i <= CookieList.getCount() - 1; i++) {
					// One TmpCookie is reused for every line, so a stored cookie must be a clone
					// and never TmpCookie itself. Attributes from one line may carry over to the
					// next, depending on parseServerCookie.
					TmpCookie.parseServerCookie(CookieList.getString(i), ReceivedAt, Discard);
					
					// Set up Domain based on the Host being used: its effective name, as domainsMatch
					// compares it, so a host with no inner dot gets ".local"
					if ((TmpCookie.getIncluded() & SBCookieMgr.cpDomain) == 0) {
						TmpCookie.setDomain(((Host.length() > 2) && (SBStrUtils.stringIndexOf(SBStrUtils.stringSubstring(Host, 2, Host.length() - 2), '.') < 1)) ? Host + ".local" : Host);
						TmpCookie.FIncluded |= SBCookieMgr.cpDomain;
						TmpCookie.FHostOnly = true;
						
					}
					
					// Set default Path based on the URL being used
					if ((TmpCookie.getIncluded() & SBCookieMgr.cpPath) == 0) {
						TmpCookie.setPath(Path);
						TmpCookie.FIncluded |= SBCookieMgr.cpPath;
					}
					
					// Forcefully assign format if present
					if (ForceFormat > 0) {
						TmpCookie.setFormat(ForceFormat);
					}
					
					setCookieDefaults(Host, Path, Port, TmpCookie);
					// Check that the cookie received does not contain invalid data
					if (!validateCookie(TmpCookie, Host, Path, Port)) {
						continue;
					}
					
					// Now, TmpCookie contains all the user could possibly want to know, so we
					// first search our database for the cookie with such name/domain/path values,
					// and delete or add it, depending on the value of Discard and max-age value
					if ((TmpCookie.getDomain().charAt(0) != '.') && (!(TmpCookie.getHostOnly()))) {
						eDomain = ("." + TmpCookie.getDomain());
					} else {
						// Our TCookie implementation was specially written in such a way, so we can
						// assume that FDomain<> '' here
						eDomain = TmpCookie.getDomain();
					}
					// Try adding to existing domain
					Domain = null;
					for (j = 0; j <= FCookieDomains.getCount() - 1; j++) {
						
						// Domain keys are compared case-insensitively, so "Example.com" and
						// "example.com" share one entry.
						if (system.fpc_unicodestr_compare_equal(SBStrUtils.lowerCase(eDomain), SBStrUtils.lowerCase(((TElCookieDomain)FCookieDomains.getItem(j)).getDomain())) == 0) {
							Domain = (TElCookieDomain)(FCookieDomains.getItem(j));
							break;
						}
					}
					
					// If not found, create a new domain
					if (Domain == null) {
						Domain = new TElCookieDomain();
						
						Domain.setDomain(eDomain);
						
						// Add to domain list
						FCookieDomains.add(Domain);
					}
					
					FoundCookie = Domain.findSameCookie(TmpCookie);
					if (FoundCookie != null) {
						// Delete if necessary, or if received cookie has a MaxAge of 0 (or expired),
						// otherwise just update the original cookie
						if (TSBBoolean.and((TmpCookie.getIncluded() & SBCookieMgr.cpDiscard) == SBCookieMgr.cpDiscard, Discard) || (((TmpCookie.getIncluded() & SBCookieMgr.cpExpires) == SBCookieMgr.cpExpires) && (TmpCookie.getExpires().before(SBUtils.utcNow())))) {
							Domain.removeCookie(FoundCookie);
							Object[] tempObj = new Object[] { FoundCookie };
							SBUtils.freeAndNil(tempObj);
							FoundCookie = (TElCookie)tempObj[0];
						} else {
							FoundCookie.assign(TmpCookie);
						}
					} else {
						// No matching cookie found, so create a new one
						if (((TmpCookie.getIncluded() & SBCookieMgr.cpExpires) != 0) && (!TmpCookie.getExpires().after(SBUtils.utcNow()))) {
							continue;
						}
						NewCookie = TmpCookie.clone_2();
						Domain.addCookie(NewCookie);
					}
				}
			} finally {
				Object[] tempObj2 = new Object[] { TmpCookie };
				SBUtils.freeAndNil(tempObj2);
				TmpCookie = (TElCookie)tempObj2[0];
			}
			
		} finally {
			FDomainLock.done();
		}
		Protocol = "";
		User = "";
		Pass = "";
		Host = "";
		Port = 0;
		Path = "";
		Anchor = "";
		Params = "";
		eDomain = "";
		
	}

	public TElCookieManager()
	{
	}

	// Comparator used to order cookies
	public static final int cookieOrder(Object first, Object second)
	{
		int result = 0;
		result = ((TElCookie)(first)).compareTo((TObject)(second));
		return result;
	}

	public static void fpc_init_typed_consts_helper() {
		
	}

}
