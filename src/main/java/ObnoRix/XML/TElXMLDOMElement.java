/*
 * Gives element nodes string attribute access through the wrapped org.w3c.dom Element.
 */
package ObnoRix.XML;

import org.w3c.dom.Element;

public class TElXMLDOMElement extends TElXMLDOMNode
{
    TElXMLDOMElement(Element AElement)
    {
        super(AElement);
    }

    /**
     * The attribute's value, "" when absent.
     */
    public String getAttribStrings(String Name)
    {
        return ((Element) FNode).getAttribute(Name);
    }

    /**
     * Overwrites any existing value of that name.
     */
    public void setAttribStrings(String Name, String Value)
    {
        ((Element) FNode).setAttribute(Name, Value);
    }
}
