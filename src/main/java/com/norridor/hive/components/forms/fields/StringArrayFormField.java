package com.norridor.hive.components.forms.fields;

import com.norridor.hive.components.forms.beans.Form;
import com.norridor.hive.exceptions.HiveReadOnlyFormFieldException;
import com.norridor.hive.localisation.Localiser;
import com.norridor.hive.utils.HiveUtilities;

/**
 * A String Array Form Field.  The actual value is delimited with ampersand
 * ('&') characters, but the 'data' version is stored as an array of strings.
 *
 */

public class StringArrayFormField
	extends FormField
	implements Cloneable
{
	// --- VARIABLES ---
	
	// The string array
	private String [] stringArray;
	
	
	// --- CONSTRUCTORS ---
	
	/**
	 * Create a new form field with no initial value.  The field
	 * is not required and not readonly.
	 *
	 * @param localiser A Localiser instance for this form field.
	 * @param parentForm The parent form that this field belongs to.
	 * @param label The label key.
	 */
	public StringArrayFormField(Localiser localiser, Form parentForm, String label)
	{
		// Starts with an empty array, so the delimited value passed to the superclass is whatever
		// an empty array joins to.
		this(localiser, parentForm, label, new String [0], false, false);
	}
	
	
	/**
	 * Create a new form field with no initial value.  The field
	 * is not readonly.
	 *
	 * @param localiser A Localiser instance for this form field.
	 * @param parentForm The parent form that this field belongs to.
	 * @param label The label key.
	 * @param required True if a value is required in this field.
	 */
	public StringArrayFormField(Localiser localiser, Form parentForm, String label, boolean required)
	{
		this(localiser, parentForm, label, new String [0], required, false);
	}
	
	
	/**
	 * Create a new form field.  The field
	 * is not readonly.
	 *
	 * @param localiser A Localiser instance for this form field.
	 * @param parentForm The parent form that this field belongs to.
	 * @param label The label key.
	 * @param value The value.
	 * @param required True if a value is required in this field.
	 */
	public StringArrayFormField(Localiser localiser, Form parentForm, String label, String value, boolean required)
	{
		// Splits on '&'; for example "a&b" becomes {"a", "b"}.
		this(localiser, parentForm, label, HiveUtilities.delimitedStringToArray (value, "&"), required, false);
	}
	
	
	/**
	 * Create a new form field.  The field
	 * is not readonly.
	 *
	 * @param localiser A Localiser instance for this form field.
	 * @param parentForm The parent form that this field belongs to.
	 * @param label The label key.
	 * @param value The value.
	 * @param required True if a value is required in this field.
	 */
	public StringArrayFormField(Localiser localiser, Form parentForm, String label, String [] value, boolean required)
	{
		this(localiser, parentForm, label, value, required, false);
	}
	
	
	/**
	 * Create a new form field.
	 *
	 * @param localiser A Localiser instance for this form field.
	 * @param parentForm The parent form that this field belongs to.
	 * @param label The label key.
	 * @param value The value.
	 * @param required True if a value is required in this field.
	 * @param readOnly True if the value in this field cannot be changed.
	 */
	public StringArrayFormField(Localiser localiser, Form parentForm, String label, String value, boolean required, boolean readOnly)
	{
		// Same split as the five-argument String constructor, but the caller also chooses
		// readOnly.
		this(localiser, parentForm, label, HiveUtilities.delimitedStringToArray (value, "&"), required, readOnly);
	}
	
	
		/**
	 * Create a new form field.
	 *
	 * @param localiser A Localiser instance for this form field.
	 * @param parentForm The parent form that this field belongs to.
	 * @param label The label key.
	 * @param value The value.
	 * @param required True if a value is required in this field.
	 * @param readOnly True if the value in this field cannot be changed.
	 */
	public StringArrayFormField(Localiser localiser, Form parentForm, String label, String [] value, boolean required, boolean readOnly)
	{
		// Super class.
		super (localiser, parentForm, label, HiveUtilities.arrayToDelimitedString (value, "&"), required, readOnly);
		
		// Make a connection between the array and the delimited string version.
		this.stringArray = value;
	}
	
	
	// Dummy constructor for the clone method.
	private StringArrayFormField()
	{
	}
	
	
	// --- METHODS ---
	
	/**
	 * Return a reference to the set of string values stored in this form
	 * field.
	 *
	 * @return A reference to the string array containing the string values
	 *	stored in this form field.
	 */
	public String [] getStringArray()
	{
		// Returns the internal array itself, so any change a caller makes alters the field's data
		// without updating its string value.
		return this.stringArray;
	}
	
	
	/**
	 * Set the value of this field.  Note that if the field is read only, then
	 * the value will not be set and an exception will be thrown.
	 *
	 * @param value The new value of this field.
	 * @throws HiveReadOnlyFormFieldException Thrown if the field is read only.
	 */
	public void setValue(String value) throws HiveReadOnlyFormFieldException
	{
		// The array is replaced ahead of the superclass, so its listeners see it; a read-only field
		// keeps it and the superclass throws.
		if (!isReadOnly())
			this.stringArray = HiveUtilities.delimitedStringToArray (value,
																 "&");
		// Delegates so that read-only checking and the stored string value stay in the superclass.
		super.setValue(value);
	}
	
	
	/**
	 * Set the value of this field.  Note that if the field is read only, then
	 * the value will not be set and an exception will be thrown.
	 *
	 * @param value The new value of this field.
	 * @throws HiveReadOnlyFormFieldException Thrown if the field is read only.
	 */
	public void setValue(String [] value) throws HiveReadOnlyFormFieldException
	{
		// Keeps the caller's array reference, not a copy; as with the String overload, a read-only
		// field keeps its own.
		if (!isReadOnly())
			this.stringArray = value;
		super.setValue(HiveUtilities.arrayToDelimitedString(value,
															"&"));
	}
}
