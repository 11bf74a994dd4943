package com.norridor.hive.beans;

import java.io.Serializable;

/**
 * Represents a bean containing a role object for Hive.
 * 
 */
public class HiveRole extends NameIdPair implements Serializable 
{	
	// --------------------------------------------------------------------
	// internal state
	// --------------------------------------------------------------------
	private String desc = null;
	/**
	 * hashCode is computed once and cached, which holds only as long as the name never changes
	 * after the first call.
	 */
	private boolean alreadyHashed = false;
	private int hashCode;
	
	// --------------------------------------------------------------------
  // constructor
  // --------------------------------------------------------------------
	/**
	 * Creates a new <code>HiveRole</code> object. Descriptions longer than 255 characters are truncated.
	 * 
	 * @param name the name of the role
	 * @param id the id of the role
	 * @param desc the description of the role
	 */
  public HiveRole(String name, String id, String desc) 
  {
  	super(name, id);
    // A null description throws NullPointerException inside truncate.
    this.desc = truncate(desc);
  }

  // --------------------------------------------------------------------
  // public methods
  // --------------------------------------------------------------------
  /**
   * {@inheritDoc}
   */
  @Override
  public String toString()
  {
  	 StringBuffer buf = new StringBuffer("[HiveRole ");
  	 buf.append("[Name:");
  	 buf.append(getName());
  	 buf.append("]");
  	 buf.append("[Desc:");
  	 buf.append(desc);
  	 buf.append("]");
  	 buf.append("[ID:");
  	 buf.append(getId());
  	 buf.append("]]");
  	 
  	 return buf.toString();
  }
  
  /**
   * Returns the description of this role
   * 
   * @return the description of this role
   */
	public String getDesc() 
  {
		return desc;
	}

	private String truncate(String string) 
  {
		int len = 255;
		if (string.length() > len) 
    {
			StringBuffer buf = new StringBuffer(string);
			// Cutting at 252 and adding "..." keeps the result exactly 255 characters, e.g. a
			// 300-character description becomes 252 characters plus the ellipsis.
			buf.delete(len - 3, buf.length());
			buf.append("...");
			
			return buf.toString();
		}
		return string;
	}

  /**
   * Returns true only if the given object is a <code>HiveRole</code> with the same name as this role
   */
  @Override
  public boolean equals(Object o)
  {
    if (! (o instanceof HiveRole))
      return false;
    // Equality depends on the name only; id and description are ignored, matching hashCode.
    if (!this.getName().equals(((HiveRole)o).getName()))
        return false;
    return true;
  }
  
  /**
   * Returns a hash code consistent with the equals implementation. 
   */
  @Override
  public int hashCode()
  {
    if(!alreadyHashed)
    {
      hashCode = 7;
      hashCode += getName().hashCode();
      alreadyHashed = true;
    }
    return hashCode;
  }
  
}
