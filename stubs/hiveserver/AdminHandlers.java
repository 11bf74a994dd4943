/*
 * Part of the stand-in for the Hive server (see HiveServer): not the real server.
 */
package hiveserver;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Categories, their permissions, users, groups and roles. Only a superuser may change them. A group
 * or role keeps the ids of its members in its lists users, groups and roles; a category's
 * permissions are permission records (category, type G/R/U, entity id, permid).
 */
class AdminHandlers
{
	/** The record kinds of HIVE_ENTITY 0, 1 and 2, and of the letters G, R and U */
	private static final String[] KINDS = {"group", "role", "user"};

	static void register(HiveServer in_server)
	{
		in_server.register("2032 mode 0", AdminHandlers::createCategory);
		in_server.register("2032 mode 1", AdminHandlers::updateCategory);
		in_server.register("2032 mode 2", AdminHandlers::deleteCategory);
		in_server.register("2032 mode 3", AdminHandlers::attachPermissions);
		in_server.register("2001 hin:hive@API Get Category Permission List", AdminHandlers::permissionList);
		in_server.register("2035", AdminHandlers::groupRoleUser);
		in_server.register("2001 hin:hive@API Get User", AdminHandlers::user);
		in_server.register("2001 hin:hive@API Get User List", AdminHandlers::userList);
		in_server.register("2001 hin:hive@API Get Role List", AdminHandlers::roleList);
		in_server.register("2001 hin:hive@API Get Group Role List", AdminHandlers::groupRoleList);
		in_server.register("2001 hin:hive@API Get Member List", AdminHandlers::memberList);
		in_server.register("2001 hin:hive@API Get GroupRole List", AdminHandlers::actorList);
	}

	/** @return A failed generic answer; the code and message are also set for the TCP transport */
	private static Reply fail(String in_code, String in_message)
	{
		return Reply.xml(Reply.generic(in_code, in_message)).failure(in_code, in_message);
	}

	private static Reply denied()
	{
		return fail("4003", "User does not have permission to administer Hive.");
	}

	private static Reply unknown(String in_kind, String in_id)
	{
		return fail("4010", "Unknown " + in_kind + " id: " + in_id);
	}

	private static Reply done(Rec in_rec)
	{
		return Reply.xml(Reply.generic("0", "").el("id", in_rec.id));
	}

	/** Creates a category under a parent category, or at the top when the parent is the bureau. */
	static Reply createCategory(Call in_call)
	{
		Rec bureau = in_call.store.get("bureau", in_call.param("HIVE_BUREAUID"));
		String parentId = in_call.param("HIVE_PARENT").equals(in_call.param("HIVE_BUREAUID")) ? "" : in_call.param("HIVE_PARENT");
		Rec parent = in_call.store.get("category", parentId);
		if(!in_call.isSuperuser())
		{
			return denied();
		}
		if(bureau == null || (parentId.length() > 0 && (parent == null || !parent.get("bureau").equals(bureau.id))))
		{
			return unknown("bureau or parent category", in_call.param("HIVE_BUREAUID") + "/" + parentId);
		}
		if(nameInUse(in_call, bureau.id, parentId, null))
		{
			return fail("11108", "Error 11108: a category named " + in_call.param("HIVE_NAME") + " already exists here.");
		}
		Rec category = in_call.store.add("category", null).set("bureau", bureau.id).set("parent", parentId).set("public", in_call.param("HIVE_PUBLICCAT"));
		setCategory(in_call, category);
		return done(category);
	}

	static Reply updateCategory(Call in_call)
	{
		Rec category = in_call.store.get("category", in_call.param("HIVE_ID"));
		if(!in_call.isSuperuser())
		{
			return denied();
		}
		if(category == null)
		{
			return unknown("category", in_call.param("HIVE_ID"));
		}
		if(nameInUse(in_call, category.get("bureau"), category.get("parent"), category))
		{
			return fail("11108", "Error 11108: a category named " + in_call.param("HIVE_NAME") + " already exists here.");
		}
		setCategory(in_call, category);
		return done(category);
	}

	static Reply deleteCategory(Call in_call)
	{
		Rec category = in_call.store.get("category", in_call.param("HIVE_ID"));
		if(!in_call.isSuperuser())
		{
			return denied();
		}
		if(category == null)
		{
			return unknown("category", in_call.param("HIVE_ID"));
		}
		for(Rec permission : in_call.store.where("permission", "category", category.id))
		{
			in_call.store.remove(permission);
		}
		in_call.store.remove(category);
		return done(category);
	}

	/** @return Whether another category of the bureau under the parent has the name HIVE_NAME */
	private static boolean nameInUse(Call in_call, String in_bureau, String in_parent, Rec in_self)
	{
		for(Rec other : in_call.store.where("category", "parent", in_parent))
		{
			if(other != in_self && other.get("bureau").equals(in_bureau) && other.get("name").equalsIgnoreCase(in_call.param("HIVE_NAME")))
			{
				return true;
			}
		}
		return false;
	}

	/** Sets what create and update send; an empty quota or maximum file size means no change. */
	private static void setCategory(Call in_call, Rec in_category)
	{
		copy(in_call, in_category, "HIVE_NAME", "name", "HIVE_DESC", "desc", "HIVE_ALIAS", "alias", "HIVE_ACTIVE", "active",
			"HIVE_ACTIVATEDATE", "activeDate", "HIVE_EXPIRYDATE", "expiryDate");
		for(String[] field : new String[][]{{"HIVE_QUOTA", "quota"}, {"HIVE_MAXFILESIZE", "maxFileSize"}})
		{
			if(in_call.param(field[0]).length() > 0)
			{
				in_category.set(field[1], in_call.param(field[0]));
			}
		}
	}

	/**
	 * Replaces a category's permissions with those sent: each entry of HIVE_GROUPS, HIVE_ROLES and
	 * HIVE_USERS is the URL-encoded "id&amp;encoded name&amp;permission set id".
	 */
	static Reply attachPermissions(Call in_call) throws Exception
	{
		Rec category = in_call.store.get("category", in_call.param("HIVE_ID"));
		if(!in_call.isSuperuser())
		{
			return denied();
		}
		if(category == null)
		{
			return unknown("category", in_call.param("HIVE_ID"));
		}
		List<String[]> permissions = new ArrayList<String[]>();
		for(int k = 0; k < KINDS.length; k++)
		{
			for(String entry : in_call.ids("HIVE_" + KINDS[k].toUpperCase() + "S"))
			{
				String[] fields = URLDecoder.decode(entry, "UTF-8").split("&");
				if(in_call.store.get(KINDS[k], fields[0]) == null)
				{
					return unknown(KINDS[k], fields[0]);
				}
				permissions.add(new String[]{"GRU".substring(k, k + 1), fields[0], fields[fields.length - 1]});
			}
		}
		for(Rec old : in_call.store.where("permission", "category", category.id))
		{
			in_call.store.remove(old);
		}
		for(String[] permission : permissions)
		{
			in_call.store.add("permission", null).set("category", category.id).set("type", permission[0]).set("entity", permission[1]).set("permid", permission[2]);
		}
		return done(category);
	}

	/** A category's permissions, of the type API_TYPE (all when empty) and named like API_FILTER. */
	static Reply permissionList(Call in_call)
	{
		Rec category = in_call.store.get("category", in_call.param("API_CATEGORYID"));
		if(category == null)
		{
			return Reply.error("4010", "Unknown category id: " + in_call.param("API_CATEGORYID"));
		}
		Xml xml = new Xml("cpl");
		for(Rec permission : in_call.store.where("permission", "category", category.id))
		{
			Rec entity = in_call.store.get(kind(permission.get("type")), permission.get("entity"));
			if(entity != null && (in_call.param("API_TYPE").length() == 0 || in_call.param("API_TYPE").equals(permission.get("type")))
				&& entity.get("name").toLowerCase().contains(in_call.param("API_FILTER").toLowerCase()))
			{
				xml.open("edata").el("eid", entity.id).el("etype", permission.get("type")).cdata("ename", entity.get("name")).el("permid", permission.get("permid")).close();
			}
		}
		return Reply.xml(xml);
	}

	/**
	 * Creates, updates or deletes a group, role or user (HIVE_ENTITY 0, 1, 2; HIVE_MODE 0, 1, 2).
	 * Update and delete find it by HIVE_ID, else by its name (HIVE_NAME, or HIVE_USERNAME for a user).
	 */
	static Reply groupRoleUser(Call in_call)
	{
		int entity = in_call.number("HIVE_ENTITY", -1);
		int mode = in_call.number("HIVE_MODE", -1);
		if(entity < 0 || entity > 2 || mode < 0 || mode > 2)
		{
			return fail("4007", "request error.");
		}
		if(!in_call.isSuperuser())
		{
			return denied();
		}
		String kind = KINDS[entity];
		String name = in_call.param(entity == 2 ? "HIVE_USERNAME" : "HIVE_NAME");
		Rec rec = mode == 0 ? null : in_call.has("HIVE_ID") ? in_call.store.get(kind, in_call.param("HIVE_ID")) : in_call.store.first(kind, "name", name);
		Rec named = in_call.store.first(kind, "name", name);
		if(mode > 0 && rec == null)
		{
			return unknown(kind, in_call.has("HIVE_ID") ? in_call.param("HIVE_ID") : name);
		}
		if(mode < 2 && named != null && named != rec)
		{
			return fail("4011", "The " + kind + " name " + name + " is already in use.");
		}
		if(mode == 2)
		{
			in_call.store.remove(rec);
			return done(rec);
		}
		if(mode == 0)
		{
			rec = in_call.store.add(kind, null).set("active", "N");
		}
		if(in_call.has("HIVE_ACTIVE"))
		{
			rec.set("active", flag(in_call.param("HIVE_ACTIVE")));
		}
		if(entity == 2)
		{
			copy(in_call, rec, "HIVE_USERNAME", "name", "HIVE_DISPLAYNAME", "fullName", "HIVE_MAIL", "email", "HIVE_PASSWORD", "password",
				"HIVE_AUTH", "auth", "HIVE_EXTUNAME", "extName", "HIVE_BURADLIST", "bureaux", "HIVE_FIRSTNAME", "firstName",
				"HIVE_MIDDLENAME", "middleName", "HIVE_LASTNAME", "lastName");
			if(in_call.has("HIVE_SUPER"))
			{
				rec.set("superuser", flag(in_call.param("HIVE_SUPER")));
			}
			if(in_call.param("HIVE_AUTO").equals("AG"))
			{
				rec.set("password", UUID.randomUUID().toString().substring(0, 8));
			}
			joinAll(in_call, rec, "group");
			joinAll(in_call, rec, "role");
		}
		else
		{
			copy(in_call, rec, "HIVE_NAME", "name", "HIVE_DESC", "desc");
			for(String member : KINDS)
			{
				String list = member.toUpperCase() + "S";
				Set<String> ids = new LinkedHashSet<String>(Arrays.asList(in_call.has("HIVE_" + list) ? in_call.ids("HIVE_" + list) : rec.list(member + "s")));
				ids.addAll(Arrays.asList(in_call.ids("HIVE_APPEND" + list)));
				ids.removeAll(Arrays.asList(in_call.ids("HIVE_REMOVE" + list)));
				rec.set(member + "s", String.join("&", ids));
			}
		}
		return done(rec);
	}

	/**
	 * Makes the user a member of the groups (or roles) that HIVE_GROUPS (HIVE_ROLES) lists, and of
	 * no others when that is sent, and of those HIVE_APPENDGROUPS (HIVE_APPENDROLES) lists.
	 */
	private static void joinAll(Call in_call, Rec in_user, String in_kind)
	{
		String list = in_kind.toUpperCase() + "S";
		List<String> listed = Arrays.asList(in_call.ids("HIVE_" + list));
		List<String> appended = Arrays.asList(in_call.ids("HIVE_APPEND" + list));
		for(Rec holder : in_call.store.all(in_kind))
		{
			Set<String> users = new LinkedHashSet<String>(Arrays.asList(holder.list("users")));
			if(in_call.has("HIVE_" + list))
			{
				users.remove(in_user.id);
			}
			if(listed.contains(holder.id) || appended.contains(holder.id))
			{
				users.add(in_user.id);
			}
			holder.set("users", String.join("&", users));
		}
	}

	/** One user's details, for a superuser or the user; an unknown id gives no details. */
	static Reply user(Call in_call)
	{
		Rec user = in_call.store.get("user", in_call.param("API_USERID"));
		if(!in_call.isSuperuser() && user != in_call.user)
		{
			return Reply.error("4003", "User does not have permission to administer Hive.");
		}
		Xml xml = new Xml("usr");
		if(user != null)
		{
			xml.el("id", user.id).el("am", user.get("auth").equals("INTLDAP") ? "INTLDAP" : "INTDB").cdata("eu", user.get("extName"))
				.el("ia", tf(user.is("active"))).cdata("pw", user.get("password")).cdata("mail", user.get("email")).el("is", tf(user.is("superuser")))
				.cdata("un", user.get("name")).cdata("fn", user.get("firstName")).cdata("mn", user.get("middleName")).cdata("ln", user.get("lastName"))
				.cdata("dn", user.get("fullName")).cdata("bl", user.get("bureaux"));
		}
		return Reply.xml(xml);
	}

	static Reply userList(Call in_call)
	{
		Xml xml = new Xml("ul");
		for(Rec user : in_call.store.all("user"))
		{
			xml.open("user").el("id", user.id).cdata("nm", user.get("name")).el("ia", tf(user.is("active"))).el("is", tf(user.is("superuser"))).close();
		}
		return Reply.xml(xml);
	}

	/** The names of the roles of the user named API_USERNAME */
	static Reply roleList(Call in_call)
	{
		Xml xml = new Xml("rl");
		for(Rec role : holding(in_call, "role", in_call.store.first("user", "name", in_call.param("API_USERNAME"))))
		{
			xml.cdata("role", role.get("name"));
		}
		return Reply.xml(xml);
	}

	/** The roles and groups of the user named API_USERNAME */
	static Reply groupRoleList(Call in_call)
	{
		Rec user = in_call.store.first("user", "name", in_call.param("API_USERNAME"));
		Xml xml = new Xml("grl");
		for(String kind : new String[]{"role", "group"})
		{
			xml.open(kind + "list");
			for(Rec holder : holding(in_call, kind, user))
			{
				xml.open(kind).cdata("name", holder.get("name")).el("id", holder.id).close();
			}
			xml.close();
		}
		return Reply.xml(xml);
	}

	/** The members of the group or role API_ENTITYID (API_ENTITY G or R) */
	static Reply memberList(Call in_call)
	{
		Rec holder = in_call.store.get(kind(in_call.param("API_ENTITY")), in_call.param("API_ENTITYID"));
		if(holder == null)
		{
			return Reply.error("4010", "Unknown group or role id: " + in_call.param("API_ENTITYID"));
		}
		Xml xml = new Xml("ml");
		for(int k = 0; k < KINDS.length; k++)
		{
			for(String id : holder.list(KINDS[k] + "s"))
			{
				Rec member = in_call.store.get(KINDS[k], id);
				if(member != null)
				{
					xml.open("member").el("id", id).cdata("nm", member.get("name")).el("ty", "GRU".substring(k, k + 1)).el("ia", tf(member.is("active"))).close();
				}
			}
		}
		return Reply.xml(xml);
	}

	/** The groups or roles (API_ENTITY G or R) of the user HIVE_UID; only API_ENTITYID when sent */
	static Reply actorList(Call in_call)
	{
		String type = in_call.param("API_ENTITY");
		Xml xml = new Xml("grl");
		for(Rec actor : holding(in_call, kind(type), in_call.store.get("user", in_call.param("HIVE_UID"))))
		{
			if(!in_call.has("API_ENTITYID") || actor.id.equals(in_call.param("API_ENTITYID")))
			{
				xml.open("actor").el("ty", type).el("id", actor.id).cdata("nm", actor.get("name")).el("ia", tf(actor.is("active"))).cdata("de", actor.get("desc")).close();
			}
		}
		return Reply.xml(xml);
	}

	/** @return The groups or roles that list the user among their members */
	private static List<Rec> holding(Call in_call, String in_kind, Rec in_user)
	{
		List<Rec> result = new ArrayList<Rec>();
		for(Rec holder : in_call.store.all(in_kind))
		{
			if(in_user != null && Arrays.asList(holder.list("users")).contains(in_user.id))
			{
				result.add(holder);
			}
		}
		return result;
	}

	/** Copies each parameter that was sent to its attribute: name, attribute, name, attribute... */
	private static void copy(Call in_call, Rec in_rec, String... in_pairs)
	{
		for(int i = 0; i < in_pairs.length; i += 2)
		{
			if(in_call.has(in_pairs[i]))
			{
				in_rec.set(in_pairs[i + 1], in_call.param(in_pairs[i]));
			}
		}
	}

	/** @return The record kind of a letter G, R or U, else "" */
	private static String kind(String in_letter)
	{
		int k = in_letter.length() == 1 ? "GRU".indexOf(in_letter) : -1;
		return k < 0 ? "" : KINDS[k];
	}

	/** @return Y for a flag sent as T or Y, else N */
	private static String flag(String in_value)
	{
		return in_value.equals("T") || in_value.equals("Y") ? "Y" : "N";
	}

	/** @return T or F, as the client reads rights and user flags */
	static String tf(boolean in_value)
	{
		return in_value ? "T" : "F";
	}
}
