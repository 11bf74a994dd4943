/*
 * Event handed to ValueChangeListener; FormField passes itself as its source.
 */
package com.norridor.hive.components.forms.events;

import java.util.EventObject;

public class ValueChangeEvent extends EventObject
{
	public ValueChangeEvent(Object source)
	{
		super(source);
	}
}
