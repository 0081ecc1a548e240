package ObnoRix.XML;

import org.w3c.dom.NodeList;

/**
 * The children of a node; elements come back as TElXMLDOMElement.
 */
public class TElXMLDOMNodeList
{
    protected NodeList FList;

    TElXMLDOMNodeList(NodeList AList)
    {
        FList = AList;
    }

    public int getLength()
    {
        return FList.getLength();
    }

    public TElXMLDOMNode getItem(int Index)
    {
        // Each call makes a new wrapper, so two calls for one index give different objects.
        return TElXMLDOMNode.wrap(FList.item(Index));
    }
}
