package com.norridor.hive.components.forms.beans;

/**
 * A form that allows a client to provide or view information about a specified
 * group of FormFields.
 */
public interface Form
{
  /**
   * Determines whether the contents of this Form generate warnings.
   * @return true, if this beanForm has warnings.
   */
  public boolean getHasWarnings();


  /**
   * Determines whether there are any errors in the information in this Form.
   * @return true, if this beanForm has errors.
   */
  public boolean getHasErrors();


  /**
   * Force the form to validate its information onto the next call to any
   * of its validation methods, such as getHasErrors().
   */
  public void invalidate();

}
