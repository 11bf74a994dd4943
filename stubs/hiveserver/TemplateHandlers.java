/*
 * Part of the stand-in for the Hive server (see HiveServer): not the real server.
 */
package hiveserver;

import com.norridor.hive.HiveRepository;

/**
 * The API's templates and the master template. A template counts as installed once an item with
 * its alias name is published in the bureau labelled hive; how the stand-in answers the API's own
 * requests does not depend on these items. The templates are published through the master
 * template (item "JHAPI Master Template"): its login, its details and its publish.
 */
class TemplateHandlers
{
	static final String MASTER = "hin:hive@JHAPI Master Template";

	static void register(HiveServer in_server)
	{
		in_server.registerOpen("2014 " + MASTER, TemplateHandlers::login);
		in_server.register("2001 " + MASTER, TemplateHandlers::masterTemplate);
		in_server.register("2065 " + MASTER, TemplateHandlers::publish);
		for(String reference : HiveRepository.getHiveTemplateReferences())
		{
			in_server.registerOpen("2043 " + reference, TemplateHandlers::download);
		}
	}

	/**
	 * Logs in through the master template page, answering its error code: 11410 unknown user,
	 * 11433 wrong password, 11414 inactive user.
	 */
	static Reply login(Call in_call)
	{
		if(in_call.store.itemByRef(MASTER) == null)
		{
			return Reply.error("4008", "retrieve error.");
		}
		Rec user = in_call.store.first("user", "name", in_call.param("HIVE_UNAME"));
		String code = user == null ? "11410" : !user.get("password").equals(in_call.param("HIVE_UPASS")) ? "11433" : "N".equals(user.get("active")) ? "11414" : "0";
		Reply reply = Reply.xml(new Xml("jhapi").el("errorCode", code).cdata("errorMessage", code.equals("0") ? "Login successful" : "Login failed"));
		if(code.equals("0"))
		{
			reply.cookies.add("HIVE_SESSION=" + in_call.server.startSession(user) + "; Path=/");
		}
		return reply;
	}

	/**
	 * The master template's category, whether the user may publish there, and its item type.
	 */
	static Reply masterTemplate(Call in_call)
	{
		Rec master = in_call.store.itemByRef(MASTER);
		if(master == null)
		{
			return Reply.error("4008", "retrieve error.");
		}
		Rec type = in_call.store.get("itemType", master.get("itemType"));
		String uploadType = master.get("uploadType").length() == 0 ? "0" : master.get("uploadType");
		return Reply.xml(new Xml("jhapi").open("category").el("id", master.list("categories")[0]).el("publishPermission", in_call.isSuperuser() ? "T" : "F").close()
			.open("itemType").el("id", type.id).cdata("name", type.get("name")).el("uploadTypeId", uploadType).el("contentTypeId", master.get("contentType")).close());
	}

	/**
	 * Publishes a template: a new item of the call's bureau and categories, its file the first
	 * version.
	 */
	static Reply publish(Call in_call) throws Exception
	{
		for(String id : in_call.ids("HIVE_CATEGORYLIST"))
		{
			Rec category = in_call.store.get("category", id);
			if(!in_call.isSuperuser() || category == null || !category.get("bureau").equals(in_call.param("HIVE_BUREAUID")))
			{
				return Reply.xml(new Xml("jhapi").el("errorCode", "4003").cdata("errorMessage", "User does not have permission to publish into category " + id));
			}
		}
		Rec item = PublishHandlers.newItem(in_call);
		item.set("categories", in_call.param("HIVE_CATEGORYLIST"));
		PublishHandlers.published(in_call, item, in_call.param("HIVE_INITMAJORVER"), in_call.param("HIVE_INITMINORVER"));
		return Reply.xml(new Xml("jhapi").el("errorCode", "0").cdata("errorMessage", "Template published"));
	}

	/**
	 * Downloads an API template, without a session: the content of the item, or the retrieve
	 * error while it is not installed.
	 */
	static Reply download(Call in_call)
	{
		Rec item = in_call.store.itemByRef(in_call.param("HIVE_REF"));
		Rec version = item == null ? null : in_call.store.latestVersion(item);
		return version == null ? Reply.error("4008", "retrieve error.") : new Reply(in_call.store.contentOf(version), "text/xml");
	}
}
