/*
 * Exercises FormField with length, illegal-character, URL-protocol and version validators, reading
 * the English messages built from each field's label, and checks that a read-only
 * StringArrayFormField rejects new values. All fields share a stub Form that counts invalidate
 * calls in an instance field. JUnit 3 makes a new instance per test method, so the count starts at
 * zero in each test.
 */
package com.norridor.hive.components.forms.fields.validators;

import com.norridor.hive.components.forms.beans.Form;
import com.norridor.hive.components.forms.fields.FormField;
import com.norridor.hive.components.forms.fields.StringArrayFormField;
import com.norridor.hive.exceptions.HiveReadOnlyFormFieldException;
import com.norridor.hive.localisation.Localiser;
import com.norridor.hive.utils.HiveUtilities;

import java.util.Arrays;
import java.util.Locale;

import junit.framework.TestCase;

/**
 * Form fields checked by their validators, with the messages translated for the field's label.
 */
public class FormFieldValidatorsTest extends TestCase
{
	/**
	 * One English localiser serves every field, so the expected message texts are the English
	 * ones.
	 */
	private static final Localiser LOCALISER = new Localiser(Locale.ENGLISH);

	/**
	 * Raised by the stub form each time a field asks it to invalidate.
	 */
	private int _invalidated;

	/**
	 * Reports no warnings or errors, so only the field's own validation decides the outcomes
	 * checked below.
	 */
	private final Form _form = new Form()
	{
		public boolean getHasWarnings() { return false; }
		public boolean getHasErrors() { return false; }
		public void invalidate() { _invalidated++; }
	};

	public void testFieldRevalidatesAfterChange() throws Exception
	{
		// Lengths 2 to 5 are allowed, and "abcdef" has 6 characters, so the field is invalid from
		// the start.
		FormField title = new FormField(LOCALISER, _form, "Title", "abcdef", new FormFieldLengthValidator(2, 5), true);
		assertFalse(title.isValid());
		assertEquals("The Title field must contain 5 or fewer characters", title.getValidationMessage());
		// "  a " is 4 characters raw, which would pass, but the message asks for at least 2, so
		// the value is trimmed to "a" before the length check.
		title.setValue("  a ");
		// One setValue so far, and it invalidated the form once.
		assertEquals(1, _invalidated);
		assertEquals("The Title field must contain at least 2 characters", title.getValidationMessage());
		title.setValue("abc");
		assertTrue(title.isValid());
		assertNull(title.getValidationMessage());
		// An empty value reports a missing entry rather than a length failure.
		title.setValue("");
		assertEquals("Please enter a value in the Title field", title.getValidationMessage());
	}

	public void testReadOnlyStringArrayFieldKeepsItsValues() throws Exception
	{
		// "1&2" is split on '&' into two values.
		StringArrayFormField bureaus = new StringArrayFormField(LOCALISER, _form, "Bureaus", "1&2", true, true);
		try
		{
			bureaus.setValue("3");
			fail("a read-only field took a value");
		}
		catch(HiveReadOnlyFormFieldException ex)
		{
		}
		try
		{
			bureaus.setValue(new String[] { "3" });
			fail("a read-only field took an array");
		}
		catch(HiveReadOnlyFormFieldException ex)
		{
		}
		// Both rejected calls left the original values and their joined form untouched.
		assertEquals(Arrays.asList("1", "2"), Arrays.asList(bureaus.getStringArray()));
		assertEquals("1&2", bureaus.getValue());
	}

	public void testValidators()
	{
		FormFieldValidator chars = new FormFieldIllegalCharactersValidator(HiveUtilities.ALIASNAME_INVALID_CHARS);
		// '/' passes but a backslash is among the alias-name invalid characters.
		assertNull(message(chars, "Alias Name", "a/b"));
		assertEquals("The Alias Name entry field contains one or more invalid characters. See the online help for details",
			message(chars, "Alias Name", "a\\b"));

		FormFieldValidator url = new FormFieldUrlProtocolValidator();
		// Protocols match regardless of case, and schemes without "//" are accepted.
		for(String valid : new String[] { "HTTP://localhost/x", "mailto:a@b", "news:comp.lang.java", "ssh:host" })
		{
			assertNull(valid, message(url, "URL", valid));
		}
		// "http:/x" has only one slash, so it fails as a protocol, as does a scheme that starts
		// with a digit.
		assertEquals("Invalid Protocol", message(url, "URL", "http:/x"));
		assertEquals("Invalid Protocol", message(url, "URL", "1x:y"));
		// A known scheme with nothing after it counts as incomplete rather than invalid.
		assertEquals("Incomplete URL", message(url, "URL", "ftp://"));
		assertEquals("Incomplete URL", message(url, "URL", "mailto:"));
		assertEquals("Incomplete URL", message(url, "URL", "ssh:"));

		// true permits minor versions; false accepts only whole numbers.
		FormFieldValidator minor = new FormFieldVersionValidator(true);
		FormFieldValidator major = new FormFieldVersionValidator(false);
		assertNull(message(minor, "Initial Version", "7.12"));
		// A leading dot with no whole part is still a valid minor version.
		assertNull(message(minor, "Initial Version", ".5"));
		// "7.00" has a zero fraction, so it counts as a major version.
		assertNull(message(major, "Initial Version", "7.00"));
		assertEquals("Cannot check in minor versions of items with this ItemType.", message(major, "Initial Version", "7.1"));
		// A negative value fails the number check.
		assertEquals("Initial Version must be a valid number", message(minor, "Initial Version", "-1"));
	}

	/**
	 * Builds a fresh field for each call and returns its translated message, or null when the
	 * value passes.
	 */
	private String message(FormFieldValidator in_validator, String in_label, String in_value)
	{
		return new FormField(LOCALISER, _form, in_label, in_value, in_validator).getValidationMessage();
	}
}
