package com.norridor.hive.utils.xml;

/**
 * Thrown when an XML document cannot be read, or an element or value is not where a path says.
 */
public class XMLDocumentException extends Exception
{
	/**
	 * @param in_message What went wrong
	 */
	public XMLDocumentException(String in_message)
	{
		// Only a message is kept; callers pass the cause's message, not the cause.
		super(in_message);
	}
}
