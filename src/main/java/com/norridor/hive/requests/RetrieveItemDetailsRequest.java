package com.norridor.hive.requests;

import com.norridor.hive.beans.HiveItemCopyrightDetails;
import com.norridor.hive.beans.HiveItemDetails;
import com.norridor.hive.beans.HiveMDSchemaType;
import com.norridor.hive.comms.Response;
import com.norridor.hive.comms.XMLResponse;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.parameters.RetrieveItemDetailsParameters;
import com.norridor.hive.utils.HiveUtilities;
import com.norridor.hive.utils.xml.XMLDocumentException;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * This is the request class for the item details. 
 * @see com.norridor.hive.parameters.RetrieveItemDetailsParameters
 *
 */

public class RetrieveItemDetailsRequest
extends Request {

    /**
     * Supplies the outgoing name/value pairs and the request ID, plus the bureau ID and version
     * used while building the result.
     */
    private RetrieveItemDetailsParameters _params;

    public RetrieveItemDetailsRequest(RetrieveItemDetailsParameters params) {
        _params = params;
    }
    
    private HiveItemDetails _details = null;
    
    public HiveItemDetails getResponse() {
        return _details;
    }

    @Override
	public boolean preferSecureCommunication() {
    	return false;
    }
    
    @Override
	public Vector<NameValuePair> getParameters() {
        return _params.getParameters();
    }

    @Override
	public boolean hasFileAttachment() {
        return false;
    }

    public File getFileAttachment() {
        return null;
    }

    public String getFileMimeType() {
        return null;
    }

    public void attachFile(File file, String mimeType) {
    }        

    public File getResponseCacheFile() {
        return null;
    }


    @Override
	public void processResponse(Response response)
        throws HiveOperationalException {
        try {
            XMLResponse resp = new XMLResponse(response.getDocument());
            
            // Kept so it can be compared with the checked-out username in the last constructor
            // argument.
            String currentUserId = resp.getTextValue(new String[] { "uid" });

            String itemName = unescape(resp.getTextValue(new String[] { "in" }));
            // Each of these text fields is unescaped first and then passed through
            // convertLatinCharacters; url and the index zip file are only unescaped.
            itemName = HiveUtilities.convertLatinCharacters(itemName);

            String title = unescape(resp.getTextValue(new String[] { "t" }));
            title = HiveUtilities.convertLatinCharacters(title);

            String description = unescape(resp.getTextValue(new String[] { "desc" }));
            description = HiveUtilities.convertLatinCharacters(description);

            String filename = unescape(resp.getTextValue(new String[] { "fn" }));
            filename = HiveUtilities.convertLatinCharacters(filename);

            String url = unescape(resp.getTextValue(new String[] { "url" }));
            
            String indexZipFile = unescape(resp.getTextValue(new String[] { "izf" }));
            
			String mdSchemaId = resp.getTextValue(new String[] { "mi"  });            
            String mdSchemaName = resp.getTextValue(new String[] { "mn"  });
            HiveMDSchemaType schema;
			// An empty schema ID selects SCHEMA_NONE and ignores "mn"; any other ID builds a
			// schema from the name and ID.
			if (mdSchemaId.equals("")) {
                schema = HiveMDSchemaType.SCHEMA_NONE;
            } else {
                schema = new HiveMDSchemaType(mdSchemaName, mdSchemaId);
            }
			
            String itemId = resp.getTextValue(new String[] { "ii" });
            String checkedOutUsername;
            String checkedOutUserDisplayName;
            // If either lookup throws XMLDocumentException, both names fall back to empty strings,
            // even when the first one was read.
            try {            	
	            checkedOutUsername = resp.getTextValue(new String[] { "coun" });
                checkedOutUserDisplayName = resp.getTextValue(new String[] { "coudn" });
            } catch (XMLDocumentException ex) {
                checkedOutUsername = "";
                checkedOutUserDisplayName = ""; 
            }
            String contentTypeId = resp.getTextValue(new String[] { "ctid" });
            String subTypeId = resp.getTextValue(new String[] { "stid" });
            String subTypeName =  resp.getTextValue(new String[] { "stype" });
            // Only exact "Y" sets the workflow flag, while most flags below use equalsIgnoreCase
            // and so also accept "y".
            boolean isInWorkflow = resp.getTextValue(new String[] { "wf" }).equals("Y"); 
            
            // The argument order must match the HiveItemDetails constructor exactly, because many
            // neighbouring arguments are plain strings the compiler cannot tell apart. "cc" must
            // be integer text such as "3"; anything else throws NumberFormatException, which the
            // catch below handles. The last argument is true when "uid" equals the checked-out
            // username, e.g. both "u42".
            _details =
                new HiveItemDetails(
                _params.getBureauId(),
                resp.getTextValue(new String[] { "bn" }),
                resp.getTextValue(new String[] { "bl" }),
                itemId,
                resp.getTextValue(new String[] { "ai" }),
                itemName,
                resp.getTextValue(new String[] { "it" }),
                resp.getTextValue(new String[] { "itype" }),
                resp.getTextValue(new String[] { "mt" }),
                resp.getTextValue(new String[] { "mti" }),
                title,
                description,
                filename,
                resp.getTextValue(new String[] { "fs" }),
                resp.getTextValue(new String[] { "mjv" }),
                resp.getTextValue(new String[] { "co" }).equalsIgnoreCase("Y") ? true : false,
                resp.getTextValue(new String[] { "pc" }).equalsIgnoreCase("Y") ? true : false,
                resp.getTextValue(new String[] { "cou" }),
				resp.getTextValue(new String[] { "iu" }).equalsIgnoreCase("Y") ? true : false,
                resp.getTextValue(new String[] { "ag" }).equalsIgnoreCase("Y") ? true : false,
                HiveUtilities.convertStringToDate(resp.getTextValue(new String[] { "cod"})),
                resp.getTextValue(new String[] { "ac" }).equalsIgnoreCase("Y") ? true : false,
                Integer.parseInt(resp.getTextValue(new String[] { "cc" })),
                HiveUtilities.convertStringToDate(resp.getTextValue(new String[] { "pd"})),
                resp.getTextValue(new String[] { "wi" }),
                resp.getTextValue(new String[] { "wfname" }),
                url,
                schema,
                resp.getTextValue(new String[] { "n" }).equalsIgnoreCase("Y"),
                resp.getTextValue(new String[] { "mtdn" }),
                resp.getTextValue(new String[] { "au" }),
                resp.getTextValue(new String[] { "p" }).equalsIgnoreCase("Y"),
                resp.getTextValue(new String[] { "mnv" }),
                indexZipFile,
                resp.getTextValue(new String[] { "we" }).equalsIgnoreCase("Y"),
                resp.getTextValue(new String[] { "idx" }).equalsIgnoreCase("Y"),
                HiveUtilities.convertLatinCharacters(unescape(resp.getTextValue(new String[] { "an" }))),
                resp.getTextValue(new String[] { "th" }).equalsIgnoreCase("Y"),
                resp.getTextValue(new String[] { "crw" }).equalsIgnoreCase("Y"),
                resp.getTextValue(new String[] { "iv" }).equalsIgnoreCase("Y"),
                resp.getTextValue(new String[] { "lang" }),
                resp.getTextValue(new String[] { "langName" }),
                resp.getTextValue(new String[] { "cb" }).equalsIgnoreCase("Y"),
                checkedOutUsername,
                checkedOutUserDisplayName,
                isInWorkflow,
                contentTypeId,
                subTypeId,
                subTypeName,
                currentUserId.equals(checkedOutUsername)); 
         
            Vector list = resp.getAllElements(new String[]{"copyr"});

            Iterator i = list.iterator();
            
            while (i.hasNext()) {
               Element next = (Element)i.next();            
                                                
                HiveItemCopyrightDetails copyrightDetails  = null;
                // A NullPointerException while reading an entry skips only that entry; the other
                // entries and the rest of the reply are still processed.
                try {
                    String type = unescape(XMLResponse.getTextValueFromSubElement(next, "type"));
                    copyrightDetails = new HiveItemCopyrightDetails(
                        _params.getHiveVersion(),
                        itemId,
                        XMLResponse.getTextValueFromSubElement(next, "crwid"),
                        XMLResponse.getTextValueFromSubElement(next, "orig"),
                        type,
                        XMLResponse.getTextValueFromSubElement(next, "crit"),
                        XMLResponse.getTextValueFromSubElement(next, "cp"),
                        XMLResponse.getTextValueFromSubElement(next, "aud"),
                        XMLResponse.getTextValueFromSubElement(next, "pur"),
                        XMLResponse.getTextValueFromSubElement(next, "t"),
                        XMLResponse.getTextValueFromSubElement(next, "auth"),
                        XMLResponse.getTextValueFromSubElement(next, "isbn")
                        );
                } catch (NullPointerException e) {
                    // incomplete copyright entry, its details are not added
                }
                if (copyrightDetails != null) {
                    _details.addCopyrightDetails(copyrightDetails);
                }
                
            }
            _details.setWorkflowStatus(resp.getTextValue(new String[] { "wfs" }));
            _details.setCopyrighted(!resp.getTextValue(new String[] { "cr" }).equals("N"));
            
            // Only exact "T" marks the session as expired. It is read last, so it is set only when
            // every earlier step succeeded.
            _sessionExpired = resp.getTextValue(new String[]{"se"}).equals("T");
        }
        catch (Exception e) {
            // Unlike the other requests here, this catch attaches the original exception as the
            // cause, so NumberFormatException or XMLDocumentException details stay available.
            throw new HiveOperationalException(
                    "Error while parsing Item Details response received from Hive", e);
        }
    }

    @Override
	public String getID() {
        return _params.getRequestID();
    }

}
