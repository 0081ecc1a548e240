/*
 * Boxes one boolean so a method can hand it back through a parameter; callers copy a new value in
 * with assign(...).fpcDeepCopy(target).
 */
package ObnoRix.Base;

/**
 * A mutable boolean, for out-parameters.
 */
public final class TSBBoolean
{
    boolean FValue;

    public static TSBBoolean assign(boolean Value)
    {
        TSBBoolean result = new TSBBoolean();
        result.FValue = Value;
        return result;
    }

    public void fpcDeepCopy(TSBBoolean Dest)
    {
        Dest.FValue = FValue;
    }

    public static boolean not(TSBBoolean B)
    {
        return !B.FValue;
    }

    public static boolean and(boolean A, TSBBoolean B)
    {
        return A && B.FValue;
    }
}
