/*
 * Numeric form field holding a long next to the parent's string value, with Long.MIN_VALUE
 * reserved as EMPTY to mean no number. String input is parsed and passed to setValue(long), which
 * writes "" for EMPTY and the decimal text otherwise. Unparsable text is kept as the visible value
 * while the number becomes EMPTY, and the field is marked validated and invalid with a localised
 * message.
 */
package com.norridor.hive.components.forms.fields;

import com.norridor.hive.components.forms.beans.Form;
import com.norridor.hive.components.forms.fields.validators.FormFieldValidator;
import com.norridor.hive.exceptions.HiveReadOnlyFormFieldException;
import com.norridor.hive.localisation.Localiser;

public class LongFormField extends FormField implements Cloneable
{
	/**
	 * Because this sentinel is also a real long, Long.MIN_VALUE cannot be held as a number:
	 * parsing "-9223372036854775808" yields EMPTY, and the field then shows "".
	 */
	public static final long EMPTY = Long.MIN_VALUE;

	private long longValue;

	public LongFormField(Localiser localiser, Form parentForm, String labelKey)
	{
		this(localiser, parentForm, labelKey, EMPTY, false, false);
	}

	public LongFormField(Localiser localiser, Form parentForm, String labelKey, boolean required)
	{
		this(localiser, parentForm, labelKey, EMPTY, required, false);
	}

	public LongFormField(Localiser localiser, Form parentForm, String labelKey, long value, boolean required)
	{
		this(localiser, parentForm, labelKey, value, required, false);
	}

	public LongFormField(Localiser localiser, Form parentForm, String labelKey, long value, boolean required, boolean readOnly)
	{
		super(localiser, parentForm, labelKey, (value == EMPTY) ? "" : "" + value, required, readOnly);
		this.longValue = value;
	}

	public long getLong()
	{
		return longValue;
	}

	@Override
	public void setValue(String value) throws HiveReadOnlyFormFieldException
	{
		if (value.length() == 0)
		{
			setValue(EMPTY);
		}
		else
		{
			try
			{
				// Long.parseLong accepts an optional sign but no spaces or separators, and the raw
				// string is parsed before the parent trims, so " 5" fails to parse.
				setValue(Long.parseLong(value));
			}
			catch (NumberFormatException e)
			{
				longValue = EMPTY;
				// The rejected text is kept so the user sees what they typed: "12a" stays "12a"
				// while getLong returns EMPTY, trimmed first if auto-trim is on.
				super.setValue(value);
				// These flags must follow super.setValue, which resets validated; otherwise
				// isValid would run the validators again instead of reporting the parse failure.
				validated = true;
				valid = false;
				validationMessage = label + " " + localiser.translate("is an invalid number");
			}
		}
	}

	public void setValue(long value) throws HiveReadOnlyFormFieldException
	{
		this.longValue = value;
		if (value == EMPTY)
		{
			super.setValue("");
		}
		else
		{
			super.setValue("" + longValue);
		}
	}

	@Override
	public Object clone()
	{
		LongFormField clone = new LongFormField();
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
		// Only the primitive is copied; the sentinel EMPTY carries over unchanged.
		clone.longValue = this.longValue;

		return clone;
	}

	private LongFormField()
	{
	}
}
