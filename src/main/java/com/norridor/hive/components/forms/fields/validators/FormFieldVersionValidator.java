package com.norridor.hive.components.forms.fields.validators;

import com.norridor.hive.components.forms.fields.FormField;

import java.util.regex.Pattern;

/**
 * A validator that can check the validity of version numbers.  Essentially, a
 * valid version number is simply any positive number.  A minor version number
 * can be added after a dot without needing a leading zeroes, for example 7 or
 * 7.0 or 7.00 or 7.12 or .5 (which is synonymous with 0.5)
 */

public class FormFieldVersionValidator
	implements FormFieldValidator,
		Cloneable
{
	// --- VARIABLES ---
	
	private boolean valid = false;
	/**
	 * Cloned along with valid so that a copy reports the same last result.
	 */
	private String validationMessage = "Not validated yet.";
	// Whether a minor version number is accepted.
	private boolean minorVersionAllowed;
	
	
	// --- CONSTRUCTORS ---
	
	/**
	 * Create a new FormFieldValidator that checks that any fields are valid
	 * version numbers.
	 * 
	 * @param minorVersionAllowed Set this to true if a page should be allowed to be re-checked-in with a minor version number appended (e.g. '1.0').
	 */
	public FormFieldVersionValidator(boolean minorVersionAllowed)
	{
		this.minorVersionAllowed = minorVersionAllowed;
	}
	
	
	// --- METHODS ---
	
	public Object clone()
	{
		FormFieldVersionValidator cloned = new FormFieldVersionValidator (this.minorVersionAllowed);
		cloned.valid = this.valid;
		cloned.validationMessage = this.validationMessage == null ? null : new String (this.validationMessage);
		return cloned;
	}
	
	
	public boolean validate(FormField formField)
	{
		// Accepts "7", "7.", "7.12" and ".5"; any "+" or "-" sign is rejected.
		String minorVersionPattern = "(\\d+(\\.)?(\\d*))|(\\.(\\d+))";
		// A trailing zero-only minor part is allowed, so "7.00" passes but "7.1" does not.
		String noMinorVersionPattern = "\\d+(\\.)?(0*)";
		String value = formField.getValue();
		
		this.valid = false;
		// An empty value fails both patterns and gets the "must be a valid number" message.
		if (Pattern.matches(this.minorVersionAllowed == true ? minorVersionPattern : noMinorVersionPattern, value) == true)
		{
			this.validationMessage = null;
			this.valid = true;
		}
		else if (this.minorVersionAllowed == false && Pattern.matches(minorVersionPattern, value) == true)
			this.validationMessage = formField.getLocaliser().translate("Cannot check in minor versions of items with this ItemType.");
		else
			this.validationMessage = formField.getLocaliser().translate("{0} must be a valid number").replace("{0}", formField.getLabel());
		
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
