/*
 * Declares another package-private record type holding no fields, with an empty constructor.
 */
package ObnoRix.HTTPCommon;

import org.freepascal.rtl.FpcBaseRecordType;

final class SBHTTPSCommonVarsB extends FpcBaseRecordType
{
    public SBHTTPSCommonVarsB()
    {
    }
}
