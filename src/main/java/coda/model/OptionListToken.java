/*
 * Gson type token for a list of product options that also keeps a product reference alongside.
 */
package coda.model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class OptionListToken extends TypeToken<List<ProductOption>>
{
	final Product	product;
	
	OptionListToken(Product product)
	{
		super();
		this.product = product;
	}
}
