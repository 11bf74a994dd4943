package com.norridor.hive.components.forms.fields;

import com.norridor.hive.beans.GenericResponse;
import com.norridor.hive.components.forms.fields.validators.FormFieldValidator;
import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.exceptions.HiveException;
import com.norridor.hive.parameters.ConvertMetadataParameters;
import com.norridor.hive.requests.ConvertMetadataRequest;

import java.io.IOException;
import java.io.InputStream;

/**
 * A FormFieldValidator that will attempt to convert the uploaded file into a
 * raw XML string.  Validation passes if the conversion succeeds.
 */

class MetadataFormFieldValidator
	implements FormFieldValidator
{
	// --- VARIABLES ---
	
	// Is this value valid?
	private boolean valid;
	// Error message.
	private String validationMessage = "Not validated yet.";
	// The InputStream that was last converted, so that it is not converted again.
	private InputStream verifiedInputStream;
	
	
	// --- CONSTRUCTORS ---
	
	/**
	 * Constructor.
	 */
	public MetadataFormFieldValidator()
	{
	}
	
	
	/**
	 * Constructor for clone only.
	 */
	private MetadataFormFieldValidator (boolean valid,
		String validationMessage)
	{
		// Used only by clone; verifiedInputStream is left null, so the first validate on a clone
		// always converts again.
		this.valid = valid;
		this.validationMessage = validationMessage == null ? null : new String (validationMessage);
	}
	
	
	// --- METHODS ---
	
	public Object clone()
	{
		return new MetadataFormFieldValidator (this.valid, this.validationMessage);
	}
	
	
	public boolean validate(FormField formField)
	{
		// This cast fails with a ClassCastException if the validator is attached to any other
		// field type.
		MetadataFileFormField metadataFileFormField = (MetadataFileFormField) formField;
			// Conversion is skipped when the same stream object was already checked; the message
			// from that earlier run is reused.
			if (metadataFileFormField.getInputStream() != this.verifiedInputStream)
			{
				try
				{
					// This is cleared first so that a failed conversion never leaves stale
					// metadata from an earlier stream.
					metadataFileFormField.convertedMetadata = null;
					
					// Create a ConvertMetadataParameters.
					ConvertMetadataParameters cmParams = new ConvertMetadataParameters (metadataFileFormField.bureauId, metadataFileFormField.schema);
					// Create a ConvertMetadataRequest.
					ConvertMetadataRequest cmReq = new ConvertMetadataRequest (cmParams);
					// Attach the InputStream.
					cmReq.attachInputStream(metadataFileFormField.getValue(),
										    metadataFileFormField.getMimeType(),
										    metadataFileFormField.getInputStream(),
										    metadataFileFormField.getLength());
					// Execute the request to get the raw XML.
					metadataFileFormField.hive.executeRequest(cmReq);
					GenericResponse resp = cmReq.getGenericResponse();
					if (resp.isSuccessful() == true)
					{
						metadataFileFormField.convertedMetadata = resp.getMdValues();
						this.validationMessage = null;
					}
					else
					{
						this.validationMessage = "Metadata conversion error: " + resp.getErrorMessage();
					}
				}
				catch (HiveBadParametersException ex)
				{
					this.validationMessage = "Metadata conversion error: " + ex.getMessage();
				}
				catch (HiveException ex)
				{
					this.validationMessage = "Metadata conversion error: " + ex.getMessage();
				}
				// The stream is recorded after both success and failure, so a failed stream is not
				// sent for conversion a second time.
				this.verifiedInputStream = metadataFileFormField.getInputStream();
			}
		
		// If an error occurred, then de-attach the InputStream in the
		// MetadataFileFormField since it will be no use later on in the
		// remote method execution stage anyway.
		if (this.validationMessage != null)
		{
			try
			{
				// An IOException from detaching is ignored, since the field is already treated as
				// invalid at this point.
				metadataFileFormField.detach();
			}
			catch (IOException ex)
			{
			}
		}
		
		// Set the 'valid' flag.
		this.valid = (this.validationMessage == null);
		// Voila.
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
