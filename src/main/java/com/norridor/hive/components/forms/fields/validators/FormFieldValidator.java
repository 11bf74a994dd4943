package com.norridor.hive.components.forms.fields.validators;

import com.norridor.hive.components.forms.fields.FormField;

/**
 * An interface for classes that validate fields.
 */

public interface FormFieldValidator
{
	// --- CONSTANTS ---
	
	// A validation message that can be used to indicate that validate(...) has not been called yet.
	public final static String NOT_VALIDATED_YET = "Not validated yet.";
	
	
	// --- METHODS ---
	
	/**
	 * Validate a FormField.
	 *
	 * @return true if the validation passed.
	 */
	public boolean validate(FormField field);
	
	
	/**
	 * Returns the validation message.  If the validation passes, then null
	 * will be returned.
	 *
	 * @return The localised error/warning message.
	 */
	public String getValidationMessage();
	
	
	/**
	 * Returns true if the last attempted validation of the field passed.
	 *
	 * @return true if the last attempted validation of the field passed.
	 */
	public boolean isValid();
	
	
	/**
	 * Returns true if the validation message is actually a warning.
	 * 
	 * @return true if the validation message is actually a warning.
	 */
	public boolean isWarningMessage();
	
	
	/**
	 * Clone this validator.
	 * 
	 * @return The clone.
	 */
	public Object clone();
	
}
