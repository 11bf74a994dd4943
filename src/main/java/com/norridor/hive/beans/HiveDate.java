package com.norridor.hive.beans;

import com.norridor.hive.utils.HiveUtilities;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A date read from a Hive date string (yyyyMMddHHmmss or a shorter prefix of it), shown as a date
 * or as a date and time.
 */
public class HiveDate extends Date
{
	private boolean _displayAsDateTime;

	/**
	 * The current date and time.
	 */
	public HiveDate()
	{
		super();
	}

	/**
	 * @param in_hiveDate A Hive date string; one that cannot be read gives the current time
	 */
	public HiveDate(String in_hiveDate)
	{
		this(in_hiveDate, false);
	}

	/**
	 * @param in_hiveDate A Hive date string; one that cannot be read gives the current time
	 * @param in_displayAsDateTime Whether toString shows the time as well as the date
	 */
	public HiveDate(String in_hiveDate, boolean in_displayAsDateTime)
	{
		// super() sets the current time first, so a string that cannot be converted leaves the
		// current time instead of failing.
		super();
		Date date = HiveUtilities.convertStringToDate(in_hiveDate);
		if(date != null)
		{
			setTime(date.getTime());
		}
		_displayAsDateTime = in_displayAsDateTime;
	}

	/**
	 * @return The date, or the date and time, as yyyy-MM-dd[ HH:mm:ss]
	 */
	public String toString()
	{
		// A new SimpleDateFormat on each call, because instances are not thread-safe. The output
		// uses the default time zone.
		return new SimpleDateFormat(_displayAsDateTime ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").format(this);
	}
}
