package ObnoRix.HTTPCommon;

/**
 * Frame of the nested routines of TElHTTPCompressedProcessor.encodeData; they share no variables.
 */
public class SBHTTPSCommon_fpcNestedvarsClosure404
{
}
