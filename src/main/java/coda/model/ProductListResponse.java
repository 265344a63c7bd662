/*
 * Product list response. Its getter returns a new empty list instead of null when no products were
 * sent.
 */
package coda.model;

import java.util.ArrayList;
import java.util.List;

public final class ProductListResponse extends BaseResponse {
	public String				errid;
	private ArrayList<Product>	response;
	
	public final List<Product> getResponse()
	{
		return response == null ? new ArrayList<Product>(0) : response;
	}
}
