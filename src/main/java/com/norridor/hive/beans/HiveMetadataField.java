package com.norridor.hive.beans;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.exceptions.HiveException;
import com.norridor.hive.utils.HiveUtilities;

import java.util.Vector;

/**
 * This class represents metadata fields in Hive. A metadata field may or may not be linked with a file, if linked then it represents the values for that file.
 * 
 */
public class HiveMetadataField implements Cloneable
{ 
	/**
	 * Both constants are compared by reference in isSearchInclude, so a field counts as included
	 * only when it holds this exact instance.
	 */
	public static SearchIncludeExclude INCLUDE = new SearchIncludeExclude("IN");
	public static SearchIncludeExclude EXCLUDE = new SearchIncludeExclude("OUT");
	
	/**
	 * Specify whether the value of this metadata should be included or excluded in the search engine.
	 * 
	 */
	public static class SearchIncludeExclude implements Cloneable
	{
		private final String _value;
		
		/**
		 * The constructor is private, so INCLUDE and EXCLUDE are the only instances and reference
		 * comparison on them is sound.
		 */
		private SearchIncludeExclude(String value)
		{
			_value = value;
		}
		
		public String getValue()
		{
			return _value;
		}
	}
	
	// ----------------------------------------------------------------------------------------------
	// internal state
	// ----------------------------------------------------------------------------------------------
	private String _uniqueNodeId = null;
	private String _parentNodeId = null;
	private String _prefix = null;
	private String _value = null;
	private String _name = null;
	private String _label = null;
	private String _description = null;
	private boolean _isRepeatable = false;
	private boolean _isRequired = false;
	private String _dataType = null;
	private String _widget = null;
	private int _dataTypeLength = -1;
	private boolean _isFixedValues = false;
	private boolean _isDateValue = false;
	private String _encodedPossibleValues = null;
	private String[] _possibleValues = null;//in "String" format
	private SearchIncludeExclude _searchIncludeExclude = HiveMetadataField.INCLUDE;

	// ----------------------------------------
  // For hierarchy representation, not set up until the areFieldsConsistent method is run.
  // ----------------------------------------
  private HiveMetadataField topParent;
	/**
	 * Set by areFieldsConsistent or clone; a field fresh from the constructor has no parent, no
	 * top parent and no children until then.
	 */
	private HiveMetadataField parent;
  private Vector<HiveMetadataField> children;

  // ----------------------------------------------------------------------------------------------
  // constructor
  // ----------------------------------------------------------------------------------------------
  public HiveMetadataField(String uniqueNodeId, String parentNodeId, String prefix, String value, String name, String label, String description,
                           String isRepeatable, String isRequired, String dataType, String widget, String dataTypeLength,
                           String isFixedValues, String encodedPossibleValues)
  {
    _uniqueNodeId = uniqueNodeId;
    _parentNodeId = parentNodeId;
    _prefix = prefix;
    _value = value;
    _name = name;
    _label = label;
    _description = description;
    _isRepeatable = parseBoolean(isRepeatable);
    _isRequired = parseBoolean(isRequired);
    _dataType = dataType;
    _widget = widget;	
		try 
    {
    	// A null, empty or non-numeric length falls into the catch and becomes -1, which every
    	// length check reads as unlimited.
    	_dataTypeLength = Integer.parseInt(dataTypeLength);
		} 
    catch (NumberFormatException nfe) 
    {
			_dataTypeLength = -1;
		}
		_isFixedValues = parseBoolean(isFixedValues);
		//date values have widget=6
		_isDateValue = _widget.equals("6");
		_encodedPossibleValues = encodedPossibleValues;
		// When encodedPossibleValues is null, _possibleValues stays null, which setValue then
		// cannot iterate for a fixed-values field.
		_possibleValues = decodeFields(encodedPossibleValues);
		_searchIncludeExclude = HiveMetadataField.INCLUDE;
		    
		    // ---------------------------------
		    // For hierarchy representation
		    // ---------------------------------
    parent = null;
    children = new Vector<HiveMetadataField>();
  }
	
	@Override
	public Object clone()
	{
		// Booleans and the length go back through the String constructor as "true"/"false" and
		// digits, so parseBoolean and parseInt rebuild the same values; a length of -1 round-trips
		// as "-1".
		HiveMetadataField clonedMetadata = new HiveMetadataField(_uniqueNodeId, _parentNodeId, _prefix, _value, _name, _label, _description,
				"" + _isRepeatable, "" + _isRequired, _dataType, _widget, "" + _dataTypeLength, "" + _isFixedValues, _encodedPossibleValues);
		
		// set up the hierarchy as well
		clonedMetadata.parent = parent;
		clonedMetadata.topParent = topParent;
		for (int i=0; i<children.size(); i++)
		{
			// Cloning recurses, so the whole subtree is copied and each cloned child is
			// re-parented to its cloned parent.
			HiveMetadataField clonedChild = (HiveMetadataField)((children.get(i)).clone());
			clonedChild.parent = clonedMetadata;
			clonedMetadata.children.add(clonedChild);
		}
		
		return clonedMetadata;
	}
	
	/**
   * Returns the ID of this field
   * 
   * @return the ID of this field
   */
  public String getUniqueNodeId() 
  {
    return _uniqueNodeId;
  }

  /**
   * Returns the parent ID of this field
   * 
   * @return the parent ID of this field
   */
  public String getParentNodeId() 
  {
    return _parentNodeId;
  }

  /**
   * Returns the prefix of this field 
   * 
   * @return the prefix of this field 
   */
  public String getPrefix() 
  {
    return _prefix;
  }

  /**
   * Sets the value of this metadata field. If the metadata has a maximum data type length and the value is longer, a <code>HiveBadParametersException</code>
   * is thrown. If <code>value</code> is null it will also throw this exception.
   * 
   * @param value the value of the metadata field 
   * 
   * @throws HiveBadParametersException if the value is null, not one of the possible values of a fixed-values field, or too long
   */
  public void setValue(String value) throws HiveBadParametersException
  {
  	// The value is trimmed before both the fixed-values match and the length check, so surrounding
  	// whitespace never counts towards the length.
  	if (value == null)
  		throw new HiveBadParametersException("Passed in value is null");
  	
  	// trim any leading and trailing whitespace
  	value = value.trim();
  	
    // If value is not valid, throw exception. Only check if this metadata is drop-down
		if (_isFixedValues) 
    {
			boolean found = false;
			for (int i = 0; i < _possibleValues.length; i++) 
      {
				if (_possibleValues[i].compareToIgnoreCase(value) == 0) 
        {
					// On a case-insensitive match the stored spelling of the possible value
					// replaces the caller's, e.g. "yes" becomes "Yes" when "Yes" is listed.
					value = _possibleValues[i];
					found = true;
				}
			}
			if (!found)
				throw new HiveBadParametersException("Passed in value is not one of the possible values for this field");
		}
		
		// The length check runs after the match, so it applies to the canonical possible value
		// rather than to the caller's input.
		if (_dataTypeLength != -1 && value.length() > _dataTypeLength)
			throw new HiveBadParametersException("Passed in value is larger than the acceptable data length for this field");
			
		_value = value;
  }
  
  /**
   * Returns the current value of this metadata field
   * 
   * @return the current value of this metadata field
   */
  public String getValue() 
  {
    return _value;
  }

  /**
   * Returns the name of this metadata field
   * 
   * @return the name of this metadata field
   */
  public String getName() 
  {
    return _name;
  }

  /**
   * Returns the label of this metadata field
   * 
   * @return the label of this metadata field
   */
  public String getLabel() 
  {
    return _label;
  }

  /**
   * Returns the description of this metadata field
   * 
   * @return the description of this metadata field
   */
  public String getDescription() 
  {
    return _description;
  }

  /**
   * Returns whether or not this metadata field is repeatable.
   * 
   * @return whether or not this metadata field is repeatable 
   */
  public boolean isRepeatable() 
  {
    return _isRepeatable;
  }

  /**
   * Returns whether or not this metadata field is required
   * 
   * @return whether or not this metadata field is required.
   */
  public boolean isRequired() 
  {
    return _isRequired;
  }

  /**
   * Returns the data type for this metadata field.
   * 
   * @return the data type for this metadata field 
   */
  public String getDataType() 
  {
    return _dataType;
  }

  /**
   * Returns the widget for this metadata
   * 
   * @return the widget id for this metadata field
   */
  public String getWidget() 
  {
    return _widget;
  }

  /**
   * Returns the maximum number of character for this metadata field. A value of -1 means the data type length is unlimited (or non-existent)
   * 
   * @return the maximum number of characters for this metadata field 
   */
  public int getDataTypeLength() 
  {
    return _dataTypeLength;
  }

  /**
   * Returns whether or not this metadata field represents a fixed-values (like a drop-down list)
   * 
   * @return whether or not this metadata field allows fixed values only
   */
  public boolean isFixedValues() 
  {
    return _isFixedValues;
  }

  /**
   * Returns whether or not this metadata field represents a date value
   * 
   * @return whether or not this metadata field represents a date value
   */
	public boolean isDateValue() 
	{
		return _isDateValue;
	}

  /**
   * Returns "encoded" possible values for this metadata field. The possible values are decoded using <code>HiveUtilities.decode</code>.
   * 
   * @return encoded possible values for this metadata field
   */
  public String getEncodedPossibleValues() 
  {
    return _encodedPossibleValues;
  }

  /**
   * Returns the possible values for this metadata field.
   * 
   * @return the possible values for this metadata field
   */
  public String[] getPossibleValues() 
  {
    return _possibleValues;
  }

  /**
   * Sets how this metadata value should be handled by the search engine.
   */
  public void setSearchIncludeExclude(SearchIncludeExclude searchIncludeExclude)
  {
  	_searchIncludeExclude = searchIncludeExclude;
  }
  
	/**
	 * Sets whether this metadata value should be included by the search engine.
	 */
	public void setSearchInclude(boolean include)
	{
		_searchIncludeExclude = include ? HiveMetadataField.INCLUDE : HiveMetadataField.EXCLUDE;
	}
  
	/**
	 * Returns whether or not this field is set up to be included in the search engine
	 */
	 public boolean isSearchInclude()
	 {
	 	// Reference comparison; this works only because SearchIncludeExclude cannot be constructed
	 	// outside this class.
	 	return _searchIncludeExclude == HiveMetadataField.INCLUDE;
	 }
  
  /**
   * Returns whether this metadata field has its value included in the search engine
   */
  public SearchIncludeExclude getSearchIncludeExclude()
  {
  	return _searchIncludeExclude;
  }
  
  /**
   * Returns the parent of this metadata field
   * 
   * @return  the parent of this metadata field
   */
  public HiveMetadataField getParent() 
  {
    return parent;
  }

  /**
   * Returns the topmost parent of this metadata field
   * 
   * @return the topmost parent
   */
  public HiveMetadataField getTopParent() 
  {
    return topParent;
  }
  
  /**
   * Returns the children of this metadata field
   * 
   * @return the children of this metadata field. The return <code>Vector</code> consists of <code>HiveMetadataField</code>
   */
  public Vector getChildren() 
  {
    // This returns the live vector, so callers that modify it change this field's hierarchy
    // directly.
    return children;
  }

  /**
   * Returns a <code>String</code> representation of this metadata field for display. This method will simply returns the prefix of this metadata field.
   * 
   * @return the prefix of this metadata field.
   */
  @Override
  public String toString() 
  {
    return _prefix;
  }

  /**
   * Returns the attributes of this metadata field in <name>=<value> pairs. For debugging and logging purposes only.
   * 
   * @return the attributes of this metadata field in <name>=<value> pairs
   */
  public String printAttributes()
  {
    String attributes = "Metadata id: [" + _uniqueNodeId + "]\n" + 
                        "Metadata's parent id: [" + _parentNodeId + "]\n";

    attributes += "Metadata prefix: [" + _prefix + "]\n" +
                  "Metadata value: [" + _value + "]\n";

    attributes += "Metadata name: [" + _name + "]\n" + 
                  "Metadata label: [" + _label + "]\n";
    attributes += "Metadata description: [" + _description + "]\n" + 
                  "Metadata is repeatable: [" + _isRepeatable + "]\n";
    
    attributes += "Metadata is required: [" + _isRequired + "]\n" + 
                  "Metadata data type: [" + _dataType + "]\n";

    attributes += "Metadata widget: [" + _widget + "]\n" + 
                  "Metadata data type length: [" + _dataTypeLength + "]\n";
    attributes += "Metadata is fixed values: [" + _isFixedValues + "]\n" + 
                  "Metadata encoded possible values: [" + _encodedPossibleValues + "]\n";
    
    return attributes;
  }
  
  /**
   * Returns true only when the passed in metadata field is exactly the same as this metadata field.
   */
  public boolean equals(HiveMetadataField metadata)
  {
  	// This overloads rather than overrides Object.equals, so collections still use identity; any
  	// null string field on this side throws NullPointerException. Children, search inclusion and
  	// hierarchy links are not compared.
  	return _uniqueNodeId.equals(metadata._uniqueNodeId) &&
  				 _parentNodeId.equals(metadata._parentNodeId) &&
  				 _prefix.equals(metadata._prefix) &&
  				 _value.equals(metadata._value) &&
  				 _name.equals(metadata._name) &&
  				 _label.equals(metadata._label) &&
  				 _description.equals(metadata._description) &&
  				 _isRepeatable == metadata._isRepeatable &&
  				 _isRequired == metadata._isRequired &&
  				 _dataType.equals(metadata._dataType) &&
  				 _widget.equals(metadata._widget) &&
  				 _dataTypeLength == metadata._dataTypeLength &&
  				 _isFixedValues == metadata._isFixedValues &&
  				 _encodedPossibleValues.equals(metadata._encodedPossibleValues); 
  	
  }
  
  // ----------------------------------------------------------------------------------------------
  // Private methods
  // ----------------------------------------------------------------------------------------------
  
	private String[] decodeFields(String in)
	{
		if (in == null)
			return null;
		
		// Possible values are '&'-separated, each part decoded separately; String.split drops
		// trailing empty parts, so "a&b&&" yields two values.
		String[] fields = in.split("&");
		Vector<String> fieldsVector = new Vector<String>();
		for (int i = 0; i < fields.length; i++)
		{
			fieldsVector.add(HiveUtilities.decode(fields[i]));
		}
		// Returns an empty array for an empty input string only if split yields nothing; "" yields
		// one empty value.
		return fieldsVector.toArray(new String[0]);
	}
  

	private boolean parseBoolean(String booleanString)
	{
		 // Only a case-insensitive "true" yields true; null or any other text yields false.
		 if (booleanString != null && booleanString.compareToIgnoreCase("true") == 0)
				return true;
		 
		 return false;
	}
	
	// ----------------------------------------------------------------------------------------------
	// Static utility methods
	// ----------------------------------------------------------------------------------------------
	/**
	 * Convenience method to set the value of a metadata within a list
	 * 
	 * @param fields list of metadata fields
	 * @param fieldPrefix the field prefix of the metadata to set
	 * @param value the value to set for the specified field
	 * @throws HiveBadParametersException if the field cannot be found
	 * @return the field whose the value has been set
	 */
	public static HiveMetadataField setValue(HiveMetadataField[] fields, String fieldPrefix, String value) throws HiveException
	{
		for (int i = 0; i < fields.length; i++)
		{
		  // The first field whose prefix matches case-insensitively is set; later duplicates are
		  // never touched.
		  if (fields[i].getPrefix().compareToIgnoreCase(fieldPrefix) == 0)
		  {
				fields[i].setValue(value);
				return fields[i];
		  }
		}
		
		throw new HiveBadParametersException("Field with prefix " + fieldPrefix + " not found in given fields");
	}
	
	/**
	 * Returns this metadata field and its children (if any) encoded in the Hive format
	 * 
	 * @return this metadata field and its children as one long encoded String.
	 */
	public String getMetadataInHiveFormat()
	{
		return getMetadataInHiveFormat(this);
	}
	
	private String getMetadataInHiveFormat(HiveMetadataField metadata)
	{
		// exception for language dropdown
		String value = metadata.getValue();
		// An empty value on a widget "5" field is written as "en-AU"; the stored value itself is
		// left unchanged. A null value throws here.
		if (metadata.getWidget().compareTo("5") == 0 && value.trim().length() == 0)
			value = "en-AU";
		  
		String itemString = "";
		// The order of these nineteen '&'-separated parts is the record layout, so reordering or
		// inserting a part shifts every later one for the reader.
		itemString += HiveUtilities.encode(metadata.getName()) + "&";
		itemString += HiveUtilities.encode(metadata.getLabel()) + "&";
		itemString += HiveUtilities.encode(metadata.getPrefix()) + "&";
		itemString += HiveUtilities.encode(metadata.getDescription()) + "&";
		itemString += HiveUtilities.encode(value) + "&";
		itemString += HiveUtilities.encode(metadata.getDataType()) + "&";
		itemString += HiveUtilities.encode(metadata.getEncodedPossibleValues()) + "&";		
		// Node ids, widget, length and the flags go in unencoded; names, labels, prefix,
		// description, value, data type and possible values are encoded.
		itemString += metadata.getUniqueNodeId() + "&";
		itemString += metadata.getParentNodeId() + "&";
		itemString += (metadata.isRepeatable() ? "true" : "false") + "&";
		itemString += (metadata.isRequired() ? "true" : "false") + "&";
		itemString += metadata.getWidget() + "&";
		// An unlimited length (-1) is written as an empty part, not "-1".
		itemString += (metadata.getDataTypeLength() != -1 ? "" + metadata.getDataTypeLength() : "") + "&";
		itemString += (metadata.isFixedValues() ? "true" : "false") + "&";
		// The depth is counted through parent links, so a root writes 0 and its grandchild writes
		// 2.
		itemString += "" + getNumberOfParents(metadata) + "&";
		itemString += "true&";
		itemString += "false&";
		itemString += "false&";
		itemString += "false";
		
		// The whole record is encoded once more, so its inner '&'s do not clash with the '&' that
		// joins it to the records of its descendants, written depth-first after it.
		String postString = HiveUtilities.encode(itemString);
		Vector children = metadata.getChildren();
		for (int i = 0; i < children.size(); i++)
		{
			postString += "&" + getMetadataInHiveFormat((HiveMetadataField) children.get(i));
		}
		
		return postString;
	} 
	
	private int getNumberOfParents(HiveMetadataField metadata)
	{
		int noOfParents = 0;
		// Walks up until a field has no parent; a cycle in the parent links would loop forever.
		while ((metadata = metadata.getParent()) != null) 
		{
			noOfParents++;
		}
		return noOfParents;
	}
	
  /**
   * Sets up the parent-child relationship of the given metadatas and the top parent for all metadata. 
   * 
   * @param metadataFields the metadatas whose order will be reprocessed
   * @return false if the parent of one of the given metadatas cannot be found
   * @deprecated use <code>areFieldsConsistent</code> instead
   */
  @Deprecated
  public static boolean processMetadatas(Vector<HiveMetadataField> metadataFields)
  {
		return HiveMetadataField.areFieldsConsistent(metadataFields);
	}
	
  /**
   * Returns true only if the parent of each of the specified fields precedes it in the list. This also sets up the parent-child relationship and the top parent of the fields.
   * 
   * @param metadataFields the metadatas whose order will be reprocessed
   * @return true only if the parent of each of the specified fields precedes it in the list
   */
  public static boolean areFieldsConsistent(Vector<HiveMetadataField> metadataFields)
  { 
    // The top parent is tracked by list order: every following non-root field is assigned the most
    // recent field whose parent id is "0", or null before any.
    HiveMetadataField currentTopParent = null;
    for (int i = 0; i < metadataFields.size(); i++) 
    {
      HiveMetadataField metadataField = metadataFields.get(i);

      // Find the top parent
      if (metadataField.getParentNodeId().equals("0"))
      	currentTopParent = metadataField;
      else
      	metadataField.topParent = currentTopParent;

      // Empty the metadata's Children
      metadataField.children.clear();

      // Look for the previous metadata with a unique node id equal to it's parent node id,
      // in that case, the metadata found at location j is the parent of metadata at location i.
      if (i == 0)
      	metadataField.parent = null;
      else
      {
	      int j;
	      // Scanning backwards picks the nearest earlier field with the matching id, so with
	      // duplicate ids the later one becomes the parent. The first field is taken as having no
	      // parent whatever its parent id says.
	      for (j = i-1; j >= 0; j--) 
	      {
	        HiveMetadataField parentMetadata = metadataFields.get(j);
	        if (parentMetadata.getUniqueNodeId().compareToIgnoreCase(metadataField.getParentNodeId()) == 0) 
	        {
	          metadataField.parent = parentMetadata;
	          parentMetadata.children.add(metadataField);
	          break;
	        }
	      }
	      // We went through all the previous metadata but could not find their parent.
	      if (j < 0) 
	      {
	       System.out.println("Couldn't find parent of " + metadataField);
				 // Stops at the first orphan, leaving earlier fields linked and later ones with
				 // whatever links they had before.
				 return false;
	      }
      }
    }
    return true;
  }
	
  /**
   * Searches this metadata and its descendants, then the following siblings of this metadata and of its ancestors. The hierarchy must be set up
   * before this method is invoked, ie by the <code>areFieldsConsistent</code> method. Note that the format of the passed in prefix will depend on the actual prefix used in the template.
   * If it doesn't make sense, it will not be found. Eg(enim:/en-AU/Title) vs (/Title)
   * 
   * @return Returns the specified metadata or null if it can't be found.
   */
	public HiveMetadataField findMetadataWithPrefix(String prefix)
	{
		return findMetadataWithPrefix(prefix, this, true);
	}

	/**
	 * Searches the start metadata (if <code>includeStart</code>) and its descendants, then the following siblings of the start metadata and of its ancestors. The hierarchy must be set up
	 * before this method is invoked, ie by the <code>areFieldsConsistent</code> method. Note that the format of the passed in prefix will depend on the actual prefix used in the template.
	 * If it doesn't make sense, it will not be found. Eg(enim:/en-AU/Title) vs (/Title)
	 * 
	 * @return Returns the specified metadata or null if it can't be found.
	 */
	public static HiveMetadataField findMetadataWithPrefix(String prefix, HiveMetadataField startMetadata, boolean includeStart)
	{
		// A null prefix on the start field throws; a null argument simply fails to match.
		if (includeStart && startMetadata.getPrefix().compareToIgnoreCase(prefix) == 0)
		return startMetadata;

		HiveMetadataField found = null;
		
		// See if the required metadata is in the children of the start metadata
		Vector children = startMetadata.getChildren(); 
		for (int i = 0; i < children.size(); i++)
		{
			found = HiveMetadataField.findMetadataWithPrefixInChildren(prefix, (HiveMetadataField) children.get(i), true);
			if (found != null)
			return found;
		}

		// Look at the start metadata's next siblings
		HiveMetadataField parent = startMetadata.getParent();
		
		// Have reached the top without finding it
		if (parent == null)
		return null;

		while (true)
		{
			children = parent.getChildren();
			
			// Is this the last child of it's immediate parent? If it is, then it has no next siblings so we repeat the process for it's parent
			if ((HiveMetadataField) children.get(children.size() - 1) == startMetadata)
			{
				startMetadata = parent;
				parent = startMetadata.getParent();
				
				// Have reached the top without finding it
				if (parent == null)
				return null;
			}
			else
			break;
		}

		// Find the position of the current start metadata among its siblings
		int i = 0;
		// The loop stops one short of the end, which is sound because the last-child case was
		// handled above; a field absent from its parent's children (eg a clone) has no next sibling.
		for (; i < children.size() - 1; i++) {
		  if ((HiveMetadataField) children.get(i) == startMetadata) {
				break;
		  }
		}
		if (children.get(i) != startMetadata)
			return null;

		// Continue the search from the current metadata's next sibling
		return findMetadataWithPrefix(prefix, (HiveMetadataField) children.get(i+1), true);
	}

	/**
	 * Only looks at the children of a metadata to see if it contains fieldPrefix.
	 */
	private static HiveMetadataField findMetadataWithPrefixInChildren(String prefix, HiveMetadataField startMetadata, boolean includeStart)
	{
		if (includeStart && startMetadata.getPrefix().compareToIgnoreCase(prefix) == 0)
			return startMetadata;
	
		// See if the required metadata is in the children of this metadata
		Vector children = startMetadata.getChildren(); 
		for (int i = 0; i < children.size(); i++)
		{
			HiveMetadataField found = HiveMetadataField.findMetadataWithPrefixInChildren(prefix, (HiveMetadataField) children.get(i), true);
			if (found != null)
			return found;
		}
		
		// Not found
		return null;
	}

	/**
	 * Renumbers this field and all of its children so that the parent IDs are all correctly matched up to the field IDs. The passed in <code>start</code> parameter can be
	 * used to carry on a ID numbering sequence. So if you pass in 10000 as start, then the first metadata will have this as its ID, and then the next will be 10001 and so on.
	 * This method will return the value of the next number in that sequence.
	 * 
	 * @param start the start number to number the first metadata in this list
	 * @return the next number in this sequence after assigning the last available metadata the number before this sequence
	 */
	public int renumber(int start)
	{
		// Ids are handed out depth-first in pre-order: with start 10000, a root with two leaf
		// children gets 10000, the children 10001 and 10002, and 10003 is returned.
		_uniqueNodeId = "" + start;
		// A parentless field is given parent id "-1", not the "0" that areFieldsConsistent treats
		// as a root.
		if (parent == null)
			_parentNodeId = "-1";
		else
			_parentNodeId = parent.getUniqueNodeId();
		
		int next = start + 1;
		for (int i=0; i < children.size(); i++)
		{
			next = children.get(i).renumber(next);
		}
		
		return next;
	}
}
