/*
 * Pins down the exact URLs that LinkToItem builds for retrieving, quick-fetching, exporting and
 * downloading items, and how it takes a quick-fetch URL from an OSID asset. Whole strings are
 * compared, so parameter order, the percent-encoding of the reference and the filename suffix all
 * count. The asset case builds Asset, Record and Part objects in memory from lambdas and anonymous
 * classes, so the lookup walks records and parts exactly in the order given.
 */
package com.norridor.hive.urls;

import com.norridor.hive.utils.Type;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Iterator;

import junit.framework.TestCase;

import org.osid.repository.Asset;
import org.osid.repository.Part;
import org.osid.repository.PartIterator;
import org.osid.repository.Record;
import org.osid.repository.RecordIterator;

/**
 * Item URLs built by LinkToItem from ids, names, views and OSID assets.
 */
public class LinkToItemTest extends TestCase
{
	/**
	 * Base address shared by every expected URL; nothing here connects to it.
	 */
	private static final String CGI = "http://localhost/cgi";

	public void testRetrieveUrls() throws Exception
	{
		// With no session key the request number is 2001 and no HIVE_SESSION appears;
		// IdType.ITEM_ID gives the hdi prefix, and the colon after it is encoded as %3A.
		assertEquals(CGI + "?HIVE_REF=hdi%3A12&HIVE_RET=ORG&HIVE_REQ=2001&HIVE_PROD=0",
			LinkToItem.getRetrieveItemUrl(CGI, ViewType.ORIGINAL, IdType.ITEM_ID, "12"));
		// With a session key the request number becomes 2113 and HIVE_SESSION follows HIVE_REQ;
		// the names thumbnail and alias_name look up THUMB and the hin prefix, and the space in "a
		// b" comes out as +.
		assertEquals(CGI + "?HIVE_REF=hin%3Adocs@a+b&HIVE_RET=THUMB&HIVE_REQ=2113&HIVE_SESSION=k&HIVE_PROD=0",
			LinkToItem.getRetrieveItemUrl(CGI, "k", ViewType.lookUp("thumbnail"), IdType.lookUp("alias_name"),
				UrlUtilities.encodeBureauLabelAndName("docs", "a b")));
		// The filename goes before the query and again after HIVE_PROD, as the method says
		assertEquals(CGI + "/my_report.html?HIVE_REF=hii%3A5&HIVE_RET=CNV&HIVE_REQ=2113&HIVE_SESSION=k&HIVE_PROD=0/my_report.html",
			LinkToItem.getRetrieveItemUrl(CGI, "k", ViewType.HTML, IdType.ALIAS_ID, "5", "my report"));
		// lookUp gives null for these near-miss names rather than picking a close type.
		assertNull(IdType.lookUp("alias"));
		assertNull(ViewType.lookUp("original view"));
		// The given encoding applies to the filename
		assertEquals(CGI + "/%E9t%E9.pdf?HIVE_REF=hdi%3A1&HIVE_RET=ORG&HIVE_REQ=2001&HIVE_PROD=0/%E9t%E9.pdf",
			LinkToItem.getRetrieveItemUrl(CGI, ViewType.ORIGINAL, "ISO-8859-1", IdType.ITEM_ID, "1", "\u00e9t\u00e9.pdf"));
	}

	public void testQuickFetchExportAndDownloadUrls()
	{
		// Quick fetch uses its own VIEWTYPE, IDTYPE and ID parameters with words such as Choose
		// and Item instead of the HIVE_ codes.
		assertEquals("http://localhost/qf?VIEWTYPE=Choose&IDTYPE=Item&ID=7",
			LinkToItem.getQuickFetchUrl("http://localhost/qf", ViewType.CHOOSE, IdType.ITEM_ID, "7"));
		// Export sends the id twice: once inside HIVE_REF after the hdi prefix, and once bare as
		// HIVE_HDI.
		assertEquals(CGI + "?HIVE_REF=hdi%3A7&HIVE_HDI=7&HIVE_REQ=2079&HIVE_PROD=0", LinkToItem.getExportMetadataUrl(CGI, "7"));
		assertEquals(CGI + "?HIVE_REF=hdn%3Adocs@n&HIVE_REQ=2043&HIVE_PROD=0", LinkToItem.getDownloadUrl(CGI, IdType.ITEM_NAME, "docs@n"));
		// Passing a session key moves the download request number from 2043 to 2240 and adds
		// HIVE_SESSION.
		assertEquals(CGI + "?HIVE_REF=hii%3A5&HIVE_REQ=2240&HIVE_SESSION=k&HIVE_PROD=0", LinkToItem.getDownloadUrl(CGI, IdType.ALIAS_ID, "5", "k"));
	}

	public void testQuickFetchUrlFromAsset()
	{
		// The two types differ only in their last argument, and that alone tells a URL part from
		// the others.
		Type other = new Type("mit.edu", "partStructure", "Title");
		Type url = new Type("mit.edu", "partStructure", "URL");
		Asset asset = asset(new Record[] { record(new Part[] { part(other, "a title") }),
			record(new Part[] { part(other, "x"), part(url, "http://localhost/qf?ID=3"), part(url, "second") }) });
		// The first URL-typed part in record order wins, so the first record, which has none, is
		// passed over and the later part with value second is ignored.
		assertEquals("http://localhost/qf?ID=3", LinkToItem.getQuickFetchUrl(asset));
		// An asset with no URL part gives null, not an empty string.
		assertNull(LinkToItem.getQuickFetchUrl(asset(new Record[] { record(new Part[] { part(other, "x") }) })));
		// A failing asset gives null too
		assertNull(LinkToItem.getQuickFetchUrl(() -> { throw new IllegalStateException(); }));
	}

	/**
	 * getPartStructure returns a lambda PartStructure that always reports the fixed type.
	 */
	private static Part part(final Type in_type, final String in_value)
	{
		return new Part()
		{
			public org.osid.repository.PartStructure getPartStructure() { return () -> in_type; }
			public Serializable getValue() { return in_value; }
		};
	}

	private static Record record(Part[] in_parts)
	{
		// Each call starts a fresh iterator over the array, so the same record can be walked more
		// than once.
		return () -> {
			final Iterator<Part> parts = Arrays.asList(in_parts).iterator();
			return new PartIterator()
			{
				public boolean hasNextPart() { return parts.hasNext(); }
				public Part nextPart() { return parts.next(); }
			};
		};
	}

	private static Asset asset(Record[] in_records)
	{
		// As in record, every call hands out a new iterator over the records.
		return () -> {
			final Iterator<Record> records = Arrays.asList(in_records).iterator();
			return new RecordIterator()
			{
				public boolean hasNextRecord() { return records.hasNext(); }
				public Record nextRecord() { return records.next(); }
			};
		};
	}
}
