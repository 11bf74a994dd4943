package com.norridor.hive.components.forms.fields.validators;

import com.norridor.hive.components.forms.fields.FormField;

/**
 * A validator that will check the existence of illegal characters from a
 * character list.
 */

public class FormFieldIllegalCharactersValidator
	implements FormFieldValidator,
		Cloneable
{
	// --- VARIABLES ---
	
	// A list of illegal characters.
	private char [] illegalChars;
	
	// Is this value valid?
	private boolean valid = false;
	
	// Error message.
	private String validationMessage = "Not validated yet.";
	
	
	// --- CONSTRUCTORS ---
	
	/**
	 * Constructor.
	 *
	 * @param illegalCharacters The list of characters that are considered illegal in form fields tested.
	 */
	public FormFieldIllegalCharactersValidator(char [] illegalCharacters)
	{
		// The array is kept by reference; a null array makes validate throw as soon as the field
		// value is non-empty.
		this.illegalChars = illegalCharacters;
	}
	
	
	// --- METHODS ---
	
	public Object clone()
	{
		// Only the character list is copied, so the clone starts unvalidated.
		return new FormFieldIllegalCharactersValidator (this.illegalChars);
	}
	
	
	public boolean validate(FormField formField)
	{
		// Fails on the first match; an empty value always passes.
		char [] fieldValue = formField.getValue().toCharArray();
		
		// For each character in the field value...
		for (char fieldChar:fieldValue)
			// For each illegal character...
			for (char illegalChar:this.illegalChars)
				// If a match is found, then..
				if (fieldChar == illegalChar)
				{
					// Set the validation message.
					this.validationMessage = formField.getLocaliser().translate("The {0} entry field contains one or more invalid characters. See the online help for details").replace("{0}", formField.getLabel());
					// The result depends only on the first illegal character found; no list of the
					// offending characters is kept.
					this.valid = false;
					return false;
				}
		
		this.validationMessage = null;
		this.valid = true;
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
