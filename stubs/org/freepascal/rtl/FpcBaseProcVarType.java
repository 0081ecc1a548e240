// Stand-in replacing the Free Pascal JVM runtime (org.freepascal.rtl), which no registry serves:
// the base of procedure variables (events), binding a method by name through reflection.
package org.freepascal.rtl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class FpcBaseProcVarType
{
    public TMethod method = new TMethod();

    public FpcBaseProcVarType()
    {
    }

    public FpcBaseProcVarType(TMethod meth)
    {
        meth.fpcDeepCopy(method);
    }

    /**
     * Binds methodName with exactly argTypes, searched in the class of inst and its superclasses,
     * whatever its visibility. When inst is a Class, the method is a static class method whose
     * first parameter is that class; argTypes then includes that first parameter.
     */
    public FpcBaseProcVarType(Object inst, String methodName, Class<?>[] argTypes)
    {
        Class<?> cls = (inst instanceof Class) ? (Class<?>) inst : inst.getClass();
        for (Class<?> c = cls; c != null && method.code == null; c = c.getSuperclass())
        {
            try
            {
                method.code = c.getDeclaredMethod(methodName, argTypes);
            }
            catch (NoSuchMethodException e)
            {
                // look further up
            }
        }
        if (method.code == null)
            throw new IllegalArgumentException("Method not found: " + cls.getName() + "." + methodName);
        method.code.setAccessible(true);
        method.data = inst;
    }

    /**
     * Calls the bound method; an exception thrown by the handler reaches the caller unchanged.
     */
    public Object invokeObjectFunc(Object[] args)
    {
        Object target = method.data;
        if (Modifier.isStatic(method.code.getModifiers()))
        {
            Object[] full = new Object[args.length + 1];
            full[0] = method.data;
            System.arraycopy(args, 0, full, 1, args.length);
            args = full;
            target = null;
        }
        try
        {
            return method.code.invoke(target, args);
        }
        catch (InvocationTargetException e)
        {
            throw FpcBaseProcVarType.<RuntimeException>rethrow(e.getCause());
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable t) throws T
    {
        throw (T) t;
    }

    public void fpcDeepCopy(FpcBaseProcVarType dest)
    {
        method.fpcDeepCopy(dest.method);
    }
}
