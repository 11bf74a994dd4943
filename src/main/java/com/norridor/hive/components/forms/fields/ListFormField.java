package com.norridor.hive.components.forms.fields;

import com.norridor.hive.components.forms.beans.Form;
import com.norridor.hive.localisation.Localiser;

import java.util.Vector;

/**
 * A form field holding a list of values, such as the search fields of a metadata search. It is
 * empty when the list is.
 */
public class ListFormField<T>
	extends FormField
{
	private Vector<T> _list;

	/**
	 * @param localiser A Localiser instance for this form field.
	 * @param parentForm The parent form that this field belongs to.
	 * @param labelKey The label key.
	 * @param initial The values the list starts with.
	 * @param required True if the list must hold a value.
	 */
	public ListFormField(Localiser localiser, Form parentForm, String labelKey, Vector<T> initial, boolean required)
	{
		// The field's own value is empty; the values live in the list.
		super(localiser, parentForm, labelKey, "", required, false);
		// The vector is kept, not copied, so changes through either reference show in both.
		_list = initial;
	}

	/**
	 * @return How many values the list holds
	 */
	public int size()
	{
		return _list.size();
	}

	/**
	 * Copies the values into an array.
	 *
	 * @param a The array to fill, if it is large enough
	 * @return The array holding the values
	 */
	public T[] toArray(T[] a)
	{
		return _list.toArray(a);
	}

	/**
	 * Adds a value to the end of the list.
	 *
	 * @param element The value
	 * @return true
	 */
	public boolean add(T element)
	{
		// The field and form are marked for validation before the list changes, even if the change
		// then throws.
		changed();
		return _list.add(element);
	}

	/**
	 * Removes the value at a position.
	 *
	 * @param index The position
	 * @return The value removed
	 */
	public T remove(int index)
	{
		changed();
		return _list.remove(index);
	}

	public boolean isEmpty()
	{
		return _list.isEmpty();
	}

	/**
	 * Every change clears this field's validated flag and invalidates the parent form, so both are
	 * checked again.
	 */
	private void changed()
	{
		validated = false;
		parentForm.invalidate();
	}
}
