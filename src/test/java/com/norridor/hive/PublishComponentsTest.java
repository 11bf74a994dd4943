/*
 * Exercises the write side: publishing, check-out, check-in, deletion, the publish form in one and
 * two stages, republishing, upload progress, and the packaged publish-and-delete example. Items
 * are built with the PublishTest helpers and found again by title through the item helper at the
 * end of the file. Calls must come in order: check out before check in or republish, and for a
 * two-stage publish run stage 1, then attach categories, then stage 2, and only then touch the zip
 * list or the entry point.
 */
package com.norridor.hive;

import com.norridor.hive.comms.progress.HiveContentTransferListener;
import com.norridor.hive.comms.progress.HiveContentTransferProgressEvent;
import com.norridor.hive.components.beans.Category;
import com.norridor.hive.components.beans.Hive;
import com.norridor.hive.components.beans.Item;
import com.norridor.hive.components.forms.beans.PublishForm;
import com.norridor.hive.examples.PublishAndDeleteExample;
import com.norridor.hive.exceptions.HiveException;
import com.norridor.hive.exceptions.HiveFormException;
import com.norridor.hive.urls.IdType;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Arrays;

/**
 * Items and the publish form of the components API, and upload progress, against the stand-in.
 */
public class PublishComponentsTest extends StandInCase
{
	public void testItemContentMetadataCheckOutInAndDelete() throws Exception
	{
		Hive hive = new Hive(_connection, new HiveCredentials("user1", "password"));
		PublishTest.publishWithMetadata(hive, PublishTest.METADATA);
		// The item is found again by its title in category 21, because the publish helper returns
		// nothing that this test keeps.
		Item item = item(hive, "21", "With metadata");
		assertEquals("report", item.getContentAsString());
		assertEquals("lom", item.getMetadata().getDocumentElement().getTagName());
		// Check-in needs a check-out first; testFormAndCheckInRefusals shows that a check-in
		// without one is refused.
		item.checkOut();
		item.checkIn(PublishTest.file("report.txt", "report, second version"), "text/plain");
		assertEquals("report, second version", item.getContentAsString());
		// One check-in on top of the first publish makes two versions.
		assertEquals(2, Item.getItemVersions(hive, "3", item.getItemId()).size());
		item.delete();
		// Once the item is deleted, item finds no match and returns null.
		assertNull(item(hive, "21", "With metadata"));
	}

	public void testPublishFormNewItemAndRepublish() throws Exception
	{
		Hive hive = new Hive(_connection, new HiveCredentials("user1", "password"));
		byte[] bytes = new byte[3000];
		for(int i = 0; i < bytes.length; i++)
		{
			// Because 7 is odd, i * 7 cast to a byte runs through all 256 byte values in the first
			// 256 steps (for example, i = 37 gives 259, which wraps to 3), so the content is not
			// plain text.
			bytes[i] = (byte)(i * 7);
		}
		PublishForm form = new PublishForm(hive, "3", "2");
		form.getTitle().setValue("Binary data");
		form.getUploadFile().attachFile(PublishTest.file("data.bin", bytes), "application/octet-stream");
		form.getMetadataUploadFile().attachFile(PublishTest.file("md.xml", PublishTest.METADATA), "text/xml");
		form.publish(new String[]{"21"});
		Item item = item(hive, "21", "Binary data");
		// The content stream is read fully by read and compared byte for byte with what was sent.
		assertTrue(Arrays.equals(bytes, read(item.getContent())));
		assertEquals(PublishTest.METADATA, item.getMetadataAsString());
		item.checkOut();
		// Republishing uses the item's id with the flag set to true, and it follows the checkOut
		// above.
		PublishForm republish = new PublishForm(hive, "3", item.getItemId(), true);
		republish.getUploadFile().attachFile(PublishTest.file("data.txt", "now text"), "text/plain");
		// A republish passes null instead of a list of categories.
		republish.publish(null);
		assertEquals("now text", item.getContentAsString());
	}

	public void testPublishFormInTwoStagesWithEntryPoint() throws Exception
	{
		Hive hive = new Hive(_connection, new HiveCredentials("user1", "password"));
		PublishForm form = new PublishForm(hive, "3", "1");
		form.getTitle().setValue("Linked site");
		form.getMetadataSchemaId().setValue("-1");
		form.getContentTypeId().setValue("5");
		form.getUploadFile().attachFile(PublishTest.zip(PublishTest.file("a.html", "<a/>"), PublishTest.file("b.html", "<b/>")), "application/zip");
		// Each stage has to succeed before the next is tried, and categories are attached between
		// stage 1 and stage 2.
		assertTrue(form.stage1Publish().isSuccessful());
		assertTrue(form.twoStagePublishAttachCategories(new String[]{"22"}).isSuccessful());
		assertTrue(form.stage2Publish().isSuccessful());
		// The zip file list names the two files packed into the archive.
		assertEquals("[a.html, b.html]", form.getZipFileList().toString());
		form.getEntryPoint().setValue("b.html");
		form.updateLinkedContentEntryPoint();
		assertEquals("b.html", Item.getItemDetails(hive, "3", IdType.ITEM_ID, form.getItemId()).getLinkedContentEntryPoint());
	}

	public void testUploadProgressOfFilePublish() throws Exception
	{
		HiveRepository hive = login("user1", "password");
		// A two-element array lets the anonymous listener write results that the test can read
		// afterwards, which a local variable cannot allow; only the last event is kept.
		final long[] progress = new long[2];
		hive.addProgressListener(new HiveContentTransferListener()
		{
			public void uploadProgressNotify(HiveContentTransferProgressEvent in_event)
			{
				progress[0] = in_event.getCurrent();
				progress[1] = in_event.getTotal();
			}

			public void downloadProgressNotify(HiveContentTransferProgressEvent in_event)
			{
			}
		});
		PublishTest.publish(hive, "Progress", "twelve bytes");
		// "twelve bytes" is 12 characters, so the last upload event reports 12 of 12.
		assertEquals(12, progress[0]);
		assertEquals(12, progress[1]);
	}

	public void testPublishAndDeleteExample() throws Exception
	{
		// Both properties are set before main and cleared in the finally block, so they do not
		// reach later tests.
		System.setProperty("hive.host", "localhost");
		System.setProperty("hive.port", String.valueOf(_server.getPort()));
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard output is swapped for an autoflushing stream so that the printed text can be
		// checked, and it is restored in finally even if main throws.
		System.setOut(new PrintStream(printed, true));
		try
		{
			PublishAndDeleteExample.main(new String[0]);
		}
		finally
		{
			System.setOut(out);
			System.clearProperty("hive.host");
			System.clearProperty("hive.port");
		}
		// The expected text stops at "id(s): ", so the deleted ids themselves are not checked.
		assertTrue(printed.toString().contains("Full (one request) publish: item was successfully published\nStage 1 publish: item was successfully published\n"
			+ "Item was successfully attached to the specified category\nStage 2 publish: item was successfully published\n"
			+ "Entry point into the archive was successfully updated\nSuccessfully deleted item(s) with id(s): "));
	}

	/**
	 * A form without its required title is not sent; a check-in of an item that is not checked
	 * out is refused.
	 */
	public void testFormAndCheckInRefusals() throws Exception
	{
		Hive hive = new Hive(_connection, new HiveCredentials("user1", "password"));
		PublishForm form = new PublishForm(hive, "3", "1");
		form.getMetadataSchemaId().setValue("-1");
		form.getUploadFile().attachFile(PublishTest.file("x.txt", "x"), "text/plain");
		// The errors are known before publish is called: the title was never set.
		assertTrue(form.getHasErrors());
		assertEquals("[Please enter a value in the Title field]", form.getErrors().toString());
		try
		{
			// publish refuses the invalid form with a HiveFormException, so no request is expected
			// to reach the server.
			form.publish(new String[]{"21"});
			fail("a form without a title was published");
		}
		catch(HiveFormException ex)
		{
		}
		try
		{
			// This item was never checked out, so check-in must fail with the server's message.
			item(hive, "22", "Quarterly report Q1").checkIn(PublishTest.file("q1.html", "<p/>"), "text/html");
			fail("an item not checked out was checked in");
		}
		catch(HiveException ex)
		{
			assertEquals("The item is not checked out by you.", ex.getMessage());
		}
	}

	/** @return The item of the category with the title, or null */
	private static Item item(Hive in_hive, String in_categoryId, String in_title) throws Exception
	{
		// Without a range, the whole category list is searched, and the first item with a matching
		// title is returned.
		for(Item item : Category.getItemList(in_hive, "3", in_categoryId))
		{
			if(item.getTitle().equals(in_title))
			{
				return item;
			}
		}
		return null;
	}

	private static byte[] read(InputStream in_stream) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		// The loop ends when read returns 0 or -1, and it writes only the bytes that were actually
		// read.
		for(int read = in_stream.read(buffer); read > 0; read = in_stream.read(buffer))
		{
			out.write(buffer, 0, read);
		}
		return out.toByteArray();
	}
}
