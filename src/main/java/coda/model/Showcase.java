package coda.model;

import java.util.List;

/**
 * Showcase: title, tag line, cover image URL and its products.
 */
public final class Showcase {
	public String		title;
	public String		tagLine;
	public String		coverImageUrl;
	public List<Product>	products;
}
