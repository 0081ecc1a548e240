// Stand-in replacing the Free Pascal JVM runtime (org.freepascal.rtl), which no registry serves:
// the root class of the translated code, with only the members the library calls.
package org.freepascal.rtl;

public class TObject
{
    /**
     * Overridden all over to release what an object holds; the root holds nothing.
     */
    public void Destroy()
    {
    }

    public void Free()
    {
        Destroy();
    }
}
