/*
 * Declares a package-private record type with no fields and an empty constructor.
 */
package ObnoRix.HTTPCommon;

import org.freepascal.rtl.FpcBaseRecordType;

final class SBCookieMgrVars extends FpcBaseRecordType
{
    public SBCookieMgrVars()
    {
    }
}
