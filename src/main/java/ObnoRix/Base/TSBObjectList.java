package ObnoRix.Base;

/**
 * A list of objects, such as the streams of a request.
 */
public class TSBObjectList extends ArrayList
{
}
