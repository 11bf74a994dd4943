/*
 * Builds a multipart POST aimed at the connection's server path. Each name/value parameter becomes
 * a HiveStringPart, which is sent without a content-type header. Files and streams become
 * HiveFilePart parts under the field name "HIVE_FILE". Every file or stream part gets the listener
 * vector given to the constructor, so uploads report progress.
 */
package com.norridor.hive.comms.http;

import com.norridor.hive.HiveConnectionProperties;
import com.norridor.hive.comms.progress.HiveContentTransferListener;
import com.norridor.hive.parameters.NameValuePair;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.httpclient.methods.MultipartPostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.StringPart;

public class HiveMultipartPostMethod extends MultipartPostMethod
{
	private Vector<HiveContentTransferListener> _listeners = null;

	public HiveMultipartPostMethod(HiveConnectionProperties in_connection, Vector<NameValuePair> in_params, Vector<HiveContentTransferListener> in_progressListeners)
	{
		super(in_connection.getServerPath());

		_listeners = in_progressListeners;
		// Parts are added in the vector's order, so they are sent in that order; a null vector
		// throws NullPointerException here.
		Iterator i = in_params.iterator();
		while(i.hasNext())
		{
			NameValuePair param = (NameValuePair)i.next();
			addParameter(param.getName(), param.getValue());
		}
	}

	// Adds a string parameter to the POST...
	public void addParameter(String name, String value)
	{
		StringPart part = new HiveStringPart(name, value);
		addPart(part);
	}

	// Adds a file to the POST...
	public void addFile(File in_file, String in_mimeType) throws FileNotFoundException
	{
		FilePart filePart = new HiveFilePart("HIVE_FILE", in_file, in_mimeType, _listeners);
		addPart(filePart);
	}

	public void addFile(File in_file) throws FileNotFoundException
	{
		// Unlike the other addFile, no mime type is passed, so the FilePart library default
		// content type is used.
		FilePart filePart = new HiveFilePart("HIVE_FILE", new HiveFilePartSource(in_file, _listeners));
		addPart(filePart);
	}

	public void addInputStream(String in_filename, String in_mimeType, InputStream in_inputStream, long in_length)
	{
		// The stream is not read now; it is wrapped for progress when the request is sent. The
		// caller's length is taken as the data length for that part.
		FilePart filePart = new HiveFilePart("HIVE_FILE", in_filename, in_mimeType, in_inputStream, in_length, _listeners);
		addPart(filePart);
	}

	public long getResponseLength()
	{
		// Commons HttpClient reports -1 here when the response gives no content length.
		return getResponseContentLength();
	}
}
