package com.norridor.hive.utils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import junit.framework.TestCase;

/**
 * Hive dates, versions, delimited strings, encodings and the HTML response sniffers.
 */
public class HiveUtilitiesTest extends TestCase
{
	public void testDates()
	{
		// Missing fields default to their first value: 200312 gives 1 December 2003 at midnight,
		// and 2003 gives 1 January.
		assertEquals(new GregorianCalendar(2003, Calendar.DECEMBER, 1).getTime(), HiveUtilities.convertStringToDate("200312"));
		assertEquals(new GregorianCalendar(2003, Calendar.JANUARY, 1).getTime(), HiveUtilities.convertStringToDate("2003"));
		// Output is always the full 14-digit year-to-second form, so a string cut after the hour
		// comes back with 0000 for minutes and seconds.
		assertEquals("20031201090500", HiveUtilities.convertDateToString(HiveUtilities.convertStringToDate("20031201090500")));
		assertEquals("20031201090000", HiveUtilities.convertDateToString(HiveUtilities.convertStringToDate("2003120109")));
		// Month 13 gives null instead of rolling into the next year; null input also gives null,
		// while a null date prints as an empty string.
		assertNull(HiveUtilities.convertStringToDate("20031301"));
		assertNull(HiveUtilities.convertStringToDate(null));
		assertEquals("", HiveUtilities.convertDateToString(null));
	}

	public void testVersions()
	{
		// Version parts compare as numbers, not as text: 2.4.9 is below 2.5, yet 2.10 is at least
		// 2.6.
		assertTrue(HiveUtilities.isHive25OrAbove("2.5"));
		assertFalse(HiveUtilities.isHive25OrAbove("2.4.9"));
		assertTrue(HiveUtilities.isHive26OrAbove("2.10"));
		assertFalse(HiveUtilities.isHive251OrAbove("2.5"));
		assertTrue(HiveUtilities.isHiveXYZOrAbove("2.5.1.7", 2, 5, 1));
		assertTrue(HiveUtilities.isHive3OrAbove("3"));
		assertFalse(HiveUtilities.isHive3OrAbove("2.99"));
		// Everything after the first dot becomes the minor part, and an empty side becomes 0, as
		// with .5 and 3.
		assertEquals(Arrays.asList("2", "5.1"), Arrays.asList(HiveUtilities.splitVersionIntoMajorAndMinor("2.5.1")));
		assertEquals(Arrays.asList("0", "5"), Arrays.asList(HiveUtilities.splitVersionIntoMajorAndMinor(".5")));
		assertEquals(Arrays.asList("3", "0"), Arrays.asList(HiveUtilities.splitVersionIntoMajorAndMinor("3.")));
	}

	public void testStrings()
	{
		// Joining and splitting treat null as empty; every character of the delimiter string
		// separates, and empty pieces are dropped, so a,,b;c gives three items.
		assertEquals("a, b, c", HiveUtilities.arrayToDelimitedString(new String[] { "a", "b", "c" }, ", "));
		assertEquals("", HiveUtilities.arrayToDelimitedString(null, ","));
		assertEquals(Arrays.asList("a", "b", "c"), Arrays.asList(HiveUtilities.delimitedStringToArray("a,,b;c", ",;")));
		assertEquals(0, HiveUtilities.delimitedStringToArray(null, ",").length);
		assertEquals(Locale.UK, HiveUtilities.stringToLocale("en_GB"));
		// Form encoding turns a space into +; decode hands back text it cannot decode, such as a
		// lone percent sign, unchanged.
		assertEquals("a+b%26c%2F", HiveUtilities.encode("a b&c/"));
		assertEquals("a b&c/", HiveUtilities.decode("a+b%26c%2F"));
		assertEquals("100%", HiveUtilities.decode("100%"));
		// The named Latin-letter entities become characters, while &amp; stays as it is.
		assertEquals("Caf\u00e9 \u00f1 \u00c7a \u00fc \u00c2 \u00e8 &amp;", HiveUtilities.convertLatinCharacters("Caf&eacute; &ntilde; &Ccedil;a &uuml; &Acirc; &egrave; &amp;"));
		// An empty string passes, so the check fails only when there is at least one character and
		// every character is a space.
		assertFalse(HiveUtilities.validateNotAllSpaces("   "));
		assertTrue(HiveUtilities.validateNotAllSpaces(""));
		assertFalse(HiveUtilities.validateNoBackslashes("a\\b"));
	}

	public void testResponseSniffers()
	{
		// A page counts as an error when its title is Error or when it refreshes to
		// hive_error.html; XML answers and null do not.
		assertTrue(HiveUtilities.isHtmlErrorResponse("<html><title>Error</title></html>"));
		assertTrue(HiveUtilities.isHtmlErrorResponse("<meta http-equiv=\"refresh\" content=\"0; URL=/hive/err/hive_error.html\">"));
		assertFalse(HiveUtilities.isHtmlErrorResponse("<pr><se>F</se></pr>"));
		assertFalse(HiveUtilities.isHtmlErrorResponse(null));
		// Backup mode needs both the BACKUP MODE title and the read-only alert script; the title
		// alone is not enough.
		assertTrue(HiveUtilities.isHtmlBackupMode("<html><head><title>BACKUP MODE</title></head><body><script>"
			+ "alert(\"System is currently in read only mode and cannot accept updates.\\nPlease try again later.\");</script>"));
		assertFalse(HiveUtilities.isHtmlBackupMode("<html><head><title>BACKUP MODE</title></head><body>"));
		assertTrue(HiveUtilities.isHtmlConversionError("<h1>Cannot Convert Item</h1>"));
		assertTrue(HiveUtilities.isCgiPathError("The requested URL /x was not found on this server."));

		String warning = "<html><head><title>Copyright Warning</title></head><body><h3>Copyright</h3><h3>Notice</h3>\n"
			+ "Copy for study<br> only.<a href=\"/go\">Accept</a></body></html>";
		assertTrue(HiveUtilities.isHtmlCopyrightResponse(warning));
		assertFalse(HiveUtilities.isHtmlCopyrightResponse(warning.replace("<html>", "")));
		assertEquals(Arrays.asList("Copyright Warning", "Copy for study only."), Arrays.asList(HiveUtilities.getCopyrightNotice(warning)));
		String blocked = "<html><head><title>Copyright Warning - Blocked</title></head><body><table><tr><td><h3>Blocked</h3>\n"
			+ "Not to be copied.</td></tr></table></body></html>";
		// A Blocked title is reported as File Not Available, and the text is still found inside
		// the table.
		assertEquals(Arrays.asList("File Not Available", "Not to be copied."), Arrays.asList(HiveUtilities.getCopyrightNotice(blocked)));
		assertNull(HiveUtilities.getCopyrightNotice("<html><body>no title</body></html>"));
	}
}
