package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * Base class of the library's own objects.
 */
public class TSBBaseObject extends TObject
{
}
