package com.norridor.hive.utils.xml;

import java.io.File;
import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

/**
 * An XML document whose values are read by paths of element names, starting below the root
 * element. A subclass names its file and root element and supplies default values; it is read from
 * that file unless it is given a parsed tree.
 */
public abstract class XMLDocument
{
	protected Document _document;

	/**
	 * Reads the document from the subclass's file, after setting its default values.
	 *
	 * @throws XMLDocumentException If the file cannot be read, or its root is not the expected one
	 */
	protected XMLDocument() throws XMLDocumentException
	{
		// Defaults come first, so they are set even when reading fails. The subclass override runs
		// before the subclass's constructor body and field initialisers.
		setDefaultValues();
		File file = getXmlFile();
		// A null or unreadable file fails before parsing, with a message naming the file.
		if(file == null || !file.canRead())
		{
			throw new XMLDocumentException("Cannot read XML file [" + file + "]");
		}
		try
		{
			_document = newBuilder().parse(file);
		}
		catch(Exception ex)
		{
			// Only the parser's message is kept; the cause is not chained.
			throw new XMLDocumentException("Cannot parse XML file [" + file + "]: " + ex.getMessage());
		}
		String root = getRootElementName();
		// A null root name accepts any root element.
		if(root != null && !root.equals(_document.getDocumentElement().getTagName()))
		{
			throw new XMLDocumentException("Root element of [" + file + "] is not [" + root + ']');
		}
	}

	/**
	 * Wraps an already parsed tree.
	 *
	 * @param in_document The parsed document
	 */
	public XMLDocument(Document in_document)
	{
		_document = in_document;
	}

	/**
	 * Sets the values used where the file gives none.
	 */
	protected abstract void setDefaultValues();

	/**
	 * @return The name the root element must have, or null for any
	 */
	public abstract String getRootElementName();

	/**
	 * @return The file the document is read from
	 */
	public abstract File getXmlFile();

	/**
	 * Returns the text of the element at the path below the root.
	 *
	 * @param in_elementPath Element names, from a child of the root down
	 * @return The element's first text value
	 * @throws XMLDocumentException If the element is missing or has no text value
	 */
	public String getTextValue(String[] in_elementPath) throws XMLDocumentException
	{
		// The path starts at the root's children: {"hostname"} matches a hostname element directly
		// under the root.
		return getTextValue(_document.getDocumentElement(), in_elementPath);
	}

	/**
	 * Returns the text of the element at the path below the given element.
	 *
	 * @param in_from The element the path starts below
	 * @param in_elementPath Element names, from a child of in_from down
	 * @return The element's first text value
	 * @throws XMLDocumentException If the element is missing or has no text value
	 */
	public static String getTextValue(Element in_from, String[] in_elementPath) throws XMLDocumentException
	{
		Element element = findElement(in_from, in_elementPath);
		String value = getTextValueFromElement(element);
		// An element with no children, or only child elements, has no text value.
		if(value == null)
		{
			throw new XMLDocumentException("Element [" + element.getTagName() + "] does not have text value");
		}
		return value;
	}

	/**
	 * Returns the first text or CDATA value directly inside an element.
	 *
	 * @param in_element The element
	 * @return The value, or null if it has none
	 */
	public static String getTextValueFromElement(Element in_element)
	{
		// Only direct children are searched. The first text node wins, even if it is whitespace
		// before a child element. For text split by a comment, only the first piece is returned.
		NodeList children = in_element.getChildNodes();
		for(int i = 0; i < children.getLength(); i++)
		{
			Node child = children.item(i);
			if(child instanceof Text || child instanceof CDATASection)
			{
				return child.getNodeValue();
			}
		}
		return null;
	}

	/**
	 * Returns the first element at the path below the root.
	 *
	 * @param in_elementPath Element names, from a child of the root down
	 * @return The element
	 * @throws XMLDocumentException If there is none
	 */
	public Element getElement(String[] in_elementPath) throws XMLDocumentException
	{
		return findElement(_document.getDocumentElement(), in_elementPath);
	}

	/**
	 * Returns every element at the path below the root: the last name is matched among all the
	 * children of the element the rest of the path leads to.
	 *
	 * @param in_elementPath Element names, from a child of the root down
	 * @return The elements, empty when there are none
	 * @throws XMLDocumentException If the elements above the last are missing
	 */
	public Vector<Element> getAllElements(String[] in_elementPath) throws XMLDocumentException
	{
		Element parent = _document.getDocumentElement();
		// For a one-name path, the root itself is the parent.
		if(in_elementPath.length > 1)
		{
			// Example: {"a","b","c"} finds the first a, then its first b, then collects every c
			// under that b.
			String[] parentPath = new String[in_elementPath.length - 1];
			System.arraycopy(in_elementPath, 0, parentPath, 0, parentPath.length);
			parent = findElement(parent, parentPath);
		}
		Vector<Element> result = new Vector<Element>();
		NodeList children = parent.getChildNodes();
		for(int i = 0; i < children.getLength(); i++)
		{
			Node child = children.item(i);
			// Same-named elements under other a or b elements are not included; only the first
			// match of the parent path is searched.
			if(child instanceof Element && ((Element)child).getTagName().equals(in_elementPath[in_elementPath.length - 1]))
			{
				result.add((Element)child);
			}
		}
		return result;
	}

	/**
	 * Parses a string into a document.
	 *
	 * @param in_xml The XML text
	 * @return The parsed document
	 * @throws XMLDocumentException If the text is not well-formed XML
	 */
	public static Document parseStringToDOM(String in_xml) throws XMLDocumentException
	{
		try
		{
			// Uses the same builder settings as file reading, so external entities and external
			// DTDs are not loaded.
			return newBuilder().parse(new InputSource(new StringReader(in_xml)));
		}
		catch(Exception ex)
		{
			throw new XMLDocumentException("Cannot parse XML: " + ex.getMessage());
		}
	}

	private static Element findElement(Element in_from, String[] in_elementPath) throws XMLDocumentException
	{
		Element element = in_from;
		// Each step takes the first child with the name, so later siblings with that name are
		// never reached. An empty path returns in_from itself.
		for(int p = 0; p < in_elementPath.length; p++)
		{
			Element next = null;
			NodeList children = element.getChildNodes();
			for(int i = 0; i < children.getLength() && next == null; i++)
			{
				Node child = children.item(i);
				if(child instanceof Element && ((Element)child).getTagName().equals(in_elementPath[p]))
				{
					next = (Element)child;
				}
			}
			if(next == null)
			{
				throw new XMLDocumentException("Element [" + in_elementPath[p] + "] is not subelement of [" + element.getTagName() + ']');
			}
			element = next;
		}
		return element;
	}

	private static DocumentBuilder newBuilder() throws Exception
	{
		// The factory is not namespace-aware, so tag names are compared with any prefix included.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// This feature is specific to the Xerces parser. A parser without it throws here, and
		// callers report that as a parse failure.
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return factory.newDocumentBuilder();
	}
}
