package com.norridor.hive.components.forms.fields.enums;

/**
 * Whether a form field must, may or cannot be filled in.
 */

public enum FormFieldRequirement
{
	// --- INSTANCES ---
	
	// The field is mandatory.
	MANDATORY,
	// User entry is optional.
	OPTIONAL,
	// This field is not available for editing.
	UNAVAILABLE;
	
	
	// --- STATIC METHODS ---
	
	/**
	 * Look up a FormFieldRequirement value by the initial letter of the name.
	 *
	 * @param initial The initial letter.
	 * @return The FormFieldRequirement value, or null if an unknown initial was specified.
	 */
	public static FormFieldRequirement lookUp(String initial)
	{
		// Matching is exact and case-sensitive, and "M".equals(initial) avoids a
		// NullPointerException, so null, "m" or "Mandatory" all return null.
		if ("M".equals(initial))
			return FormFieldRequirement.MANDATORY;
		if ("O".equals(initial))
			return FormFieldRequirement.OPTIONAL;
		if ("U".equals(initial))
			return FormFieldRequirement.UNAVAILABLE;
		return null;
	}
	
}
