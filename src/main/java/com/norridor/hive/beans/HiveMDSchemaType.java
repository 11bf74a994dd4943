package com.norridor.hive.beans;

// Class HiveMDSchemaType
// A metadata schema
public class HiveMDSchemaType extends NameIdPair implements Cloneable {

	// Constants
	public static final String SCHEMA_ID_NONE = "-1";
	/**
	 * Item types use "0" for no schema while schemas use "-1"; both ids count as none here.
	 */
	public static final String ITEM_TYPE_SCHEMA_ID_NONE = "0";
	public static final String SCHEMA_NAME_NONE = "None";
	
	/**
	 * Not final, so it can be reassigned at runtime.
	 */
	public static HiveMDSchemaType SCHEMA_NONE =
			new HiveMDSchemaType (SCHEMA_NAME_NONE, SCHEMA_ID_NONE);

	// Constructor
	public HiveMDSchemaType(String name, String id) {
	
		this (name, id, false);
	}
	
	
	
	//********************************************************************
	//Function:		HiveMDSchemaType()
	//Description:	Constructor
	//Parameters:	String - schema name, String - schema id,
	//				boolean - bypass id verification
	//********************************************************************
	public HiveMDSchemaType(String name, String id, boolean bypassIdVerification) {
		
		super(name, id);
		
		// Fall back to the "none" schema if name or id is missing
		if (name == null || id == null) {
			// Either argument being null resets both name and id, so a valid id with a null name
			// is dropped.
			_name = SCHEMA_NAME_NONE;
			_id = SCHEMA_ID_NONE;
		}
		
		// Only bypass verification if explicitly requested to
		if (!bypassIdVerification) {
			// Forces the display name to "None" for either none id unless bypassed, so a
			// caller-supplied name is lost.
			if (_id.equals(SCHEMA_ID_NONE) || _id.equals(ITEM_TYPE_SCHEMA_ID_NONE)) {
				_name = SCHEMA_NAME_NONE;
			}
		}
	}

	public boolean isSchemaNone() {
	
		if (_id.equals(SCHEMA_ID_NONE) || _id.equals(ITEM_TYPE_SCHEMA_ID_NONE)) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isSchemaIdNone(String schemaId) {
	
		// Throws NullPointerException on a null schemaId.
		if (schemaId.equals(SCHEMA_ID_NONE) || schemaId.equals(ITEM_TYPE_SCHEMA_ID_NONE)) {
			return true;
		
		} else {
			return false;
		}
	}
	
	
	/**
	 * Overloads rather than overrides Object.equals; only ids are compared, so "-1" and "0" differ
	 * even though both mean none.
	 */
	public boolean equals(HiveMDSchemaType schema) {
		return _id.equals(schema._id);
	}
	
	
	// Take a list of schemas and a schema ID and find the
	// schema with the matching ID
	public static HiveMDSchemaType lookUp(Iterable<HiveMDSchemaType> schemaList,
	                                               String schemaId) {
		
		// Loop through the schema list
		for (final HiveMDSchemaType schema : schemaList) {
			// Returns the first match, or null when nothing matches or the list is empty.
			if (schema.getId().equals(schemaId)) {
				return schema;
			}
		}
			
		// No match was found		
		return null;
	}
	
	
	@Override
	public Object clone() {
		// Uses the verifying constructor, so cloning a bypassed schema with a none id renames it
		// to "None".
		return new HiveMDSchemaType ((new String(_name)), (new String(_id)));
	}
}
