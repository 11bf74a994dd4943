/*
 * Caches item types and content types for one repository connection. For servers at version 2.5 or
 * above, content types come from a fixed client-side list. Otherwise both lists come from a single
 * RetrievePublishTypesRequest, which is fetched whenever the refresh flag is set. reset clears the
 * content types and forces a refetch, while item types stay until that fetch replaces them.
 */
package com.norridor.hive.comms.cache;

import com.norridor.hive.HiveRepository;
import com.norridor.hive.beans.HiveContentType;
import com.norridor.hive.exceptions.HiveException;
import com.norridor.hive.parameters.RetrievePublishTypesParameters;
import com.norridor.hive.requests.RetrievePublishTypesRequest;
import com.norridor.hive.utils.HiveUtilities;

import java.util.Vector;

public class HivePublishTypesCache
{
	private Vector _itemTypes = null;
	private Vector _contentTypes = null;
	private boolean _needsSystemTypesRefresh = true;

	public HivePublishTypesCache()
	{
	}

	public void reset()
	{
		_contentTypes = null;
		_needsSystemTypesRefresh = true;
	}

	public Vector getContentTypes(String in_bureauName, HiveRepository in_hive) throws HiveException
	{
		// On 2.5+ servers, content types never trigger a server request; only getItemTypes can.
		if(HiveUtilities.isHive25OrAbove(in_hive.getConnectionProperties().getHiveVersion()))
		{
			if(_contentTypes == null)
			{
				//For a Hive 2.5 server, the content types are hard coded in the Java Client
				_contentTypes = HiveContentType.getContentTypesHiveV25();
			}
			return _contentTypes;
		}

		// The refresh flag is shared with getItemTypes, so one fetch fills both lists. The cache
		// is not keyed by bureau, so a later call with another bureau name gets the first bureau's
		// lists until reset.
		if(_needsSystemTypesRefresh)
		{
			//Hive before 2.5: ask the server for the values
			getPublishTypesFromHive(in_bureauName, in_hive);
		}
		return _contentTypes;
	}

	public Vector getItemTypes(String in_bureauName, HiveRepository in_hive) throws HiveException
	{
		if(_needsSystemTypesRefresh)
		{
			getPublishTypesFromHive(in_bureauName, in_hive);
		}
		return _itemTypes;
	}

	private void getPublishTypesFromHive(String in_bureauName, HiveRepository in_hive) throws HiveException
	{
		RetrievePublishTypesParameters rptParams = new RetrievePublishTypesParameters(in_bureauName, true, true);
		RetrievePublishTypesRequest ptRequest = new RetrievePublishTypesRequest(rptParams, in_hive.getConnectionProperties().getHiveVersion());
		// If this throws, the refresh flag stays true, so the next call retries the fetch.
		in_hive.executeRequest(ptRequest);
		_itemTypes = ptRequest.getItemTypes();

		if(!HiveUtilities.isHive25OrAbove(in_hive.getConnectionProperties().getHiveVersion()))
		{
			//For Hive before 2.5 we have to ask for these instead
			_contentTypes = ptRequest.getContentTypes();
		}

		// Cleared last so that a failed request leaves the refresh pending.
		_needsSystemTypesRefresh = false;
	}
}
