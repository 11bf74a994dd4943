package com.norridor.hive.components.forms.fields.validators;

import com.norridor.hive.components.forms.fields.FormField;

/**
 * A validator that will check whether the length of the field is longer than
 * the minimum and shorter than the maximum.
 */

public class FormFieldLengthValidator
	implements FormFieldValidator,
		Cloneable
{
	// --- VARIABLES ---
	
	// The minimum allowable length.
	private int minimum;
	
	// The maximum allowable length.
	private int maximum;
	
	// Is this value valid?
	private boolean valid = false;
	
	// Error message.
	private String validationMessage = "Not validated yet.";
	
	
	// --- CONSTRUCTORS ---
	
	/**
	 * Create a new validator that accepts field lengths between the minimums and maximums specified (inclusive).
	 *
	 * @param minimum The minimum field length permissible (inclusive).
	 * @param maximum The maximum field length permissible (inclusive).
	 */
	public FormFieldLengthValidator(int minimum, int maximum)
	{
		// No check is made that minimum is no greater than maximum; if it is greater, every length
		// fails one of the two tests.
		this.minimum = minimum;
		this.maximum = maximum;
	}
	
	
	/**
	 * Create a new validator that accepts field lengths of <code>maximum</code> characters or less.
	 *
	 * @param maximum The maximum field length permissible (inclusive).
	 */
	public FormFieldLengthValidator(int maximum)
	{
		// No minimum length.
		this(0, maximum);
	}
	
	
	// --- METHODS ---
	
	public Object clone()
	{
		// Copies the last result too, so the clone reports the same validity without running
		// validate again.
		FormFieldLengthValidator cloned = new FormFieldLengthValidator (this.minimum, this.maximum);
		cloned.valid = this.valid;
		cloned.validationMessage = this.validationMessage == null ? null : new String (this.validationMessage);
		return cloned;
	}
	
	
	/**
	 * Both bounds are inclusive; with minimum 2 and maximum 5, lengths 2 through 5 pass.
	 */
	public boolean validate(FormField formField)
	{
		// Reset first so that any failing branch leaves valid false.
		this.valid = false;
		// Check the length.
		int valueLength = formField.getValue().length();
		// If the value is less than the minimum..
		if (valueLength < this.minimum)
			// Set the validation message.
			this.validationMessage = formField.getLocaliser().translate("The {0} field must contain at least {1} characters").replace("{0}", formField.getLabel()).replace("{1}", ""+this.minimum);
		// If the value is greater than the maximum..
		else if (valueLength > this.maximum)
			// Set the validation message.
			this.validationMessage = formField.getLocaliser().translate("The {0} field must contain {1} or fewer characters").replace("{0}", formField.getLabel()).replace("{1}", ""+this.maximum);
		else
		{
			this.validationMessage = null;
			this.valid = true;
		}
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
