/*
 * Part of the stand-in for the Hive server (see HiveServer): not the real server.
 */
package hiveserver;

/**
 * Log in (also by proxy) and out, check a session and set its language.
 */
class SessionHandlers
{
	static void register(HiveServer in_server)
	{
		in_server.registerOpen("2014", SessionHandlers::login);
		in_server.registerOpen("2112", SessionHandlers::proxyLogin);
		in_server.registerOpen("2001 hin:hive@API Check Session", SessionHandlers::checkSession);
		in_server.register("2001 hin:hive@API Logout 2", SessionHandlers::logout);
		in_server.register("2241", SessionHandlers::setLanguage);
	}

	/** @return The active user with this name and password, or null */
	static Rec authenticate(Call in_call)
	{
		Rec user = in_call.store.first("user", "name", in_call.param("HIVE_UNAME"));
		boolean valid = user != null && user.get("password").equals(in_call.param("HIVE_UPASS")) && !"N".equals(user.get("active"));
		return valid ? user : null;
	}

	static Reply login(Call in_call)
	{
		return loginAs(in_call, authenticate(in_call));
	}

	/**
	 * Logs the end user in on the word of a trusted account (a user with proxy="Y").
	 */
	static Reply proxyLogin(Call in_call)
	{
		Rec trusted = authenticate(in_call);
		Rec endUser = in_call.store.first("user", "name", in_call.param("HIVE_ENDUSER"));
		return loginAs(in_call, trusted != null && trusted.is("proxy") ? endUser : null);
	}

	/**
	 * Answers a login: the session cookie and, for the TCP transport, the session values.
	 */
	private static Reply loginAs(Call in_call, Rec in_user)
	{
		if(in_user == null)
		{
			return Reply.xml(new Xml("li").el("ec", "4001").cdata("em", "Login failed").el("v", HiveServer.VERSION).close().toString()).failure("4001", "Login failed");
		}
		Reply reply = Reply.xml(new Xml("li").el("ec", "0").cdata("em", "Login successful").el("v", HiveServer.VERSION).close().toString());
		reply.cookies.add("HIVE_SESSION=" + in_call.server.startSession(in_user) + "; Path=/");
		StringBuilder bureaux = new StringBuilder();
		for(Rec bureau : in_call.store.all("bureau"))
		{
			bureaux.append(bureaux.length() == 0 ? "" : "&").append(bureau.id);
		}
		reply.values.add(new String[]{"HIVE_UID", in_user.id});
		reply.values.add(new String[]{"HIVE_UNAME", in_user.get("name")});
		reply.values.add(new String[]{"HIVE_BUREAU_LIST", bureaux.toString()});
		return reply;
	}

	static Reply checkSession(Call in_call)
	{
		return Reply.xml("<se>" + (in_call.user == null ? "T" : "F") + "</se>");
	}

	static Reply logout(Call in_call)
	{
		in_call.server.endSession(in_call.session);
		return Reply.xml(new Xml("lo").el("ec", "0").cdata("em", "Logout successful").empty("successful").close().toString());
	}

	static Reply setLanguage(Call in_call)
	{
		in_call.user.set("language", in_call.param("HIVE_LANG"));
		return Reply.xml(Reply.generic("0", ""));
	}
}
