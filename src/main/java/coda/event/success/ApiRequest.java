package coda.event.success;

import coda.event.AppEvent;
import coda.analytics.EventType;

/**
 * Use to track a load category request
 *
 */
public final class ApiRequest extends AppEvent {

	/**
	 * Page number
	 */
	public int page;
	
	/**
	 * Category name
	 */
	public String categoryName;
	/**
	 * 
	 * @param page Page number
	 * @param categoryName Category name
	 */
	public ApiRequest(final int page, String categoryName) {
		// Tagged load_category. Both page and name are kept as given, with no check that they belong
		// together.
		super(EventType.load_category);
		this.page = page;
		this.categoryName= categoryName;
	}
}
