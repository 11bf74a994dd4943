package com.norridor.hive.parameters.abstractbase;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.NameValuePair;

import java.util.Vector;

/**
 * A convenience abstract class that is a superclass for those parameter
 * classes that retrieve original content from the servlet.
 */
public abstract class RetrieveOriginalContentParameters extends RequestParameters
{
	/**
	 * This request id hides the base class default, and getRequestID returns it for all
	 * content-retrieval subclasses.
	 */
	protected static final String HIVE_REQ = "2001";
	
	/**
	 * Fixed return of ORG (response object is displayed on client as is)
	 */
	protected static final String HIVE_RET = "ORG";

    /**
     * Constructs the parameters for the given bureau.
     *
     * @param bureauId the bureau ID relevant for this request
     * @throws HiveBadParametersException thrown when the bureau id is null or empty
     */
	public RetrieveOriginalContentParameters(String bureauId) throws HiveBadParametersException {
        super(bureauId);
	}
	
    /**
     * Gets bureau id
     * @return the bureau id
     */
    public String getBureauId() {
        return _hiveBureauid;
    }

    public String getRequestID() {
        return HIVE_REQ;
    }


    protected Vector<NameValuePair> getParameters(Vector<NameValuePair> v) {
        // The request id and return type are appended after the base pairs. This class sends no
        // HIVE_REF of its own.
        v = super.getParameters(v);
        v.add(new NameValuePair("HIVE_REQ", HIVE_REQ));
        v.add(new NameValuePair("HIVE_RET", HIVE_RET));
        return v;
    }
}
