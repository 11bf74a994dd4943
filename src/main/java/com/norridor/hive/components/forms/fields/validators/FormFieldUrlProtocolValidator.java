package com.norridor.hive.components.forms.fields.validators;

import com.norridor.hive.components.forms.fields.FormField;

import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * A validator that checks that the URL has one of the most common
 * protocols.  Only a basic check is performed.
 */

public class FormFieldUrlProtocolValidator
	implements FormFieldValidator,
		Cloneable
{
	// --- VARIABLES ---
	
	// Is this value valid?
	private boolean valid = false;
	
	// Error message.
	private String validationMessage = "Not validated yet.";
	
	
	// --- CONSTRUCTORS ---
	
	/**
	 * Create a new FormFieldUrlProtocolValidator.
	 */
	public FormFieldUrlProtocolValidator()
	{
	}
	
	
	// --- METHODS ---
	
	public Object clone()
	{
		// Carries over the last result and message.
		FormFieldUrlProtocolValidator cloned = new FormFieldUrlProtocolValidator ();
		cloned.valid = this.valid;
		cloned.validationMessage = this.validationMessage == null ? null : new String (this.validationMessage);
		return cloned;
	}
	
	
	public boolean validate(FormField formField)
	{
		// Protocol names start with a lowercase letter and consist solely
		// of [a-z0-9+.-] from then on.
		String genericUrlProtocolPattern = "[a-z][a-z0-9.+-]*:.*";
		// "news" is in both lists; without double slashes it is left to the second list, so
		// "news:x" is accepted.
		String [] commonProtocolsWithDoubleSlashes = {"https", "http", "ftp", "news", "nntp", "telnet", "gopher", "wais", "file", "prospero" };
		String [] commonProtocolsWithoutDoubleSlashes = {"news", "mailto" };
		
		// Make a lowercase version of the field value to make parsing easier.
		String value = formField.getValue().toLowerCase();
		int count;
		
		// Assume that URL is invalid unless proven otherwise.
		this.valid = false;
		// A non-null message ends each loop, so the first matching protocol decides the result.
		this.validationMessage = null;
		
		// Check for protocols that use double slashes, e.g. http://.
		for (count = 0; this.valid == false && this.validationMessage == null && count < commonProtocolsWithDoubleSlashes.length; count++)
			if (value.startsWith(commonProtocolsWithDoubleSlashes[count]))
			{
				if (value.startsWith(commonProtocolsWithDoubleSlashes[count]+"://") == false)
				{
					if (Arrays.asList(commonProtocolsWithoutDoubleSlashes).contains(commonProtocolsWithDoubleSlashes[count]) == false)
						this.validationMessage = "Invalid Protocol";
				}
				else if (value.length() == commonProtocolsWithDoubleSlashes[count].length()+3)
					this.validationMessage = "Incomplete URL";
				else
					this.valid = true;
			}
		
		// Check for protocols that don't use double slashes, e.g. news:
		for (count = 0; this.valid == false && this.validationMessage == null && count < commonProtocolsWithoutDoubleSlashes.length; count++)
			if (value.startsWith(commonProtocolsWithoutDoubleSlashes[count]))
			{
				// "mailto:" alone has length 6 + 1 = 7 and counts as incomplete.
				if (value.startsWith(commonProtocolsWithoutDoubleSlashes[count]+":") == false)
					this.validationMessage = "Invalid Protocol";
				else if (value.length() == commonProtocolsWithoutDoubleSlashes[count].length()+1)
					this.validationMessage = "Incomplete URL";
				else
					this.valid = true;
			}
		
		// Check for generic protocols.
		if (this.valid == false && this.validationMessage == null)
			if (Pattern.matches(genericUrlProtocolPattern, value) == true)
			{
				// Passes only when the first colon is not the last character; "foo:" is incomplete
				// while "foo:bar" passes.
				if (value.indexOf(':') == value.length()-1)
					this.validationMessage = "Incomplete URL";
				else
					this.valid = true;
			}
			else
				this.validationMessage = formField.getLocaliser().translate("Invalid Protocol");
		
		// Return result.
		return this.valid;
	}
	
	
	/**
	 * Returns the validation message.  If the validation passes, then null
	 * will be returned.
	 *
	 * @return The localised error/warning message.
	 */
	public String getValidationMessage()
	{
		return this.validationMessage;
	}
	
	
	/**
	 * Returns true if the last attempted validation of the field passed.
	 *
	 * @return true if the last attempted validation of the field passed.
	 */
	public boolean isValid()
	{
		return this.valid;
	}
	
	
	/**
	 * Returns true if the validation message is actually a warning (will
	 * always be false).
	 * 
	 * @return False, since this is not a warning.
	 */
	public boolean isWarningMessage()
	{
		return false;
	}
}
