/*
 * Callback that FormField calls synchronously after each accepted value change.
 */
package com.norridor.hive.components.forms.events;

import java.util.EventListener;

public interface ValueChangeListener extends EventListener
{
	public void valueChanged(ValueChangeEvent evt);
}
