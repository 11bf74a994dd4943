/*
 * Part of the stand-in for the Hive server (see HiveServer): not the real server.
 */
package hiveserver;

import static hiveserver.Xml.backslashes;
import static hiveserver.Xml.yn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Browse the repository: bureaux, categories, items, versions, system settings and publish types.
 * The rights each answer reports follow the handlers of those actions: every logged-in user may
 * publish into every category, only a superuser may create, delete and edit categories
 * (AdminHandlers), and a user may check out an item that has content and is not checked out by
 * another user (PublishHandlers).
 */
class BrowseHandlers
{
	/** Writes an item type as the publish types and pre-search answers give it; schema "0" is none */
	static void itemType(Xml in_xml, Rec in_type, String in_bureau)
	{
		in_xml.open("it").el("id", in_type.id).cdata("n", backslashes(in_type.get("name"))).el("bureauId", in_bureau)
			.el("wf", yn(in_type.get("workflow").length() > 0)).el("md", yn(in_type.get("defaultSchema").length() > 0))
			.el("mdid", or(in_type.get("defaultSchema"), "0"));
		for(String[] field : ITEM_TYPE_FIELDS)
		{
			in_xml.el(field[0], or(in_type.get(field[1]), field[2]));
		}
		in_xml.close();
	}

	/** The item type fields of the publish types: element, itemType attribute, value when unset */
	static final String[][] ITEM_TYPE_FIELDS = {{"a", "active", "Y"}, {"vc", "versionControl", "Y"},
		{"mv", "minorVersions", "Y"}, {"ce", "controlledEditing", "N"}, {"min", "initialMinor", "0"}, {"maj", "initialMajor", "1"},
		{"i", "index", "Y"}, {"ci", "indexChangeable", "Y"}, {"moun", "nameRequirement", "O"}, {"moua", "aliasRequirement", "O"},
		{"mouc", "copyrightRequirement", "U"}, {"ut", "uploadType", "0"}, {"ct", "contentType", "1"}, {"en", "notify", "N"},
		{"enp", "notifyChangeable", "Y"}, {"mp", "metadataChangeable", "Y"}, {"tp", "thumbnailChangeable", "Y"},
		{"cc", "cacheControl", "0"}, {"ccp", "cacheChangeable", "Y"}, {"pub", "public", "N"}, {"pubp", "publicChangeable", "Y"},
		{"tv", "visibilityChangeable", "Y"}};

	/** An item's activation or expiry date in a category when it has none */
	private static final String NO_DATE = "00000000000000";

	static void register(HiveServer in_server)
	{
		in_server.register("2001 hin:hive@API Get Bureau List 3", BrowseHandlers::bureauList);
		in_server.register("2001 hin:hive@API Get Bureau Details 3", BrowseHandlers::bureauDetails);
		in_server.register("2001 hin:hive@API Get Category List 6", BrowseHandlers::categoryList);
		in_server.register("2001 hin:hive@API Get Category List With Details", BrowseHandlers::categoryList);
		in_server.register("2001 hin:hive@API Get Category Details 4", BrowseHandlers::categoryDetails);
		in_server.register("2001 hin:hive@API Get Partial Category Tree 2", BrowseHandlers::partialTree);
		in_server.register("2001 hin:hive@API Get Item List 13", BrowseHandlers::itemList);
		in_server.register("2001 hin:hive@API Get Item Details 11", BrowseHandlers::itemDetails);
		in_server.register("2001 hin:hive@API Get Version List 12", BrowseHandlers::versions);
		in_server.register("2001 hin:hive@API Get Item Category List 3", BrowseHandlers::itemCategories);
		in_server.register("2001 hin:hive@API Get System Settings 3", BrowseHandlers::systemSettings);
		in_server.register("2001 hin:hive@API Get Publish Types List 6", BrowseHandlers::publishTypes);
	}

	static Reply bureauList(Call in_call)
	{
		Xml xml = new Xml("bl");
		for(Rec bureau : in_call.store.all("bureau"))
		{
			xml.open("b").el("id", bureau.id).cdata("n", backslashes(bureau.get("name"))).el("l", bureau.get("label")).close();
		}
		return Reply.xml(xml);
	}

	static Reply bureauDetails(Call in_call)
	{
		Rec bureau = in_call.store.get("bureau", in_call.param("API_BUREAU_ID"));
		if(bureau == null)
		{
			return notFound();
		}
		Rec details = find(in_call.store, "bureauDetails", bureau.id);
		return Reply.xml(new Xml("bd").el("id", bureau.id).el("p", yn(details.is("public"))).el("lo", details.get("locale"))
			.el("c", yn(details.is("cacheControl"))).cdata("desc", details.get("desc")).el("newcat", AdminHandlers.tf(in_call.isSuperuser()))
			.el("dn", details.get("notification")).el("th", or(details.get("thumbnail"), "0")).el("copyrightId", or(details.get("copyrightId"), "0")));
	}

	/**
	 * The children of a category, or the top-level categories of the bureau when the parent is
	 * empty or the bureau's id; paged by APIMIN and APIMAX; with their details for the "With
	 * Details" template.
	 */
	static Reply categoryList(Call in_call)
	{
		String parent = in_call.param("API_PARENT");
		String bureau = in_call.param("HIVE_BUREAUID");
		if(parent.length() > 0 && !parent.equals(bureau))
		{
			Rec category = in_call.store.get("category", parent);
			if(category == null)
			{
				return notFound();
			}
			bureau = category.get("bureau");
		}
		boolean details = in_call.param("HIVE_REF").endsWith("With Details");
		String admin = AdminHandlers.tf(in_call.isSuperuser());
		Xml xml = new Xml("cl");
		for(Rec category : page(in_call, children(in_call.store, bureau, parent.equals(bureau) ? "" : parent)))
		{
			xml.open("c").el("id", category.id).cdata("n", backslashes(category.get("name"))).el("b", category.get("bureau"))
				.el("ch", String.valueOf(in_call.store.where("category", "parent", category.id).size()))
				.el("v", yn(!"N".equals(category.get("active")))).el("p", "T").el("new", admin).el("d", admin).el("e", admin);
			if(details)
			{
				xml.el("itemActiveDate", category.get("activeDate")).el("itemExpiryDate", category.get("expiryDate"))
					.cdata("aliasName", category.get("alias")).cdata("description", category.get("desc"))
					.el("categoryQuota", or(category.get("quota"), "0")).el("maxFileSize", or(category.get("maxFileSize"), "0"));
			}
			xml.close();
		}
		return Reply.xml(xml);
	}

	static Reply categoryDetails(Call in_call)
	{
		Rec category = in_call.store.get("category", in_call.param("CATEGORY_ID"));
		if(category == null)
		{
			return notFound();
		}
		String admin = AdminHandlers.tf(in_call.isSuperuser());
		return Reply.xml(new Xml("cd").cdata("name", backslashes(category.get("name"))).cdata("desc", backslashes(category.get("desc")))
			.cdata("alias", backslashes(category.get("alias"))).el("active", category.get("activeDate")).el("expire", category.get("expiryDate"))
			.el("numberofsubcats", String.valueOf(in_call.store.where("category", "parent", category.id).size()))
			.el("quota", or(category.get("quota"), "0")).el("maxfs", or(category.get("maxFileSize"), "0"))
			.el("create", admin).el("delete", admin).el("edit", admin));
	}

	/**
	 * The bureau's category tree opened down to the category: the top-level categories, and the
	 * children of the category and of each of its ancestors.
	 */
	static Reply partialTree(Call in_call)
	{
		Rec target = in_call.store.get("category", in_call.param("HIVE_CATEGORYID"));
		if(target == null)
		{
			return notFound();
		}
		Set<String> open = new HashSet<String>();
		for(Rec category = target; category != null; category = in_call.store.get("category", category.get("parent")))
		{
			open.add(category.id);
		}
		Xml xml = new Xml("pct");
		tree(xml, in_call.store, target.get("bureau"), "", open, AdminHandlers.tf(in_call.isSuperuser()));
		return Reply.xml(xml);
	}

	/** @param in_admin T when the user may create, delete and edit categories, else F */
	private static void tree(Xml in_xml, Store in_store, String in_bureau, String in_parent, Set<String> in_open, String in_admin)
	{
		for(Rec category : children(in_store, in_bureau, in_parent))
		{
			in_xml.open("cat").el("id", category.id).cdata("n", backslashes(category.get("name")))
				.el("pc", in_parent.length() == 0 ? in_bureau : in_parent)
				.el("nsc", String.valueOf(in_store.where("category", "parent", category.id).size()))
				.el("v", yn(!"N".equals(category.get("active")))).el("perm", "T" + in_admin + "T" + in_admin + in_admin).close();
			if(in_open.contains(category.id))
			{
				tree(in_xml, in_store, in_bureau, category.id, in_open, in_admin);
			}
		}
	}

	/**
	 * The items of a category, paged by APIMIN and APIMAX, with the category's item count.
	 */
	static Reply itemList(Call in_call)
	{
		Rec category = in_call.store.get("category", in_call.param("API_PARENT"));
		if(category == null)
		{
			return notFound();
		}
		List<Rec> items = new ArrayList<Rec>();
		for(Rec item : in_call.store.all("item"))
		{
			if(Arrays.asList(item.list("categories")).contains(category.id))
			{
				items.add(item);
			}
		}
		Xml xml = new Xml("il");
		for(Rec item : page(in_call, items))
		{
			entry(xml.open("i"), in_call, item, in_call.store.latestVersion(item), "Y").el("ct", item.get("contentType")).close();
		}
		return Reply.xml(xml.el("len", String.valueOf(items.size())));
	}

	static Reply versions(Call in_call)
	{
		Rec item = in_call.store.get("item", in_call.param("API_ITEM_ID"));
		if(item == null)
		{
			return notFound();
		}
		Xml xml = new Xml("vl");
		for(Rec version : in_call.store.versions(item))
		{
			entry(xml.open("v"), in_call, item, version, "T").close();
		}
		return Reply.xml(xml);
	}

	/**
	 * Writes the fields that the item list and the version list share, for one version of an item
	 * (the item itself when it has no version); in_yes is the letter of a granted permission, N
	 * that of a refused one.
	 */
	private static Xml entry(Xml in_xml, Call in_call, Rec in_item, Rec in_version, String in_yes)
	{
		Rec version = in_version == null ? in_item : in_version;
		boolean canCheckOut = in_version != null && !PublishHandlers.checkedOutByAnother(in_item, in_call.user);
		return in_xml.cdata("t", backslashes(in_item.get("title"))).cdata("desc", backslashes(in_item.get("desc"))).el("a", in_item.get("alias"))
			.cdata("an", backslashes(in_item.get("aliasName"))).el("i", in_item.id).cdata("in", backslashes(in_item.get("itemName")))
			.el("jv", version.get("major")).el("nv", version.get("minor")).el("le", find(in_call.store, "user", version.get("owner")).get("name"))
			.el("lm", version.get("lastModified")).el("f", find(in_call.store, "mime", in_item.get("mime")).get("name"))
			.el("fs", String.valueOf(in_version == null ? 0 : in_call.store.contentOf(in_version).length))
			.cdata("fn", backslashes(version.get("fileName"))).el("bl", find(in_call.store, "bureau", in_item.get("bureau")).get("label"))
			.el("bid", in_item.get("bureau")).el("iu", yn(in_item.get("url").length() > 0)).cdata("u", in_item.get("url"))
			.el("co", yn(in_item.get("checkedOut").length() > 0)).el("cou", in_item.get("checkedOut")).el("uid", in_call.user.id)
			.el("cp", canCheckOut ? in_yes : "N").el("wf", yn(in_item.is("inWorkflow"))).el("it", in_item.get("itemType")).el("p", yn(in_item.is("public")))
			.el("vp", in_yes).el("dp", in_yes).el("v", yn(!"N".equals(in_item.get("active")))).el("ia", yn(in_item.is("agent")))
			.el("x", in_item.get("schema")).el("vdp", in_yes).el("cr", "N").el("crw", "N").el("crb", "N");
	}

	/**
	 * The details of the item that HIVE_ID names, by the kind of id HIVE_IDTYPE gives.
	 */
	static Reply itemDetails(Call in_call)
	{
		String idType = in_call.param("HIVE_IDTYPE");
		String kind = idType.equals("itemID") ? "hdi:" : idType.equals("aliasItemID") ? "hii:" : idType.equals("aliasName") ? "hin:" : "hdn:";
		Rec item = in_call.store.itemByRef(kind + in_call.param("HIVE_ID"));
		if(item == null)
		{
			return notFound();
		}
		Store store = in_call.store;
		Rec latest = store.latestVersion(item);
		Rec version = latest == null ? item : latest;
		Rec bureau = find(store, "bureau", item.get("bureau"));
		Rec mime = find(store, "mime", item.get("mime"));
		Rec schema = find(store, "schema", item.get("schema"));
		Rec checkedOutBy = find(store, "user", item.get("checkedOut"));
		Rec language = find(store, "language", or(item.get("language"), "en_AU"));
		boolean active = !"N".equals(item.get("active"));
		Xml xml = new Xml("idt").el("uid", in_call.user.get("name")).cdata("bn", bureau.get("name")).el("bl", bureau.get("label"))
			.el("ii", item.id).el("ai", item.get("alias")).cdata("in", backslashes(item.get("itemName"))).el("it", item.get("itemType"))
			.cdata("itype", find(store, "itemType", item.get("itemType")).get("name")).el("mt", mime.get("name")).el("mti", mime.id)
			.cdata("t", backslashes(item.get("title"))).cdata("desc", backslashes(item.get("desc"))).cdata("fn", backslashes(version.get("fileName")))
			.el("fs", String.valueOf(latest == null ? 0 : store.contentOf(latest).length)).el("mjv", version.get("major")).el("mnv", version.get("minor"))
			.el("co", yn(item.get("checkedOut").length() > 0)).el("pc", yn(latest != null)).el("cou", item.get("checkedOut")).el("coun", checkedOutBy.get("name"))
			.cdata("coudn", checkedOutBy.get("fullName")).el("cod", item.get("checkedOutDate")).el("iu", yn(item.get("url").length() > 0))
			.cdata("url", backslashes(item.get("url"))).el("ag", yn(item.is("agent"))).el("ac", yn(active)).el("cc", or(item.get("cacheControl"), "0"))
			.el("pd", item.get("lastModified")).el("wi", or(item.get("workflow"), "-1")).cdata("wfname", find(store, "workflow", item.get("workflow")).get("name"))
			.el("wf", yn(item.is("inWorkflow"))).el("wfs", item.get("workflowStatus")).el("we", "N").el("mi", schema.id).cdata("mn", schema.get("name"))
			.el("n", yn(item.is("notify"))).cdata("mtdn", mime.get("displayName")).el("au", find(store, "user", version.get("owner")).get("name"))
			.el("p", yn(item.is("public"))).cdata("izf", backslashes(item.get("entryPoint"))).el("idx", yn(!"N".equals(item.get("indexed"))))
			.cdata("an", backslashes(item.get("aliasName"))).el("th", yn(item.is("thumbnail"))).el("crw", yn(item.is("copyrightWarning"))).el("iv", yn(active)).el("lang", language.id)
			.cdata("langName", language.get("name")).el("cb", "N").el("ctid", item.get("contentType")).el("stid", "").el("stype", "").el("cr", yn(item.get("copyright").length() > 0));
		for(String record : item.get("copyright").split(Pattern.quote(COPYRIGHT_RECORD)))
		{
			copyright(xml, store, record);
		}
		return Reply.xml(xml);
	}

	/** The delimiters of HIVE_COPYRIGHTITEMS, as HiveItemCopyrightDetails.formatAsParameter writes them */
	private static final String COPYRIGHT_RECORD = "~!|";
	private static final String COPYRIGHT_FIELD = "^&#";

	/**
	 * Writes one copyright record of an item, "work id^&#type^&#" and the criteria with a "^&#"
	 * after them, as item details answer it to a client of Hive 2.5 or later: the type in orig, the
	 * criteria in type, and the work description's title, authors and abstract in crit, cp and aud.
	 */
	private static void copyright(Xml in_xml, Store in_store, String in_record)
	{
		String[] fields = in_record.split(Pattern.quote(COPYRIGHT_FIELD), 3);
		if(fields.length < 3)
		{
			return;
		}
		String criteria = fields[2].endsWith(COPYRIGHT_FIELD) ? fields[2].substring(0, fields[2].length() - COPYRIGHT_FIELD.length()) : fields[2];
		Rec work = find(in_store, "copyrightWork", fields[0]);
		in_xml.open("copyr").el("crwid", fields[0]).el("orig", fields[1]).cdata("type", backslashes(criteria))
			.cdata("crit", work.get("titleofwork")).cdata("cp", work.get("authors")).cdata("aud", work.get("abstract")).el("pur", "")
			.cdata("t", work.get("titleofwork")).cdata("auth", work.get("authors")).cdata("isbn", work.get("isbn")).close();
	}

	/**
	 * The categories an item is in, with their paths and the item's dates in them.
	 */
	static Reply itemCategories(Call in_call)
	{
		Rec item = in_call.store.get("item", in_call.param("API_ITEMID"));
		if(item == null)
		{
			return notFound();
		}
		Xml xml = new Xml("icl");
		for(String id : item.list("categories"))
		{
			Rec category = find(in_call.store, "category", id);
			xml.open("c").el("id", id).cdata("n", backslashes(category.get("name"))).cdata("p", backslashes(path(in_call.store, category)))
				.el("sub", String.valueOf(in_call.store.where("category", "parent", id).size()))
				.el("act", or(item.get("activeDate"), NO_DATE)).el("exp", or(item.get("expiryDate"), NO_DATE)).close();
		}
		return Reply.xml(xml);
	}

	static Reply systemSettings(Call in_call)
	{
		Rec settings = find(in_call.store, "settings", "1");
		Xml xml = new Xml("ss").el("defLocale", settings.get("defLocale")).el("multiLangOn", yn(settings.is("multiLang")));
		for(Rec language : in_call.store.all("language"))
		{
			xml.open("lang").cdata("name", backslashes(language.get("name"))).el("locale", language.id).el("charSet", or(language.get("charSet"), "UTF-8")).close();
		}
		for(Rec schema : in_call.store.all("schema"))
		{
			xml.open("schema").cdata("name", backslashes(schema.get("name"))).el("id", schema.id).close();
		}
		return Reply.xml(xml.el("thumbnailGenOn", yn(settings.is("thumbnails"))).el("copyrAccessOn", yn(settings.is("copyright")))
			.el("version", HiveServer.VERSION));
	}

	/**
	 * The item types (only API_ITEM_TYPE_ID's when sent), schemas and workflows of a bureau, with
	 * the mime and content types when API_GET_SYSTEM_TYPES is T and the languages when
	 * API_GET_LANGUAGES is T.
	 */
	static Reply publishTypes(Call in_call)
	{
		Store store = in_call.store;
		String bureau = in_call.param("HIVE_BUREAUID");
		String itemType = in_call.param("API_ITEM_TYPE_ID");
		Rec settings = find(store, "settings", "1");
		Rec details = find(store, "bureauDetails", bureau);
		Xml xml = new Xml("ptl").el("thumbnail", yn(settings.is("thumbnails"))).el("copyrightEnabled", yn(settings.is("copyright")))
			.open("bureau").el("language", details.get("locale")).el("public", yn(details.is("public")))
			.el("copyrightId", or(details.get("copyrightId"), "0")).close();
		for(Rec type : store.all("itemType"))
		{
			if(itemType.length() == 0 || itemType.equals(type.id))
			{
				itemType(xml, type, bureau);
			}
		}
		if(in_call.param("API_GET_SYSTEM_TYPES").equals("T"))
		{
			for(Rec mime : store.all("mime"))
			{
				xml.open("mt").el("id", mime.id).cdata("n", backslashes(mime.get("displayName"))).cdata("t", backslashes(mime.get("name"))).close();
			}
			for(Rec type : store.all("contentType"))
			{
				xml.open("ct").el("id", type.id).cdata("n", backslashes(type.get("displayName"))).cdata("t", backslashes(type.get("name"))).close();
			}
		}
		for(Rec schema : store.all("schema"))
		{
			xml.open("s").el("id", schema.id).cdata("n", backslashes(schema.get("name"))).close();
		}
		for(Rec language : in_call.param("API_GET_LANGUAGES").equals("T") ? store.all("language") : new ArrayList<Rec>())
		{
			xml.open("l").el("id", language.id).cdata("n", backslashes(language.get("name"))).close();
		}
		for(Rec workflow : store.all("workflow"))
		{
			if(itemType.length() == 0 || itemType.equals(workflow.get("itemType")))
			{
				xml.open("wf").el("id", workflow.id).cdata("n", backslashes(workflow.get("name"))).el("default", yn(workflow.is("default"))).close();
			}
		}
		return Reply.xml(xml);
	}

	/** @return The categories of the bureau under the parent category, or at its top when the parent is "" */
	private static List<Rec> children(Store in_store, String in_bureau, String in_parent)
	{
		List<Rec> children = new ArrayList<Rec>();
		for(Rec category : in_store.where("category", "parent", in_parent))
		{
			if(category.get("bureau").equals(in_bureau))
			{
				children.add(category);
			}
		}
		return children;
	}

	/** @return The records from APIMIN to APIMAX (from 1, both included), or all when either is below 1 */
	private static List<Rec> page(Call in_call, List<Rec> in_records)
	{
		int min = in_call.number("APIMIN", -1);
		int max = in_call.number("APIMAX", -1);
		int size = in_records.size();
		return min < 1 || max < 1 ? in_records : in_records.subList(Math.min(min - 1, size), Math.min(max, size));
	}

	/** @return The category's path from the top of its bureau, "/Reports/Annual" */
	static String path(Store in_store, Rec in_category)
	{
		return in_category == null ? "" : path(in_store, in_store.get("category", in_category.get("parent"))) + "/" + in_category.get("name");
	}

	/** @return The record, or an empty one (id "") when there is none */
	private static Rec find(Store in_store, String in_kind, String in_id)
	{
		Rec rec = in_store.get(in_kind, in_id);
		return rec == null ? new Rec(in_kind, "") : rec;
	}

	private static String or(String in_value, String in_default)
	{
		return in_value.length() == 0 ? in_default : in_value;
	}

	/** @return The answer to a request for a bureau, category or item that does not exist */
	private static Reply notFound()
	{
		return Reply.error("4008", "retrieve error.");
	}
}
