package com.norridor.hive.parameters;

import com.norridor.hive.beans.HiveMDSchemaType;
import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.CommonPublishParameters;

import java.util.Vector;

/**
 * Converts metadata to a given schema through request 2078; only the schema is sent, with empty
 * item and metadata values.
 */
public class ConvertMetadataParameters
    extends CommonPublishParameters
    {
    private static final String HIVE_REQ="2078";

    public ConvertMetadataParameters( String bureauId,
                                      HiveMDSchemaType metadataSchema )
        throws HiveBadParametersException
        {
        // work in target bureau
        super(bureauId);
        // A null schema, an id of "-1" or an empty id is rejected. getId() must not return null,
        // or this check throws NullPointerException.
        if ( metadataSchema==null ||
             metadataSchema.getId().equals("-1") ||
             metadataSchema.getId().length()==0 )
            {
            throw new HiveBadParametersException("A valid Hive metadata schema must be specified for metadata conversion");
            }
        // An empty metadata string is passed because only the schema matters for conversion.
        super.setMetadata(metadataSchema,"");
        }

    /**
     * Cached on the first call; setters used after that have no effect on what is sent.
     */
    @Override
    public Vector<NameValuePair> getParameters()
        {
        // note order not imp.
        if ( _params==null )
            {
            // construct parameters since we may not yet have set the title, description etc.
            _params=new Vector<>();
            _params.add( new NameValuePair( "HIVE_BUREAUID", _hiveBureauid) );
            _params.add( new NameValuePair( "HIVE_CURRENTBUREAUID", _hiveCurrentbureauid ) );
            _params.add( new NameValuePair( "HIVE_REQ", HIVE_REQ ) );
            _params.add( new NameValuePair( "HIVE_PROD", "0" ) );
            _params.add( new NameValuePair( "HIVE_RET", "ORG" ) );
            _params.add( new NameValuePair( "HIVE_REF", "hin:hive@API Generic Response 4" ) );
            // TODO for now, just pass ID as name & forego localised name
            _params.add( new NameValuePair( "HIVE_MDSCHEMAID", _mdSchemaName ) );
            _params.add( new NameValuePair( "HIVE_HDI", "" ) );
            _params.add( new NameValuePair( "HIVE_MDVALUES", "" ) );
            if ( _hrLang!=null )
                {
                // used to give lang for appropriate localisation for HRML request pages
                _params.add(new NameValuePair("HR_LANG", _hrLang));
                }
            }
        return _params;
        }

    @Override
    public String getRequestID()
        {
        return HIVE_REQ;
        }
    }
