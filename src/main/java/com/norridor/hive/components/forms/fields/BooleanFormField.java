/*
 * Boolean form field that keeps a typed flag next to the string value held by FormField. Every
 * string write goes through the boolean setter, which stores the flag and then writes "true" or
 * "false" to the parent, so the two stay in step. Clones copy all parent state plus the flag.
 */
package com.norridor.hive.components.forms.fields;

import com.norridor.hive.components.forms.beans.Form;
import com.norridor.hive.components.forms.fields.validators.FormFieldValidator;
import com.norridor.hive.exceptions.HiveReadOnlyFormFieldException;
import com.norridor.hive.localisation.Localiser;

public class BooleanFormField extends FormField implements Cloneable
{
	private boolean boolValue;

	public BooleanFormField(Localiser localiser, Form parentForm, String labelKey, boolean value)
	{
		this(localiser, parentForm, labelKey, value, false);
	}

	public BooleanFormField(Localiser localiser, Form parentForm, String labelKey, boolean value, boolean readOnly)
	{
		// required is always false for this type; the string form starts as "true" or "false".
		super(localiser, parentForm, labelKey, "" + value, false, readOnly);
		boolValue = value;
	}

	public boolean getBoolean()
	{
		return boolValue;
	}

	@Override
	public void setValue(String value) throws HiveReadOnlyFormFieldException
	{
		// Only the exact strings "on" and "true" give true; any other text, including "TRUE" or
		// "", gives false, and null throws NullPointerException.
		setValue(value.equals("on") || value.equals("true"));
	}

	public void setValue(boolean value) throws HiveReadOnlyFormFieldException
	{
		// The flag is assigned before the parent call, so after a HiveReadOnlyFormFieldException
		// the flag holds the new value while the string keeps the old one.
		this.boolValue = value;
		super.setValue("" + boolValue);
	}

	@Override
	public Object clone()
	{
		BooleanFormField clone = new BooleanFormField();
		// The listener list is shared rather than copied, so listeners added to the clone also
		// fire for the original.
		clone.listenerList = this.listenerList;
		clone.localiser = this.localiser;
		clone.parentForm = this.parentForm;
		clone.label = new String(this.label);
		clone.value = new String(this.value);

		if (null != this.validators)
		{
			clone.validators = new FormFieldValidator[this.validators.length];
			for (int i = 0 ; i < this.validators.length ; i++)
			{
				clone.validators[i] = (FormFieldValidator)this.validators[i].clone();
			}
		}

		clone.valid = this.valid;
		clone.validated = this.validated;
		clone.validationMessage = (null == this.validationMessage) ? null : new String(this.validationMessage);
		clone.isWarningMessage = this.isWarningMessage;
		clone.required = this.required;
		clone.emptyFieldIssuesWarning = this.emptyFieldIssuesWarning;
		clone.emptyFieldWarningMessage = (null == this.emptyFieldWarningMessage) ? null : new String(this.emptyFieldWarningMessage);
		clone.readOnly = this.readOnly;
		clone.autoTrim = this.autoTrim;
		clone.boolValue = this.boolValue;

		return clone;
	}

	private BooleanFormField()
	{
	}
}
