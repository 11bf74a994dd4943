package com.norridor.hive.comms;

import com.norridor.hive.utils.xml.XMLDocument;
import com.norridor.hive.utils.xml.XMLDocumentException;

import java.io.File;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * An XML document built from a response tree rather than from a file, so it has no root name, no
 * file and no defaults.
 */
public class XMLResponse extends XMLDocument
{
	public XMLResponse(Document in_xml)
	{
		super(in_xml);
	}

	protected void setDefaultValues()
	{
	}

	public String getRootElementName()
	{
		return null;
	}

	public File getXmlFile()
	{
		return null;
	}

    /**
     * Returns the text value found by the superclass, or a blank string
     * if the element has no text value.
     *
     * @param elementNames
     * @return
     */
    public String getTextValue(String[] elementNames) throws XMLDocumentException
    {
    	try
    	{
    		return super.getTextValue(elementNames);
    	}
    	catch(XMLDocumentException ex)
    	{
    		// This matches on the exception message text, so changing that wording in XMLDocument
    		// would make empty elements throw instead of returning "".
    		if(ex.getMessage().indexOf("does not have text value") > -1)
    		{
    			return "";
    		}
    		else
    		{
    			throw ex;
    		}
    	}
    }

    /**
     * Returns the text value of the first direct child element of the given
     * element with the given tag name.
     *
     * @param element  Element whose children are searched
     * @param subElementName  Tag name of the child element
     * @return         The first Text or CDATA value of the child element, or a blank
     *                 string if it has none
     * @throws XMLDocumentException  If no child element has the given name
     */
    public static String getTextValueFromSubElement(Element element, String subElementName) throws XMLDocumentException
    {
        //work through the element structure to find the relevant subElement
        Element workElement;
		NodeList allElems = element.getChildNodes();
        for(int i=0; i<allElems.getLength(); i++)
        {
            Node node = allElems.item(i);
            // This skips whitespace text, comments and other non-element children so the cast
            // below is safe.
            if(!(node instanceof Element)) continue;
            workElement = (Element)allElems.item(i);
            String name = workElement.getTagName();
            if(name.equals(subElementName))
            {
                //got the relevant element, pick out the embedded text value
                allElems = workElement.getChildNodes();
                for(int j=0; j<allElems.getLength(); j++)
                {
                	// Only the first text or CDATA node is returned, so text split by entities or
                	// by mixed content is cut short.
                	if(allElems.item(j) instanceof Text || allElems.item(j) instanceof CDATASection)
                	{
                        return allElems.item(j).getNodeValue();
                	}
                }
                //Only get here if the element has no text value. Then return a blank string
                return "";
            }
        }
        throw new XMLDocumentException("Element [" + subElementName + "] is not subelement of [" + element.getTagName() + ']');
    }
}
