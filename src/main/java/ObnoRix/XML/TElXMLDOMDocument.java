/*
 * Wraps a JDK DOM Document: the constructor starts an empty one, loadFromStream swaps in a parsed
 * one, and saveToStream serializes the current one, each JAXP failure rethrown as EObnoRixError.
 * New elements come from createElementNS and are attached with appendChild.
 */
package ObnoRix.XML;

import ObnoRix.Base.EObnoRixError;
import ObnoRix.Base.TElStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * An XML document, read from and written to a TElStream as UTF-8.
 */
public class TElXMLDOMDocument extends TElXMLDOMNode
{
    public TElXMLDOMDocument()
    {
        super(newBuilder().newDocument());
    }

    /**
     * A new namespace-aware builder per call, so prefixed names keep their namespace URI.
     */
    private static DocumentBuilder newBuilder()
    {
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder();
        }
        catch (Exception e)
        {
            throw new EObnoRixError(e.getMessage(), e);
        }
    }

    public TElXMLDOMElement createElementNS(String NamespaceURI, String QualifiedName)
    {
        return new TElXMLDOMElement(((Document) FNode).createElementNS(NamespaceURI, QualifiedName));
    }

    /**
     * Replaces the document with the one read from the stream's position to its end.
     */
    public void loadFromStream(TElStream Stream)
    {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n = 0;
        // Reads in 8 KB blocks until read returns 0 or less, buffering everything so the parser
        // sees the whole document at once.
        while ((n = Stream.read(buf, 0, buf.length)) > 0)
            data.write(buf, 0, n);
        try
        {
            // On a parse failure FNode keeps the previous document.
            FNode = newBuilder().parse(new ByteArrayInputStream(data.toByteArray()));
        }
        catch (Exception e)
        {
            throw new EObnoRixError(e.getMessage(), e);
        }
    }

    public void saveToStream(TElStream Stream)
    {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try
        {
            // Serializing into memory first means a failed transform writes nothing to Stream.
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(FNode), new StreamResult(data));
        }
        catch (Exception e)
        {
            throw new EObnoRixError(e.getMessage(), e);
        }
        Stream.write(data.toByteArray(), 0, data.size());
    }
}
