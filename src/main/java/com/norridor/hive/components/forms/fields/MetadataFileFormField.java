package com.norridor.hive.components.forms.fields;

import com.norridor.hive.beans.HiveMDSchemaType;
import com.norridor.hive.components.beans.Hive;
import com.norridor.hive.components.forms.beans.Form;
import com.norridor.hive.components.forms.fields.validators.FormFieldValidator;

import java.io.ByteArrayInputStream;

/**
 * A FileFormField for metadata.
 */

public class MetadataFileFormField
	extends FileFormField
	implements Cloneable
{
	// --- VARIABLES ---
	
	// The Hive system.
	protected Hive hive;
	// The schema type associated with this form field.
	protected HiveMDSchemaType schema;
	// The bureau ID associated with this form field.
	protected String bureauId;
	// The converted metadata as an XML string, if available.
	protected String convertedMetadata = null;
	
	
	// --- CONSTRUCTORS ---
	
	/**
	 * Construct a new metadata file form field.
	 * @param hive The Hive system.
	 * @param parentForm This form field's parent form.
	 * @param labelKey This form field's label key.
	 * @param bureauId The bureau ID to be used for metadata conversions.  This
	 *	argument can be null.
	 * @param schema The schema type represented by this metadata file.  This
	 *	argument can be null.
	 */
	public MetadataFileFormField(Hive hive, Form parentForm, String labelKey,
		String bureauId, HiveMDSchemaType schema)
	{
		// Passing null for convertedMetadata leaves the field with no stream attached, so the
		// validator must perform the conversion itself.
		this(hive, parentForm, labelKey, bureauId, schema, null);
	}
	
	
	/**
	 * Construct a new metadata file form field.
	 * @param hive The Hive system.
	 * @param parentForm This form field's parent form.
	 * @param labelKey This form field's label key.
	 * @param bureauId The bureau ID to be used for metadata conversions.  This
	 *	argument can be null.
	 * @param schema The schema type represented by this metadata file.  This
	 *	argument can be null.
	 * @param convertedMetadata Converted metadata as a string, or null if the
	 *	metadata field is to be empty.
	 */
	public MetadataFileFormField(Hive hive, Form parentForm, String labelKey,
		String bureauId, HiveMDSchemaType schema,
		String convertedMetadata)
	{
		// The final false is passed through to FileFormField; the hive argument must be non-null
		// because its localiser is read before anything else.
		super(hive.getLocaliser(), parentForm, labelKey, false);
		
		// Store references to variables.
		this.hive = hive;
		// This replaces any validators set up by the superclass, so the metadata conversion is the
		// only check this field runs.
		this.validators = new FormFieldValidator [] {new MetadataFormFieldValidator()};
		this.setEmptyFieldWarningMessage(localiser.translate("Metadata is required, but you have not entered any Metadata. This will not stop the publishing process, but Metadata will not be attached to the Item. Do you still wish to proceed?"));
		this.bureauId = bureauId;
		this.schema = schema;
		this.convertedMetadata = convertedMetadata;
		
		// If a converted metadata value was provided, then..
		if (convertedMetadata != null)
		{
			// Attach an InputStream that contains the metadata as an XML file.
			byte [] xmlMetadata = convertedMetadata.getBytes();
			// The preloaded XML is attached with a null file name and a fixed description, so
			// validation converts this XML stream like any upload.
			this.attachInputStream(null, "previously imported metadata",
								   new ByteArrayInputStream(xmlMetadata), "text/xml",
								   xmlMetadata.length);
		}
	}
	
	
	/**
	 * For clone(...) only.
	 */
	private MetadataFileFormField()
	{
	}
	
	
	// --- METHODS ---
	
	/**
	 * Clone this object.
	 * @return The clone.
	 */
	public Object clone()
	{
		// Create new object and populate it with values from this one.
		MetadataFileFormField cloned = new MetadataFileFormField();
		// Clone Atomic fields.
		cloned.localiser = this.localiser;
		// The parent form and listener list are shared with the original rather than copied, so
		// both fields notify the same form.
		cloned.parentForm = this.parentForm;
		cloned.label = new String (this.label);
		cloned.required = this.required;
		cloned.listenerList = this.listenerList;
		// new String(...) throws on null, so clone requires label, value and
		// emptyFieldWarningMessage to be non-null.
		cloned.value = new String (this.value);
		// Clone FormFieldValidators.
		if (this.validators == null)
			cloned.validators = null;
		else
		{
			// Each validator is cloned separately so that validation state on the copy does not
			// change the original.
			cloned.validators = new FormFieldValidator[this.validators.length];
			for (int i = 0; i < this.validators.length; i++)
				cloned.validators[i] = (FormFieldValidator) this.validators[i].clone();
		}
		// More atomic fields.
		cloned.valid = this.valid;
		cloned.validated = this.validated;
		cloned.validationMessage = this.validationMessage == null ? null : new String (this.validationMessage);
		cloned.isWarningMessage = this.isWarningMessage;
		cloned.emptyFieldIssuesWarning = this.emptyFieldIssuesWarning;
		cloned.emptyFieldWarningMessage = new String (this.emptyFieldWarningMessage);
		cloned.readOnly = this.readOnly;
		cloned.autoTrim = this.autoTrim;
		// Clone other objects.
		cloned.schema = this.schema == null ? null : (HiveMDSchemaType) this.schema.clone();
		cloned.bureauId = this.bureauId == null ? null : new String (this.bureauId);
		cloned.convertedMetadata = this.convertedMetadata == null ? null : new String (this.convertedMetadata);
		// All done.
		return cloned;
	}
	
	
	/**
	 * The filename argument is ignored; only the validated flag is reset and the parent form is
	 * told to re-check.
	 */
	public void setValue(String filename)
	{
		// The file name is not stored; the field only needs revalidating.
		this.validated = false;
		this.parentForm.invalidate();
	}
	
	
	/**
	 * Return the metadata values as an XML string, if available (if
	 * validation has successfully completed).
	 */
	public String getConvertedMetadata()
	{
		// Null until a conversion succeeds, and reset to null at the start of each new conversion
		// attempt.
		return this.convertedMetadata;
	}
}
