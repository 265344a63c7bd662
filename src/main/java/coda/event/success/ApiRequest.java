package coda.event.success;

import coda.event.AppEvent;
import coda.analytics.EventType;

/**
 * Use to track a load category request
 *
 */
public final class ApiRequest extends AppEvent {

	/**
	 * Category id
	 */
	public int categoryId;
	
	/**
	 * Category name
	 */
	public String categoryName;
	/**
	 * 
	 * @param categoryId Category id
	 * @param categoryName Category name
	 */
	public ApiRequest(final int categoryId, String categoryName) {
		// Tagged load_category. Both id and name are kept as given, with no check that they belong
		// together.
		super(EventType.load_category);
		this.categoryId = categoryId;
		this.categoryName= categoryName;
	}
}
