/*
 * Base form field holding a translated label, a string value, validators and flags, with lazy,
 * cached validation. setValue rejects writes on read-only fields, clears the cached result, calls
 * invalidate on the parent form, trims unless auto-trim is off, and notifies ValueChangeListeners.
 * The validity, message and warning/error getters run validate only when no cached result exists.
 * Subclasses keep a typed copy of the value and override setValue and clone to keep both in step.
 */
package com.norridor.hive.components.forms.fields;

import com.norridor.hive.components.forms.beans.Form;
import com.norridor.hive.components.forms.events.ValueChangeEvent;
import com.norridor.hive.components.forms.events.ValueChangeListener;
import com.norridor.hive.components.forms.fields.validators.FormFieldValidator;
import com.norridor.hive.exceptions.HiveReadOnlyFormFieldException;
import com.norridor.hive.localisation.Localiser;

import javax.swing.event.EventListenerList;

public class FormField implements Cloneable
{
	/**
	 * Holds only ValueChangeListener entries; clones share this same instance.
	 */
	protected EventListenerList listenerList;
	protected Localiser localiser;
	protected Form parentForm;
	protected String label;
	protected String value;
	protected FormFieldValidator[] validators;
	/**
	 * valid means something only while validated is true; setValue clears validated, and the query
	 * methods recompute both.
	 */
	protected boolean valid = false;
	protected boolean validated = false;
	protected String validationMessage;
	protected boolean isWarningMessage;
	protected boolean required;
	protected boolean emptyFieldIssuesWarning;
	protected String emptyFieldWarningMessage;
	protected boolean readOnly;
	protected boolean autoTrim;

	@Override
	public Object clone()
	{
		// Listener list, localiser and parent form are shared, while each validator is copied by
		// its own clone, so per-validator state does not carry between copies.
		FormField clone = new FormField();

		clone.listenerList = this.listenerList;
		clone.localiser = this.localiser;
		clone.parentForm = this.parentForm;
		clone.label = new String(this.label);
		clone.value = new String(this.value);

		if (null == this.validators)
		{
			clone.validators = null;
		}
		else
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

		return clone;
	}

	/**
	 * Leaves every field null or false, including listenerList, for subclasses that fill the
	 * fields themselves.
	 */
	protected FormField()
	{
	}

	public FormField(Localiser localiser, Form parentForm, String labelKey)
	{
		// Each shorter constructor delegates to the seven-argument one, substituting "" for value,
		// null or a one-element array for validators, and false for required and readOnly.
		this(localiser, parentForm, labelKey, "", (FormFieldValidator[])null, false, false);
	}

	public FormField(Localiser localiser, Form parentForm, String labelKey, String value)
	{
		this(localiser, parentForm, labelKey, value, (FormFieldValidator[])null, false, false);
	}

	public FormField(Localiser localiser, Form parentForm, String labelKey, boolean required)
	{
		this(localiser, parentForm, labelKey, "", (FormFieldValidator[])null, required, false);
	}

	public FormField(Localiser localiser, Form parentForm, String labelKey, boolean required, boolean readOnly)
	{
		this(localiser, parentForm, labelKey, "", (FormFieldValidator[])null, required, readOnly);
	}

	public FormField(Localiser localiser, Form parentForm, String labelKey, FormFieldValidator validator)
	{
		this(localiser, parentForm, labelKey, "", new FormFieldValidator[]{validator}, false, false);
	}

	public FormField(Localiser localiser, Form parentForm, String labelKey, FormFieldValidator[] validators)
	{
		this(localiser, parentForm, labelKey, "", validators, false, false);
	}

	public FormField(Localiser localiser, Form parentForm, String labelKey, String value, boolean required)
	{
		this(localiser, parentForm, labelKey, value, (FormFieldValidator[])null, required, false);
	}

	public FormField(Localiser localiser, Form parentForm, String labelKey, String value, boolean required, boolean readOnly)
	{
		this(localiser, parentForm, labelKey, value, (FormFieldValidator[])null, required, readOnly);
	}

	public FormField(Localiser localiser, Form parentForm, String labelKey, String value, FormFieldValidator validator)
	{
		this(localiser, parentForm, labelKey, value, new FormFieldValidator[]{validator}, false, false);
	}

	public FormField(Localiser localiser, Form parentForm, String labelKey, String value, FormFieldValidator[] validators)
	{
		this(localiser, parentForm, labelKey, value, validators, false, false);
	}

	public FormField(Localiser localiser, Form parentForm, String labelKey, FormFieldValidator validator, boolean required)
	{
		this(localiser, parentForm, labelKey, "", new FormFieldValidator[]{validator}, required, false);
	}

	public FormField(Localiser localiser, Form parentForm, String labelKey, FormFieldValidator validator, boolean required, boolean readOnly)
	{
		this(localiser, parentForm, labelKey, "", new FormFieldValidator[]{validator}, required, readOnly);
	}

	public FormField(Localiser localiser, Form parentForm, String labelKey, FormFieldValidator[] validators, boolean required)
	{
		this(localiser, parentForm, labelKey, "", validators, required, false);
	}

	public FormField(Localiser localiser, Form parentForm, String labelKey, FormFieldValidator[] validators, boolean required, boolean readOnly)
	{
		this(localiser, parentForm, labelKey, "", validators, required, readOnly);
	}

	public FormField(Localiser localiser, Form parentForm, String labelKey, String value, FormFieldValidator validator, boolean required)
	{
		this(localiser, parentForm, labelKey, value, new FormFieldValidator[]{validator}, required, false);
	}

	public FormField(Localiser localiser, Form parentForm, String labelKey, String value, FormFieldValidator[] validators, boolean required)
	{
		this(localiser, parentForm, labelKey, value, validators, required, false);
	}

	public FormField(Localiser localiser, Form parentForm, String labelKey, String value, FormFieldValidator validator, boolean required, boolean readOnly)
	{
		this(localiser, parentForm, labelKey, value, new FormFieldValidator[]{validator}, required, readOnly);
	}

	public FormField(Localiser localiser, Form parentForm, String labelKey, String value, FormFieldValidator[] validators, boolean required, boolean readOnly)
	{
		listenerList = new EventListenerList();

		if (value == null)
		{
			// A null value is rejected here; the label is the localiser's translation of labelKey,
			// so a null localiser throws NullPointerException.
			throw new NullPointerException("value cannot be null");
		}

		this.localiser = localiser;
		this.parentForm = parentForm;
		this.label = localiser.translate(labelKey);
		this.value = value;
		this.validators = validators;
		this.required = required;
		this.readOnly = readOnly;
		// Auto-trim starts on; setAutoTrimOff is the only way shown to turn it off.
		this.autoTrim = true;
	}

	private boolean validate()
	{
		validationMessage = null;
		int count = 0;

		// Emptiness is checked first, so validators never see an empty value; an empty required
		// field gets an error, an empty optional field gets the configured warning if enabled, and
		// otherwise passes.
		if (isEmpty())
		{
			if (required)
			{
				// The translated template has {0} replaced by the label; with label "Email" and an
				// unchanged translation this gives "Please enter a value in the Email field".
				validationMessage = localiser.translate("Please enter a value in the {0} field").replace("{0}", label);
				isWarningMessage = false;
			}
			else
			{
				if (emptyFieldIssuesWarning)
				{
					validationMessage = emptyFieldWarningMessage;
					isWarningMessage = true;
				}
			}
		}
		else
		{
			if (validators != null)
			{
				// The loop stops at the first failing validator: with validators [A, B] and A
				// failing, B never runs, and A's message and warning kind are reported.
				for (; null == validationMessage && count < validators.length; count++)
				{
					if (!validators[count].validate(this))
					{
						validationMessage = validators[count].getValidationMessage();
						isWarningMessage = validators[count].isWarningMessage();
					}
				}
			}
		}

		validated = true;
		// Any non-null message counts as a failure, including an empty-field warning.
		// isWarningMessage is left as it was when no message is produced, so on a valid field it
		// keeps its last value.
		valid = null == validationMessage;
		return valid;
	}

	public String getLabel()
	{
		return label;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value) throws HiveReadOnlyFormFieldException
	{
		// The check comes before any state change, so a rejected write leaves the value, the cache
		// and the listeners untouched.
		if (readOnly)
		{
			throw new HiveReadOnlyFormFieldException("Cannot write to read-only form field.");
		}

		validated = false;
		// The parent form is told to drop its own cached state, so parentForm must be non-null for
		// every write.
		parentForm.invalidate();
		// With auto-trim on, "  a  " is stored as "a", and a null argument throws
		// NullPointerException in trim.
		this.value = (autoTrim) ? value.trim() : value;
		// Listeners run after the new value is stored, so getValue inside a listener returns the
		// new text.
		notifyValueChange();
	}

	public boolean isValid()
	{
		if (!validated)
		{
			valid = validate();
		}

		return valid;
	}

	public boolean isRequired()
	{
		return required;
	}

	public boolean isReadOnly()
	{
		return readOnly;
	}

	public String getValidationMessage()
	{
		if (!validated)
		{
			valid = validate();
		}

		return validationMessage;
	}

	public boolean isWarningMessage()
	{
		if (!validated)
		{
			valid = validate();
		}

		return isWarningMessage;
	}

	public boolean isErrorMessage()
	{
		if (!validated)
		{
			valid = validate();
		}

		// Meaningful only when getValidationMessage is non-null; with no message this returns the
		// inverse of whatever isWarningMessage last held.
		return !isWarningMessage;
	}

	public boolean isEmpty()
	{
		// Emptiness depends on length alone, so with auto-trim off a value of spaces is not empty.
		return value.length() == 0;
	}

	public void setAutoTrimOff()
	{
		autoTrim = false;
	}

	/**
	 * Sets a warning message to be issued when this form field is empty, and
	 * activates the empty field warning.
	 *
	 * @param warningMessage A warning message to be displayed
	 */
	public void setEmptyFieldWarningMessage(String warningMessage)
	{
		emptyFieldWarningMessage = warningMessage;
		emptyFieldIssuesWarning = true;
	}

	@Override
	public String toString()
	{
		return value;
	}

	public void addValueChangeListener(ValueChangeListener listener)
	{
		listenerList.add(ValueChangeListener.class, listener);
	}

	public void removeValueChangeListener(ValueChangeListener listener)
	{
		listenerList.remove(ValueChangeListener.class, listener);
	}

	protected void notifyValueChange()
	{
		ValueChangeEvent evt = new ValueChangeEvent(this);
		// All listeners receive one event object; EventListenerList.getListeners returns a fresh
		// array, so a listener may add or remove listeners during dispatch.
		for (ValueChangeListener valueChangeListener : listenerList.getListeners(ValueChangeListener.class))
			valueChangeListener.valueChanged(evt);
	}

	public Localiser getLocaliser()
	{
		return localiser;
	}
}
