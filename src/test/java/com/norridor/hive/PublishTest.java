/*
 * Exercises publishing and item operations through HiveRepository sessions against the HiveServer
 * that StandInCase starts afresh for each test. Each test builds a parameters object, wraps it in
 * a request, attaches a file where the request sends content, runs it with executeRequest, and
 * reads the reply through the request's own getters. The static helpers publish,
 * publishWithMetadata, content, file and zip are shared across tests, and TcpTest calls file and
 * content. Items 101, 102 and 103, alias 501, categories 21 and 22 and the "docs" references are
 * never created here, so the tests depend on the server's starting data holding them.
 */
package com.norridor.hive;

import com.norridor.hive.beans.GenericResponse;
import com.norridor.hive.beans.HiveContentType;
import com.norridor.hive.beans.HiveItemCopyrightDetails;
import com.norridor.hive.beans.HiveMDSchemaType;
import com.norridor.hive.beans.HiveUploadType;
import com.norridor.hive.beans.factory.HiveItemReference;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.BatchDeleteParameters;
import com.norridor.hive.parameters.CheckInParameters;
import com.norridor.hive.parameters.CheckInUrlParameters;
import com.norridor.hive.parameters.CheckOutParameters;
import com.norridor.hive.parameters.ConvertMetadataParameters;
import com.norridor.hive.parameters.CreateCopyrightWorkDescriptionParameters;
import com.norridor.hive.parameters.DownloadContentParameters;
import com.norridor.hive.parameters.FullPublishParameters;
import com.norridor.hive.parameters.FullPublishUrlParameters;
import com.norridor.hive.parameters.MoveItemParameters;
import com.norridor.hive.parameters.ProxyRetrieveContentParameters;
import com.norridor.hive.parameters.PublishAttachCategoriesParameters;
import com.norridor.hive.parameters.RetrieveContentParameters;
import com.norridor.hive.parameters.RetrieveItemDetailsParameters;
import com.norridor.hive.parameters.RetrieveMetadataParameters;
import com.norridor.hive.parameters.Stage1PublishParameters;
import com.norridor.hive.parameters.Stage2PublishParameters;
import com.norridor.hive.parameters.UpdateLinkedContentEntryPointParameters;
import com.norridor.hive.requests.BatchDeleteRequest;
import com.norridor.hive.requests.CheckInRequest;
import com.norridor.hive.requests.CheckInUrlRequest;
import com.norridor.hive.requests.CheckOutRequest;
import com.norridor.hive.requests.ConvertMetadataRequest;
import com.norridor.hive.requests.CreateCopyrightWorkDescriptionRequest;
import com.norridor.hive.requests.DownloadContentRequest;
import com.norridor.hive.requests.FullPublishRequest;
import com.norridor.hive.requests.FullPublishUrlRequest;
import com.norridor.hive.requests.MoveItemRequest;
import com.norridor.hive.requests.PublishAttachCategoriesRequest;
import com.norridor.hive.requests.RetrieveContentRequest;
import com.norridor.hive.requests.RetrieveItemDetailsRequest;
import com.norridor.hive.requests.RetrieveMetadataRequest;
import com.norridor.hive.requests.Stage1PublishRequest;
import com.norridor.hive.requests.Stage2PublishRequest;
import com.norridor.hive.requests.UpdateLinkedContentEntryPointRequest;
import com.norridor.hive.utils.FileUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Vector;

/**
 * Publishing, checking out and in, fetching content and metadata, moving and deleting items with
 * the raw requests against the stand-in.
 */
public class PublishTest extends StandInCase
{
	/**
	 * Two tests compare this string with what the server returns, character for character, so any
	 * reformatting on the round trip fails them.
	 */
	static final String METADATA = "<lom><general><title><langstring>Metadata Test</langstring></title></general></lom>";
	/**
	 * Schema type sent with the metadata, both by the convert request and by publishWithMetadata.
	 */
	static final HiveMDSchemaType IMS = new HiveMDSchemaType("IMS Metadata", "1");

	public void testConvertMetadata() throws Exception
	{
		ConvertMetadataRequest request = new ConvertMetadataRequest(new ConvertMetadataParameters("3", IMS));
		// The metadata goes to the server as an attached XML file rather than as a parameter.
		request.attachFile(file("md.xml", METADATA), "text/xml");
		login("user1", "password").executeRequest(request);
		// The assertion expects the converted metadata to come back unchanged from what was sent.
		assertEquals(METADATA, request.getMetadataInHiveFormat());
	}

	public void testFullPublishOfFileAndUrl() throws Exception
	{
		HiveRepository hive = login("user1", "password");
		GenericResponse published = publish(hive, "Budget", "a budget");
		assertTrue(published.isSuccessful());
		// The reply's item id is turned into an "hdi:" reference so that content can read the
		// published text back.
		assertEquals("a budget", content(hive, "hdi:" + published.getItemId()));
		// No file is attached; the URL is the published content, which is read back through an
		// "hii:" reference built from the reply's alias id.
		FullPublishUrlRequest url = new FullPublishUrlRequest(new FullPublishUrlParameters("3", "Link", "1", new String[]{"21"}, "http://example.org/"));
		hive.executeRequest(url);
		assertEquals("http://example.org/", content(hive, "hii:" + url.getGenericResponse().getAliasId()));
	}

	public void testPublishInStages() throws Exception
	{
		HiveRepository hive = login("user1", "password");
		// The first stage creates the item and its alias without content; both ids in the reply
		// are needed by every later step.
		Stage1PublishRequest stage1 = new Stage1PublishRequest(new Stage1PublishParameters("3", "Site", "", "site", "", "1", HiveContentType.LINKED_CONTENT, HiveUploadType.ITEM));
		hive.executeRequest(stage1);
		String aliasId = stage1.getGenericResponse().getAliasId();
		String itemId = stage1.getGenericResponse().getItemId();
		// Categories are attached by alias id, between the two stages.
		PublishAttachCategoriesRequest attach = new PublishAttachCategoriesRequest(new PublishAttachCategoriesParameters("3", new String[]{"21", "22"}, aliasId));
		hive.executeRequest(attach);
		assertTrue(attach.getGenericResponse().isSuccessful());
		Stage2PublishRequest stage2 = new Stage2PublishRequest(new Stage2PublishParameters("3", aliasId, itemId, true, true));
		// The content arrives as a zip of two files; the second name holds a space, so names have
		// to survive unaltered.
		stage2.attachFile(zip(file("index.html", "<html/>"), file("page two.html", "<p/>")), "application/zip");
		hive.executeRequest(stage2);
		// The server lists the zip's entries in the order they were added, giving "[index.html,
		// page two.html]".
		assertEquals("[index.html, page two.html]", stage2.getGenericResponse().getZipFileList().toString());
		// The entry point is moved from the first page to the second, addressed by item id.
		UpdateLinkedContentEntryPointRequest entry = new UpdateLinkedContentEntryPointRequest(new UpdateLinkedContentEntryPointParameters("3", itemId, "page two.html"));
		hive.executeRequest(entry);
		assertTrue(entry.isSuccessful());
	}

	public void testCheckOutInMoveAndDelete() throws Exception
	{
		HiveRepository hive = login("user1", "password");
		// Checking out by alias 501 streams back the current content of item 101.
		CheckOutRequest checkOut = new CheckOutRequest(new CheckOutParameters(HiveItemReference.getAliasIdReference("501"), true, true));
		hive.executeRequest(checkOut);
		assertEquals("Annual report 2025, final.", FileUtilities.readInputStreamToString(checkOut.getResponseStream()));
		// The check-in names alias 501 and item 101, and the attached file replaces the item's
		// content, as the read through "hdi:101" confirms.
		CheckInRequest checkIn = new CheckInRequest(new CheckInParameters("3", "501", "101", "Checked in", "", "", null, null, false, false, false, null, null, false, true, false, "en_AU", true, null, null, null));
		checkIn.attachFile(file("annual.txt", "Annual report 2025, revised."), "text/plain");
		hive.executeRequest(checkIn);
		assertTrue(checkIn.getGenericResponse().isSuccessful());
		assertEquals("Annual report 2025, revised.", content(hive, "hdi:101"));
		// A fresh check-out precedes the URL check-in, so each check-in follows a check-out of its
		// own.
		hive.executeRequest(new CheckOutRequest(new CheckOutParameters(HiveItemReference.getAliasIdReference("501"), true, true)));
		CheckInUrlRequest checkInUrl = new CheckInUrlRequest(new CheckInUrlParameters("3", "501", "101", "Annual report", "", "", null, "http://example.org/annual", null, false, false, false, null, null, false, true, false, "en_AU", true, null, null, null));
		hive.executeRequest(checkInUrl);
		// After the URL check-in, the item's content reads back as the URL itself.
		assertEquals("http://example.org/annual", content(hive, "hdi:101"));
		MoveItemRequest move = new MoveItemRequest(new MoveItemParameters("3", "101", new String[]{"22"}, new String[]{"21"}));
		hive.executeRequest(move);
		assertTrue(move.getResponse().isSuccessful());
		// Two items are deleted in one request; 102 is read afterwards to prove it has gone.
		BatchDeleteRequest delete = new BatchDeleteRequest(new BatchDeleteParameters("3", new String[]{"101", "102"}));
		hive.executeRequest(delete);
		assertTrue(delete.isSuccessful());
		try
		{
			content(hive, "hdi:102");
			fail("content of a deleted item");
		}
		catch(HiveOperationalException ex)
		{
			// Reading a deleted item has to fail as a retrieve error, not with any other kind of
			// operational error.
			assertTrue(ex.isRetrieveError());
		}
	}

	public void testFetchContentAndMetadata() throws Exception
	{
		HiveRepository hive = login("user1", "password");
		// An "hin:" reference names the item by bureau label and alias rather than by id.
		DownloadContentRequest download = new DownloadContentRequest(new DownloadContentParameters("hin:docs@q1-2026", RetrieveContentParameters.ORIGINAL, true, true), null);
		hive.executeRequest(download);
		assertEquals("<html><body>Q1 results</body></html>", FileUtilities.readInputStreamToString(download.getResponseStream()));
		// The proxy parameters carry the session key, so the request runs on a repository that
		// never logged in but shares the same connection properties.
		RetrieveContentRequest proxy = new RetrieveContentRequest(new ProxyRetrieveContentParameters(hive.getSessionKey(), "hdn:docs@travel-policy", RetrieveContentParameters.ORIGINAL), null);
		HiveRepository sessionless = new HiveRepository();
		sessionless.createConnection(_connection);
		sessionless.executeRequest(proxy);
		assertEquals("Book travel through the travel desk.", FileUtilities.readInputStreamToString(proxy.getResponseStream()));
		// A reply of over a megabyte is kept in a file before the caller reads it
		char[] large = new char[1100000];
		Arrays.fill(large, 'x');
		// 1,100,000 'x' characters encode to 1,100,000 UTF-8 bytes, above the 1,048,576 of a
		// megabyte, so this read takes the file-backed path; the length has to survive unchanged.
		assertEquals(large.length, content(hive, "hdi:" + publish(hive, "Large", new String(large)).getItemId()).length());
		// The item is published with METADATA and the IMS schema, then its metadata is fetched
		// back by item id.
		RetrieveMetadataRequest metadata = new RetrieveMetadataRequest(new RetrieveMetadataParameters("3", publishWithMetadata(hive, METADATA).getItemId()));
		hive.executeRequest(metadata);
		assertEquals(METADATA, metadata.getResponseAsString());
		CreateCopyrightWorkDescriptionRequest cwd = new CreateCopyrightWorkDescriptionRequest(new CreateCopyrightWorkDescriptionParameters("3", new String[]{"21"}, CreateCopyrightWorkDescriptionParameters.CWD_CLASS_LITERARY, "A work", "An author", "", false, "2", "", "", "", "", "", "", "", "", "0-306-40615-2", "", "", "rights@example.org"));
		hive.executeRequest(cwd);
		assertTrue(cwd.getResponse().isSuccessful());
		String work = cwd.getResponse().getCopyrightWorkDescriptionId();
		FullPublishParameters copyrighted = new FullPublishParameters("3", "Owned", "1", new String[]{"21"});
		copyrighted.setCopyrightDetails(new HiveItemCopyrightDetails[]{new HiveItemCopyrightDetails(work, HiveItemCopyrightDetails.COPYRIGHT_TYPE_OWNED, "institution^&#")});
		FullPublishRequest publish = new FullPublishRequest(copyrighted);
		publish.attachFile(file("owned.txt", "owned"), "text/plain");
		hive.executeRequest(publish);
		RetrieveItemDetailsRequest details = new RetrieveItemDetailsRequest(new RetrieveItemDetailsParameters("3", publish.getGenericResponse().getItemId(), "3.0"));
		hive.executeRequest(details);
		assertTrue(details.getResponse().isCopyrighted());
		// The first details entry is checked; its type comes back as "Owned" and its title is the
		// work's, "A work".
		HiveItemCopyrightDetails owned = details.getResponse().getCopyrightDetails()[0];
		assertEquals(work, owned.getCopyrightWorkId());
		assertEquals("Owned", owned.getCopyrightType());
		assertEquals("Copyright in the material is owned by the institution", owned.getCopyrightCriteria());
		assertEquals("A work", owned.getCopyrightWorkTitle());
	}

	public void testMetadataOfItemWithoutIsRefused() throws Exception
	{
		try
		{
			// Item 103 has no metadata, so the request must fail with the specific no-metadata
			// error.
			login("user1", "password").executeRequest(new RetrieveMetadataRequest(new RetrieveMetadataParameters("3", "103")));
			fail("metadata of an item that has none");
		}
		catch(HiveOperationalException ex)
		{
			assertTrue(ex.isItemHasNoMetadataError());
		}
	}

	/** @return The response of a publish of a text file into category 21 */
	static GenericResponse publish(HiveRepository in_hive, String in_title, String in_content) throws Exception
	{
		// Every call attaches a file named budget.txt in the temp directory; each call overwrites
		// the previous one before sending.
		FullPublishRequest request = new FullPublishRequest(new FullPublishParameters("3", in_title, "1", new String[]{"21"}));
		request.attachFile(file("budget.txt", in_content), "text/plain");
		in_hive.executeRequest(request);
		return request.getGenericResponse();
	}

	/** @return The response of a publish of a report, with metadata, into category 21 */
	static GenericResponse publishWithMetadata(HiveRepository in_hive, String in_metadata) throws Exception
	{
		// Only the metadata string and the IMS schema vary here; the other positional arguments
		// are fixed.
		FullPublishRequest request = new FullPublishRequest(new FullPublishParameters("3", "With metadata", "", null, null, "2", null, null, new String[]{"21"}, in_metadata, IMS, null, false, true, true, null, null, null, false, false, false, null, null, null, false));
		request.attachFile(file("report.txt", "report"), "text/plain");
		in_hive.executeRequest(request);
		return request.getGenericResponse();
	}

	/** @return The content of the item a reference names, as text */
	static String content(HiveRepository in_hive, String in_ref) throws Exception
	{
		// Asks for the ORIGINAL content and reads the whole response stream into one string.
		RetrieveContentRequest request = new RetrieveContentRequest(new RetrieveContentParameters(in_ref, RetrieveContentParameters.ORIGINAL, true, false), null);
		in_hive.executeRequest(request);
		return FileUtilities.readInputStreamToString(request.getResponseStream());
	}

	/** @return A temporary file holding the text */
	static File file(String in_name, String in_text) throws Exception
	{
		// UTF-8 keeps one byte per character for ASCII text, which the large-content length check
		// relies on.
		return file(in_name, in_text.getBytes("UTF-8"));
	}

	/** @return A temporary file holding the bytes */
	static File file(String in_name, byte[] in_bytes) throws Exception
	{
		// The file keeps exactly the given name, rather than a generated one, because attached
		// names reach the server and are asserted in the zip listing.
		File file = new File(System.getProperty("java.io.tmpdir"), in_name);
		// Files are removed only when the JVM exits, so they remain available while requests send
		// them.
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		out.write(in_bytes);
		out.close();
		return file;
	}

	static File zip(File... in_files) throws Exception
	{
		// Only the zip file itself gets a generated name; the entries inside keep their own names.
		File zip = File.createTempFile("linked", ".zip");
		zip.deleteOnExit();
		// The files are collected into a Vector, which is the collection type FileUtilities.zip is
		// given here.
		Vector<File> files = new Vector<File>();
		for(File file : in_files)
		{
			files.add(file);
		}
		FileUtilities.zip(zip, files);
		return zip;
	}
}
