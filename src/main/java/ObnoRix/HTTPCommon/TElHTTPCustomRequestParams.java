package ObnoRix.HTTPCommon;

import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;

import java.util.Date;

import org.freepascal.rtl.TObject;

/**
 * TElHTTPCustomRequestParams class
 */
public class TElHTTPCustomRequestParams extends TElHTTPParams
{

protected String FAccept = "";
protected String FAcceptCharset = "";
protected String FAcceptLanguage = "";
protected String FAuthorization = "";
protected String FConnection = "";
protected String FFrom = "";
protected String FHost = "";
protected String FUsername = "";
/**
 * Holds the password value
 */
protected String FPassword = "";
protected String FReferer = "";
protected String FUserAgent = "ObnoRix";
protected TElHTTPRanges FAcceptRanges;
protected String FIfMatch;
protected java.util.Date FIfModifiedSince;
protected String FIfNoneMatch;
protected java.util.Date FIfUnmodifiedSince;

static {
	fpc_init_typed_consts_helper();
}

/**
 * Zero dates and empty strings mean the conditional headers are not set.
 */
public TElHTTPCustomRequestParams()
{
	FUsername = "";
	FAcceptRanges = new TElHTTPRanges();
	FIfModifiedSince = new Date(0);
	FIfUnmodifiedSince = new Date(0);
	FIfMatch = SBStrUtils.EmptyString;
	FIfNoneMatch = SBStrUtils.EmptyString;
}

public void Destroy()
{
	Object[] tmp0 = new Object[1];
	tmp0[0] = FAcceptRanges;
	SBUtils.freeAndNil(tmp0);
	FAcceptRanges = ((ObnoRix.HTTPCommon.TElHTTPRanges)(tmp0[0]));
	FAccept = "";
	FAcceptCharset = "";
	FAcceptLanguage = "";
	FAuthorization = "";
	FConnection = "";
	FFrom = "";
	FHost = "";
	FPassword = "";
	FReferer = "";
	FUserAgent = "";
	FUsername = "";
	String[] P1 = new String[1];
	P1[0] = FIfMatch;
	SBUtils.releaseString(P1);
	FIfMatch = P1[0];
	String[] P2 = new String[1];
	P2[0] = FIfNoneMatch;
	SBUtils.releaseString(P2);
	FIfNoneMatch = P2[0];
	super.Destroy();
}

public void assign(TObject Source)
{
	// The ranges are copied into this object's own TElHTTPRanges, so the two stay independent.
	super.assign(Source);
	if (Source instanceof TElHTTPCustomRequestParams) {
		{ // with
			FAccept = ((TElHTTPCustomRequestParams)(Source)).FAccept;
			FAcceptCharset = ((TElHTTPCustomRequestParams)(Source)).FAcceptCharset;
			FAcceptLanguage = ((TElHTTPCustomRequestParams)(Source)).FAcceptLanguage;
			FAuthorization = ((TElHTTPCustomRequestParams)(Source)).FAuthorization;
			FConnection = ((TElHTTPCustomRequestParams)(Source)).FConnection;
			FAcceptRanges.assign(((TElHTTPCustomRequestParams)(Source)).FAcceptRanges);
			FHost = ((TElHTTPCustomRequestParams)(Source)).FHost;
			FFrom = ((TElHTTPCustomRequestParams)(Source)).FFrom;
			FIfMatch = ((TElHTTPCustomRequestParams)(Source)).FIfMatch;
			FIfModifiedSince = ((TElHTTPCustomRequestParams)(Source)).FIfModifiedSince;
			FIfNoneMatch = ((TElHTTPCustomRequestParams)(Source)).FIfNoneMatch;
			FIfUnmodifiedSince = ((TElHTTPCustomRequestParams)(Source)).FIfUnmodifiedSince;
			FUsername = ((TElHTTPCustomRequestParams)(Source)).FUsername;
			FPassword = ((TElHTTPCustomRequestParams)(Source)).FPassword;
			FReferer = ((TElHTTPCustomRequestParams)(Source)).FReferer;
			FUserAgent = ((TElHTTPCustomRequestParams)(Source)).FUserAgent;
		}
	}
}

/**
 * The clone gets its own copy of the AcceptRanges object through assign.
 */
public TObject clone_2()
{
	TObject result = null;
	TElHTTPCustomRequestParams Res = null;
	
	Res = new TElHTTPCustomRequestParams();
	Res.assign(this);
	result = Res;
	return result;
}

/**
 * Defines the types of media the response may accept.
 */
public String getAccept()
{
	String result = "";
	result = FAccept;
	return result;
}

public void setAccept(String value)
{
	FAccept = value;
}

/**
 * Defines the character sets the response may accept.
 */
public String getAcceptCharset()
{
	String result = "";
	result = FAcceptCharset;
	return result;
}

public void setAcceptCharset(String value)
{
	FAcceptCharset = value;
}

/**
 * Defines the languages the response may accept.
 */
public String getAcceptLanguage()
{
	String result = "";
	result = FAcceptLanguage;
	return result;
}

public void setAcceptLanguage(String value)
{
	FAcceptLanguage = value;
}

/**
 * Defines the data byte ranges, relative to the target resource, which
 * the client may request.
 */
public TElHTTPRanges getAcceptRanges()
{
	// Returns the owned instance itself, which is freed by Destroy; there is no setter, so it is
	// changed in place.
	TElHTTPRanges result = null;
	result = FAcceptRanges;
	return result;
}

/**
 * Defines the client's credentials.
 */
public String getAuthorization()
{
	String result = "";
	result = FAuthorization;
	return result;
}

public void setAuthorization(String value)
{
	FAuthorization = value;
}

/**
 * Defines what kind of connection to maintain with the client.
 */
public String getConnection()
{
	String result = "";
	result = FConnection;
	return result;
}

public void setConnection(String value)
{
	FConnection = value;
}

/**
 * Defines the resource For which to check entity tag(s).
 */
public String getIfMatch()
{
	String result = "";
	result = FIfMatch;
	return result;
}

public void setIfMatch(String value)
{
	FIfMatch = value;
}

/**
 * Defines the resource For which to check modification date.
 */
public java.util.Date getIfModifiedSince()
{
	java.util.Date result = null;
	result = FIfModifiedSince;
	return result;
}

public void setIfModifiedSince(java.util.Date value)
{
	FIfModifiedSince = value;
}

/**
 * Defines the resource For which to check entity tag(s).
 */
public String getIfNoneMatch()
{
	String result = "";
	result = FIfNoneMatch;
	return result;
}

public void setIfNoneMatch(String value)
{
	FIfNoneMatch = value;
}

/**
 * Defines the resource For which to check modification date.
 */
public java.util.Date getIfUnmodifiedSince()
{
	java.util.Date result = null;
	result = FIfUnmodifiedSince;
	return result;
}

public void setIfUnmodifiedSince(java.util.Date value)
{
	FIfUnmodifiedSince = value;
}

/**
 * Defines an Internet mail address correspondent to the user of the client.
 */
public String getFrom()
{
	String result = "";
	result = FFrom;
	return result;
}

public void setFrom(String value)
{
	FFrom = value;
}

public String getUsername()
{
	String result = "";
	result = FUsername;
	return result;
}

public void setUsername(String value)
{
	FUsername = value;
}

public String getPassword()
{
	String result = "";
	result = FPassword;
	return result;
}

public void setPassword(String value)
{
	FPassword = value;
}

/**
 * Defines the address of the client's request.
 */
public String getReferer()
{
	String result = "";
	result = FReferer;
	return result;
}

public void setReferer(String value)
{
	FReferer = value;
}

/**
 * Defines the browser/client software used to access the resource requested.
 */
public String getUserAgent()
{
	String result = "";
	result = FUserAgent;
	return result;
}

public void setUserAgent(String value)
{
	FUserAgent = value;
}

/**
 * Defines location of the resource requested.
 */
public String getHost()
{
	String result = "";
	result = FHost;
	return result;
}

public void setHost(String value)
{
	FHost = value;
}

    public static void fpc_init_typed_consts_helper() {}

} /* TElHTTPCustomRequestParams */
