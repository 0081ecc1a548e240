/*
 * Holds one org.w3c.dom Node and hands out wrapped children, with wrap choosing the element
 * subclass so attribute calls become available.
 */
package ObnoRix.XML;

import org.freepascal.rtl.TObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A node of an XML document, over the JDK's org.w3c.dom.
 */
public class TElXMLDOMNode extends TObject
{
    protected Node FNode;

    TElXMLDOMNode(Node ANode)
    {
        FNode = ANode;
    }

    static TElXMLDOMNode wrap(Node ANode)
    {
        return ANode instanceof Element ? new TElXMLDOMElement((Element) ANode) : new TElXMLDOMNode(ANode);
    }

    /**
     * The first child with that name, or null.
     */
    public TElXMLDOMNode findNode(String Name)
    {
        // Only direct children are searched, matched on the node name with any prefix.
        for (Node child = FNode.getFirstChild(); child != null; child = child.getNextSibling())
            if (Name.equals(child.getNodeName()))
                return wrap(child);
        return null;
    }

    public TElXMLDOMNodeList getChildNodes()
    {
        return new TElXMLDOMNodeList(FNode.getChildNodes());
    }

    public void appendChild(TElXMLDOMNode Child)
    {
        // The DOM moves a child already in a tree, and the child must belong to the same document.
        FNode.appendChild(Child.FNode);
    }
}
