/*
 * Tests FileUtilities zipping and unzipping and JDOMUtilities parsing, reading and writing, all
 * inside a fresh temporary folder. setUp creates the folder before each test and tearDown deletes
 * it and everything in it.
 */
package com.norridor.hive.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import junit.framework.TestCase;

import org.jdom.Document;
import org.jdom.JDOMException;

/**
 * Files zipped and unzipped, and XML read and written, in a temporary folder.
 */
public class FileUtilitiesTest extends TestCase
{
	private File _dir;

	protected void setUp() throws Exception
	{
		_dir = Files.createTempDirectory("hive-files").toFile();
	}

	protected void tearDown() throws Exception
	{
		// Reverse order puts children before their parents, so each folder is empty by the time it
		// is deleted.
		Files.walk(_dir.toPath()).sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
	}

	public void testZipAndUnzip() throws Exception
	{
		File a = write("a.txt", "first file");
		// Written into a subfolder, yet it is read back from the top of the output folder, so the
		// zip keeps only file names.
		File b = write("sub/b.xml", "<x/>");
		Vector<File> files = new Vector<File>();
		files.add(a);
		files.add(b);
		File zip = new File(_dir, "both.zip");
		FileUtilities.zip(zip, files);
		File out = new File(_dir, "out");
		assertTrue(FileUtilities.unzip(zip, out));
		assertEquals("first file", FileUtilities.readStringFromFile(new File(out, "a.txt")));
		assertEquals("<x/>", FileUtilities.readStringFromFile(new File(out, "b.xml")));
		// Zip entries keep times to two-second precision, so the times are compared in two-second
		// units.
		assertEquals(a.lastModified() / 2000, new File(out, "a.txt").lastModified() / 2000);
	}

	public void testUnzipRefusesEntriesOutsideTheFolder() throws Exception
	{
		File zip = new File(_dir, "slip.zip");
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
		// The entry name climbs out of the target folder with "..".
		zos.putNextEntry(new ZipEntry("../escaped.txt"));
		zos.write(1);
		zos.close();
		try
		{
			FileUtilities.unzip(zip, new File(_dir, "out"));
			fail("an entry outside the folder was written");
		}
		catch(IOException ex)
		{
			// The refused entry must not have been written next to the output folder.
			assertFalse(new File(_dir, "escaped.txt").exists());
		}
	}

	public void testXmlDocuments() throws Exception
	{
		Document doc = JDOMUtilities.parseStringToDom("<?xml version=\"1.0\"?><pr><id a=\"1\">T&amp;C</id></pr>");
		assertEquals("T&C", doc.getRootElement().getChildText("id"));
		// Writing drops the XML declaration but re-escapes the ampersand.
		assertEquals("<pr><id a=\"1\">T&amp;C</id></pr>", JDOMUtilities.writeDomToString(doc));
		File file = new File(_dir, "doc.xml");
		JDOMUtilities.writeDomToFile(doc, file);
		assertEquals("1", JDOMUtilities.readDomFromFile(file).getRootElement().getChild("id").getAttributeValue("a"));
		try
		{
			// The parent folder does not exist, so the write must fail with an IOException.
			JDOMUtilities.writeDomToFile(doc, new File(_dir, "missing/doc.xml"));
			fail("a write into a missing folder was taken for saved");
		}
		catch(IOException ex)
		{
		}
		try
		{
			// An unclosed element makes parsing fail.
			JDOMUtilities.parseStringToDom("<pr>");
			fail("broken XML was parsed");
		}
		catch(JDOMException ex)
		{
		}
	}

	private File write(String in_name, String in_text) throws IOException
	{
		File file = new File(_dir, in_name);
		// Creates parent folders for nested names such as "sub/b.xml".
		file.getParentFile().mkdirs();
		// ASCII bytes keep the text byte-for-byte equal when it is read back.
		Files.write(file.toPath(), in_text.getBytes("US-ASCII"));
		return file;
	}
}
