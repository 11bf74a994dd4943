package com.norridor.hive.requests;

import com.norridor.hive.beans.HiveLanguageType;
import com.norridor.hive.beans.HiveMDSchemaType;
import com.norridor.hive.comms.Response;
import com.norridor.hive.comms.XMLResponse;
import com.norridor.hive.components.beans.SystemSettings;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.utils.xml.XMLDocumentException;

import java.io.File;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Implementation of the Request interface, which represents the API
 * Request that retrieves system-wide settings from Hive, such as the list of languages and metadata schemas available in the Hive System 
 * of the logged in user. 
 * <p>
 * The response contains the basic information relevant to the whole Hive System as and
 * encapsulated in a SystemSettings object.
 */

public class RetrieveSystemSettingsRequest extends Request {
    /**
     * Sent as HIVE_REF, and exposed publicly so other code can refer to the same reference string.
     */
    public static final String HIVE_REF = "hin:hive@API Get System Settings 3";

    /**
     * These ids are sent as empty values. Unlike the other request classes, this one builds its
     * parameters itself rather than taking a parameters object.
     */
    private static final String hiveBureauid = "";
    private static final String hiveCurrentbureauid = "";
    /**
     * The request code is also returned by getID, so every instance shares this id.
     */
    private static final String hiveReq = "2001";
    private static final String hiveRet = "ORG";
    private static final String hiveProd = "0";

    private Vector<NameValuePair> _params = null;
    private SystemSettings systemSettings;

    public SystemSettings getResponse() {
        return systemSettings;
    }

    /**
     * Method used by the HiveClient to process the response
     * for this request received from Hive. Constructs
     * the list of the type systemSettings.
     * <br>Note: This method should <strong>not</strong> be invoked directly.
     */
    public void processResponse(final Response response) throws HiveOperationalException
    {
        try {
            XMLResponse resp = new XMLResponse(response.getDocument());

            // Scalar values are read by tag name. A missing element makes getTextValue fail, and
            // the whole response is then rejected through the catch below.
            String defaultLocale = resp.getTextValue(new String[] {"defLocale"});
            boolean multipleLanguagesSupportEnabled = resp.getTextValue(new String[] {"multiLangOn"}).equals("Y");

            Vector<Element> languageElemList = resp.getAllElements(new String[] {"lang"});
            // The capacity is sized to the element count, so filling the list never grows it.
            Vector<HiveLanguageType> languageList = new Vector<HiveLanguageType>(languageElemList.size());
            for (Element langElem : languageElemList) {
                languageList.add(getLanguage(langElem));
            }
            
            Vector<Element> schemaElemList = resp.getAllElements(new String[] {"schema"});
            Vector<HiveMDSchemaType> schemaList = new Vector<HiveMDSchemaType>(schemaElemList.size());
            for (Element schemaElem : schemaElemList) {
                schemaList.add(getSchema(schemaElem));
            }
            
            boolean thumbnailGenerationEnabled = resp.getTextValue(new String[] {"thumbnailGenOn"}).equals("Y");
            boolean copyrightAccessEnabled = resp.getTextValue(new String[] {"copyrAccessOn"}).equals("Y");
            // The server's version string arrives here. It can be passed to
            // RetrievePublishTypesRequest so that request picks the right item-type parsing.
            String hiveVersion = resp.getTextValue(new String[] {"version"});
            
            _sessionExpired = resp.getTextValue(new String[] {"se"}).equals("T");
            
            // The settings object is assigned only after every value has parsed. On failure,
            // getResponse keeps its previous value, or null.
            systemSettings = new SystemSettings(
                    hiveVersion,
                    defaultLocale,
                    multipleLanguagesSupportEnabled,
                    languageList,
                    schemaList,
                    thumbnailGenerationEnabled,
                    copyrightAccessEnabled);
        } catch (Exception e) {
            // The cause is not attached to the thrown exception.
            throw new HiveOperationalException(
                    "Error has occured while parsing Bureau List received from Hive");
        }
    }
    
    /**
     * The language name is unescaped; the locale and charset are used as sent.
     */
    private static HiveLanguageType getLanguage(final Element e) throws XMLDocumentException {
        return new HiveLanguageType(
                unescape(XMLResponse.getTextValueFromSubElement(e, "name")), 
                XMLResponse.getTextValueFromSubElement(e, "locale"),
                XMLResponse.getTextValueFromSubElement(e, "charSet"));
    }
    
    private static HiveMDSchemaType getSchema(final Element e) throws XMLDocumentException {
        return new HiveMDSchemaType(
                unescape(XMLResponse.getTextValueFromSubElement(e, "name")), 
                XMLResponse.getTextValueFromSubElement(e, "id"));
    }
    
    /**
     * Method used by the HiveClient to construct
     * the appropriate POST parameters for the Hive System.
     * <br>Note: This method should <strong>not</strong> be invoked directly.
     */
    public Vector<NameValuePair> getParameters() {
        // Built once on first use and then reused. Later calls return the same Vector, so changes
        // a caller makes to it persist.
        if (_params == null) {
            _params = new Vector<NameValuePair>();
            _params.add(new NameValuePair("HIVE_BUREAUID", hiveBureauid));
            _params.add(new NameValuePair("HIVE_CURRENTBUREAUID", hiveCurrentbureauid));
            _params.add(new NameValuePair("HIVE_REQ", hiveReq));
            _params.add(new NameValuePair("HIVE_PROD", hiveProd));
            _params.add(new NameValuePair("HIVE_RET", hiveRet));
            _params.add(new NameValuePair("HIVE_REF", HIVE_REF));
        }
        return _params;
    }

    /**
     * Method used by the HiveClient to determine whether
     * the request contains file attachment.
     * This method always return <strong>false</strong>
     * as this request does not throw items onto Hive.
     */
    public boolean hasFileAttachment() {
        return false;
    }

    /**
     * Method used by the HiveClient to obtain the media file,
     * if any, attached to this request.
     * This method always return <strong>null</strong>
     * as this request does not throw items onto Hive.
     */
    public File getFileAttachment() {
        return null;
    }

    /**
     * Method used by the HiveClient to determine whether/when
     * the request should be sent via a secure connection.
     * Method always return <strong>false</strong>
     * as this request is not 'security-sensitive'.
     */
    public boolean preferSecureCommunication() {
        return false;
    }

    /**
     * Method used by the HiveClient to determine the
     * MIME type of the file attachment
     * This method always return <strong>null</strong> as this request does not throw items onto Hive.
     */
    public String getFileMimeType() {
        return null;
    }

    public void attachFile(final File file, final String mimeType) {
    }

    public File getResponseCacheFile() {
        return null;
    }

    public String getID() {
        // Returns the fixed request code, not a per-request id.
        return hiveReq;
    }
}
