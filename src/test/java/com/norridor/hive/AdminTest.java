/*
 * Exercises category, permission, user, group and role administration through HiveRepository, the
 * Hive and Bureau components and the GRURequest family, against the server reached through the
 * inherited _connection. Each test builds a parameters object, wraps it in a request, runs it with
 * executeRequest and then reads isSuccessful, a new id or a response list. Tests that call
 * listenSecurely first open an HTTPS listener and log in with a Vetting callback, so requests that
 * prefer HTTPS have somewhere to go. Several assertions lean on fixed server data: four users
 * before any are created, group 40, role 41, and the users user1 and user2.
 */
package com.norridor.hive;

import com.norridor.hive.beans.HiveActor;
import com.norridor.hive.beans.HiveCategory;
import com.norridor.hive.beans.HiveCategoryDetails;
import com.norridor.hive.beans.HiveEntityPermission;
import com.norridor.hive.beans.HiveGroup;
import com.norridor.hive.beans.HiveUser;
import com.norridor.hive.components.beans.Bureau;
import com.norridor.hive.components.beans.Category;
import com.norridor.hive.components.beans.Hive;
import com.norridor.hive.exceptions.HiveCommsException;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.AttachCategoryPermissionsParameters;
import com.norridor.hive.parameters.CreateCategoryParameters;
import com.norridor.hive.parameters.CreateGroupParameters;
import com.norridor.hive.parameters.CreateRoleParameters;
import com.norridor.hive.parameters.CreateUserParameters;
import com.norridor.hive.parameters.DeleteCategoryParameters;
import com.norridor.hive.parameters.DeleteGroupParameters;
import com.norridor.hive.parameters.DeleteRoleParameters;
import com.norridor.hive.parameters.DeleteUserParameters;
import com.norridor.hive.parameters.RetrieveActorListParameters;
import com.norridor.hive.parameters.RetrieveCategoryDetailsParameters;
import com.norridor.hive.parameters.RetrieveCategoryListParameters;
import com.norridor.hive.parameters.RetrieveCategoryPermissionParameters;
import com.norridor.hive.parameters.RetrieveGroupRoleListParameters;
import com.norridor.hive.parameters.RetrieveMemberListParameters;
import com.norridor.hive.parameters.RetrievePartialCategoryTreeParameters;
import com.norridor.hive.parameters.RetrieveRoleListParameters;
import com.norridor.hive.parameters.RetrieveUserListParameters;
import com.norridor.hive.parameters.RetrieveUserParameters;
import com.norridor.hive.parameters.UpdateCategoryParameters;
import com.norridor.hive.parameters.UpdateGroupParameters;
import com.norridor.hive.parameters.UpdateRoleParameters;
import com.norridor.hive.parameters.UpdateUserParameters;
import com.norridor.hive.parameters.abstractbase.GRUParameters;
import com.norridor.hive.requests.AttachCategoryPermissionsRequest;
import com.norridor.hive.requests.CreateCategoryRequest;
import com.norridor.hive.requests.DeleteCategoryRequest;
import com.norridor.hive.requests.GRURequest;
import com.norridor.hive.requests.RetrieveActorListRequest;
import com.norridor.hive.requests.RetrieveBureauDetailsRequest;
import com.norridor.hive.requests.RetrieveCategoryDetailsRequest;
import com.norridor.hive.requests.RetrieveCategoryListRequest;
import com.norridor.hive.requests.RetrieveCategoryPermissionRequest;
import com.norridor.hive.requests.RetrieveGroupRoleListRequest;
import com.norridor.hive.requests.RetrieveMemberListRequest;
import com.norridor.hive.requests.RetrievePartialCategoryTreeRequest;
import com.norridor.hive.requests.RetrieveRoleListRequest;
import com.norridor.hive.requests.RetrieveUserListRequest;
import com.norridor.hive.requests.RetrieveUserRequest;
import com.norridor.hive.requests.UpdateCategoryRequest;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

/**
 * Managing categories, their permissions, users, groups and roles against the stand-in, over HTTPS
 * where a request prefers it.
 */
public class AdminTest extends StandInCase
{
	/** The stand-in's superuser admin has id 1 (the HTTP login does not return it) */
	private static final String ADMIN_ID = "1";

	/** A callback that trusts or refuses the server certificate, and counts how often it is asked */
	private static class Vetting implements HiveClientCallback
	{
		/**
		 * Fixed at construction: true accepts every certificate offered, false makes every check
		 * throw.
		 */
		private final boolean _trust;
		/**
		 * Incremented on each call before the trust decision, so a refusing callback still counts
		 * the attempt; tests read it directly to count how often the repository asked.
		 */
		private int _asked;
		/**
		 * The most recent certificate offered, overwritten on each call and null until the first.
		 */
		private X509Certificate _certificate;

		Vetting(boolean in_trust)
		{
			_trust = in_trust;
		}

		/**
		 * Records the call and the certificate before deciding, then refuses by throwing
		 * CertificateException when _trust is false; returning normally is acceptance.
		 */
		public void isServerCertificateTrusted(X509Certificate in_certificate) throws CertificateException
		{
			_asked++;
			_certificate = in_certificate;
			if(!_trust)
			{
				throw new CertificateException("refused");
			}
		}

		public void setHostnameToFullyQualifiedDomainName(String in_hostname)
		{
		}
	}

	/** Starts the stand-in's HTTPS listener and names its port in the connection */
	private void listenSecurely() throws Exception
	{
		// Passing 0 and storing the returned port lets the listener's port be chosen when it
		// starts rather than fixed in advance. Must run before any login or request that goes over
		// HTTPS.
		_connection.setSslPort(_server.startHttps(0));
	}

	/** @return A repository logged in as the superuser, with the callback */
	private HiveRepository admin(HiveClientCallback in_callback) throws Exception
	{
		// in_callback may be null, as in the tests that never open an HTTPS listener.
		HiveRepository repository = new HiveRepository(in_callback);
		// The session is created at once, so under secure login a refused certificate or a wrong
		// host surfaces here as HiveCommsException, which testRefusedCertificate relies on.
		repository.createHiveSession(new HiveCredentials("admin", "admin"), _connection);
		return repository;
	}

	/**
	 * Wraps any GRU parameters (create, update or delete of a group, role or user) in one
	 * GRURequest, runs it and returns it so the caller can read isSuccessful, getNewId or
	 * getErrorMessage. Refusals such as an unknown id come back through the request rather than as
	 * an exception, as the rights test shows.
	 */
	private static GRURequest gru(HiveRepository in_hive, GRUParameters in_params) throws Exception
	{
		GRURequest request = new GRURequest(in_params);
		in_hive.executeRequest(request);
		return request;
	}

	/**
	 * Runs one category through create, update and delete by id, then deletes it again; the repeat
	 * must report failure through isSuccessful rather than throw.
	 */
	public void testCategoryRequests() throws Exception
	{
		HiveRepository hive = admin(null);
		CreateCategoryRequest create = new CreateCategoryRequest(new CreateCategoryParameters("3", "20", "Monthly", "Monthly reports", "monthly", null, null, -1, 2048));
		hive.executeRequest(create);
		assertTrue(create.isSuccessful());
		// The new id feeds the update and both deletes, so everything after this depends on the
		// create having succeeded.
		String id = create.getNewCategoryId();
		UpdateCategoryRequest update = new UpdateCategoryRequest(new UpdateCategoryParameters("3", id, "Weekly", "Weekly reports", "weekly", new Date(), null, 100, 0));
		hive.executeRequest(update);
		assertTrue(update.isSuccessful());
		DeleteCategoryRequest delete = new DeleteCategoryRequest(new DeleteCategoryParameters("3", id));
		hive.executeRequest(delete);
		assertTrue(delete.isSuccessful());
		// The second delete uses the same id in a new request object; it fails because the
		// category is already gone.
		hive.executeRequest(delete = new DeleteCategoryRequest(new DeleteCategoryParameters("3", id)));
		assertFalse("deleted once already", delete.isSuccessful());
	}

	/**
	 * The same lifecycle through the component layer, where Bureau and Category objects issue the
	 * requests themselves.
	 */
	public void testCategoryComponents() throws Exception
	{
		Hive hive = new Hive(_connection, new HiveCredentials("admin", "admin"));
		Bureau bureau = new Bureau(hive, "Documents", "3", "docs");
		Category top = bureau.createTopLevelCategory("Minutes", "minutes", "Meeting minutes", null, null, -1, -1);
		Category child = top.createChildCategory("Board", "board", "Board minutes", null, null, 0, 0);
		assertEquals("Board", child.getTitle());
		child.update("Board meetings", "Minutes of the board", "board-meetings", null, null, 500, 0);
		// Details read after update carry the values just sent; the quota given as the int 500
		// comes back as the string "500".
		assertEquals("Minutes of the board", child.getHiveCategoryDetails().getDescription());
		assertEquals("500", child.getHiveCategoryDetails().getCategoryQuota());
		child.delete();
		// The parent's child list is empty afterwards, so the deleted child was the only one it
		// held.
		assertTrue(top.getChildCategoriesList().isEmpty());
	}

	/**
	 * Attaches one group, one user and one role permission to a category in a single request, then
	 * reads them back split into three lists by entity type.
	 */
	public void testCategoryPermissions() throws Exception
	{
		HiveRepository hive = admin(null);
		Vector<HiveEntityPermission> permissions = new Vector<HiveEntityPermission>();
		permissions.add(new HiveEntityPermission("40", "Staff", HiveEntityPermission.EntityType.GROUP, "1"));
		permissions.add(new HiveEntityPermission("7", "user1", HiveEntityPermission.EntityType.USER, "3"));
		permissions.add(new HiveEntityPermission("41", "Editor & co", HiveEntityPermission.EntityType.ROLE, "2"));
		AttachCategoryPermissionsRequest attach = new AttachCategoryPermissionsRequest(new AttachCategoryPermissionsParameters("3", "21", permissions));
		hive.executeRequest(attach);
		assertTrue(attach.isSuccessful());
		RetrieveCategoryPermissionRequest list = new RetrieveCategoryPermissionRequest(new RetrieveCategoryPermissionParameters("3", "21", "", null));
		hive.executeRequest(list);
		assertEquals("Staff", list.getGroupPermissionList().get(0).getEntityName());
		// The user entry was built as id 7, name user1, permission set 3, so the first user
		// permission must report permission set "3".
		assertEquals("3", list.getUserPermissionList().get(0).getPermissionSetId());
		assertEquals("41", list.getRolePermissionList().get(0).getEntityId());
	}

	/**
	 * With an accepting callback, creates a group, a role, an active user jo in both, and a user
	 * kim in the group only, then checks each list view of them.
	 */
	public void testGroupRoleAndUserShowInTheLists() throws Exception
	{
		listenSecurely();
		HiveRepository hive = admin(new Vetting(true));
		String group = gru(hive, new CreateGroupParameters("3", ADMIN_ID, "Auditors", "Audit the books", null, null, null, true)).getNewId();
		String role = gru(hive, new CreateRoleParameters("3", ADMIN_ID, "Auditor", "Audits", null, null, null, true)).getNewId();
		GRURequest createUser = gru(hive, new CreateUserParameters("3", ADMIN_ID, HiveUser.Authentication.HIVE, null, true, "secret", false,
			"jo@localhost", false, "jo", "Jo Bloggs", Arrays.asList("3"), Arrays.asList(group), Arrays.asList(role), "Jo", null, "Bloggs"));
		assertTrue(createUser.isSuccessful());
		String user = createUser.getNewId();
		// Kim differs from jo in the fifth argument, false instead of true, and the list
		// assertions below expect kim inactive and jo active.
		String inactive = gru(hive, new CreateUserParameters("3", ADMIN_ID, HiveUser.Authentication.HIVE, null, false, "secret", false,
			"kim@localhost", false, "kim", "Kim", null, Arrays.asList(group), null, null, null, null)).getNewId();

		RetrieveUserListRequest users = new RetrieveUserListRequest(new RetrieveUserListParameters("3", ADMIN_ID));
		hive.executeRequest(users);
		// Six users: the four existing ones plus jo and kim, with the new users expected last in
		// creation order at indexes 4 and 5.
		assertEquals("the four users of the data, jo and kim", 6, users.getUserDetails().size());
		assertActor(users.getUserDetails().get(4), user, "jo", true);
		assertActor(users.getUserDetails().get(5), inactive, "kim", false);
		RetrieveUserRequest details = new RetrieveUserRequest(new RetrieveUserParameters("3", ADMIN_ID, user));
		hive.executeRequest(details);
		assertEquals("jo@localhost", details.getUser().getEmail());
		// The retrieved user reports the password given at creation.
		assertEquals("secret", details.getUser().getPassword());
		// Role and group-role lists are looked up by username ("jo"), not by id.
		RetrieveRoleListRequest roles = new RetrieveRoleListRequest(new RetrieveRoleListParameters("3", "jo"));
		hive.executeRequest(roles);
		assertEquals(Collections.singletonList("Auditor"), roles.getResponse());
		RetrieveGroupRoleListRequest groupsAndRoles = new RetrieveGroupRoleListRequest(new RetrieveGroupRoleListParameters("3", "jo"));
		hive.executeRequest(groupsAndRoles);
		assertEquals(group, groupsAndRoles.getGroupList().get(0).getId());
		// The set lookup depends on HiveGroup equality and hashCode matching a group built from
		// the same name, id and description.
		assertTrue(new HashSet<HiveGroup>(groupsAndRoles.getGroupList()).contains(new HiveGroup("Auditors", group, "Audit the books")));
		assertEquals("Auditor", groupsAndRoles.getRoleList().get(0).getName());
		// Kim was created in the group too, so the group holds two members, jo before kim, each
		// reported as a USER entity with its own active flag.
		RetrieveMemberListRequest members = new RetrieveMemberListRequest(new RetrieveMemberListParameters("3", ADMIN_ID, GRUParameters.Entity.GROUP, group));
		hive.executeRequest(members);
		assertEquals(2, members.getMembers().size());
		assertEquals(GRUParameters.Entity.USER, members.getMembers().get(0).getEntity());
		assertActor(members.getMembers().get(0), user, "jo", true);
		assertActor(members.getMembers().get(1), inactive, "kim", false);
		// Actors of kind ROLE for jo, with no further filter, give one entry: the role assigned
		// when jo was created.
		RetrieveActorListRequest actors = new RetrieveActorListRequest(new RetrieveActorListParameters("3", user, GRUParameters.Entity.ROLE, null));
		hive.executeRequest(actors);
		assertEquals(1, actors.getActorList().size());
		assertEquals(GRUParameters.Entity.ROLE, actors.getActorList().get(0).getEntity());
	}

	private static void assertActor(HiveActor in_actor, String in_id, String in_name, boolean in_isActive)
	{
		assertEquals(in_id, in_actor.getId());
		assertEquals(in_name, in_actor.getName());
		assertEquals(in_isActive, in_actor.isActive());
	}

	/**
	 * Creates lee with the password left null and the seventh argument true, where the other
	 * creates pass false, then issues an update whose only non-null field is the sixth argument,
	 * false. The user list then shows lee at index 4 (after the four existing users) and inactive.
	 */
	public void testUserWithAGeneratedPasswordIsCreatedAndDeactivated() throws Exception
	{
		listenSecurely();
		HiveRepository hive = admin(new Vetting(true));
		GRURequest create = gru(hive, new CreateUserParameters("3", ADMIN_ID, HiveUser.Authentication.HIVE, null, true, null, true,
			"lee@localhost", false, "lee", "Lee", null, null, null, null, null, null));
		assertTrue(create.isSuccessful());
		assertTrue(gru(hive, new UpdateUserParameters("3", ADMIN_ID, create.getNewId(), null, null, false, null, null, null, null, null, null,
			null, null, null, null, null, null, null, null)).isSuccessful());
		RetrieveUserListRequest users = new RetrieveUserListRequest(new RetrieveUserListParameters("3", ADMIN_ID));
		hive.executeRequest(users);
		assertActor(users.getUserDetails().get(4), create.getNewId(), "lee", false);
	}

	public void testUpdateAndDeleteGroupRoleAndUser() throws Exception
	{
		listenSecurely();
		HiveRepository hive = admin(new Vetting(true));
		// Updates existing user 8 with a new email, a true flag and group list ["40"]; the only
		// later check tied to this user is that user 8 is a superuser.
		assertTrue(gru(hive, new UpdateUserParameters("3", ADMIN_ID, "8", null, null, null, null, null, "two@localhost", true, null, null,
			null, null, Arrays.asList("40"), null, null, null, null, null)).isSuccessful());
		assertTrue(gru(hive, new UpdateGroupParameters("3", ADMIN_ID, "40", "Everyone", null, null, null, null, null, null, null, null, null, Arrays.asList("7"), null)).isSuccessful());
		assertTrue(gru(hive, new UpdateRoleParameters("3", ADMIN_ID, "41", null, "Edits everything", null, null, null, null, null, Arrays.asList("8"), null, null, null, false)).isSuccessful());
		RetrieveMemberListRequest members = new RetrieveMemberListRequest(new RetrieveMemberListParameters("3", ADMIN_ID, GRUParameters.Entity.GROUP, "40"));
		hive.executeRequest(members);
		// Group 40 has one member after its update named only user "7" as member.
		assertEquals(1, members.getMembers().size());
		RetrieveActorListRequest actors = new RetrieveActorListRequest(new RetrieveActorListParameters("3", "8", GRUParameters.Entity.ROLE, "41"));
		hive.executeRequest(actors);
		assertEquals(1, actors.getActorList().size());
		RetrieveUserRequest details = new RetrieveUserRequest(new RetrieveUserParameters("3", ADMIN_ID, "8"));
		hive.executeRequest(details);
		assertTrue(details.getUser().isSuperUser());

		// This delete names the user by username, "user2", while the other GRU calls name users by
		// id.
		assertTrue(gru(hive, new DeleteUserParameters("3", ADMIN_ID, "user2", true)).isSuccessful());
		assertTrue(gru(hive, new DeleteGroupParameters("3", ADMIN_ID, "40")).isSuccessful());
		assertTrue(gru(hive, new DeleteRoleParameters("3", ADMIN_ID, "41")).isSuccessful());
		RetrieveUserListRequest users = new RetrieveUserListRequest(new RetrieveUserListParameters("3", ADMIN_ID));
		hive.executeRequest(users);
		// Three users remain of the four existing ones after user2 is deleted.
		assertEquals(3, users.getUserDetails().size());
		RetrieveGroupRoleListRequest groupsAndRoles = new RetrieveGroupRoleListRequest(new RetrieveGroupRoleListParameters("3", "user1"));
		hive.executeRequest(groupsAndRoles);
		// Both lists for user1 must be empty once group 40 and role 41 are deleted.
		assertTrue(groupsAndRoles.getGroupList().isEmpty() && groupsAndRoles.getRoleList().isEmpty());
	}

	/**
	 * A secure login, RetrieveUserRequest and the user form of GRURequest each go over HTTPS (a new
	 * connection, so the callback is asked again, as a group request in between goes over HTTP).
	 */
	public void testSecureRequestsGoOverHttps() throws Exception
	{
		listenSecurely();
		_connection.setSecureLogin(true);
		Vetting vetting = new Vetting(true);
		HiveRepository hive = admin(vetting);
		// One ask so far: the secure login opened the only HTTPS connection.
		assertEquals(1, vetting._asked);
		// The certificate's subject must name localhost; testRefusedCertificate depends on the
		// same certificate not matching 127.0.0.1.
		assertTrue(vetting._certificate.getSubjectX500Principal().getName().contains("CN=localhost"));
		gru(hive, new DeleteGroupParameters("3", ADMIN_ID, "40"));
		hive.executeRequest(new RetrieveUserRequest(new RetrieveUserParameters("3", ADMIN_ID, "7")));
		gru(hive, new DeleteRoleParameters("3", ADMIN_ID, "41"));
		assertTrue(gru(hive, new DeleteUserParameters("3", ADMIN_ID, "8", false)).isSuccessful());
		// Three asks, traced: login (1), group delete over HTTP, user retrieve (2), role delete
		// over HTTP, user delete (3). Each HTTPS request after an HTTP one opens a new connection
		// and is vetted again.
		assertEquals(3, vetting._asked);
	}

	/**
	 * Checks the duplicate-name refusal both ways: a raw request reports it through isSuccessful
	 * and an error message that HiveOperationalException can classify, while the Bureau component
	 * throws it.
	 */
	public void testDuplicateCategoryNameIsRefused() throws Exception
	{
		Hive hive = new Hive(_connection, new HiveCredentials("admin", "admin"));
		CreateCategoryRequest create = new CreateCategoryRequest(new CreateCategoryParameters("3", "20", "Annual"));
		hive.executeRequest(create);
		assertFalse(create.isSuccessful());
		assertTrue(new HiveOperationalException(create.getErrorMessage()).isCategoryNameInUseError());
		try
		{
			// The name is the lowercase "reports" and the fail message names Reports, so the test
			// expects the clash check to ignore case.
			new Bureau(hive, "Documents", "3", "docs").createTopLevelCategory("reports", "", "", null, null, 0, 0);
			fail("a second top-level category named Reports");
		}
		catch(HiveOperationalException ex)
		{
			assertTrue(ex.isCategoryNameInUseError());
		}
	}

	/**
	 * An unknown user id fails the update with a message naming "999" and makes
	 * RetrieveUserRequest return a null user; neither throws.
	 */
	public void testUnknownIdsAndMissingRightsAreRefused() throws Exception
	{
		listenSecurely();
		HiveRepository hive = admin(new Vetting(true));
		GRURequest update = gru(hive, new UpdateUserParameters("3", ADMIN_ID, "999", null, null, null, null, null, null, null, "nobody", null,
			null, null, null, null, null, null, null, null));
		assertFalse(update.isSuccessful());
		assertTrue(update.getErrorMessage().contains("999"));
		RetrieveUserRequest details = new RetrieveUserRequest(new RetrieveUserParameters("3", ADMIN_ID, "999"));
		hive.executeRequest(details);
		assertNull(details.getUser());

		// user1 logs in separately to show the rights admin has and user1 lacks: its group and
		// category deletes fail, and the category and bureau rights flags read false for it and
		// true for admin.
		HiveRepository user1 = new HiveRepository(new Vetting(true));
		user1.createHiveSession(new HiveCredentials("user1", "password"), _connection);
		// user1 passes "7", the id paired with user1 in testCategoryPermissions, where admin
		// passes ADMIN_ID.
		assertFalse(gru(user1, new DeleteGroupParameters("3", "7", "40")).isSuccessful());
		DeleteCategoryRequest delete = new DeleteCategoryRequest(new DeleteCategoryParameters("3", "21"));
		user1.executeRequest(delete);
		assertFalse(delete.isSuccessful());
		assertCategoryRights(user1, false);
		assertCategoryRights(hive, true);
	}

	/**
	 * Asserts that a category's details, its parent's list, the partial tree and the bureau tell
	 * whether the user may create, delete and edit categories; every user may publish.
	 */
	private static void assertCategoryRights(HiveRepository in_hive, boolean in_may) throws Exception
	{
		// The three create, delete and edit flags are compared as one list, so a failure shows all
		// three values at once.
		List<Boolean> may = Arrays.asList(in_may, in_may, in_may);
		RetrieveCategoryDetailsRequest details = new RetrieveCategoryDetailsRequest(new RetrieveCategoryDetailsParameters("3", "21"));
		in_hive.executeRequest(details);
		HiveCategoryDetails annual = details.getCategoryDetails();
		assertEquals(may, Arrays.asList(annual.isCurrentUserAllowedToCreateSubcategories(), annual.isCurrentUserAllowedToDelete(), annual.isCurrentUserAllowedToEditCategoryProperties()));
		RetrieveCategoryListRequest list = new RetrieveCategoryListRequest(new RetrieveCategoryListParameters("3", "20"));
		in_hive.executeRequest(list);
		RetrievePartialCategoryTreeRequest tree = new RetrievePartialCategoryTreeRequest(new RetrievePartialCategoryTreeParameters("3", "21", "browse"));
		in_hive.executeRequest(tree);
		// Takes the first entry of the category list under "20" and of the partial tree from "21".
		// Both are HiveCategory objects with the same flag getters, so one loop checks them.
		for(HiveCategory category : Arrays.asList(list.getResponse().get(0), tree.getResponse().get(0)))
		{
			assertTrue(category.isCurrentUserAllowedToPublish());
			assertEquals(may, Arrays.asList(category.isCurrentUserAllowedToCreateNew(), category.isCurrentUserAllowedToDelete(), category.isCurrentUserAllowedToEdit()));
		}
		// The bureau-level flag for top-level categories must follow the same in_may as the
		// category flags.
		RetrieveBureauDetailsRequest bureau = new RetrieveBureauDetailsRequest("3");
		in_hive.executeRequest(bureau);
		assertEquals(in_may, bureau.getResponse().isUserAllowedToCreateTopLevelCategories());
	}

	/** Each repository's own callback is asked; a refused certificate fails the request */
	public void testRefusedCertificate() throws Exception
	{
		listenSecurely();
		_connection.setSecureLogin(true);
		// An accepting repository logs in first, so the refusal that follows comes from the second
		// repository's own callback.
		admin(new Vetting(true));
		Vetting refusing = new Vetting(false);
		try
		{
			admin(refusing);
			fail("logged in over a refused certificate");
		}
		catch(HiveCommsException ex)
		{
			// The refusing callback must have been asked at least once before the login failed
			// with HiveCommsException.
			assertTrue(refusing._asked > 0);
		}
		// An accepted certificate still has to name the host: this one names localhost, not its address
		_connection.setServerHostname("127.0.0.1");
		try
		{
			// Even a trusting callback cannot get past a certificate that names another host;
			// reaching the empty catch is the pass.
			admin(new Vetting(true));
			fail("logged in over a certificate for another host");
		}
		catch(HiveCommsException ex)
		{
		}
	}
}
