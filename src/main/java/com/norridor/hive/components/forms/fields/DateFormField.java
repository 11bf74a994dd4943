/*
 * Date form field that holds a java.util.Date next to the parent's string value. Strings and
 * year/month/day triples are converted into a Date and passed through setValue(Date), which stores
 * the Date and writes its HiveUtilities text form to FormField. When input cannot be converted,
 * the date and value are cleared and the field is marked already validated and invalid, with a
 * localised message, so later isValid calls report that failure instead of running the validators.
 */
package com.norridor.hive.components.forms.fields;

import com.norridor.hive.components.forms.beans.Form;
import com.norridor.hive.components.forms.fields.validators.FormFieldValidator;
import com.norridor.hive.exceptions.HiveReadOnlyFormFieldException;
import com.norridor.hive.localisation.Localiser;
import com.norridor.hive.utils.HiveUtilities;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.IllegalFormatException;

public class DateFormField extends FormField implements Cloneable
{
	private Date date;

	public DateFormField(Localiser localiser, Form parentForm, String labelKey)
	{
		this(localiser, parentForm, labelKey, null, false, false);
	}

	public DateFormField(Localiser localiser, Form parentForm, String labelKey, boolean required)
	{
		this(localiser, parentForm, labelKey, null, required, false);
	}

	public DateFormField(Localiser localiser, Form parentForm, String labelKey, Date value, boolean required)
	{
		this(localiser, parentForm, labelKey, value, required, false);
	}

	public DateFormField(Localiser localiser, Form parentForm, String labelKey, Date value, boolean required, boolean readOnly)
	{
		// The initial string is Date.toString() output, not the HiveUtilities format used by later
		// setValue calls; null gives "".
		super(localiser, parentForm, labelKey, (null == value) ? "" : "" + value, required, readOnly);
		this.date = value;
	}

	public Date getDate()
	{
		return date;
	}

	@Override
	public void setValue(String value) throws HiveReadOnlyFormFieldException
	{
		// An empty string clears the date; the parent trims only afterwards, so whitespace-only
		// input reaches the converter.
		if (value.length() == 0)
		{
			setValue((Date)null);
		}
		else
		{
			try
			{
				setValue(HiveUtilities.convertStringToDate(value));
			}
			catch (IllegalFormatException e)
			{
				date = null;
				super.setValue("");
				// These flags must be set after super.setValue, which resets validated to false;
				// in the other order, isValid would run the ordinary checks on the empty value
				// instead of reporting the bad date.
				validated = true;
				valid = false;
				validationMessage = label + " " + localiser.translate("is an invalid date");
			}
		}
	}

	public void setValue(int year, int month, int day) throws HiveReadOnlyFormFieldException
	{
		try
		{
			// A new GregorianCalendar starts at the current time, and set(year, month, day) leaves
			// hour, minute, second and millisecond untouched.
			GregorianCalendar gcDate = new GregorianCalendar();
			// With leniency off, getTime throws IllegalArgumentException for out-of-range fields
			// instead of rolling them over; month is zero-based, so (year, 1, 30) asks for
			// February 30 and lands in the catch block.
			gcDate.setLenient(false);
			gcDate.set(year, month, day);
			setValue(gcDate.getTime());
		}
		catch (IllegalArgumentException iae)
		{
			date = null;
			super.setValue("");
			validated = true;
			valid = false;
			validationMessage = label + " " + localiser.translate("is an invalid date");
		}
	}

	public void setValue(Date value) throws HiveReadOnlyFormFieldException
	{
		this.date = value;
		if (value == null)
		{
			super.setValue("");
		}
		else
		{
			super.setValue(HiveUtilities.convertDateToString(value));
		}
	}

	@Override
	public Object clone()
	{
		DateFormField clone = new DateFormField();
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
		// The Date instance itself is shared with the clone, not copied.
		clone.date = this.date;

		return clone;
	}

	private DateFormField()
	{
	}
}
