/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package ObnoRix.HTTPCommon;

public final class HTTPBBoxCommonJava
{
}
