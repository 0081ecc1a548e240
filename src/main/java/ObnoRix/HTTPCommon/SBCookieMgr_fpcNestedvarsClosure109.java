package ObnoRix.HTTPCommon;

/**
 * Frame of the nested routines of TElCookieManager.getCookiesForURL; they share no variables.
 */
public class SBCookieMgr_fpcNestedvarsClosure109
{
}
