package com.norridor.hive.beans;

import com.norridor.hive.utils.HiveUtilities;

import java.util.Vector;

/**
 * Response returned for a request to the Hive server.
 */
public class GenericResponse
{
	/**
	 * Indicates success or failure.
	 */
	private boolean _status = false;


	/**
	 * If failure, then this contains the Hive error code.
	 */
	private String _errorCode;


	/**
	 * If failure, then this contains the Hive error message.
	 */
	private String _errorMessage;


	/**
	 * Unique id of the item.
	 */
	private String _itemId;


	/**
	 * Alias id.
	 */
	private String _aliasId;

	
	private String _id;


	private String _mdValues;


	private String _zipFileList;


	private String _bureauLabel;
	
	
	private boolean _sessionExpired;
	
	
	private String _cwdId;
	
	
	/**
	 * Takes every field at once and applies no check, so a failed response may still carry item
	 * and alias ids that getItemId() and getAliasId() will hide.
	 */
	public GenericResponse(boolean status, String errorCode, String errorMessage, String itemId, String aliasId, String mdValues, String zipFileList, String id, String bureauLabel, boolean sessionExpired, String cwdId)
	{
		_status = status;
		_errorCode = errorCode;
		_errorMessage = errorMessage;
		_itemId = itemId;
		_aliasId = aliasId;
		_mdValues = mdValues;
		_zipFileList = zipFileList;
		_id = id;
		_bureauLabel = bureauLabel;
		_sessionExpired = sessionExpired;
		_cwdId = cwdId;
	}


	public boolean hasSessionExpired()
	{
		return _sessionExpired;
	}
	
	
	public boolean isSuccessful()
	{
		return _status;
	}


	public String getErrorCode()
	{
		return _errorCode;
	}


	public String getErrorMessage()
	{
		return _errorMessage;
	}


	/**
	 * Returns <code>null</code> if the request was not successful.
	 */
	public String getItemId()
	{
		// Item id is only exposed for a successful request; a failure yields null even when an id
		// was passed in.
		if(_status == false)
		{
			return null;
		}
		return _itemId;
	}


	/**
	 * Returns <code>null</code> if the request was not successful.
	 */
	public String getAliasId()
	{
		// Same rule as getItemId(): null unless the request succeeded.
		if(_status == false)
		{
			return null;
		}
		return _aliasId;
	}


	public String getId()
	{
		return _id;
	}


	public String getCopyrightWorkDescriptionId()
	{
		return _cwdId;
	}
	

	public String getMdValues()
	{
		return _mdValues;
	}


	/**
	 * Splits the '&amp;'-separated zip file list and decodes each entry.
	 */
	public Vector getZipFileList()
	{
		// Builds a new Vector on each call, so changes to the result do not affect this response.
		Vector zipFileList = new Vector();
		int startIndex = 0;
		// Throws NullPointerException if the list was null. An empty list gives one empty entry,
		// and "a&&b" gives three entries, the middle one empty.
		int ampersandPosition = _zipFileList.indexOf('&');

		while(ampersandPosition > -1)
		{
			// Each entry is decoded only after splitting, so an encoded '&' inside an entry does
			// not split it.
			String next = _zipFileList.substring(startIndex, ampersandPosition);
			next = HiveUtilities.decode(next);
			zipFileList.add(next);
			startIndex = ampersandPosition + 1;
			ampersandPosition = _zipFileList.indexOf('&', startIndex);
		}

		// The text after the last '&' (or the whole list when there is none) is always added, so
		// the result is never empty.
		String last = _zipFileList.substring(startIndex);
		last = HiveUtilities.decode(last);
		zipFileList.add(last);

		return zipFileList;
	}


	public String getBureauLabel()
	{
		return _bureauLabel;
	}


	public String toString()
	{
		// Only the item and alias ids or the error message are shown; printAttributes() gives the
		// full field list.
		StringBuffer s = new StringBuffer("Publish status = [");
		if(_status)
		{
			s.append("published] item id = [");
			s.append(_itemId);
			s.append("] alias id = [");
			s.append(_aliasId);
			s.append("]");
		}
		else
		{
			s.append("failed] reason = [");
			s.append(_errorMessage);
			s.append("]");
		}
		return s.toString();
	}


	public String printAttributes()
	{
		String attr = "Status: [" + _status + "]\n" + 
		"Hive error code: [" + _errorCode + "]\n" + 
		"Hive error message: [" + _errorMessage + "]\n" + 
		"Item ID: [" + _itemId + "]\n" + 
		"Alias ID: [" + _aliasId + "]\n" + 
		"Metadata: [" + _mdValues + "]\n" + 
		"Zip file list: [" + _zipFileList + "]\n" ;
		return attr;
	}
}
