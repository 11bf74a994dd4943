/*
 * Part of the stand-in for the Hive server (see HiveServer): not the real server.
 */
package hiveserver;

import com.norridor.hive.utils.HiveUtilities;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Publish, check out and in, fetch content and metadata, move and delete items.
 */
class PublishHandlers
{
	static void register(HiveServer in_server)
	{
		in_server.register("2078", PublishHandlers::convertMetadata);
		in_server.register("2065 hin:hive@API Generic Response 4", PublishHandlers::fullPublish);
		in_server.register("2090", PublishHandlers::fullPublish);
		in_server.register("2023", PublishHandlers::stage1Publish);
		in_server.register("2026", PublishHandlers::attachCategories);
		in_server.register("2024", PublishHandlers::stage2Publish);
		in_server.register("2102", PublishHandlers::updateEntryPoint);
		in_server.register("2004", PublishHandlers::checkOut);
		in_server.register("2115", PublishHandlers::checkOut);
		in_server.register("2003", PublishHandlers::checkIn);
		in_server.register("2077", PublishHandlers::checkIn);
		in_server.register("2032 mode 4", PublishHandlers::moveItem);
		in_server.register("2075", PublishHandlers::batchDelete);
		in_server.register("2001", PublishHandlers::content);
		in_server.register("2114", PublishHandlers::content);
		in_server.register("2043", PublishHandlers::content);
		in_server.register("2116", PublishHandlers::content);
		in_server.registerOpen("2113", PublishHandlers::proxyContent);
		in_server.register("2079", PublishHandlers::metadata);
		in_server.register("2098", PublishHandlers::createCopyrightWorkDescription);
	}

	/**
	 * Reads the uploaded metadata document for the chosen schema (sent by id or by name) and
	 * answers it as the converted metadata.
	 */
	static Reply convertMetadata(Call in_call)
	{
		String schema = in_call.param("HIVE_MDSCHEMAID");
		if(in_call.store.get("schema", schema) == null && in_call.store.first("schema", "name", schema) == null)
		{
			return Reply.xml(Reply.generic("1", "Unknown metadata schema " + schema));
		}
		try
		{
			DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(in_call.file));
		}
		catch(Exception ex)
		{
			return Reply.xml(Reply.generic("1", "The metadata file is not an XML document."));
		}
		return Reply.xml(Reply.generic("0", "").cdata("md", new String(in_call.file, StandardCharsets.UTF_8)));
	}

	/**
	 * Publishes a new item in one request: its file (2065) or its URL (2090).
	 */
	static Reply fullPublish(Call in_call) throws Exception
	{
		String refused = unknownCategory(in_call, in_call.param("HIVE_CATEGORYLIST"));
		if(refused != null)
		{
			return Reply.xml(Reply.generic("1", refused));
		}
		Rec item = newItem(in_call);
		item.set("categories", in_call.param("HIVE_CATEGORYLIST"));
		return published(in_call, item, in_call.param("HIVE_INITMAJORVER"), in_call.param("HIVE_INITMINORVER"));
	}

	/**
	 * Stage 1 of 3: the item, with no categories and no content yet.
	 */
	static Reply stage1Publish(Call in_call)
	{
		Rec item = newItem(in_call);
		return Reply.xml(Reply.generic("0", "").el("hdi", item.id).el("hii", item.get("alias")));
	}

	/**
	 * Stage 2 of 3: attaches the categories to the item of stage 1.
	 */
	static Reply attachCategories(Call in_call)
	{
		Rec item = in_call.store.first("item", "alias", in_call.param("HIVE_ALIASID"));
		String refused = item == null ? "Unknown alias id " + in_call.param("HIVE_ALIASID") : unknownCategory(in_call, in_call.param("HIVE_CATEGORYLIST"));
		if(refused != null)
		{
			return Reply.xml(Reply.generic("1", refused));
		}
		item.set("categories", in_call.param("HIVE_CATEGORYLIST"));
		return Reply.xml(Reply.generic("0", "").el("hdi", item.id).el("hii", item.get("alias")));
	}

	/**
	 * Stage 3 of 3: the content and the publishing settings of the item of stage 1.
	 */
	static Reply stage2Publish(Call in_call) throws Exception
	{
		Rec item = in_call.store.get("item", in_call.param("HIVE_HDI"));
		if(item == null || !item.get("alias").equals(in_call.param("HIVE_HII")))
		{
			return Reply.xml(Reply.generic("1", "Unknown item " + in_call.param("HIVE_HDI")));
		}
		if(in_call.has("HIVE_CONTENTTYPEID"))
		{
			item.set("contentType", in_call.param("HIVE_CONTENTTYPEID"));
		}
		settings(in_call, item);
		return published(in_call, item, in_call.param("HIVE_INITMAJORVER"), in_call.param("HIVE_INITMINORVER"));
	}

	/**
	 * Sets which file of a linked-content zip opens the item.
	 */
	static Reply updateEntryPoint(Call in_call)
	{
		Rec item = in_call.store.get("item", in_call.param("HIVE_ID"));
		if(item == null || !Arrays.asList(item.list("zip")).contains(in_call.param("HIVE_ZIPINDEXFILE")))
		{
			return Reply.xml(Reply.generic("1", "The entry point is not a file of the item's zip."));
		}
		item.set("entryPoint", in_call.param("HIVE_ZIPINDEXFILE"));
		return Reply.xml(Reply.generic("0", "").el("hdi", item.id));
	}

	/**
	 * Marks the item checked out by the user and answers its content.
	 */
	static Reply checkOut(Call in_call)
	{
		Rec item = in_call.store.itemByRef(in_call.param("HIVE_REF"));
		if(item == null || in_call.store.latestVersion(item) == null)
		{
			return Reply.error("4008", "retrieve error.");
		}
		if(checkedOutByAnother(item, in_call.user))
		{
			return Reply.error("4007", "The item is checked out by another user.");
		}
		item.set("checkedOut", in_call.user.id).set("checkedOutDate", now());
		return content(in_call.store, item);
	}

	/** @return Whether a user other than the one given has the item checked out */
	static boolean checkedOutByAnother(Rec in_item, Rec in_user)
	{
		return in_item.get("checkedOut").length() > 0 && !in_item.get("checkedOut").equals(in_user.id);
	}

	/**
	 * Checks in a new version of an item the user has checked out: its file (2003) or its URL
	 * (2077).
	 */
	static Reply checkIn(Call in_call) throws Exception
	{
		Rec item = in_call.store.get("item", in_call.param("HIVE_HDI"));
		if(item == null || !item.get("checkedOut").equals(in_call.user.id))
		{
			return Reply.xml(Reply.generic("1", "The item is not checked out by you."));
		}
		item.set("checkedOut", "").set("checkedOutDate", "");
		item.set("title", in_call.param("HIVE_TITLE"));
		item.set("desc", in_call.param("HIVE_DESC"));
		if(in_call.param("HIVE_NICKNAME").length() > 0)
		{
			item.set("itemName", in_call.param("HIVE_NICKNAME"));
		}
		settings(in_call, item);
		Rec latest = in_call.store.latestVersion(item);
		int major = Integer.parseInt(latest.get("major"));
		int minor = Integer.parseInt(latest.get("minor"));
		boolean minorUpgrade = in_call.param("HIVE_VERUPGRADETYPE").equals("minor");
		return published(in_call, item, String.valueOf(minorUpgrade ? major : major + 1), String.valueOf(minorUpgrade ? minor + 1 : 0));
	}

	/**
	 * Adds the item to categories and takes it out of others (HIVE_MODE 4 of 2032).
	 */
	static Reply moveItem(Call in_call)
	{
		Rec item = in_call.store.get("item", in_call.param("HIVE_HDI"));
		String refused = item == null ? "Unknown item " + in_call.param("HIVE_HDI") : unknownCategory(in_call, in_call.param("HIVE_APPENDCATS"));
		if(refused != null)
		{
			return Reply.xml(Reply.generic("1", refused));
		}
		Set<String> categories = new LinkedHashSet<String>(Arrays.asList(item.list("categories")));
		if(in_call.param("HIVE_REMOVEALL").equals("T"))
		{
			categories.clear();
		}
		categories.removeAll(Arrays.asList(in_call.ids("HIVE_REMOVECATS")));
		categories.addAll(Arrays.asList(in_call.ids("HIVE_APPENDCATS")));
		item.set("categories", String.join("&", categories));
		return Reply.xml(Reply.generic("0", "").el("hdi", item.id));
	}

	/**
	 * Deletes the items and their versions; refuses the whole batch if one id is unknown.
	 */
	static Reply batchDelete(Call in_call)
	{
		List<Rec> items = new ArrayList<Rec>();
		for(String id : in_call.ids("HIVE_ID"))
		{
			Rec item = in_call.store.get("item", id);
			if(item == null)
			{
				return Reply.xml(Reply.generic("1", "Unknown item " + id));
			}
			items.add(item);
		}
		for(Rec item : items)
		{
			for(Rec version : in_call.store.versions(item))
			{
				in_call.store.content.remove(version.id);
				in_call.store.remove(version);
			}
			in_call.store.remove(item);
		}
		return Reply.xml(Reply.generic("0", ""));
	}

	/**
	 * Answers the content of the item that HIVE_REF names: a request 2001 whose reference is no
	 * template of the stand-in's, and the retrieve and download requests.
	 */
	static Reply content(Call in_call)
	{
		Rec item = in_call.store.itemByRef(in_call.param("HIVE_REF"));
		if(item == null || in_call.store.latestVersion(item) == null)
		{
			return Reply.error("4008", "retrieve error.");
		}
		return content(in_call.store, item);
	}

	/**
	 * Content for the session named in HIVE_SESSION (ProxyRetrieveContentParameters).
	 */
	static Reply proxyContent(Call in_call)
	{
		in_call.user = in_call.server.sessionUser(in_call.has("HIVE_SESSION") ? in_call.param("HIVE_SESSION") : in_call.session);
		return in_call.user == null ? Reply.error("4016", "User Not Logged In") : content(in_call);
	}

	/**
	 * Answers the item's metadata document as it was published.
	 */
	static Reply metadata(Call in_call)
	{
		Rec item = in_call.store.get("item", in_call.param("HIVE_HDI"));
		if(item == null)
		{
			return Reply.error("4008", "retrieve error.");
		}
		if(item.get("metadata").length() == 0)
		{
			return Reply.error("4007", "Item has no metadata.");
		}
		return new Reply(item.get("metadata").getBytes(StandardCharsets.UTF_8), "text/xml");
	}

	/**
	 * Keeps a copyright work description for copyright categories and answers its new id.
	 */
	static Reply createCopyrightWorkDescription(Call in_call)
	{
		String refused = unknownCategory(in_call, in_call.param("HIVE_CATEGORYLIST"));
		if(refused != null)
		{
			return Reply.xml(Reply.generic("1", refused));
		}
		Rec cwd = in_call.store.add("copyrightWork", null);
		for(String name : in_call.params.keySet())
		{
			if(name.startsWith("HIVE_CWD_"))
			{
				cwd.set(name.substring(9).toLowerCase(), in_call.param(name));
			}
		}
		cwd.set("categories", in_call.param("HIVE_CATEGORYLIST"));
		cwd.set("owner", in_call.user.id);
		return Reply.xml(Reply.generic("0", "").el("cwd", cwd.id).el("id", cwd.id));
	}

	/**
	 * @return Why the '&'-separated category ids can't be published into, or null when each is a
	 *         category of the call's bureau
	 */
	private static String unknownCategory(Call in_call, String in_ids)
	{
		for(String id : Rec.split(in_ids))
		{
			Rec category = in_call.store.get("category", id);
			if(category == null || !category.get("bureau").equals(in_call.param("HIVE_BUREAUID")))
			{
				return "Unknown category " + id + " in bureau " + in_call.param("HIVE_BUREAUID");
			}
		}
		return null;
	}

	/**
	 * @return A new item, not yet in any category, with the publish parameters' names and types
	 */
	static Rec newItem(Call in_call)
	{
		Rec item = in_call.store.add("item", null);
		item.set("alias", in_call.store.newId());
		item.set("bureau", in_call.param("HIVE_BUREAUID"));
		item.set("categories", "");
		item.set("title", in_call.param("HIVE_TITLE"));
		item.set("desc", in_call.param("HIVE_DESC"));
		item.set("aliasName", in_call.param("HIVE_ALIAS"));
		item.set("itemName", in_call.param("HIVE_NICKNAME"));
		item.set("itemType", in_call.param("HIVE_ITEMTYPE"));
		item.set("contentType", in_call.param("HIVE_CONTENTTYPEID"));
		item.set("uploadType", in_call.param("HIVE_UPLOADTYPE"));
		item.set("owner", in_call.user.id);
		item.set("checkedOut", "");
		item.set("active", "Y");
		item.set("lastModified", now());
		settings(in_call, item);
		return item;
	}

	/**
	 * Copies the settings that publish, stage 2 and check-in send onto the item: its copyright
	 * records as HIVE_COPYRIGHTITEMS gives them, and its metadata document, whose values also become
	 * the item's values of its schema's fields.
	 */
	private static void settings(Call in_call, Rec in_item)
	{
		in_item.set("public", in_call.param("HIVE_PUBLIC").equals("Y") ? "Y" : "N");
		in_item.set("notify", in_call.param("HIVE_NOTIFY"));
		in_item.set("indexed", in_call.param("HIVE_INDEXDOC"));
		in_item.set("language", in_call.param("HIVE_ITEMLANG"));
		in_item.set("cacheControl", in_call.param("HIVE_CACHECONTROL"));
		in_item.set("thumbnail", in_call.param("HIVE_GENERATE_THUMBNAIL"));
		in_item.set("copyrightWarning", in_call.param("HIVE_HASCOPYRIGHTWARNING"));
		in_item.set("copyright", in_call.param("HIVE_COPYRIGHTITEMS"));
		if(in_call.has("HIVE_URL"))
		{
			in_item.set("url", in_call.param("HIVE_URL"));
		}
		if(!in_call.param("HIVE_MDVALUES").equals("-1") && in_call.param("HIVE_MDVALUES").length() > 0)
		{
			in_item.set("schema", in_call.param("HIVE_MDSCHEMAID"));
			in_item.set("metadata", in_call.param("HIVE_MDVALUES"));
			fieldValues(in_call.store, in_item);
		}
	}

	/**
	 * Replaces the item's values of its schema's fields with the text of the elements of its
	 * metadata document whose paths, "/lom/general/keyword", are the prefixes of those fields; a
	 * document that is not XML gives none.
	 */
	private static void fieldValues(Store in_store, Rec in_item)
	{
		for(Rec old : in_store.where("mdvalue", "item", in_item.id))
		{
			in_store.remove(old);
		}
		NodeList elements;
		try
		{
			elements = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(in_item.get("metadata").getBytes(StandardCharsets.UTF_8))).getElementsByTagName("*");
		}
		catch(Exception ex)
		{
			return;
		}
		for(int i = 0; i < elements.getLength(); i++)
		{
			String path = "";
			for(Node node = elements.item(i); node instanceof Element; node = node.getParentNode())
			{
				path = "/" + node.getNodeName() + path;
			}
			for(Rec field : in_store.where("mdfield", "prefix", path))
			{
				if(field.get("schema").equals(in_item.get("schema")) && !field.get("type").equals("container"))
				{
					in_store.add("mdvalue", null).set("item", in_item.id).set("prefix", path).set("value", elements.item(i).getTextContent().trim());
				}
			}
		}
	}

	/**
	 * Adds the version that the call uploads (its file, or the URL of a URL item), starts the
	 * workflow the call names, and answers the generic response.
	 */
	static Reply published(Call in_call, Rec in_item, String in_major, String in_minor) throws Exception
	{
		Rec version = in_call.store.add("version", null);
		version.set("item", in_item.id);
		version.set("major", in_major.length() == 0 ? "1" : in_major);
		version.set("minor", in_minor.length() == 0 ? "0" : in_minor);
		version.set("fileName", in_call.file != null ? in_call.fileName : "");
		version.set("owner", in_call.user.id);
		version.set("lastModified", now());
		byte[] bytes = in_call.file != null ? in_call.file : in_item.get("url").getBytes(StandardCharsets.UTF_8);
		in_call.store.content.put(version.id, bytes);
		in_item.set("fileName", version.get("fileName"));
		in_item.set("lastModified", version.get("lastModified"));
		String extension = version.get("fileName").substring(version.get("fileName").lastIndexOf('.') + 1);
		Rec mime = in_call.store.first("mime", "ext", extension.toLowerCase());
		in_item.set("mime", mime == null ? "" : mime.id);
		if(in_item.get("contentType").equals("5"))
		{
			List<String> files = new ArrayList<String>();
			ZipInputStream entries = new ZipInputStream(new ByteArrayInputStream(bytes));
			for(ZipEntry entry = entries.getNextEntry(); entry != null; entry = entries.getNextEntry())
			{
				if(!entry.isDirectory())
				{
					files.add(entry.getName());
				}
			}
			in_item.set("zip", String.join("&", files));
		}
		String workflow = in_call.has("HIVE_WFLOWID") ? in_call.param("HIVE_WFLOWID") : in_call.param("HIVE_WORKFLOW");
		if(!workflow.equals("-1") && !workflow.equals("-2") && workflow.length() > 0)
		{
			in_item.set("workflow", workflow);
			WorkflowHandlers.startTask(in_call, in_item, workflow);
		}
		StringBuilder encoded = new StringBuilder();
		for(String entry : in_item.list("zip"))
		{
			encoded.append(encoded.length() == 0 ? "" : "&").append(URLEncoder.encode(entry, "ISO-8859-1"));
		}
		Rec bureau = in_call.store.get("bureau", in_item.get("bureau"));
		return Reply.xml(Reply.generic("0", "").el("hdi", in_item.id).el("hii", in_item.get("alias"))
			.cdata("md", in_item.get("metadata")).cdata("zip", encoded.toString()).el("bl", bureau == null ? "" : bureau.get("label")));
	}

	/** @return The bytes of the item's latest version, with the type of its file */
	private static Reply content(Store in_store, Rec in_item)
	{
		Rec mime = in_store.get("mime", in_item.get("mime"));
		return new Reply(in_store.contentOf(in_store.latestVersion(in_item)), mime == null ? "application/octet-stream" : mime.get("type"));
	}

	private static String now()
	{
		return HiveUtilities.convertDateToString(new Date());
	}
}
