package com.norridor.hive.parameters.abstractbase;

import com.norridor.hive.exceptions.HiveBadParametersException;

/**
 * Abstract parameters class for getting category information
 */
public abstract class CategoryParameters extends RequestParameters {
	/**
	 * These request, reference and return codes are shared by every category request subclass and
	 * are sent unchanged.
	 */
	protected final static String HIVE_REQ = "2032";
	protected final static String HIVE_REF = "hin:hive@API Generic Response 4";
	protected final static String HIVE_RET = "ORG";

	/**
	 * Constructor
	 * 
	 * @param bureauId
	 *            The id of the CMS bureau of interest.
	 * @param categoryId
	 *            The id of the CMS category of interest.
	 * @throws HiveBadParametersException
	 */
	public CategoryParameters(String bureauId, String categoryId) throws HiveBadParametersException {
		super(bureauId);
		// The single category id becomes the whole id list passed to setHiveIds, so subclasses
		// address exactly one category per request.
		String tmpIds[] = { categoryId };
		super.setHiveIds(tmpIds);
	}
}
