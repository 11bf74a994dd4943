/*
 * Wraps a response stream and parses it into a DOM Document on the first getDocument call, caching
 * the result for later calls. getInputStream tries to rewind the stream before handing it back. In
 * this class the message and error-code accessors throw UnsupportedOperationException, and the
 * parameter and binary-data accessors report nothing.
 */
package com.norridor.hive.comms;

import com.norridor.hive.parameters.NameValuePair;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class Response
{
	private Document _xml = null;
	private InputStream m_binaryStream = null;

	public Response(InputStream in_inputStream)
	{
		m_binaryStream = in_inputStream;
	}

	public void setInputStream(InputStream in_inputStream)
	{
		m_binaryStream = in_inputStream;
	}

	/**
	 * Parsing reads the stream, and the cached document is returned even if setInputStream later
	 * supplies a different stream.
	 */
	public Document getDocument() throws IOException, ParserConfigurationException, SAXException
	{
		if(_xml == null)
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			//do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// setFeature throws ParserConfigurationException when the JAXP implementation does not
			// recognise a feature, so this parser-specific one can make getDocument fail.
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder parser = factory.newDocumentBuilder();
			_xml = parser.parse(m_binaryStream);
			return _xml;
		}
		else
		{
			return _xml;
		}
	}

	public InputStream getInputStream()
	{
		try
		{
			// reset only rewinds streams that support mark; when it throws, the stream is returned
			// at its current position, which may already be consumed by getDocument.
			m_binaryStream.reset();
			return m_binaryStream;
		}
		catch(IOException e)
		{
			return m_binaryStream;
		}
	}

	public String getMessage()
	{
		throw new UnsupportedOperationException("Response.getErrorMessage() not supported");
	}

	public String getErrorCode()
	{
		throw new UnsupportedOperationException("Response.getErrorCode() not supported");
	}

	public boolean hasResponseParams()
	{
		return false;
	}

	public Vector<NameValuePair> getResponseParams()
	{
		return null;
	}

	public boolean hasBinaryData()
	{
		// True whenever a non-null stream has been supplied.
		return m_binaryStream != null;
	}

	public HiveBinaryData getBinaryData()
	{
		return null;
	}
}
