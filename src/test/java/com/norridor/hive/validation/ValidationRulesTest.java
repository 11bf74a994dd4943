package com.norridor.hive.validation;

import com.norridor.hive.beans.HiveItemType;
import com.norridor.hive.beans.HiveMDSchemaType;
import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.Stage1PublishParameters;

import java.util.Arrays;

import junit.framework.TestCase;

/**
 * The publish, category, copyright work and search expression rules.
 */
public class ValidationRulesTest extends TestCase
{
	/**
	 * A chosen schema, in contrast to SCHEMA_NONE.
	 */
	private static final HiveMDSchemaType IMS = new HiveMDSchemaType("IMS Metadata", "1");
	private static final HiveItemType GENERAL = new HiveItemType("General", "1", "2", true, false, false, "0", false, false, false, "0", "1", true, true);
	/**
	 * Differs from GENERAL in its name, its id and its sixth and seventh arguments, and the tests
	 * below show that this type requires metadata.
	 */
	private static final HiveItemType NEEDS_METADATA = new HiveItemType("Report", "2", "2", true, false, true, "1", false, false, false, "0", "1", true, true);

	public void testPublishRules()
	{
		// Valid input gives null arrays and an empty toString, not empty arrays.
		HivePublishRules rules = new HivePublishRules(GENERAL, "Title", "", "", "", HiveMDSchemaType.SCHEMA_NONE, false, false);
		assertFalse(rules.hasErrors() || rules.hasWarnings());
		assertNull(rules.getErrors());
		assertEquals("", rules.toString());

		// Each field breaks one rule; the errors come back in the order title, description, alias,
		// item name, then the unselected item type, and toString joins them with line breaks.
		rules = new HivePublishRules(HiveItemType.ITEMTYPE_SELECT, "  ", repeat('d', 2001), "a\\b", repeat('n', 101), IMS, false, false);
		assertEquals(Arrays.asList("Title cannot consist entirely of spaces.", "Description length must not exceed 2000 characters.",
			"Alias name cannot contain backslashes.", "Item name length must not exceed 100 characters.", HivePublishRules.ITEMTYPE_NOT_SELECTED),
			Arrays.asList(rules.getErrors()));
		// A schema chosen for a type that does not need metadata gives only a warning.
		assertTrue(rules.getWarnings()[0].startsWith("Metadata Schema is set"));
		assertTrue(rules.toString().startsWith("Title cannot consist entirely of spaces.\nDescription"));

		// A type needing metadata warns once, not also for the schema
		rules = new HivePublishRules(NEEDS_METADATA, "T", "", "", "", IMS, false, false);
		assertFalse(rules.hasErrors());
		assertEquals(1, rules.getWarnings().length);
		assertTrue(rules.getWarnings()[0].startsWith("Metadata is required"));
		// Setting the last flag, extracting metadata from a content package, removes the warning.
		assertNull(new HivePublishRules(NEEDS_METADATA, "T", "", "", "", IMS, false, true).getWarnings());

		// With no schema, both the metadata file flag and the extract flag are errors, one message
		// each.
		rules = new HivePublishRules(GENERAL, "T", "", "", "", HiveMDSchemaType.SCHEMA_NONE, true, true);
		assertEquals(Arrays.asList("Metadata file is selected, but no Metadata Schema.",
			"You chose to extract metadata from content package, but no Metadata Schema is selected."), Arrays.asList(rules.getErrors()));

		// The title limit counts 255 as allowed: 255 characters give null, 256 fail, and an empty
		// title has its own blank message.
		assertEquals(Arrays.asList("Title is blank. Please provide a title."), HivePublishRules.validateTitle(""));
		assertNull(HivePublishRules.validateTitle(repeat('t', 255)));
		assertEquals(Arrays.asList("Title length must not exceed 255 characters."), HivePublishRules.validateTitle(repeat('t', 256)));
		assertEquals(Arrays.asList("Item name cannot consist entirely of spaces."), HivePublishRules.validateItemName(" "));
		assertEquals(Arrays.asList("Alias name length must not exceed 100 characters."), HivePublishRules.validateAliasName(repeat('a', 101)));
	}

	/**
	 * The publish parameters refuse what HivePublishRules finds, all its messages in one.
	 */
	public void testPublishParametersRefuseWhatTheRulesFind()
	{
		// The constructor throws with every message joined, each followed by a space, so a
		// 101-character name ending in a backslash reports both length and backslash.
		assertRejected("Title cannot consist entirely of spaces. ", () -> new Stage1PublishParameters("3", "   ", "", "", "", "1", null, null));
		assertRejected("Item name length must not exceed 100 characters. Item name cannot contain backslashes. ",
			() -> new Stage1PublishParameters("3", "Title", "", "", repeat('n', 100) + "\\", "1", null, null));
	}

	public void testCategoryProperties()
	{
		// -1 and 0 pass for the two numbers; -2 for both, plus an empty name, a 256-character
		// description and a 251-character alias, gives five errors.
		HiveCategoryPropertiesValidator valid = new HiveCategoryPropertiesValidator("Reports", "", "", -1, 0);
		assertFalse(valid.isInError());
		assertNull(valid.getErrors());
		assertEquals("", valid.toString());

		HiveCategoryPropertiesValidator invalid = new HiveCategoryPropertiesValidator("", repeat('d', 256), repeat('a', 251), -2, -2);
		assertEquals(5, invalid.getErrors().size());
		assertTrue(invalid.toString().startsWith("Name cannot be empty string.\nDescription cannot exceed 255 characters.\nAlias"));
		// A name of 256 spaces breaks both the length rule and the all-spaces rule, while 10 and
		// 10 pass.
		assertEquals("[Name cannot exceed 255 characters., Name cannot consist entirely of spaces.]",
			new HiveCategoryPropertiesValidator(repeat(' ', 256), "", "", 10, 10).getErrors().toString());
	}

	public void testCopyrightWorkDescription() throws Exception
	{
		// Valid values return without throwing; the limits show where 99999 chapters pass and
		// 100000 fail, and empty or null optional fields pass.
		HiveCopyrightWorkDescriptionValidator.validateTitleOfWork(repeat('t', 255));
		HiveCopyrightWorkDescriptionValidator.validateAuthors("A. Author");
		HiveCopyrightWorkDescriptionValidator.validateNumberOfChapters("99999");
		HiveCopyrightWorkDescriptionValidator.validateNumberOfPages("");
		HiveCopyrightWorkDescriptionValidator.validateNumberOfWords("999999999");
		// Hyphens and spaces are accepted in an ISBN alongside the digits and X.
		HiveCopyrightWorkDescriptionValidator.validateISBN("0-12 34567-X");
		HiveCopyrightWorkDescriptionValidator.validateISSN(null);
		HiveCopyrightWorkDescriptionValidator.validateEmail("a@b.c");
		assertRejected("Title of the copyright work must be specified.", () -> HiveCopyrightWorkDescriptionValidator.validateTitleOfWork(""));
		assertRejected("Title of the copyright work must not exceed", () -> HiveCopyrightWorkDescriptionValidator.validateTitleOfWork(repeat('t', 256)));
		assertRejected("Author of the copyright work must not exceed", () -> HiveCopyrightWorkDescriptionValidator.validateAuthors(repeat('a', 1001)));
		assertRejected("Number of chapters", () -> HiveCopyrightWorkDescriptionValidator.validateNumberOfChapters("100000"));
		// Counts must be whole and not negative, so 2.5 and -1 are refused.
		assertRejected("Number of pages", () -> HiveCopyrightWorkDescriptionValidator.validateNumberOfPages("2.5"));
		assertRejected("Number of words", () -> HiveCopyrightWorkDescriptionValidator.validateNumberOfWords("-1"));
		assertRejected("ISBN is invalid.", () -> HiveCopyrightWorkDescriptionValidator.validateISBN("12X4"));
		assertRejected("ISSN is invalid.", () -> HiveCopyrightWorkDescriptionValidator.validateISSN("1234-567a"));
		assertRejected("Invalid email address.", () -> HiveCopyrightWorkDescriptionValidator.validateEmail("a.b@c"));
		// Over-long text is cut to 2000 characters for the abstract and 1000 for the publisher
		// address rather than rejected; a null abstract becomes an empty string.
		assertEquals(2000, HiveCopyrightWorkDescriptionValidator.checkAndTruncateAbstract(repeat('a', 2001)).length());
		assertEquals("", HiveCopyrightWorkDescriptionValidator.checkAndTruncateAbstract(null));
		assertEquals(1000, HiveCopyrightWorkDescriptionValidator.checkAndTruncatePublisherAddress(repeat('a', 1001)).length());
	}

	public void testLogicalExpressions()
	{
		// Operators work in any letter case, NOT may repeat, and parentheses need no spaces around
		// them.
		for(String valid : new String[] { "a", "not (a OR b) and c", "(a)And(b)", "NOT not x" })
		{
			assertTrue(valid, LogicalExpressionParser.parse(valid));
		}
		// Empty input, two terms with no operator, unbalanced or empty parentheses and an operator
		// that lacks an operand all give false.
		for(String invalid : new String[] { "", " ", "a b", "(a", "a)", "()", "a and", "or a", "not" })
		{
			assertFalse(invalid, LogicalExpressionParser.parse(invalid));
		}
	}

	/**
	 * Lets a lambda throw the checked HiveBadParametersException, which Runnable cannot.
	 */
	private interface Check
	{
		void run() throws HiveBadParametersException;
	}

	/**
	 * Fails if the check returns normally; otherwise compares only the start of the message, so a
	 * text with details after it still matches.
	 */
	private static void assertRejected(String in_message, Check in_check)
	{
		try
		{
			in_check.run();
			fail("accepted: " + in_message);
		}
		catch(HiveBadParametersException ex)
		{
			assertTrue(ex.getMessage(), ex.getMessage().startsWith(in_message));
		}
	}

	/**
	 * Builds a string of in_count copies of one character for the length limits.
	 */
	private static String repeat(char in_c, int in_count)
	{
		char[] chars = new char[in_count];
		Arrays.fill(chars, in_c);
		return new String(chars);
	}
}
