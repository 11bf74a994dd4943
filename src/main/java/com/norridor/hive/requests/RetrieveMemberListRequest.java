/*
 * Requests a member list and turns the XML reply into group, role and user actors. processResponse
 * reads the first se element to set the session-expired flag. Only while the session is still live
 * does it walk every member element and map that element's children to one HiveActor. Results
 * accumulate in the list created by the constructor, which getMembers returns directly. Parameters
 * and the request ID come from RetrieveMemberListParameters, and no file or cache file is used.
 */
package com.norridor.hive.requests;

import com.norridor.hive.beans.HiveActor;
import com.norridor.hive.beans.HiveGroupActor;
import com.norridor.hive.beans.HiveRoleActor;
import com.norridor.hive.beans.HiveUserActor;
import com.norridor.hive.comms.Response;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.parameters.RetrieveMemberListParameters;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class RetrieveMemberListRequest extends Request {
	RetrieveMemberListParameters parameters;
	/**
	 * Created once in the constructor and never cleared, so calling processResponse twice appends
	 * the second reply's members after the first.
	 */
	List<HiveActor> members;
	public RetrieveMemberListRequest(RetrieveMemberListParameters parameters)
	{
		this.parameters = parameters;
		this.members = new ArrayList<HiveActor>();
	}
	
	@Override
	public boolean preferSecureCommunication()
	{
		return false;
	}
	
	@Override
	public Vector<NameValuePair> getParameters()
	{
		return this.parameters.getParameters();
	}

	@Override
	public boolean hasFileAttachment()
	{
		return false;
	}
	
	@Override
	public File getFileAttachment()
	{
		return null;
	}

	@Override
	public String getFileMimeType()
	{
		return null;
	}

	@Override
	public void attachFile(File file, String mimeType)
	{
	}

	@Override
	public File getResponseCacheFile()
	{
		return null;
	}

	@Override
	public void processResponse(Response response) throws HiveOperationalException
	{
		try
		{	
			Document document = response.getDocument();
			// A null document leaves both the session flag and the member list unchanged.
			if(document != null)
			{
				NodeList nodeList = document.getElementsByTagName("se");
				if (nodeList != null)
				{
					Node node = nodeList.item(0);
					if (node != null)
					{
						this._sessionExpired = node.getTextContent().equals("T");
					}
				}
				// An expired session skips member parsing entirely, leaving the list as it was.
				if(!this._sessionExpired)
				{
					NodeList memberList = document.getElementsByTagName("member");

					for (int memberIdx = 0; memberIdx < memberList.getLength(); memberIdx++) {
						Node memberNode = memberList.item(memberIdx);
						NodeList properties = memberNode.getChildNodes();
						String id = null;
						String name = null;
						boolean isActive = false;
						String type = null;
						// property holders
						for (int propertyIdx = 0; propertyIdx < properties.getLength(); propertyIdx++) {
							Node property = properties.item(propertyIdx);
							if (property.getNodeType() == Node.ELEMENT_NODE) {
								String propertyName = property.getNodeName();
								if (propertyName.equals("id")) {
									id = property.getTextContent();
								} else if (propertyName.equals("nm")) {
									name = property.getTextContent();
								} else if (propertyName.equals("ty")) {
									type = property.getTextContent();
								} else if (propertyName.equals("ia")) {
									String isActiveStr = property.getTextContent();
									// A member is active unless ia is exactly F, so a missing ia
									// leaves it inactive, but an empty ia makes it active.
									isActive = !(isActiveStr.equals("F"));
								} else {
									throw new HiveOperationalException("Unexpected element ("+propertyName+") in response");
								}
							}
						}
						// The ty value G, R or U picks the actor class; any other value throws,
						// and members already added stay in the list.
						if(type.equals("G")) {
							members.add(new HiveGroupActor(id, name, isActive));
						} else if (type.equals("R")) {
							members.add(new HiveRoleActor(id, name, isActive));
						} else if(type.equals("U")) {
							members.add(new HiveUserActor(id, name, isActive));
						} else {
							throw new HiveOperationalException("Unexpected type ("+type+")");
						}
					}
				}
			}
		}
		catch (ParserConfigurationException ex)
		{
			// Parse error
			ex.printStackTrace();
			// Parser, IO and SAX failures are printed and rethrown carrying only their message;
			// the HiveOperationalExceptions thrown inside the loop are not caught here and reach
			// the caller as thrown.
			throw new HiveOperationalException(ex.getMessage());
		}
		catch (IOException ex)
		{
			// IO error
			ex.printStackTrace();
			throw new HiveOperationalException(ex.getMessage());
		}
		catch (SAXException ex)
		{
			// SAX Error 
			ex.printStackTrace();
			throw new HiveOperationalException(ex.getMessage());
		}
	}
	
	public String getID()
	{
		// Identifies the request by the ID carried in its parameters.
		return parameters.getRequestID();
	}
	
	public List<HiveActor> getMembers()
	{
		return this.members;
	}
}
