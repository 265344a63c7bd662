/*
 * Review of a product: author, rating score, comment, and moderation and language ids.
 */
package coda.model;

public final class ProductReview
{
	public int		id;
	public int		productId;
	public int		userId;
	public String	authorName;
	public long		createdDate;
	public String	comment;
	public float	ratingScore;
	public String	moderationId;
	public String	langId;
	
	@Override
	public final String toString()
	{
		// Includes only user, product, author, rating and comment.
		return getClass().getName() + "@" + Integer.toHexString(hashCode()) + ":userId=\"" + userId + "\",productId=\"" + productId + "\",authorName=\"" //
				+ authorName + "\",ratingScore=\"" + ratingScore + "\",comment=\"" + comment + "\"";
	}
}
