/*
 * Form field for a file: the string value holds the filename, while the field also carries an
 * InputStream, its MIME type, its length and an opaque source object. attachInputStream and
 * attachFile connect a stream and set the filename through FormField.setValue. detach closes the
 * stream and clears it, and finalize calls detach when the object is collected. Clones copy the
 * filename and validation state but carry no stream.
 */
package com.norridor.hive.components.forms.fields;

import com.norridor.hive.components.forms.beans.Form;
import com.norridor.hive.components.forms.fields.validators.FormFieldValidator;
import com.norridor.hive.exceptions.HiveReadOnlyFormFieldException;
import com.norridor.hive.localisation.Localiser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FileFormField extends FormField implements Cloneable
{
	private InputStream inputStream;
	private String mimeType;
	private long length;
	private Object source;

	public FileFormField(Localiser localiser, Form parentForm, String labelKey, boolean required)
	{
		this(localiser, parentForm, labelKey, (FormFieldValidator[])null, required);
	}

	public FileFormField(Localiser localiser, Form parentForm, String labelKey, FormFieldValidator validator, boolean required)
	{
		this(localiser, parentForm, labelKey, new FormFieldValidator[]{validator}, required);
	}

	public FileFormField(Localiser localiser, Form parentForm, String labelKey, FormFieldValidator[] validators, boolean required)
	{
		super(localiser, parentForm, labelKey, validators, required);
	}

	@Override
	public Object clone()
	{
		// The validators passed here are replaced below by per-validator clones; the value starts
		// as "" and is then overwritten with the copied filename.
		FileFormField clone = new FileFormField(localiser, parentForm, new String(label), validators, required);
		clone.listenerList = this.listenerList;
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
		clone.emptyFieldIssuesWarning = this.emptyFieldIssuesWarning;
		clone.emptyFieldWarningMessage = (null == this.emptyFieldWarningMessage) ? null : new String(this.emptyFieldWarningMessage);
		clone.readOnly = this.readOnly;
		clone.autoTrim = this.autoTrim;
		clone.mimeType = null;
		// A clone reports length -1 and a null stream, whereas a detached field reports 0.
		clone.length = -1;
		clone.source = null;
		clone.inputStream = null;

		return clone;
	}

	protected FileFormField()
	{
	}

	@Override
	public void setValue(String filename)
	{
		// Assigns the field directly rather than calling FormField.setValue, so the parent's
		// read-only check, invalidation and listener notification do not happen here. Input that
		// is blank after trimming keeps the previous filename, and null throws
		// NullPointerException.
		filename = filename.trim();
		if (0 != filename.length())
		{
			this.value = filename;
		}
	}

	public InputStream getInputStream()
	{
		return inputStream;
	}

	public void setMimeType(String mimeType)
	{
		this.mimeType = mimeType;
	}

	public String getMimeType()
	{
		return mimeType;
	}

	public long getLength()
	{
		return length;
	}

	public void attachInputStream(Object source, String filename, InputStream inputStream, String mimeType, long length)
	{
		this.source = source;
		try
		{
			// On a read-only field the exception is swallowed, so the filename stays unchanged
			// while the stream, MIME type and length are still attached.
			super.setValue(filename);
		}
		catch (HiveReadOnlyFormFieldException hre)
		{
		}
		this.inputStream = inputStream;
		this.mimeType = mimeType;
		this.length = length;
	}

	public void attachFile(File file, String mimeType)
			throws FileNotFoundException
	{
		// Arguments are evaluated left to right, so the FileInputStream is opened before
		// attachInputStream runs; a missing file throws with the field's state unchanged.
		this.attachInputStream(file, file.getName(), new FileInputStream(file), mimeType, file.length());
	}

	public Object getSource()
	{
		return source;
	}

	public void detach() throws IOException
	{
		// Does nothing when no stream is attached; source is not cleared in either case.
		if (inputStream != null)
		{
			try
			{
				inputStream.close();
			}
			finally
			{
				inputStream = null;
				mimeType = null;
				length = 0L;
				try
				{
					super.setValue("");
				}
				catch (HiveReadOnlyFormFieldException hre)
				{
				}
			}
		}
	}

	@Override
	protected void finalize() throws Throwable
	{
		detach();
	}
}
