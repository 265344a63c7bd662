/*
 * Serializable named collection, an id and a title, with a private product list.
 */
package coda.model;

import java.io.Serializable;
import java.util.List;

public final class Collection2 implements Serializable
{
	public Collection2() {}
	
	public Collection2(String id, String title)
	{
		this.id = id;
		this.title = title;
	}

	public String				id;
	public String				title;
	private List<Product>	productsList;
	
}
