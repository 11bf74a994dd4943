/*
 * Turns an XML reply from Hive into a list of group and role actors. A RetrieveActorListParameters
 * object builds the outgoing parameters and gives the request id. processResponse reads the
 * session flag and, only while the session is live, appends one HiveGroupActor or HiveRoleActor
 * per actor element to the list that getActorList returns. That list is created once in the
 * constructor and is not cleared between calls to processResponse, so a second call appends to
 * what the first left.
 */
package com.norridor.hive.requests;

import com.norridor.hive.beans.HiveActor;
import com.norridor.hive.beans.HiveGroupActor;
import com.norridor.hive.beans.HiveRoleActor;
import com.norridor.hive.comms.Response;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.parameters.RetrieveActorListParameters;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class RetrieveActorListRequest extends Request {

	private RetrieveActorListParameters parameters;

	private List<HiveActor> actors;

	public RetrieveActorListRequest(
			RetrieveActorListParameters parameters) {
		this.parameters = parameters;
		actors = new ArrayList<HiveActor>();
	}

	@Override
	public boolean preferSecureCommunication() {
		return false;
	}

	@Override
	public Vector<NameValuePair> getParameters() {
		return parameters.getParameters();
	}

	@Override
	public boolean hasFileAttachment() {
		return false;
	}

	@Override
	public File getFileAttachment() {
		return null;
	}

	@Override
	public String getFileMimeType() {
		return null;
	}

	@Override
	public void attachFile(File file, String mimeType) {
	}

	@Override
	public File getResponseCacheFile() {
		return null;
	}

	/**
	 * Returns the text of the first descendant element with the given tag. It returns null when
	 * the element or tag is null or when no such descendant exists.
	 */
	private String getElementText(Element element, String tagName) {
		String text = null;
		if (element != null && tagName != null) {
			NodeList nodeList = element.getElementsByTagName(tagName);
			if (nodeList != null) {
				Node node = nodeList.item(0);
				if (node != null) {
					text = node.getTextContent();
				}
			}
		}
		return text;
	}

	@Override
	public void processResponse(Response response)
			throws HiveOperationalException {
		// Only parser, I/O and SAX failures are caught below and rethrown with their message. A
		// HiveOperationalException raised inside the loop passes through unchanged.
		try {
			Element document = response.getDocument().getDocumentElement();
			// The flag is true only for the exact text T; any other value, including an empty one,
			// counts as a live session.
			_sessionExpired = getElementText(document, "se").equals("T");
			// When the session has expired no actor is read, so the list keeps whatever it held
			// before this call.
			if (!_sessionExpired) {
				NodeList actorList = document.getElementsByTagName("actor");
				for (int actorIdx = 0; actorIdx < actorList.getLength(); actorIdx++) {
					Node actorNode = actorList.item(actorIdx);
					NodeList properties = actorNode.getChildNodes();
					String type = null;
					String id = null;
					String name = null;
					boolean isActive = false;
					String description = null;
					for (int propertyIdx = 0; propertyIdx < properties
							.getLength(); propertyIdx++) {
						Node property = properties.item(propertyIdx);
						// Only element children are examined, so whitespace text and other node
						// kinds between the properties are skipped.
						if (property.getNodeType() == Node.ELEMENT_NODE) {
							String propertyName = property.getNodeName();
							if (propertyName.equals("ty")) {
								type = property.getTextContent();
							} else if (propertyName.equals("id")) {
								id = property.getTextContent();
							} else if (propertyName.equals("nm")) {
								name = property.getTextContent();
							} else if (propertyName.equals("ia")) {
								isActive = property.getTextContent().equals("T");
							} else if (propertyName.equals("de")) {
								description = property.getTextContent();
							} else {
								// Any element name other than ty, id, nm, ia or de aborts the
								// whole parse, and actors already added by this call stay in the
								// list.
								throw new HiveOperationalException(
										"Unexpected element (" + propertyName
												+ ") in response");
							}
						}
					}
					// The type text picks the subclass: G gives a group actor, R gives a role
					// actor, and any other value fails the parse. A property absent from the
					// element stays null, and isActive stays false unless ia is exactly T.
					if (type.equals("G")) {
						actors.add(new HiveGroupActor(id, name, isActive,
								description));
					} else if (type.equals("R")) {
						actors.add(new HiveRoleActor(id, name, isActive,
								description));
					} else {
						throw new HiveOperationalException("Unexpected type ("
								+ type + ") in response");
					}
				}
			}
		} catch (ParserConfigurationException ex) {
			ex.printStackTrace();
			throw new HiveOperationalException(ex.getMessage());
		} catch (IOException ex) {
			ex.printStackTrace();
			throw new HiveOperationalException(ex.getMessage());
		} catch (SAXException ex) {
			ex.printStackTrace();
			throw new HiveOperationalException(ex.getMessage());
		}
	}

	@Override
	public String getID() {
		return parameters.getRequestID();
	}

	public List<HiveActor> getActorList() {
		return actors;
	}

}
