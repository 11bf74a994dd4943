/*
 * Each request class is exercised against a canned XML response. A test loads the response string
 * into a MockProtocol, wraps that protocol in a HiveRepository, calls createConnection with blank
 * properties, passes the request to executeRequest, and then asserts on what the request parsed.
 * Each test builds its own repository and protocol; only the category list test runs two requests
 * through one repository. On the expected paths a HiveException prints its trace and becomes a
 * failure, while the malformed-response test requires that exception. JUnit's reflective suite
 * builder collects the test methods.
 */
package com.norridor.hive.request;

import com.norridor.hive.HiveConnectionProperties;
import com.norridor.hive.HiveCredentials;
import com.norridor.hive.HiveRepository;
import com.norridor.hive.beans.GenericResponse;
import com.norridor.hive.beans.HiveBureau;
import com.norridor.hive.beans.HiveCategory;
import com.norridor.hive.beans.HiveContentType;
import com.norridor.hive.beans.HiveItem;
import com.norridor.hive.beans.HiveItemType;
import com.norridor.hive.beans.HiveItemVersion;
import com.norridor.hive.beans.HiveLanguageType;
import com.norridor.hive.beans.HiveMDSchemaType;
import com.norridor.hive.beans.HiveMimeType;
import com.norridor.hive.beans.HiveSuperCacheControlValue;
import com.norridor.hive.beans.HiveUploadType;
import com.norridor.hive.beans.HiveWorkflow;
import com.norridor.hive.comms.MockProtocol;
import com.norridor.hive.exceptions.HiveException;
import com.norridor.hive.parameters.BatchDeleteParameters;
import com.norridor.hive.parameters.CategorySearchParameters;
import com.norridor.hive.parameters.ConvertMetadataParameters;
import com.norridor.hive.parameters.FullPublishParameters;
import com.norridor.hive.parameters.ItemSearchParameters;
import com.norridor.hive.parameters.PublishAttachCategoriesParameters;
import com.norridor.hive.parameters.RetrieveCategoryListParameters;
import com.norridor.hive.parameters.RetrieveItemListParameters;
import com.norridor.hive.parameters.RetrieveItemVersionsParameters;
import com.norridor.hive.parameters.RetrievePublishTypesParameters;
import com.norridor.hive.parameters.RetrieveWorkflowsParameters;
import com.norridor.hive.parameters.Stage1PublishParameters;
import com.norridor.hive.parameters.Stage2PublishParameters;
import com.norridor.hive.requests.BatchDeleteRequest;
import com.norridor.hive.requests.CategorySearchRequest;
import com.norridor.hive.requests.ConvertMetadataRequest;
import com.norridor.hive.requests.FullPublishRequest;
import com.norridor.hive.requests.ItemSearchRequest;
import com.norridor.hive.requests.LoginRequest;
import com.norridor.hive.requests.LogoutRequest;
import com.norridor.hive.requests.PublishAttachCategoriesRequest;
import com.norridor.hive.requests.RetrieveBureauListRequest;
import com.norridor.hive.requests.RetrieveCategoryListRequest;
import com.norridor.hive.requests.RetrieveItemListRequest;
import com.norridor.hive.requests.RetrieveItemVersionsRequest;
import com.norridor.hive.requests.RetrievePublishTypesRequest;
import com.norridor.hive.requests.RetrieveWorkflowsRequest;
import com.norridor.hive.requests.Stage1PublishRequest;
import com.norridor.hive.requests.Stage2PublishRequest;
import com.norridor.hive.utils.HiveUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.Vector;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestHiveRequests extends TestCase
{
	/**
	 * JUnit 3 stores this name and uses it to choose which test method runTest invokes, so the
	 * suite builder can create one instance per test method.
	 */
	public TestHiveRequests(String name)
	{
		super(name);
	}
	
	/**
	 * Test for a successful batch delete request
	 */
	public void test_batchDeleteRequest()
	{
		// The <s> element is t while <ec> holds non-numeric text, and isSuccessful is asserted
		// true, so the test fixes that this response counts as a success despite the error code
		// element.
		String xmlResponse = "<pr><ec>errorcode</ec><em><![CDATA[errormessage]]></em><s>t</s><hdi></hdi>" +
				"<hii></hii><id>id</id><bl>bl</bl><md><![CDATA[]]></md><zip><![CDATA[]]></zip><se>F</se></pr>";
		try
		{
			// set up the request and parameters
			String [] itemIds = {"itemId1","itemId2","itemId3"};
			// Three item ids are passed under one bureau id; the assertion checks only overall
			// success, not anything per id.
			BatchDeleteRequest request = new BatchDeleteRequest(
					new BatchDeleteParameters("bid", itemIds));
			
			// setup the mock transport protocol
			MockProtocol mockProt = new MockProtocol();
			// The string set here is what executeRequest gives the request to parse, which is why
			// the assertions below can name values taken straight from it.
			mockProt.setResponseString(xmlResponse);
			// The second constructor argument is null in every test in this class.
			HiveRepository hive = new HiveRepository(mockProt,null);
			// Every test calls createConnection before executeRequest; here the properties are
			// four blank strings and false.
			hive.createConnection(new HiveConnectionProperties("","","","",false));
			
			// get the request executed
			hive.executeRequest(request);
			
			// now check the result
			assertTrue(request.isSuccessful());
		}
		catch(HiveException e)
		{
			// assertTrue(false) turns the unexpected exception into a failure; only HiveException
			// is caught, so an AssertionFailedError raised above is an Error and still propagates.
			e.printStackTrace();
			assertTrue(false);
		}
	}
	
	/**
	 * Test for a successful category search
	 */
	public void test_categorySearchRequest()
	{
		// A single <c> element, so the parsed list should hold exactly one HiveCategory.
		String xmlResponse = "<csl><se>F</se><c><id>id</id><n><![CDATA[name]]></n><p><![CDATA[path]]></p><sub>0</sub></c></csl>";
		try
		{
			// first setup the request/parameters
			CategorySearchParameters params = new CategorySearchParameters("bureauid","searchterms");
			CategorySearchRequest request = new CategorySearchRequest(params);
						
			// setup the mock transport protocol
			MockProtocol mockProt = new MockProtocol();
			mockProt.setResponseString(xmlResponse);
			HiveRepository hive = new HiveRepository(mockProt,null);
			hive.createConnection(new HiveConnectionProperties("","","","",false));
			hive.executeRequest(request);
			
			// check the result
			Vector list = request.getResponse();
			// Exactly one category is expected, matching the single <c> element in the response.
			assertEquals(1,list.size());
			
			HiveCategory cat = (HiveCategory)list.elementAt(0);
			assertEquals("id",cat.getCatId());
			assertEquals("name",cat.getTitle());
			assertEquals("path",cat.getPath());
			// No bureau appears inside the <c> element, so the expected bureau id can only come
			// from the first argument of the search parameters.
			assertEquals("bureauid",cat.getBureauId());
		}
		catch(HiveException e)
		{
			e.printStackTrace();
			assertTrue(false);
		}
	}
 
	
	/**
	 * Test for a successful convert metadata request
	 */
	public void test_convertMetadataRequest()
	{
		// Besides <s> being t, the response carries metadata text in a CDATA <md> element, which
		// getMdValues is expected to return without the CDATA wrapper.
		String xmlResponse = "<pr><ec>errorcode</ec><em><![CDATA[errormessage]]></em><s>t</s><hdi>itemid</hdi>" +
				"<hii>aliasid</hii><md><![CDATA[metadatavalues]]></md><zip><![CDATA[]]></zip><id>id</id><bl>bl</bl><se>F</se></pr>";
		try
		{
			// first set up the request/parameters
			ConvertMetadataRequest request = new ConvertMetadataRequest(
					new ConvertMetadataParameters("bId",new HiveMDSchemaType("mdschemaname","mdschemaid")));
			// setup the mock transport protocol
			MockProtocol mockProt = new MockProtocol();
			mockProt.setResponseString(xmlResponse);
			HiveRepository hive = new HiveRepository(mockProt,null);
			hive.createConnection(new HiveConnectionProperties("","","","",false));
			hive.executeRequest(request);

			// check the result
			GenericResponse resp = request.getGenericResponse();
			// The convert metadata request reports through getGenericResponse, the same
			// GenericResponse type that the publish requests use.
			assertTrue(resp.isSuccessful());
			assertEquals("metadatavalues",resp.getMdValues());			
		}
		catch(HiveException e)
		{
			e.printStackTrace();
			assertTrue(false);
		}

	}
	
	/**
	 * Test for a successful full publish request
	 */
	public void test_fullPublishRequest()
	{
		try
		{
			// Unlike the other publish responses, this one has no <zip> element, and the
			// assertions never touch the zip list.
			String xmlResponse = "<pr><ec>errorcode</ec><em><![CDATA[errormessage]]></em><s>t</s>" +
					"<hdi>itemid</hdi><hii>aliasid</hii><md><![CDATA[metadatavalues]]></md><id>id</id><bl>bl</bl><se>F</se></pr>";
			String fileContent = "some text file to be published";			
			// Creates a file named temp in the working directory holding fileContent encoded with
			// the platform default charset; this is the content attached to the request.
			File file = new File("temp");
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(fileContent.getBytes());
			
			// first create a dummy request
			String [] catIds={"catid1","catid2"};
			// Arguments are positional and many are plain strings or booleans, so their order must
			// follow the FullPublishParameters constructor exactly.
			FullPublishParameters params = new FullPublishParameters(
						"bureauid", 
						"title", 
						"description", 
						"aliasname",
						"itemname", 
						"itemtypeid",  
						new HiveContentType("contenttypename","contenttypeid","displayname"), 
						"languageid", 
						catIds, 
						"metadatavalues",
						new HiveMDSchemaType("mdschemaname", "mdschemaid"), 
						"workflowid", 
						false, 
						false, 
						true, 
						HiveSuperCacheControlValue.DEFAULT_VALUE,
						"1", "0",
						false, false, false, 
						HiveUploadType.ITEM,
						null,
						null,
						false);
			
			// The request is built first and the file is attached to it before executeRequest
			// runs.
			FullPublishRequest request = new FullPublishRequest(params);
			
			// attach the content file
			request.attachFile(file);
			
			// setup the mock transport protocol
			MockProtocol mockProt = new MockProtocol();
			mockProt.setResponseString(xmlResponse);
			HiveRepository hive = new HiveRepository(mockProt,null);
			hive.createConnection(new HiveConnectionProperties("","","","",false));
			hive.executeRequest(request);
			
			// check the response is as expected
			GenericResponse resp = request.getGenericResponse();
			
			// Expected values map element to getter: <ec> to error code, <em> to message, <hdi> to
			// item id, <hii> to alias id and <md> to metadata values.
			assertEquals("errorcode",resp.getErrorCode());
			assertEquals("errormessage",resp.getErrorMessage());
			assertTrue(resp.isSuccessful());
			assertEquals("itemid",resp.getItemId());
			assertEquals("aliasid",resp.getAliasId());
			assertEquals("metadatavalues",resp.getMdValues());
			
			// Removes the temp file; control reaches this only after every assertion above has
			// passed.
			file.delete();
			
		}catch(Exception e)
		{
			// Exception is caught instead of HiveException because creating and writing the file
			// can throw IOException; assertion failures are Errors and still pass through.
			e.printStackTrace();
			assertTrue(false);
		}	
	}
	
	/**
	 * Test for a successful item search request
	 */
	public void test_itemSearchRequest()
	{
		// The date text is kept in a variable so the expected value can be computed by
		// HiveUtilities.convertStringToDate, which ties the check to that parser rather than to a
		// hand-built date.
		String dateStr = "20040101232323";
		// A single <s> result closed by <len>1</len>; elements such as <u>, <desc>, <cou> and <x>
		// are empty, and only the populated text fields are asserted.
		String xmlResponse = new StringBuffer().append("<srl><se>F</se><s><t><![CDATA[title]]></t><i>itemid</i><a>aliasid</a>")
		.append("<jv>majorversion</jv><nv>minorversion</nv><le>lasteditor</le><lm>")
		.append(dateStr)
		.append("</lm><f>format</f><fs>filesize</fs><fn><![CDATA[file name]]></fn><ct>1</ct>")
		.append("<an><![CDATA[aliasname]]></an><in><![CDATA[itemname]]></in><bl>bureaulabel</bl><iu>N</iu><u></u>")
		.append("<desc></desc><cou></cou><uid>uid</uid><co>N</co><cp>N</cp><wf>N</wf><it>it</it><p>N</p><vp>Y</vp><dp>N</dp>")
		.append("<v>Y</v><ia>N</ia><x></x><bid>bureauid</bid><cr>N</cr><crw>N</crw><crb>N</crb></s><len>1</len><sc></sc><sw></sw></srl>").toString();
		try
		{
			// setup the mock transport protocol
			MockProtocol mockProt = new MockProtocol();
			mockProt.setResponseString(xmlResponse);
			HiveRepository hive = new HiveRepository(mockProt,null);
			hive.createConnection(new HiveConnectionProperties("","","","",false));
		
			// first setup the parameters and request
			String [] catIds = {"catid1","catid2"};
			String [] bureauIds = {"bureauid"};
			ItemSearchParameters params = new ItemSearchParameters("bureauid",catIds,
					true, "searchterms", 1, false, bureauIds);
			
			// ItemSearchRequest takes the repository in its constructor, which is why the
			// repository and connection are set up before the request here.
			ItemSearchRequest request = new ItemSearchRequest(params, hive);			
			
			// execute the request
			hive.executeRequest(request);
			
			// getResponse is expected to hold one HiveItem per <s> result element.
			Vector list = request.getResponse();
			assertEquals(1,list.size());
			
			// check the response
			HiveItem item = (HiveItem) list.elementAt(0);
			
			assertEquals("title",item.getTitle());
			assertEquals("aliasid",item.getAliasId());
			assertEquals("itemid",item.getItemId());
			assertEquals("majorversion",item.getMajor());
			assertEquals("minorversion",item.getMinor());
			assertEquals("lasteditor",item.getLastEditor());
			// Compared with equals, so the parsed value must match whatever convertStringToDate
			// returns for the same string, in both type and value.
			assertEquals(HiveUtilities.convertStringToDate(dateStr),item.getLastModified());
			assertEquals("format",item.getFormat());
			assertEquals("filesize",item.getFileSize());
			// The raw <fn> text is "file name" but the expected safe filename is "file_name", so
			// the test fixes the space becoming an underscore.
			assertEquals("file_name",item.getSafeFilename());
			assertEquals("aliasname",item.getAliasName());
			assertEquals("itemname",item.getItemName());
			assertEquals("bureaulabel",item.getBureauLabel());
			
			
		}catch(HiveException e)
		{
			e.printStackTrace();
			assertTrue(false);
		}

	}
	
	/**
	 * Test for a succssful login request
	 */
	public void test_loginRequest()
	{
		// A login response uses an <li> root with <ec> 0 and no <s> element, and <v> is read as
		// the Hive version.
		String xmlResponse = "<li><ec>0</ec><em><![CDATA[Login successful]]></em><v>2.4.18.4</v></li>";
		
		try
		{
			LoginRequest request = new LoginRequest(new HiveCredentials("username","password"));
			
			MockProtocol mockProt = new MockProtocol();
			mockProt.setResponseString(xmlResponse);
			HiveRepository hive = new HiveRepository(mockProt,null);
			hive.createConnection(new HiveConnectionProperties("","","","",false));
			hive.executeRequest(request);
			
			assertTrue(request.isSuccessful());
			// getErrorMessage returns the <em> text even though the login succeeded.
			assertEquals("Login successful",request.getErrorMessage());
			assertEquals("2.4.18.4",request.getHiveVersion());
		}
		catch(HiveException e)
		{
			e.printStackTrace();
			assertTrue(false);
		}
	}
	
	/**
	 * Test for a logout request
	 */
	public void test_logoutRequest()
	{
		// The response holds <ec> 0 plus an empty <failed/> element, and failure is expected, so
		// <ec> 0 alone does not make a logout successful.
		String xmlResponse = "<lo><ec>0</ec><em><![CDATA[undefined]]></em><failed/></lo>";
		
		try
		{
			LogoutRequest request = new LogoutRequest();
			
			MockProtocol mockProt = new MockProtocol();
			mockProt.setResponseString(xmlResponse);
			HiveRepository hive = new HiveRepository(mockProt,null);
			hive.createConnection(new HiveConnectionProperties("","","","",false));
			hive.executeRequest(request);
			
			// the mock response reports the logout as not performed
			assertTrue(!request.isSuccessful());
		}
		catch(HiveException e)
		{
			e.printStackTrace();
			assertTrue(false);
		}		
	}
	
	public void test_publishAttachCategoriesRequest()
	{
		// <s> is f here, so failure is expected while the error code and message are still read
		// from the response.
		String xmlResponse = "<pr><ec>errorcode</ec><em><![CDATA[errormessage]]></em><s>f</s><hdi></hdi>" +
				"<hii></hii><md><![CDATA[]]></md><zip><![CDATA[]]></zip><id>id</id><bl>bl</bl><se>F</se></pr>";
		try
		{
			// first setup the request and parameters
			String [] catIds = {"catid"};
			// One category id and an alias id under one bureau; only the response is inspected
			// afterwards.
			PublishAttachCategoriesParameters params = new PublishAttachCategoriesParameters
							(
									"bureauid",catIds,"aliasid"
							);
						
			PublishAttachCategoriesRequest request = new PublishAttachCategoriesRequest(params);
			
			// setup the mock transport protocol
			MockProtocol mockProt = new MockProtocol();
			mockProt.setResponseString(xmlResponse);
			HiveRepository hive = new HiveRepository(mockProt,null);		
			hive.createConnection(new HiveConnectionProperties("","","","",false));
			
			// now perform the request
			hive.executeRequest(request);
			
			// check the response to see what worked/didn't work
			GenericResponse resp = request.getGenericResponse();
			assertTrue(!resp.isSuccessful());
			assertEquals("errorcode",resp.getErrorCode());
			assertEquals("errormessage",resp.getErrorMessage());
	
			
		}
		catch(HiveException e)
		{
			e.printStackTrace();
			assertTrue(false);
		}
		
	}
	
	/**
	 * Retrieve bureau list
	 */
	public void test_retrieveBureauListRequest()
	{
		// One bureau with an id, a CDATA name and a label; only the name and id are asserted.
		String xmlResponse = "<bl><se>F</se><b><id>id</id><n><![CDATA[name]]></n><l>label</l></b></bl>";
		try
		{
			// first setup the request
			RetrieveBureauListRequest request = new RetrieveBureauListRequest();
			
			// setup the mock transport protocol
			MockProtocol mockProt = new MockProtocol();
			mockProt.setResponseString(xmlResponse);
			HiveRepository hive = new HiveRepository(mockProt,null);	
			hive.createConnection(new HiveConnectionProperties("","","","",false));
			
			// now perform the request
			hive.executeRequest(request);
			
			// retrieve bureau list
			Vector list = request.getResponse();
			
			// check it matches the response
			assertEquals(1,list.size());
			HiveBureau b = (HiveBureau)list.elementAt(0);
			assertEquals("name",b.getName());
			assertEquals("id",b.getId());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			assertTrue(false);
		}
	}
	
	/**
	 * Tests retrieving a list of categories
	 */
	public void test_retrieveCategoryListRequest()
	{
		// One category with several flag elements in Y, T and F form; only title, id and bureau id
		// are asserted.
		String xmlResponse = "<cl><se>F</se><c><id>id</id><n><![CDATA[name]]></n><b>bureauid</b><ch>0</ch><v>Y</v><p>T</p><new>T</new><d>F</d><e>T</e></c></cl>";
		
		try
		{
			// first setup the request/parameters
			RetrieveCategoryListParameters params = new RetrieveCategoryListParameters
						("bureauid","");
			RetrieveCategoryListRequest request = new RetrieveCategoryListRequest(params);
			
			// setup the mock transport protocol
			MockProtocol mockProt = new MockProtocol();
			mockProt.setResponseString(xmlResponse);
			HiveRepository hive = new HiveRepository(mockProt,null);			
			hive.createConnection(new HiveConnectionProperties("","","","",false));
			
			// now perform the request
			hive.executeRequest(request);
			
			Vector list = request.getResponse();
			
			// check a category array was returned
			assertEquals(1,list.size());
			HiveCategory cat = (HiveCategory)list.elementAt(0);
			assertEquals("name",cat.getTitle());
			assertEquals("id",cat.getCatId());
			assertEquals("bureauid",cat.getBureauId());

			// Two escaped newlines in a row are both unescaped
			request = new RetrieveCategoryListRequest(params);
			// The Java literal puts a backslash followed by n, twice, into the XML; "name" occurs
			// only once in the response, so only the title text changes.
			mockProt.setResponseString(xmlResponse.replace("name", "two\\n\\nlines"));
			hive.executeRequest(request);
			// The expected title has two real newline characters between "two" and "lines"; if
			// only the first pair were converted, a literal backslash-n would remain and equals
			// would fail.
			assertEquals("two\n\nlines", ((HiveCategory)request.getResponse().elementAt(0)).getTitle());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			assertTrue(false);
		}

	}
	
	/**
	 * Test retrieval of item list for a given category
	 */
	public void test_retrieveItemListRequest1()
	{
		String dateStr = "20040101232323";
		// Each item is an <i> element that itself contains an <i> holding the item id, so the
		// parser has to tell the outer item element from the nested id element with the same tag.
		String xmlResponse = new StringBuffer().append("<il><se>F</se><i><t><![CDATA[title]]></t><a>aliasid</a><i>itemid</i>")
			.append("<jv>majorversion</jv><nv>minorversion</nv><le>lasteditor</le>")
			.append("<lm>").append(dateStr).append("</lm><f>format</f><fs>filesize</fs>")
			.append("<fn><![CDATA[file name]]></fn><ct>6</ct><an>")
			.append("<![CDATA[aliasname]]></an><in><![CDATA[itemname]]></in>")
			.append("<bl>bureaulabel</bl><iu>F</iu><u></u>")
			.append("<desc></desc><cou></cou><uid>uid</uid><co>N</co><cp>N</cp><wf>N</wf><it>it</it><p>N</p><vp>Y</vp><dp>N</dp><v>Y</v><ia>N</ia><x></x><vdp>Y</vdp><bid>bureauid</bid><cr>N</cr><crw>N</crw><crb>N</crb>")
			.append("</i><len>1</len></il>").toString();
		
		
		try
		{
			// setup the mock transport protocol
			MockProtocol mockProt = new MockProtocol();
			mockProt.setResponseString(xmlResponse);
			HiveRepository hive = new HiveRepository(mockProt,null);			
			hive.createConnection(new HiveConnectionProperties("","","","",false));
			
			// first setup the parameters and request
			RetrieveItemListParameters params = new RetrieveItemListParameters("bureauid","categoryid");
			// Like the item search, this request takes the repository in its constructor, so the
			// repository exists before the request is built.
			RetrieveItemListRequest request = new RetrieveItemListRequest(params, hive);
			
			// excute the request
			hive.executeRequest(request);
			
			// retrieve the list of items
			Vector list = request.getResponse();
			int listsize = list.size();
			assertEquals(1,listsize);
			
			// check the response
			HiveItem item = (HiveItem) list.elementAt(0);
			assertEquals("title",item.getTitle());
			assertEquals("aliasid",item.getAliasId());
			assertEquals("itemid",item.getItemId());
			assertEquals("majorversion",item.getMajor());
			assertEquals("minorversion",item.getMinor());
			assertEquals("lasteditor",item.getLastEditor());
			assertEquals(HiveUtilities.convertStringToDate(dateStr),item.getLastModified());
			assertEquals("format",item.getFormat());
			assertEquals("filesize",item.getFileSize());
			// Same space-to-underscore mapping as in the item search test.
			assertEquals("file_name",item.getSafeFilename());
			assertEquals("aliasname",item.getAliasName());
			assertEquals("itemname",item.getItemName());
			assertEquals("bureaulabel",item.getBureauLabel());

		}
		catch(Exception e)
		{
			e.printStackTrace();
			assertTrue(false);
		}		
	}
	
	/**
	 * Test retrieval of an item list multiple items
	 */
	public void test_retrieveItemListRequest2()
	{
		String dateStr = "20040101232323";
		// The trailing fields shared by all four items are kept in one string and appended inside
		// each item element.
		String more = "<desc></desc><cou></cou><uid>uid</uid><co>N</co><cp>N</cp><wf>N</wf><it>it</it><p>N</p><vp>Y</vp><dp>N</dp><v>Y</v><ia>N</ia><x></x><vdp>Y</vdp><bid>bureauid</bid><cr>N</cr><crw>N</crw><crb>N</crb>";
		// Four items whose text fields end in 1 to 4 and share one date, closed by <len>4</len>.
		String xmlResponse = new StringBuffer().append("<il><se>F</se><i><t><![CDATA[title1]]></t>")
			.append("<a>aliasid1</a><i>itemid1</i><jv>majorversion1</jv><nv>minorversion1</nv>")
			.append("<le>lasteditor1</le><lm>").append(dateStr).append("</lm><f>format1</f>")
			.append("<fs>filesize1</fs><fn><![CDATA[file name1]]></fn><ct>1</ct>")
			.append("<an><![CDATA[aliasname1]]></an><in><![CDATA[itemname1]]></in><bl>bureaulabel1</bl>")
			.append("<iu>F</iu><u></u>").append(more).append("</i>")
			.append("<i><t><![CDATA[title2]]></t><a>aliasid2</a><i>itemid2</i><jv>majorversion2</jv>")
			.append("<nv>minorversion2</nv><le>lasteditor2</le><lm>").append(dateStr).append("</lm><f>format2</f>")
			.append("<fs>filesize2</fs><fn><![CDATA[file name2]]></fn><ct>1</ct>")
			.append("<an><![CDATA[aliasname2]]></an><in><![CDATA[itemname2]]></in>")
			.append("<bl>bureaulabel2</bl><iu>F</iu><u></u>").append(more).append("</i>")
			
			.append("<i><t><![CDATA[title3]]></t><a>aliasid3</a><i>itemid3</i>")
			.append("<jv>majorversion3</jv><nv>minorversion3</nv><le>lasteditor3</le>")
			.append("<lm>").append(dateStr).append("</lm><f>format3</f>")
			.append("<fs>filesize3</fs><fn><![CDATA[file name3]]></fn><ct>1</ct>")
			.append("<an><![CDATA[aliasname3]]></an><in><![CDATA[itemname3]]></in>")
			.append("<bl>bureaulabel3</bl><iu>F</iu><u></u>").append(more).append("</i>")
			
			.append("<i><t><![CDATA[title4]]></t><a>aliasid4</a><i>itemid4</i>")
			.append("<jv>majorversion4</jv><nv>minorversion4</nv><le>lasteditor4</le>")
			.append("<lm>").append(dateStr).append("</lm><f>format4</f><fs>filesize4</fs>")
			.append("<fn><![CDATA[file name4]]></fn><ct>1</ct>")
			.append("<an><![CDATA[aliasname4]]></an><in><![CDATA[itemname4]]></in>")
			.append("<bl>bureaulabel4</bl><iu>F</iu><u></u>").append(more).append("</i><len>4</len></il>").toString();
		
		
		try
		{
			// setup the mock transport protocol
			MockProtocol mockProt = new MockProtocol();
			mockProt.setResponseString(xmlResponse);
			HiveRepository hive = new HiveRepository(mockProt,null);			
			hive.createConnection(new HiveConnectionProperties("","","","",false));
			
			// first setup the parameters and request
			RetrieveItemListParameters params = new RetrieveItemListParameters("bureauid","categoryid");
			RetrieveItemListRequest request = new RetrieveItemListRequest(params, hive);
			
			// excute the request
			hive.executeRequest(request);
			
			// retrieve the list of items
			Vector list = request.getResponse();

			// check the response
			int counter = 1;
			// counter starts at 1 and rises once per item, so the Nth list element must carry
			// suffix N, which means the list has to keep document order.
			for(Iterator i = list.iterator(); i.hasNext();)
			{
				HiveItem item = (HiveItem) i.next();
				assertEquals(new StringBuffer().append("title").append(counter).toString(),item.getTitle());
				assertEquals(new StringBuffer().append("aliasid").append(counter).toString(),item.getAliasId());
				assertEquals(new StringBuffer().append("itemid").append(counter).toString(),item.getItemId());
				assertEquals(new StringBuffer().append("majorversion").append(counter).toString(),item.getMajor());
				assertEquals(new StringBuffer().append("minorversion").append(counter).toString(),item.getMinor());
				assertEquals(new StringBuffer().append("lasteditor").append(counter).toString(),item.getLastEditor());
				// All four items share one last-modified string, so this expectation is identical
				// on every pass.
				assertEquals(HiveUtilities.convertStringToDate(dateStr),item.getLastModified());
				assertEquals(new StringBuffer().append("format").append(counter).toString(),item.getFormat());
				assertEquals(new StringBuffer().append("filesize").append(counter).toString(),item.getFileSize());
				// Expected as file_name plus the counter, derived from raw names such as "file
				// name1".
				assertEquals(new StringBuffer().append("file_name").append(counter).toString(),item.getSafeFilename());
				assertEquals(new StringBuffer().append("aliasname").append(counter).toString(),item.getAliasName());
				assertEquals(new StringBuffer().append("itemname").append(counter).toString(),item.getItemName());
				assertEquals(new StringBuffer().append("bureaulabel").append(counter).toString(),item.getBureauLabel());
				counter++;
			}
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			assertTrue(false);
		}		
	}
	
	/**
	 * Tests retrieving the versions of an item 
	 */
	public void test_retrieveItemVersionsListRequest()
	{
		String dateStr = "20040101232323";
		// One <v> version element with the same fields as an item; its flags mix T/F with Y/N, and
		// there is no <len> element.
		String xmlResponse = new StringBuffer()
				.append("<vl><se>F</se><v><t><![CDATA[versiontitle]]></t><i>itemid</i><a>aliasid</a>")
				.append("<jv>majorversion</jv><nv>minorversion</nv><le>lasteditor</le><lm>")
				.append(dateStr).append("</lm><f>format</f><fs>filesize</fs><fn><![CDATA[file name]]></fn>")
				.append("<in><![CDATA[itemname]]></in><bl>bureaulabel</bl><iu>F</iu><u></u><desc></desc><an></an><cou></cou><uid>uid</uid>")
				.append("<co>N</co><cp>T</cp><wf>N</wf><it>it</it><p>N</p><vp>T</vp><dp>F</dp><v>Y</v><ia>N</ia><x></x><vdp>T</vdp>")
				.append("<bid>bureauid</bid><cr>N</cr><crw>N</crw><crb>N</crb></v></vl>").toString();
				
		try
		{
			// first setup the request with the parameters
			RetrieveItemVersionsParameters params = new RetrieveItemVersionsParameters(
					"bureauid","itemid");
			// Unlike the item list requests, this request is built without the repository.
			RetrieveItemVersionsRequest request = new RetrieveItemVersionsRequest(params);
			
			// setup the mock transport protocol
			MockProtocol mockProt = new MockProtocol();
			mockProt.setResponseString(xmlResponse);
			HiveRepository hive = new HiveRepository(mockProt,null);			
			hive.createConnection(new HiveConnectionProperties("","","","",false));
			
			// now perform the request
			hive.executeRequest(request);
		
			Vector list = request.getResponse();
			
			// check the response
			assertEquals(1,list.size());
			// Each entry is expected to be a HiveItemVersion; otherwise the cast throws
			// ClassCastException, which the catch below turns into a failure.
			HiveItemVersion item = (HiveItemVersion) list.elementAt(0);
			assertEquals("versiontitle",item.getTitle());
			assertEquals("aliasid",item.getAliasId());
			assertEquals("itemid",item.getItemId());
			assertEquals("majorversion",item.getMajor());
			assertEquals("minorversion",item.getMinor());
			assertEquals("lasteditor",item.getLastEditor());
			assertEquals(HiveUtilities.convertStringToDate(dateStr),item.getLastModified());
			assertEquals("format",item.getFormat());
			assertEquals("filesize",item.getFileSize());
			assertEquals("file_name",item.getSafeFilename());
			assertEquals("itemname",item.getItemName());
			assertEquals("bureaulabel",item.getBureauLabel());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			assertTrue(false);
		}
	}
	
	/**
	 * Tests getting the publishing types
	 */
	public void test_retrievePublishTypesRequest()
	{
		String xmlResponse = "<ptl><se>F</se><thumbnail>N</thumbnail><copyrightEnabled>N</copyrightEnabled>" +
				"<bureau><language>en_AU</language><public>N</public><copyrightId>0</copyrightId></bureau>" +
				"<it><id>itemtypeid</id><n><![CDATA[itemtypename]]></n><bureauId>bureauid</bureauId><a>Y</a><wf>N</wf><md>Y</md>" +
				"<mdid>metadataschemaid</mdid><vc>Y</vc><mv>Y</mv><ce>N</ce><min>0</min><maj>1</maj><i>Y</i><ci>Y</ci></it><mt><id>mimeid</id><n><![CDATA[mimename]]></n><t>" +
				"<![CDATA[mimedisplayname]]></t></mt><ct><id>ctid</id><n><![CDATA[ctname]]></n>" +
				"<t><![CDATA[ctdisplayname]]></t></ct><s><id>sid</id><n><![CDATA[sname]]></n></s><l>" +
				"<id>langid</id><n><![CDATA[langname]]></n></l></ptl>";
		
		try
		{
			// first setup the request and parameters
			RetrievePublishTypesParameters params = new RetrievePublishTypesParameters("bureauid", true, true);
			RetrievePublishTypesRequest request = new RetrievePublishTypesRequest(params);
		
			// setup the mock transport protocol
			MockProtocol mockProt = new MockProtocol();
			mockProt.setResponseString(xmlResponse);
			HiveRepository hive = new HiveRepository(mockProt,null);			
			hive.createConnection(new HiveConnectionProperties("","","","",false));
			
			// now perform the request
			hive.executeRequest(request);
			
			// test the results
			Vector itemTypesList = request.getItemTypes();
			assertTrue (itemTypesList.size() == 1);
			// Each element is checked with instanceof before the cast, so a wrong type fails as an
			// assertion instead of as a ClassCastException.
			Object o = itemTypesList.get(0);
			assertTrue(o instanceof HiveItemType);
			HiveItemType itemType = (HiveItemType)o;
			assertEquals("itemtypeid", itemType.getId());
			assertEquals("itemtypename", itemType.getName());
			// <wf>N</wf> maps to false and <md>Y</md> to true, and the schema id comes from
			// <mdid>.
			assertEquals(false, itemType.requiresWorkflow());
			assertEquals(true, itemType.requiresMetadata());
			assertEquals("metadataschemaid", itemType.getMDSchemaId());
			
			Vector mimeTypesList = request.getMimeTypes();
			assertTrue (mimeTypesList.size() == 1);
			o = mimeTypesList.get(0);
			assertTrue(o instanceof HiveMimeType);
			HiveMimeType mimeType = (HiveMimeType)o;
			assertEquals("mimeid", mimeType.getId());
			// For mime types, getName returns the <t> display text while toString returns the <n>
			// name.
			assertEquals("mimedisplayname", mimeType.getName());
			assertEquals("mimename",mimeType.toString());
			
			Vector contentTypesList = request.getContentTypes();
			assertTrue (contentTypesList.size() == 1);
			o = contentTypesList.get(0);
			assertTrue(o instanceof HiveContentType);
			HiveContentType contentType = (HiveContentType)o;
			assertEquals("ctid", contentType.getId());
			contentType.getName();
			// Content types follow the same split: getName gives <t> and toString gives <n>.
			assertEquals("ctdisplayname", contentType.getName());
			assertEquals("ctname", contentType.toString());
			
			Vector schemas = request.getMDSchemas();
			assertTrue (schemas.size() == 1);
			o = schemas.get(0);
			assertTrue(o instanceof HiveMDSchemaType);
			HiveMDSchemaType schema = (HiveMDSchemaType)o;
			// Schemas and languages carry only <id> and <n>, read back through getId and getName.
			assertEquals("sid", schema.getId());
			assertEquals("sname", schema.getName());
			
			Vector languages = request.getContentLanguages();
			assertTrue (languages.size() == 1);
			o = languages.get(0);
			assertTrue(o instanceof HiveLanguageType);
			HiveLanguageType language = (HiveLanguageType)o;
			assertEquals("langid", language.getId());
			assertEquals("langname", language.getName());
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			assertTrue(false);
		}
	}	
	
	/**
	 * Tests retrieving workflows
	 */
	public void test_RetrieveWorkflowsRequest()
	{
		// The <default>Y</default> element is not asserted; only id and name are.
		String xmlResponse = "<wfl><se>F</se><wf><id>id</id><n><![CDATA[name]]></n><default>Y</default></wf></wfl>";
		
		try
		{
			// first setup the request and parameters
			RetrieveWorkflowsParameters params = new RetrieveWorkflowsParameters("bureauid","itemtypeid");
			RetrieveWorkflowsRequest request = new RetrieveWorkflowsRequest(params);
			
			// setup the mock transport protocol
			MockProtocol mockProt = new MockProtocol();
			mockProt.setResponseString(xmlResponse);
			HiveRepository hive = new HiveRepository(mockProt,null);			
			hive.createConnection(new HiveConnectionProperties("","","","",false));
			
			// now perform the request
			hive.executeRequest(request);
			
			Vector list = request.getResponse();
			assertEquals(1,list.size());
			HiveWorkflow w = (HiveWorkflow) list.elementAt(0);
			assertEquals("id",w.getId());
			assertEquals("name",w.getName());
		}
		catch(HiveException e)
		{
			e.printStackTrace();
			assertTrue(false);
		}
		
	}
	
	/**
	 * Tests successful stage 1 publishing
	 */
	public void test_stage1PublishRequest()
	{
		// A successful stage 1 response that also carries zip CDATA, whose text is expected as the
		// first element of getZipFileList.
		String xmlResponse = "<pr><ec>errorcode</ec><em><![CDATA[errormessage]]></em><s>t</s>" +
				"<hdi>itemid</hdi><hii>aliasid</hii><md><![CDATA[metadatavalues]]></md>" +
				"<zip><![CDATA[ziplist]]></zip><id>id</id><bl>bl</bl><se>F</se></pr>";
		
		try
		{
			// first setup the request and parameters
			Stage1PublishParameters params = new Stage1PublishParameters(
					"bureauid", 
					"title", 
					"", 
					"", 
					"", 
					"itemtypeid", 
					new HiveContentType("","",""), 
					new HiveUploadType("",""));
			// Several constructor arguments, including the content and upload type fields, are
			// empty strings; the assertions read only the response.
			Stage1PublishRequest request = new Stage1PublishRequest(params);
			
			// setup the mock transport protocol
			MockProtocol mockProt = new MockProtocol();
			mockProt.setResponseString(xmlResponse);
			HiveRepository hive = new HiveRepository(mockProt,null);			
			hive.createConnection(new HiveConnectionProperties("","","","",false));
			
			// now perform the request
			hive.executeRequest(request);
			
			// test results
			GenericResponse resp = request.getGenericResponse();
			assertTrue(resp.isSuccessful());
			assertEquals("errorcode",resp.getErrorCode());
			assertEquals("errormessage",resp.getErrorMessage());
			assertEquals("itemid",resp.getItemId());
			assertEquals("aliasid",resp.getAliasId());
			assertEquals("metadatavalues",resp.getMdValues());
			Vector v = resp.getZipFileList();
			// On an empty list, Vector.get throws ArrayIndexOutOfBoundsException, which is not a
			// HiveException and so escapes this catch as a test error.
			assertEquals("ziplist",v.get(0));
		}
		catch(HiveException e)
		{
			e.printStackTrace();
			assertTrue(false);
		}
	}
	
	/**
	 * Tests unsuccessful stage 2 publishing
	 */
	public void test_stage2PublishRequest()
	{
		// Identical to the stage 1 response except that <s> is f.
		String xmlResponse = "<pr><ec>errorcode</ec><em><![CDATA[errormessage]]></em><s>f</s>" +
				"<hdi>itemid</hdi><hii>aliasid</hii><md><![CDATA[metadatavalues]]></md>" +
				"<zip><![CDATA[ziplist]]></zip><id>id</id><bl>bl</bl><se>F</se></pr>";
		
		try
		{
			// first setup the request and parameters
			Stage2PublishParameters params = new Stage2PublishParameters("bureauid", "aliasid", "itemid", true, true);
			Stage2PublishRequest request = new Stage2PublishRequest(params);
			
			// setup the mock transport protocol
			MockProtocol mockProt = new MockProtocol();
			mockProt.setResponseString(xmlResponse);
			HiveRepository hive = new HiveRepository(mockProt,null);			
			hive.createConnection(new HiveConnectionProperties("","","","",false));
			
			// now perform the request
			hive.executeRequest(request);
			
			// test results
			GenericResponse resp = request.getGenericResponse();
			assertTrue(!resp.isSuccessful());
			assertEquals("errorcode",resp.getErrorCode());
			assertEquals("errormessage",resp.getErrorMessage());
			// Although <hdi> and <hii> are present, the item and alias ids are expected to be null
			// on failure, while metadata values and the zip list are still filled in.
			assertEquals(null,resp.getItemId());
			assertEquals(null,resp.getAliasId());
			assertEquals("metadatavalues",resp.getMdValues());
			Vector v = resp.getZipFileList();
			assertEquals("ziplist",v.get(0));
		}
		catch(HiveException e)
		{
			e.printStackTrace();
			assertTrue(false);
		}
	}
	
	/**
	 * Placeholder for the update linked content entry point request; checks nothing
	 */
	public void test_updateLinkedContentEntryPointRequest()
	{
		
	}
	
	/**
	 * Test of invalid response data (i.e. not valid xml)
	 */
	public void test_bureauListRequestException()
	{
		// the last part of this response is not valid XML
		String xmlResponse = "<bl><b><id>id</id><n><![CDATA[name]]></n></b></bl><parsingError";
		
		try
		{
			RetrieveBureauListRequest request = new RetrieveBureauListRequest();
			MockProtocol mockProt = new MockProtocol();
			mockProt.setResponseString(xmlResponse);
			HiveRepository hive = new HiveRepository(mockProt,null);			
			hive.createConnection(new HiveConnectionProperties("","","","",false));
			// executeRequest is expected to throw HiveException while parsing this response,
			// skipping the next line.
			hive.executeRequest(request);
			// Reached only if nothing was thrown; the resulting AssertionFailedError is not a
			// HiveException, so the catch below does not hide it.
			assertTrue(false);
		}
		catch(HiveException e)
		{
			// The caught exception is itself the expected outcome; this assertion only marks that
			// path.
			assertTrue(true);
		}
	}

	/**
	 * JUnit 3 builds the suite by reflection, adding one test for each public void no-argument
	 * method whose name starts with "test", so the empty update method also runs and passes.
	 */
	public static Test suite()
	{
		return new TestSuite(TestHiveRequests.class);
	}
		
}
