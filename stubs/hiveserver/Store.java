/*
 * Part of the stand-in for the Hive server (see HiveServer): not the real server.
 */
package hiveserver;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The stand-in's data, in memory: records by kind and id, loaded from the data file, and the bytes
 * of stored content by key. What requests create, change or delete here is what later requests
 * see. Each element of the data file is one record: its tag is the kind, its attributes (id among
 * them) the record's attributes.
 */
public class Store
{
	private final Map<String, Map<String, Rec>> _records = new LinkedHashMap<String, Map<String, Rec>>();
	/** Content bytes, such as an item version's file, by a key the handlers choose */
	public final Map<String, byte[]> content = new LinkedHashMap<String, byte[]>();
	private int _nextId = 1000;

	/**
	 * Loads the records of a data file.
	 */
	public Store(File in_dataFile) throws Exception
	{
		NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in_dataFile).getDocumentElement().getChildNodes();
		for(int i = 0; i < nodes.getLength(); i++)
		{
			Node node = nodes.item(i);
			if(node instanceof Element)
			{
				Element element = (Element)node;
				Rec rec = add(element.getTagName(), element.getAttribute("id"));
				NamedNodeMap attributes = element.getAttributes();
				for(int a = 0; a < attributes.getLength(); a++)
				{
					if(!"id".equals(attributes.item(a).getNodeName()))
					{
						rec.set(attributes.item(a).getNodeName(), attributes.item(a).getNodeValue());
					}
				}
				if(element.getTextContent().trim().length() > 0)
				{
					rec.set("text", element.getTextContent().trim());
				}
			}
		}
	}

	/** @return A new id, not used by any record */
	public synchronized String newId()
	{
		return String.valueOf(_nextId++);
	}

	/** Adds a record, with a new id when the given one is null or empty. */
	public synchronized Rec add(String in_kind, String in_id)
	{
		Rec rec = new Rec(in_kind, in_id == null || in_id.length() == 0 ? newId() : in_id);
		Map<String, Rec> kind = _records.get(in_kind);
		if(kind == null)
		{
			kind = new LinkedHashMap<String, Rec>();
			_records.put(in_kind, kind);
		}
		kind.put(rec.id, rec);
		return rec;
	}

	/** @return The record, or null */
	public synchronized Rec get(String in_kind, String in_id)
	{
		Map<String, Rec> kind = _records.get(in_kind);
		return kind == null || in_id == null ? null : kind.get(in_id);
	}

	public synchronized void remove(Rec in_rec)
	{
		Map<String, Rec> kind = _records.get(in_rec.kind);
		if(kind != null)
		{
			kind.remove(in_rec.id);
		}
	}

	/** @return Every record of a kind, in the order added */
	public synchronized List<Rec> all(String in_kind)
	{
		Map<String, Rec> kind = _records.get(in_kind);
		return kind == null ? new ArrayList<Rec>() : new ArrayList<Rec>(kind.values());
	}

	/** @return The records of a kind whose attribute has the value */
	public synchronized List<Rec> where(String in_kind, String in_attr, String in_value)
	{
		List<Rec> result = new ArrayList<Rec>();
		for(Rec rec : all(in_kind))
		{
			if(rec.get(in_attr).equals(in_value))
			{
				result.add(rec);
			}
		}
		return result;
	}

	/** @return The first record of a kind whose attribute has the value, or null */
	public Rec first(String in_kind, String in_attr, String in_value)
	{
		List<Rec> found = where(in_kind, in_attr, in_value);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * Finds the item a reference names: hii:aliasId, hdi:itemId, hin:bureauLabel@aliasName or
	 * hdn:bureauLabel@itemName.
	 *
	 * @return The item, or null when there is none
	 */
	public synchronized Rec itemByRef(String in_ref)
	{
		int colon = in_ref.indexOf(':');
		String kind = colon < 0 ? "" : in_ref.substring(0, colon);
		String name = in_ref.substring(colon + 1);
		if(kind.equals("hii") || kind.equals("hdi"))
		{
			return kind.equals("hii") ? first("item", "alias", name) : get("item", name);
		}
		int at = name.indexOf('@');
		Rec bureau = at < 0 ? null : first("bureau", "label", name.substring(0, at));
		for(Rec item : all("item"))
		{
			if(bureau != null && item.get("bureau").equals(bureau.id)
				&& item.get(kind.equals("hin") ? "aliasName" : "itemName").equals(name.substring(at + 1)))
			{
				return item;
			}
		}
		return null;
	}

	/** @return The item's versions, oldest first */
	public List<Rec> versions(Rec in_item)
	{
		return where("version", "item", in_item.id);
	}

	/** @return The item's latest version, or null */
	public Rec latestVersion(Rec in_item)
	{
		List<Rec> versions = versions(in_item);
		return versions.isEmpty() ? null : versions.get(versions.size() - 1);
	}

	/** @return The bytes of a version's file: stored content, else the version record's text */
	public synchronized byte[] contentOf(Rec in_version)
	{
		byte[] bytes = content.get(in_version.id);
		return bytes != null ? bytes : in_version.get("text").getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}
}
