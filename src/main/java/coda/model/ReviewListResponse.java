/*
 * Plain data holder with public fields and no logic; the review list is kept as a mutable
 * ArrayList.
 */
package coda.model;

import java.util.ArrayList;

/**
 * Reply wrapper whose payload is the list of a product's reviews, alongside errid.
 */
public final class ReviewListResponse extends BaseResponse {
	public String					errid;
	public ArrayList<ProductReview>	response;
}
