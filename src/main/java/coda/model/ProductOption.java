/*
 * Serializable product option: a name, its list of allowed values, and the value chosen.
 */
package coda.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class ProductOption implements Serializable
{
	/**
	 * Transient, so it is left out of Java serialization.
	 */
	private final transient CharSequence	SEPARATOR			= ", ";
	private String							name				= "";
	public List<String>						options				= new ArrayList<String>();
	public String							selectedOption;
	
	public final String getName()
	{
		// Replaces a null name with "" and stores it, so later reads skip the check.
		return name == null ? (name = "") : name;
	}
	
	@Override
	public final String toString()
	{
		return getClass().getName() + "@" + Integer.toHexString(hashCode()) + ":name=\"" + name + "\",options=\"" + options + "\",selectedOption=\"" //
				+ selectedOption + "\"";
	}
}
