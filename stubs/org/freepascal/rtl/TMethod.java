// Stand-in replacing the Free Pascal JVM runtime (org.freepascal.rtl), which no registry serves:
// a bound method, the code to call and the object (or class) it is called on.
package org.freepascal.rtl;

import java.lang.reflect.Method;

public class TMethod
{
    /**
     * The bound method; null while nothing is bound.
     */
    public Method code;
    /**
     * The instance the method runs on, or for a class method the class passed as its first
     * argument.
     */
    public Object data;

    public void fpcDeepCopy(TMethod dest)
    {
        dest.code = code;
        dest.data = data;
    }
}
