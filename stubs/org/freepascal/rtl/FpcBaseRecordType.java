// Stand-in replacing the Free Pascal JVM runtime (org.freepascal.rtl), which no registry serves:
// the empty base of the translated record types.
package org.freepascal.rtl;

public abstract class FpcBaseRecordType
{
}
