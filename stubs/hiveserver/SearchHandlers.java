/*
 * Part of the stand-in for the Hive server (see HiveServer): not the real server.
 */
package hiveserver;

import static hiveserver.Xml.yn;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * Search: categories, items, pre-search information and metadata fields.
 *
 * Terms are matched word by word, without regard to case; a '*' in a term stands for any letters.
 * A user sees an item that is his own, or that lies in a public category (the superuser sees all);
 * a public item in another category only when the search asks for every public item.
 */
class SearchHandlers
{
	/** Words that searches for all or any of the terms leave out */
	private static final Set<String> STOP_WORDS = new HashSet<String>(Arrays.asList("a", "an", "and", "of", "or", "the", "to"));

	static void register(HiveServer in_server)
	{
		in_server.register("2001 hin:hive@API Get Category Search List 4", SearchHandlers::categorySearch);
		in_server.register("2010 hin:hive@API Get Search Results 13", SearchHandlers::itemSearch);
		in_server.register("2010 hin:hive@API Get Search Results Long 2", SearchHandlers::itemSearch);
		in_server.register("2001 hin:hive@API Get Pre Search Info", SearchHandlers::preSearchInfo);
		in_server.register("2001 hin:hive@API Get Metadata Field List 2", SearchHandlers::metadataFieldList);
	}

	/**
	 * The categories of the bureau whose name matches CAT_SEARCH_TERM, in the tree TREE_TYPE names
	 * (copyright_browse: the copyright categories; browse: the others).
	 */
	static Reply categorySearch(Call in_call)
	{
		List<String> terms = terms(in_call.param("CAT_SEARCH_TERM"));
		boolean copyright = in_call.param("TREE_TYPE").equals("copyright_browse");
		Xml xml = new Xml("csl");
		for(Rec category : in_call.store.where("category", "bureau", in_call.param("HIVE_BUREAUID")))
		{
			if(category.is("copyright") == copyright && phrase(words(category.get("name")), terms))
			{
				xml.open("c").el("id", category.id).cdata("n", Xml.backslashes(category.get("name")))
					.cdata("p", Xml.backslashes(BrowseHandlers.path(in_call.store, category)))
					.el("sub", String.valueOf(in_call.store.where("category", "parent", category.id).size())).close();
			}
		}
		return Reply.xml(xml);
	}

	/**
	 * Finds items by reference (HIVE_SEARCHMODE) or by terms, categories, metadata and filters, and
	 * answers the page HIVE_MIN to HIVE_MAX (counted from 1) of them, with their total.
	 */
	static Reply itemSearch(Call in_call) throws Exception
	{
		String mode = in_call.param("HIVE_SEARCHMODE");
		String strategy = in_call.param("HIVE_SEARCHSTRATEGY");
		List<String> terms = new ArrayList<String>();
		List<String> stopWords = new ArrayList<String>();
		for(String term : terms(in_call.param("HIVE_SEARCHTERMS")))
		{
			boolean stop = (strategy.equals("all") || strategy.equals("any")) && STOP_WORDS.contains(term.toLowerCase());
			(stop ? stopWords : terms).add(term);
		}
		List<Rec> found = new ArrayList<Rec>();
		for(Rec item : in_call.store.all("item"))
		{
			if(!item.get("active").equals("N") && inBureaux(in_call, item) && visible(in_call, item)
				&& (mode.length() > 0 ? byReference(in_call, item, mode) : byTerms(in_call, item, strategy, terms)))
			{
				found.add(item);
			}
		}
		Xml xml = new Xml("srl").el("len", String.valueOf(found.size()));
		xml.cdata("sc", mode.length() > 0 ? mode + ": " + in_call.param("HIVE_SEARCHREF") : strategy + ": " + String.join(" ", terms));
		xml.cdata("sw", String.join(", ", stopWords));
		int min = in_call.number("HIVE_MIN", -1);
		int max = in_call.number("HIVE_MAX", -1);
		if(min >= 0 && max >= 0)
		{
			int from = Math.min(found.size(), Math.max(0, min - 1));
			found = found.subList(from, Math.max(from, Math.min(found.size(), max)));
		}
		for(Rec item : found)
		{
			result(in_call, xml, item);
		}
		return Reply.xml(xml);
	}

	/** Whether the item lies in a bureau HIVE_SEARCHBUREAUS names ("all", ids, or none: the current one) */
	private static boolean inBureaux(Call in_call, Rec in_item)
	{
		List<String> bureaux = Arrays.asList(in_call.ids("HIVE_SEARCHBUREAUS"));
		if(bureaux.isEmpty())
		{
			bureaux = Arrays.asList(in_call.param("HIVE_CURRENTBUREAUID"));
		}
		return bureaux.contains("all") || bureaux.contains(in_item.get("bureau"));
	}

	/** Whether the user sees the item (see the class comment) */
	private static boolean visible(Call in_call, Rec in_item)
	{
		if(in_call.isSuperuser() || in_item.get("owner").equals(in_call.user.id)
			|| in_item.is("public") && in_call.param("HIVE_INCLUDEPUBLIC").equals("T"))
		{
			return true;
		}
		for(String id : in_item.list("categories"))
		{
			Rec category = in_call.store.get("category", id);
			if(category != null && category.is("public"))
			{
				return true;
			}
		}
		return false;
	}

	/** Whether the item's alias id, alias name, item id or item name (as the mode says) matches HIVE_SEARCHREF */
	private static boolean byReference(Call in_call, Rec in_item, String in_mode)
	{
		String attr = in_mode.equals("aliasItemID") ? "alias" : in_mode.equals("aliasName") ? "aliasName" : in_mode.equals("itemID") ? "id" : "itemName";
		return wildcard(in_call.param("HIVE_SEARCHREF")).matcher(attr.equals("id") ? in_item.id : in_item.get(attr)).matches();
	}

	private static boolean byTerms(Call in_call, Rec in_item, String in_strategy, List<String> in_terms) throws Exception
	{
		String[] categories = in_call.ids("HIVE_CATEGORYLIST");
		if(categories.length > 0 && !inCategories(in_call, in_item, categories))
		{
			return false;
		}
		if(!filters(in_call, in_item) || !metadata(in_call, in_item))
		{
			return false;
		}
		List<List<String>> fields = new ArrayList<List<String>>();
		for(String attr : in_call.param("HIVE_LIMITTITLE").equals("T") ? new String[]{"title", "desc"} : new String[]{"title", "desc", "aliasName", "itemName", "fileName"})
		{
			fields.add(words(in_item.get(attr)));
		}
		if(!in_call.param("HIVE_LIMITTITLE").equals("T"))
		{
			Rec version = in_call.store.latestVersion(in_item);
			fields.add(words(version == null ? "" : new String(in_call.store.contentOf(version), "UTF-8")));
			for(Rec value : in_call.store.where("mdvalue", "item", in_item.id))
			{
				fields.add(words(value.get("value")));
			}
		}
		if(in_strategy.equals("logical"))
		{
			return logical(fields, tokens(in_call.param("HIVE_SEARCHTERMS")), new int[1]);
		}
		if(in_strategy.equals("phrase"))
		{
			return anyPhrase(fields, in_terms);
		}
		int hits = 0;
		for(String term : in_terms)
		{
			hits += anyPhrase(fields, Arrays.asList(term)) ? 1 : 0;
		}
		return in_strategy.equals("any") ? hits > 0 || in_terms.isEmpty() : hits == in_terms.size();
	}

	/** Whether the item lies in one of the categories, or below one when HIVE_INCLUDESUBCATS is T */
	private static boolean inCategories(Call in_call, Rec in_item, String[] in_categories)
	{
		List<String> wanted = Arrays.asList(in_categories);
		for(String id : in_item.list("categories"))
		{
			for(Rec category = in_call.store.get("category", id); category != null; category = in_call.store.get("category", category.get("parent")))
			{
				if(wanted.contains(category.id))
				{
					return true;
				}
				if(!in_call.param("HIVE_INCLUDESUBCATS").equals("T"))
				{
					break;
				}
			}
		}
		return false;
	}

	/** The filters on item type, mime type, check-out, owner and last-modified date */
	private static boolean filters(Call in_call, Rec in_item)
	{
		List<String> itemTypes = Arrays.asList(in_call.ids("HIVE_ITEMTYPE_LIST"));
		List<String> mimeTypes = Arrays.asList(in_call.ids("HIVE_MIMETYPE_LIST"));
		String date = in_call.param("HIVE_LASTPUBDATE");
		String filter = in_call.param("HIVE_DATEFILTERTYPE");
		int day = date.length() < 8 ? 0 : (in_item.get("lastModified") + "00000000").substring(0, 8).compareTo(date.substring(0, 8));
		return (itemTypes.isEmpty() || itemTypes.contains("All") || itemTypes.contains(in_item.get("itemType")))
			&& (mimeTypes.isEmpty() || mimeTypes.contains("All") || mimeTypes.contains(in_item.get("mime")))
			&& (!in_call.param("HIVE_ONLYCHECKEDOUT").equals("T") || in_item.get("checkedOut").length() > 0)
			&& (!in_call.param("HIVE_ONLYMYDOCUMENTS").equals("T") || in_item.get("owner").equals(in_call.user.id))
			&& (filter.equals("on") ? day == 0 : filter.equals("before") ? day < 0 : !filter.equals("after") || day > 0);
	}

	/**
	 * The metadata query HIVE_ADVSEARCH: entries "1&label&prefix&IN|OUT&value&schema label", each
	 * part and then the whole entry URL-encoded; all or any of them (HIVE_ANDOR) must hold, on items
	 * of schema HIVE_MDSCHEMAID unless HIVE_CROSSSCHEMA is Yes.
	 */
	private static boolean metadata(Call in_call, Rec in_item) throws Exception
	{
		String[] entries = in_call.ids("HIVE_ADVSEARCH");
		if(entries.length == 0)
		{
			return true;
		}
		if(!in_call.param("HIVE_CROSSSCHEMA").equals("Yes") && !schemaOf(in_call.store, in_item).equals(in_call.param("HIVE_MDSCHEMAID")))
		{
			return false;
		}
		boolean all = !in_call.param("HIVE_ANDOR").equals("any");
		for(String entry : entries)
		{
			String[] parts = URLDecoder.decode(entry, "UTF-8").split("&");
			boolean hit = false;
			for(Rec value : in_call.store.where("mdvalue", "item", in_item.id))
			{
				hit |= value.get("prefix").equals(URLDecoder.decode(parts[2], "UTF-8"))
					&& phrase(words(value.get("value")), terms(URLDecoder.decode(parts[4], "UTF-8")));
			}
			boolean holds = hit == parts[3].equals("IN");
			if(holds != all)
			{
				return holds;
			}
		}
		return all;
	}

	/** @return The id of the item's metadata schema: its own, else its item type's */
	private static String schemaOf(Store in_store, Rec in_item)
	{
		Rec itemType = in_store.get("itemType", in_item.get("itemType"));
		return in_item.get("schema").length() > 0 || itemType == null ? in_item.get("schema") : itemType.get("defaultSchema");
	}

	/** Writes one search result with every field ItemSearchRequest and ExtendedItemSearchRequest read */
	private static void result(Call in_call, Xml in_xml, Rec in_item)
	{
		Store store = in_call.store;
		Rec version = store.latestVersion(in_item);
		Rec editor = store.get("user", version == null ? in_item.get("owner") : version.get("owner"));
		Rec mime = store.get("mime", in_item.get("mime"));
		Rec bureau = store.get("bureau", in_item.get("bureau"));
		boolean canCheckOut = version != null && !PublishHandlers.checkedOutByAnother(in_item, in_call.user);
		in_xml.open("s").cdata("t", Xml.backslashes(in_item.get("title"))).cdata("desc", Xml.backslashes(in_item.get("desc")))
			.cdata("d", Xml.backslashes(in_item.get("desc"))).cdata("fn", Xml.backslashes(in_item.get("fileName")))
			.cdata("an", Xml.backslashes(in_item.get("aliasName"))).cdata("in", Xml.backslashes(in_item.get("itemName")))
			.cdata("u", Xml.backslashes(in_item.get("url"))).el("cou", in_item.get("checkedOut")).el("uid", in_call.user.id)
			.el("ct", in_item.get("contentType")).el("a", in_item.get("alias")).el("i", in_item.id)
			.el("jv", version == null ? "1" : version.get("major")).el("nv", version == null ? "0" : version.get("minor"))
			.el("le", editor == null ? "" : editor.get("name")).el("lm", in_item.get("lastModified"))
			.el("f", mime == null ? "" : mime.get("name")).el("fs", String.valueOf(version == null ? 0 : store.contentOf(version).length))
			.el("bl", bureau == null ? "" : bureau.get("label")).el("bid", in_item.get("bureau"))
			.el("iu", yn(in_item.get("url").length() > 0)).el("co", yn(in_item.get("checkedOut").length() > 0))
			.el("cp", yn(canCheckOut)).el("wf", yn(in_item.is("inWorkflow")))
			.el("it", in_item.get("itemType")).el("p", yn(in_item.is("public"))).el("vp", "Y").el("dp", "Y")
			.el("v", "Y").el("ia", yn(in_item.is("agent"))).el("x", "").el("vdp", "Y")
			.el("cr", yn(in_item.get("copyright").length() > 0)).el("crw", "N").el("crb", "N").close();
	}

	/**
	 * Evaluates a logical expression as LogicalExpressionParser reads it: NOT expr, ( expr ) cond or
	 * WORD cond, where cond is AND expr, OR expr or nothing.
	 *
	 * @param in_at The position of the next token, moved on as tokens are read
	 */
	private static boolean logical(List<List<String>> in_fields, List<String> in_tokens, int[] in_at)
	{
		String token = in_at[0] < in_tokens.size() ? in_tokens.get(in_at[0]++) : ")";
		boolean value;
		if(token.equalsIgnoreCase("not"))
		{
			return !logical(in_fields, in_tokens, in_at);
		}
		if(token.equals("("))
		{
			value = logical(in_fields, in_tokens, in_at);
			in_at[0]++;
		}
		else
		{
			value = !token.equals(")") && anyPhrase(in_fields, terms(token));
		}
		String next = in_at[0] < in_tokens.size() ? in_tokens.get(in_at[0]) : "";
		if(next.equalsIgnoreCase("and") || next.equalsIgnoreCase("or"))
		{
			in_at[0]++;
			boolean right = logical(in_fields, in_tokens, in_at);
			return next.equalsIgnoreCase("and") ? value && right : value || right;
		}
		return value;
	}

	/** @return The expression split on white space, with each parenthesis a token of its own */
	private static List<String> tokens(String in_expression)
	{
		List<String> tokens = new ArrayList<String>();
		StringTokenizer tokenizer = new StringTokenizer(in_expression, " \t\r\n()", true);
		while(tokenizer.hasMoreTokens())
		{
			String token = tokenizer.nextToken();
			if(token.trim().length() > 0)
			{
				tokens.add(token);
			}
		}
		return tokens;
	}

	/** @return The search terms: the words of the text, keeping the wildcard '*' */
	private static List<String> terms(String in_text)
	{
		List<String> terms = new ArrayList<String>();
		for(String term : in_text.split("[^\\p{L}\\p{N}*]+"))
		{
			if(term.length() > 0)
			{
				terms.add(term);
			}
		}
		return terms;
	}

	/** @return The words of a text */
	private static List<String> words(String in_text)
	{
		List<String> words = new ArrayList<String>();
		for(String word : in_text.split("[^\\p{L}\\p{N}]+"))
		{
			if(word.length() > 0)
			{
				words.add(word);
			}
		}
		return words;
	}

	private static boolean anyPhrase(List<List<String>> in_fields, List<String> in_terms)
	{
		for(List<String> words : in_fields)
		{
			if(phrase(words, in_terms))
			{
				return true;
			}
		}
		return false;
	}

	/** @return Whether the terms match words that follow one another in the list (no terms: true) */
	private static boolean phrase(List<String> in_words, List<String> in_terms)
	{
		for(int start = 0; start + in_terms.size() <= in_words.size(); start++)
		{
			int i = 0;
			while(i < in_terms.size() && wildcard(in_terms.get(i)).matcher(in_words.get(start + i)).matches())
			{
				i++;
			}
			if(i == in_terms.size())
			{
				return true;
			}
		}
		return in_terms.isEmpty();
	}

	/** @return A pattern matching the whole of a text, without regard to case, '*' standing for any characters */
	private static Pattern wildcard(String in_term)
	{
		List<String> parts = new ArrayList<String>();
		for(String part : in_term.split("\\*", -1))
		{
			parts.add(Pattern.quote(part));
		}
		return Pattern.compile(String.join(".*", parts), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
	}

	/** Item types, bureaux, mime types and content languages, and whether the user administers */
	static Reply preSearchInfo(Call in_call)
	{
		Xml xml = new Xml("psi").el("admin", yn(in_call.isSuperuser()));
		for(Rec type : in_call.store.all("itemType"))
		{
			BrowseHandlers.itemType(xml, type, in_call.param("HIVE_BUREAUID"));
		}
		for(Rec bureau : in_call.store.all("bureau"))
		{
			xml.open("b").el("id", bureau.id).cdata("n", Xml.backslashes(bureau.get("name"))).el("l", bureau.get("label")).close();
		}
		for(Rec mime : in_call.store.all("mime"))
		{
			xml.open("mt").el("id", mime.id).cdata("n", Xml.backslashes(mime.get("displayName"))).cdata("t", Xml.backslashes(mime.get("name"))).close();
		}
		for(Rec language : in_call.store.all("language"))
		{
			xml.open("l").el("id", language.id).cdata("n", Xml.backslashes(language.get("name"))).close();
		}
		return Reply.xml(xml);
	}

	/**
	 * The fields of the schema named MDSCHEMA, parents first, or those of the schema of the item
	 * MDITEMID with the item's values.
	 */
	static Reply metadataFieldList(Call in_call)
	{
		Rec item = in_call.has("MDITEMID") ? in_call.store.get("item", in_call.param("MDITEMID")) : null;
		Rec schema = item != null ? in_call.store.get("schema", schemaOf(in_call.store, item)) : in_call.store.first("schema", "name", in_call.param("MDSCHEMA"));
		Xml xml = new Xml("mfl");
		for(Rec field : schema == null ? new ArrayList<Rec>() : in_call.store.where("mdfield", "schema", schema.id))
		{
			String value = field.get("val");
			for(Rec md : item == null ? new ArrayList<Rec>() : in_call.store.where("mdvalue", "item", item.id))
			{
				value = md.get("prefix").equals(field.get("prefix")) ? md.get("value") : value;
			}
			xml.open("mf").el("id", field.id).el("pid", field.get("parent")).cdata("pre", field.get("prefix")).el("nam", field.get("name"))
				.cdata("lab", field.get("label")).cdata("des", field.get("desc")).cdata("val", value).cdata("pv", field.get("pv"))
				.el("rep", String.valueOf(field.is("rep"))).el("req", String.valueOf(field.is("req"))).el("typ", field.get("type"))
				.el("wig", field.get("widget")).el("len", field.get("len")).el("fix", String.valueOf(field.is("fix"))).close();
		}
		return Reply.xml(xml);
	}
}
