/*
 * Models one line of a shopping cart, built from a product and a quantity. The constructor copies
 * the product's id, price, title, image, rating and category ids. It also keeps a reference to the
 * product and to the product's option list. Option choices can be held in three pairs of type id
 * and chosen value. applySelections writes these onto the option objects, and
 * buildSelectedOptionsText joins the chosen values into display text. Equality and hashing use
 * only productId.
 */
package coda.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class CartItem implements Serializable
{
	private static final String TAG = CartItem.class.getSimpleName();
	
	/**
	 * Process-wide counter shared by all cart items, so each item built in a process gets a
	 * distinct increasing id starting at 1.
	 */
	private static AtomicInteger			ID_COUNTER			= new AtomicInteger();
	
	public Date								dealEndDateTime;
	public List<ProductOption> 				selectedOptions;
	/**
	 * Assigned from the counter as a field initializer, which runs before the constructor body on
	 * every construction.
	 */
	public int								id	= ID_COUNTER.incrementAndGet();
	public int								productId;
	public String							title;
	public String							imageUrl;
	public int								quantity;
	String									price;
	public float							priceAmount;
	public float							productRatingScore;
	public List<ProductOption>				selectionOptions;
	Product									product;
	public String[] 						categoryIds;
	public int 								merchantId;
	public String 							orderItemMessage;
	public String 							orderTotalPrice;
	
	public float 							shipmentCost;
	
	String									currency;
	private int								productRatingCount;
	private String							selection1TypeId;
	private String							selection1SelectedOption;
	private String							selection2TypeId;
	private String							selection2SelectedOption;
	private String							selection3TypeId;
	private String							selection3SelectedOption;
	private String							productListPrice;
	private String							productDiscountPrice;
	private float							merchantRatingScore;
	private int								merchantRatingCount;
	private String							priceCurrencyId;
	private ArrayList<HashMap<String, String>>	productImages;
	
	public String							status;
	public String							statusDesc;
	
	public CartItem(Product product, int quantity)
	{
		this.productId = product.id;
		this.price = product.price;
		this.title = product.title;
		this.currency = product.currency;
		this.imageUrl = product.imageUrl;
		 
		this.priceAmount = product.priceAmount;
		this.orderTotalPrice = product.price;
		
		// Shares the product's own list rather than a copy, so changes to one list's contents show
		// in the other.
		this.selectedOptions = product.selectionOptions;
		this.productRatingScore = product.productRatingScore;
		this.quantity = quantity;
		this.product = product;
		// Converts the product's category id list to an array, calling getCategoryIds once to test
		// for null and again to copy; a null list leaves categoryIds null.
		this.categoryIds = product.getCategoryIds() == null ? null : product.getCategoryIds().toArray(new String[product.getCategoryIds().size()]);
	}
	
	/**
	 * Only acts when selection1TypeId is set. It then replaces selectedOptions with a new list
	 * copied from selectionOptions. The list is new, but the ProductOption objects in it are the
	 * same ones, so their selectedOption values change in selectionOptions too.
	 */
	public final void applySelections()
	{
		if (this.selection1TypeId != null)
		{
			this.selectedOptions = new ArrayList<ProductOption>(this.selectionOptions);
			for (int i = 0; i < this.selectedOptions.size(); i++)
			{
				// Positions 1 to 3 get the three stored choices; with five options, the fourth and
				// fifth keep whatever selectedOption they already had.
				switch (i + 1)
				{
					case 1:
						this.selectedOptions.get(i).selectedOption = this.selection1SelectedOption;
						break;
					case 2:
						this.selectedOptions.get(i).selectedOption = this.selection2SelectedOption;
						break;
					case 3:
						this.selectedOptions.get(i).selectedOption = this.selection3SelectedOption;
						break;
				}
			}
		}
	}
	
	/**
	 * Returns the chosen values joined by ", ", or an empty string when there are no options.
	 */
	public final String buildSelectedOptionsText()
	{
		// Runs first so stored choices are copied onto the options before they are read.
		this.applySelections();
		String ret = "";
		if (!ensureSelectedOptions().isEmpty())
		{
			final StringBuilder sb = new StringBuilder();
			for (final ProductOption ps : this.selectedOptions)
			{
				final String selection = ps.selectedOption;
				// Skips empty values and the literal text "null". For example, choices "Red", null
				// and "L" give "Red, L".
				if (!TextUtils.isEmpty(selection) && !"null".equals(selection))
				{
					if (sb.length() > 0)
					{
						sb.append(", ");
					}
					sb.append(selection);
				}
			}
			ret = sb.toString();
		}
		return ret;
	}

	/**
	 * Creates an empty list on first use when none is set, so callers never get null; the list is
	 * stored and returned on later calls.
	 */
	public final List<ProductOption> ensureSelectedOptions()
	{
		if (this.selectedOptions == null)
		{
			this.selectedOptions = new ArrayList<ProductOption>();
		}
		return this.selectedOptions;
	}

	@Override
	public boolean equals(Object o)
	{
		boolean ret = true;
		if (this == o)
		{
			ret = true;
		}
		else
		{
			if (!(o instanceof CartItem))
			{
				ret = false;
			}
			else
			{
				CartItem otherItem = (CartItem)o;
				// Only the product id is compared, so two items of the same product are equal even
				// when quantity or chosen options differ.
				if (this.productId != otherItem.productId)
				{
					ret = false;
				}
			}
		}
		
		return ret;
	}

	@Override
	public int hashCode()
	{
		// Uses the product id, matching equals, so equal items fall in the same hash bucket.
		return this.productId;
	}

	@Override
	public String toString()
	{
		return getClass().getName() + "@" + Integer.toHexString(hashCode()) + ":title=\"" //
				+ title + "\",productId=\"" + productId + "\",price=\"" + price //
				+ "\",priceCurrencyId=\"" + priceCurrencyId //
				+ "\",selectedOptions=\"" + selectedOptions + "\"";
	}
}
