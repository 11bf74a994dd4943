/*
 * Stand-in for the OKI OSID 2.0 API, which no package registry serves: only the members that
 * com.norridor.hive.urls.LinkToItem calls.
 */
package org.osid.repository;

public interface Asset
{
	/**
	 * Declares no RepositoryException, unlike the OSID API's getRecords, which does.
	 */
	RecordIterator getRecords();
}
