/*
 * A file-backed multipart part source that opens a new stream on each createInputStream call. When
 * progress listeners were given, the stream is wrapped in UploadProgressInputStream, which is told
 * the file's size, so the upload reports progress.
 */
package com.norridor.hive.comms.http;

import com.norridor.hive.comms.progress.HiveContentTransferListener;
import com.norridor.hive.comms.progress.UploadProgressInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.apache.commons.httpclient.methods.multipart.FilePartSource;

public class HiveFilePartSource extends FilePartSource
{
	private File _file = null;
	private InputStream _inputStream = null;
	private Vector<HiveContentTransferListener> _listeners = null;
	
	public HiveFilePartSource(File file, Vector<HiveContentTransferListener> in_listeners) throws FileNotFoundException
	{
		super(file);
		_file = file;
		_listeners = in_listeners;
	}

    /**
     * Opens a new input stream on the file, reporting progress if listeners are set.
     *
     * @return the input stream 
     */

	public InputStream createInputStream() throws IOException
	{
		if(_file != null)
		{
			// Each call opens a fresh FileInputStream, so a part can be read more than once;
			// closing it is left to the caller.
			FileInputStream fis = new FileInputStream(_file);
			if(_listeners != null )
			{
				long fileSize = _file.length();
				// The long size is narrowed to int, so files larger than 2147483647 bytes pass a
				// wrapped value to the progress stream.
				return new UploadProgressInputStream(fis, _listeners, (int)fileSize);
			}
			else
			{
				return fis;
			}
		}
		else
		{
			return _inputStream;
		}
	}
}
