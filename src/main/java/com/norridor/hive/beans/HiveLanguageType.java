package com.norridor.hive.beans;

//*********************************************************************************************************
//Class HiveLanguageType
//A language in which an item can be written
//*********************************************************************************************************
public class HiveLanguageType extends NameIdPair
	{
	/**
	 * Left null by the two-argument constructor, including for DEFAULT_LANGUAGE.
	 */
	private String characterSet;
	

	// Constants
	public static final String ENGLISH_AU = "en_AU";
	
	public static final HiveLanguageType DEFAULT_LANGUAGE = new HiveLanguageType("English (Australian)", ENGLISH_AU);
	
//******************************************************************************************
//Function:		HiveLanguageType()
//Description:	Constructor
//Parameters:	String - language name, String - language id;
//******************************************************************************************
	public HiveLanguageType(String name, String id)
		{
		super(name, id);
		}

	public HiveLanguageType(String name, String id, String characterSet)
		{
		super(name, id);
		this.characterSet = characterSet;
		}

	public String getCharacterSet()
		{
		return this.characterSet;
		}
	}
