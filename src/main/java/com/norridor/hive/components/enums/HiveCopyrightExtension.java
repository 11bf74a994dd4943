package com.norridor.hive.components.enums;

/**
 * Enumeration for user selected Copyright Extensions
 */
public enum HiveCopyrightExtension 
{
	BASIC_COPYRIGHT("Basic Copyright", "0"), 
	AUS_COPYRIGHT_NO_PART_VB("Australian Copyright. No Part VB.", "1"), 
	AUS_COPYRIGHT_INC_PART_VB("Australian Copyright. Includes Part VB.", "2");
	
	private final String label;
	private final String id;
	
	private HiveCopyrightExtension(final String label, final String id)
	{
		this.label = label;
		this.id = id;
	}
	
	public String getLabel()
	{
		return this.label;
	}
	
	public String getId()
	{
		return this.id;
	}

	/**
	 * Scans the constants in declaration order with exact string equality, so "2" gives
	 * AUS_COPYRIGHT_INC_PART_VB, while "3", " 2" or null give null.
	 */
	public static HiveCopyrightExtension lookUp(final String id)
	{
		int count = 0;
		while (count < HiveCopyrightExtension.values().length)
		{
			if (HiveCopyrightExtension.values()[count].id.equals(id))
			{
				break;
			}
			++count;
		}
		// The count equals the number of constants only when the loop ran to the end without a
		// match.
		if (HiveCopyrightExtension.values().length == count)
		{
			// didn't find it
			return null;
		}
		// found it
		return HiveCopyrightExtension.values()[count];
	}
}
