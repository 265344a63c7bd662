/*
 * Shows one product's detail screen: images, price, deal countdown, description, selection
 * options, reviews, related products, and wish-list, cart and share actions. On attach it reads
 * the product id from its arguments and registers on the shared event bus; onActivityCreated posts
 * a load request, and the matching ProductDataLoadedEvent binds the views, starts any deal
 * countdown, asks for reviews and fetches related products by the product's first category id.
 * Wish-list state comes from a content-provider query run on an IO thread at every resume, and an
 * observer is registered on the wish-list content URI only while resumed. A list of product ids in
 * the arguments serves as back history: going back pops the last id, stores it as the product id
 * argument and detaches and reattaches the fragment so the whole load runs again.
 */
package coda.screens;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import coda.CodaAPIClient;
import coda.CodaApplication;
import coda.CodaEventBus;
import coda.R;
import coda.ShoppingCart;
import coda.Utils;
import coda.adapter.ImagePagerAdapter;
import coda.adapter.MainProductAdapter;
import coda.callback.ProductClickListener;
import coda.callback.RefreshListener;
import coda.core.analytics.EventFactory;
import coda.core.analytics.EventTracker;
import coda.core.analytics.TrackingHelper;
import coda.data.WishListContract;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.event.analytics.Trackable;
import coda.analytics.requests.LoadProductDataEvent;
import coda.analytics.requests.LoadProductReviewsEvent;
import coda.analytics.requests.UnsaveProductEvent;
import coda.analytics.requests.SaveProductSnapshotEvent;
import coda.analytics.responses.ProductDataLoadedEvent;
import coda.analytics.responses.ProductReviewsLoadedEvent;
import coda.list.WishlistQueries;
import coda.list.MeasuringGridLayoutManager;
import coda.list.SelectionDialog;
import coda.model.Product;
import coda.model.ProductOption;
import coda.model.ProductReview;
import coda.navigation.Route;
import coda.navigation.RouteName;
import coda.navigation.Router;

import com.facebook.AppEventsLogger;
import com.squareup.otto.Subscribe;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.UtilityFunctions;
import rx.schedulers.Schedulers;

public class ProductFragment extends BaseFragment implements android.view.View.OnClickListener, ProductClickListener {
  static final String logTag = ProductFragment.class.getSimpleName();
  TextView badgeView;
  View loadMoreButton;
  private ViewGroup loadingContainer;
  private ViewGroup reviewsSection;
  private ViewGroup detailsSection;
  private ViewGroup contentContainer;
  LinearLayout relatedSection;
  private RecyclerView relatedProductsList;
  MainProductAdapter relatedProductsAdapter;
  /**
   * Started only for a live deal in onProductDataLoadedEvent; cancelDealTimer stops it when the
   * view is rebuilt and on detach.
   */
  private CountDownTimer dealCountDownTimer;
  /**
   * Filled outside this class from the related-products load; the load-more click passes this list
   * through SkipFourMapper.
   */
  List<Product> relatedProducts;
  /**
   * Set from the "arg.product_id" argument, or -1 when it is absent; every bus event and review is
   * matched against this value, and going back replaces it.
   */
  int productId;
  Product product;
  private RefreshListener refreshListener;
  ViewPager imagePager;
  private CirclePageIndicator imageIndicator;
  private TextView priceView;
  private Button addToCartButton;
  private Button shareButton;
  private Button wishListButton;
  private LinearLayout selectionOptionsContainer;
  private LinearLayout descriptionSection;
  private LinearLayout dealContainer;
  private TextView dealOriginalPriceView;
  private TextView dealSavedView;
  private TextView titleView;
  private TextView customMessageView;
  TextView dealHoursView;
  TextView dealMinutesView;
  TextView dealSecondsView;
  TextView firstDealSeparator;
  TextView secondDealSeparator;
  WebView descriptionWebView;
  View descriptionLayout;
  int firstPageCount = 4;
  /**
   * Flipped at once by the wish-list click and overwritten by WishListSubscriber after each
   * wish-list query.
   */
  boolean inWishList = false;
  private CodaEventBus bus = CodaEventBus.getInstance();
  /**
   * Set from the size of the latest review batch for this product; ShareImageCallback reads it for
   * its analytics event.
   */
  int reviewCount = 0;
  /**
   * One observer instance is registered in onResume, unregistered in onPause, handed to the
   * related-products adapter and passed along with each wish-list write.
   */
  private ContentObserver wishListObserver = new CartChangeObserver(this);

  public ProductFragment() {
  }

  /**
   * Appends the id to the same LinkedList that collapseActionViewIfExpanded pops, so the newest id
   * is the one returned to first; also sets the title later reported as the navigation source.
   */
  void pushBreadCrumb(int productId) {
    this.title = "Related product";
    ((LinkedList)this.getArguments().getSerializable("arg.breadcrumbs")).addLast(productId);
  }

  /**
   * The breadcrumb list starts empty, so the first back press on this screen falls through to the
   * base search-view collapse.
   */
  public static BaseFragment newInstance(int productId) {
    BaseFragment fragment = new ProductFragment();
    Bundle args = new Bundle();
    args.putInt("arg.product_id", productId);
    args.putSerializable("arg.breadcrumbs", new LinkedList());
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public final String getPageTag() {
    // Returns null, unlike the other screen metadata overrides here.
    return null;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // An activity without RefreshListener leaves refreshListener null, which sends add-to-cart to
    // the cart route in onProductClick instead.
    try {
      this.refreshListener = (RefreshListener)activity;
    } catch (ClassCastException e) {
      ;
    }

    // Read here rather than in onCreate so that the value written back by
    // collapseActionViewIfExpanded is picked up after a detach/attach.
    this.productId = this.getArguments().getInt("arg.product_id", -1);
    // The instance is retained across activity recreation, so fields such as product and the
    // breadcrumb arguments survive it.
    this.setRetainInstance(true);
    // Registered from attach until detach, so data and review events reach this instance even
    // while paused; each handler filters by product id.
    this.bus.register(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_product, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    this.detailsSection = (ViewGroup)view.findViewById(R.id.product_details_section);
    this.reviewsSection = (ViewGroup)view.findViewById(R.id.product_reviews_section);
    this.contentContainer = (ViewGroup)view.findViewById(R.id.product_content);
    this.relatedSection = (LinearLayout)view.findViewById(R.id.product_related_container);
    this.relatedProductsList = (RecyclerView)view.findViewById(R.id.product_related_list);
    this.priceView = (TextView)view.findViewById(R.id.product_price);
    this.imagePager = (ViewPager)view.findViewById(R.id.product_image_pager);
    this.imageIndicator = (CirclePageIndicator)view.findViewById(R.id.product_image_indicator);
    this.addToCartButton = (Button)view.findViewById(R.id.product_add_to_cart);
    this.dealOriginalPriceView = (TextView)view.findViewById(R.id.product_original_price);
    this.dealSavedView = (TextView)view.findViewById(R.id.product_saved);
    this.shareButton = (Button)view.findViewById(R.id.product_share_button);
    this.wishListButton = (Button)view.findViewById(R.id.product_wish_button);
    this.titleView = (TextView)view.findViewById(R.id.product_title);
    this.descriptionWebView = (WebView)view.findViewById(R.id.product_description_web);
    this.descriptionLayout = view.findViewById(R.id.product_description_layout);
    this.selectionOptionsContainer = (LinearLayout)view.findViewById(R.id.product_options_container);
    this.descriptionSection = (LinearLayout)view.findViewById(R.id.product_description_section);
    this.customMessageView = (TextView)view.findViewById(R.id.product_custom_message);
    this.dealContainer = (LinearLayout)view.findViewById(R.id.product_deal_container);
    this.dealHoursView = (TextView)view.findViewById(R.id.product_deal_hours);
    this.dealMinutesView = (TextView)view.findViewById(R.id.product_deal_minutes);
    this.dealSecondsView = (TextView)view.findViewById(R.id.product_deal_seconds);
    this.loadingContainer = (ViewGroup)view.findViewById(R.id.product_reviews_loading);
    this.firstDealSeparator = (TextView)view.findViewById(R.id.product_deal_separator_1);
    this.secondDealSeparator = (TextView)view.findViewById(R.id.product_deal_separator_2);
    this.badgeView = (TextView)view.findViewById(R.id.product_deal_badge);
    this.loadMoreButton = view.findViewById(R.id.product_related_more);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Stops a countdown left from an earlier view of this retained instance before a new load can
    // start another.
    this.cancelDealTimer();
    this.wishListButton.setOnClickListener(this);
    this.shareButton.setOnClickListener(new ShareClickListener(this));
    this.addToCartButton.setOnClickListener(this);
    this.loadMoreButton.setOnClickListener(this);
    // The reply arrives as ProductDataLoadedEvent on the shared bus and is matched by id in
    // onProductDataLoadedEvent.
    this.bus.post(new LoadProductDataEvent(this.productId));
    this.relatedProductsList.setHasFixedSize(false);
    // The adapter shares this fragment's wish-list observer and is tagged with the screen name
    // "View product".
    this.relatedProductsList.setLayoutManager(new MeasuringGridLayoutManager(this.getActivity()));
    this.relatedProductsAdapter = new RelatedProductsAdapter(this, this.getActivity());
    this.relatedProductsAdapter.screenName = "View product";
    this.relatedProductsAdapter.wishlistObserver = this.wishListObserver;
    this.relatedProductsList.setAdapter(this.relatedProductsAdapter);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    this.cancelDealTimer();
    // Unregistering here pairs with the register in onAttach; the timer is cancelled first so it
    // stops ticking once detached.
    this.bus.unregister(this);
  }

  @Subscribe
  public void onProductDataLoadedEvent(ProductDataLoadedEvent event) {
    // The bus is shared. Events arriving while not added, without a product, or for a different
    // product id, change nothing here.
    if(this.isAdded() && event.product != null && event.product.id == this.productId) {
      this.product = event.product;
      if(this.product != null) {
        if(this.product.id == this.productId) {
          // Each image map contributes its "large" URL, or its "small" one when "large" is empty;
          // a map with neither is skipped, so the pager can hold fewer pages than productImages
          // has entries.
          List imageCollection = new ArrayList();
          Iterator imageIterator = this.product.productImages.iterator();

          while(imageIterator.hasNext()) {
            HashMap image = (HashMap)imageIterator.next();
            String imageUrl = (String)image.get("large");
            if(TextUtils.isEmpty(imageUrl)) {
              imageUrl = (String)image.get("small");
            }

            if(!TextUtils.isEmpty(imageUrl)) {
              imageCollection.add(imageUrl);
            }
          }

          ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(imageCollection);
          this.imagePager.setAdapter(imagePagerAdapter);
          this.imagePager.setOnTouchListener(new ImagesClickListener(this, this.getActivity()));
          // The dot indicator is only attached and shown with two or more images; with zero or one
          // it stays as laid out.
          if(imageCollection.size() > 1) {
            this.imageIndicator.setViewPager(this.imagePager);
            this.imageIndicator.setVisibility(View.VISIBLE);
          }

          this.priceView.setText(Utils.formatCurrency(this.product.priceAmount, this.product.currency));
          this.addToCartButton.setTag(this.product);
          long dealMillisLeft;
          // Only the two text values are set here; the deal container itself becomes visible only
          // in the live-deal branch further down.
          if(this.product.isDeal) {
            this.dealOriginalPriceView.setText(String.format(this.getString(R.string.deal_original_price), new Object[]{this.product.dealOriginalPrice}));
            this.dealSavedView.setText(String.format(this.getString(R.string.deal_saved), new Object[]{this.product.dealSavedFormatted}));
          }

          this.shareButton.setTag(this.product);
          this.updateWishListButton(this.inWishList);
          this.titleView.setVisibility(TextUtils.isEmpty(this.product.title)?View.GONE:View.VISIBLE);
          this.titleView.setText(this.product.title);
          this.bindProduct(this.product);
          if(!TextUtils.isEmpty(this.product.customMessage)) {
            this.customMessageView.setText(this.product.customMessage);
            this.customMessageView.setVisibility(View.VISIBLE);
          }

          // A countdown runs only for a deal with an end date and a positive remaining time; for
          // example 90000 ms left shows the container and starts a 90-second CountdownTicker.
          if(this.product.isDeal && this.product.dealEndDateTime != null && this.product.dealEndMilliLeft > 0L) {
            this.dealContainer.setVisibility(View.VISIBLE);
            this.firstDealSeparator.setVisibility(View.VISIBLE);
            this.secondDealSeparator.setVisibility(View.VISIBLE);
            dealMillisLeft = this.product.dealEndMilliLeft;
            this.dealCountDownTimer = (new CountdownTicker(this, dealMillisLeft)).start();
          }

          // A loading message is shown in the reviews area until onReviewsLoaded fills the
          // section.
          Utils.showMessageView(this.getActivity(), this.loadingContainer, this.getString(R.string.loading_reviews));
          CodaEventBus.getInstance().post(new LoadProductReviewsEvent(this.productId));
          // The size check matters because first() below signals an error on an empty stream.
          if(this.product != null && this.product.getCategoryIds().size() != 0) {
            CodaAPIClient client = ((CodaApplication)this.getActivity().getApplication()).apiClient;
            // The category id list is flattened, only its first id is kept, ProductsLoader fetches
            // with the app's API client on an IO thread, and RecommendationsListener receives the
            // result on the main thread.
            Observable.just(this.product.getCategoryIds()).concatMapIterable(UtilityFunctions.<List<String>>identity()).first().map(new ProductsLoader(this, client)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new RecommendationsListener(this));
          }
        }
      }
    }
  }

  @Subscribe
  public void onReviewsLoaded(ProductReviewsLoadedEvent event) {
    // Reviews are asked for once this product has loaded, so a batch before that is another
    // screen's.
    Product product = this.product;
    if(product == null) {
      return;
    }
    // The analytics event below is recorded for any batch that arrives while a product is loaded,
    // before the batch's product id is checked.
    int reviewsCount = event.getReviews().size();
    AnalyticsEvent reviewsLoadedEvent = new AnalyticsEvent(AnalyticsEventType.loaded_product_reviews);
    reviewsLoadedEvent.putParam("Category", TrackingHelper.getCategoryLabel(product));
    reviewsLoadedEvent.putParam("Product ID", product.id);
    reviewsLoadedEvent.putParam("Price", product.priceAmount);
    reviewsLoadedEvent.putParam("Reviews count", reviewsCount);
    reviewsLoadedEvent.putParam("Merchant", product.merchantId);
    EventTracker.getInstance().recordAbTests(reviewsLoadedEvent);
    // Views are touched only while added with a live view; a batch arriving after the view is gone
    // changes no views.
    if(this.isAdded() && this.getView() != null) {
      ArrayList reviews = event.getReviews();
      // The first review decides whether the batch belongs to this product; an empty batch shows
      // no section but still updates reviewCount below.
      if(reviews.size() > 0 && ((ProductReview)reviews.get(0)).productId == this.productId) {
        this.reviewsSection.setVisibility(View.VISIBLE);
        LinearLayout reviewsContainer = (LinearLayout)this.getView().findViewById(R.id.product_reviews_container);
        // More than one child already in the container means an earlier batch was bound, so a
        // repeat delivery adds no duplicate rows.
        if(reviewsContainer.getChildCount() > 1) {
          Log.d(logTag, "Ignoring reviews since reviews view is already populated with \'" + reviewsContainer.getChildCount() + "\' reviews: " + reviews);
        } else {
          Iterator review = reviews.iterator();

          while(review.hasNext()) {
            ProductReview productReview = (ProductReview)review.next();
            // Reviews are also checked one by one, so a mixed batch adds only rows for this
            // product.
            if(productReview.productId != this.productId) {
              Log.d(logTag, "Ignoring unrelated review with product ID \'" + productReview.productId + "\' while the current fragment is for product ID \'" + this.productId + "\': " + reviews);
            } else {
              Log.d(logTag, "author name is " + productReview.authorName);
              // Each row is inflated against the container without attaching, then added at the
              // end of the loop body.
              LayoutInflater inflater = (LayoutInflater)this.getActivity().getSystemService("layout_inflater");
              LinearLayout reviewView = (LinearLayout)inflater.inflate(R.layout.product_review_item, reviewsContainer, false);
              ImageView starsView = (ImageView)reviewView.findViewById(R.id.review_stars);
              // Ratings are rounded to the nearest half star and then truncated by integer
              // division: 3.7 doubles to 7.4, rounds to 7, and 7 / 2 gives 3, so the drawable
              // looked up is stars_large_3; 4.8 gives 9.6, 10 and then stars_large_5.
              float doubledRating = productReview.ratingScore * 2.0F;
              int starCount = Math.round(doubledRating) / 2;
              Object[] formatArgs = new Object[]{Integer.valueOf(starCount)};
              String starsName = String.format("stars_large_%s", formatArgs);
              Resources resources = reviewsContainer.getResources();
              String starsResourceName = this.getActivity().getPackageName() + ":drawable/" + starsName;
              // The drawable id is found by its full "package:drawable/name" string at run time,
              // so a missing stars_large_N drawable yields no match from getIdentifier.
              int starsResId = resources.getIdentifier(starsResourceName, null, null);
              starsView.setImageResource(starsResId);
              TextView commentView = (TextView)reviewView.findViewById(R.id.review_comment);
              commentView.setText(productReview.comment);
              TextView authorView = (TextView)reviewView.findViewById(R.id.review_author);
              authorView.setText(productReview.authorName);
              // random date within two years from 2013-01-01
              Long minDate = Long.valueOf(1356998400000L);
              Long dateRange = Long.valueOf(63072000000L);
              Random random = new Random();
              long time = Math.abs(random.nextLong());
              long offsetMillis = time % dateRange.longValue();
              Long reviewDateMillis = Long.valueOf(minDate.longValue() + offsetMillis);
              Date reviewDate = new Date(reviewDateMillis.longValue());
              SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
              String dateFormatted = sdf.format(reviewDate);
              TextView dateView = (TextView)reviewView.findViewById(R.id.review_date);
              dateView.setText(dateFormatted);
              reviewsContainer.addView(reviewView);
            }
          }
        }
      }

      // A batch for another product leaves this screen's count and analytics alone.
      if(reviews.size() > 0 && ((ProductReview)reviews.get(0)).productId != this.productId) {
        return;
      }

      // Only batches for this product, or empty ones, reach here, so a share later reports this
      // screen's count.
      this.reviewCount = reviews.size();
      String pageLabel = this.getTitleOrNull();
      AnalyticsEvent screenViewEvent = new AnalyticsEvent(AnalyticsEventType.view_product_screen);
      screenViewEvent.putParam("Category", TrackingHelper.getCategoryLabel(product));
      screenViewEvent.putParam("Product ID", product.id);
      screenViewEvent.putParam("Price", product.priceAmount);
      screenViewEvent.putParam("Reviews count", this.reviewCount);
      screenViewEvent.putParam("Badge", TrackingHelper.getBadgeLabel(product));
      screenViewEvent.putParam("Merchant", product.merchantId);
      // getTitleOrNull gives "NULL" when the title is empty; pushBreadCrumb and going back set it
      // to "Related product" and "View product".
      screenViewEvent.putParam("Navigated from", pageLabel);
      EventTracker.getInstance().recordAbTests(screenViewEvent);
    }
  }

  /**
   * Fills the description web view and the options table; the details section becomes visible when
   * either has content.
   */
  private void bindProduct(Product product) {
    if(product != null) {
      StringBuilder stringBuilder = new StringBuilder();
      if(!TextUtils.isEmpty(product.shortDesc)) {
        stringBuilder.append(product.shortDesc);
      }

      // A non-empty long description replaces the short one, so the short text is shown only when
      // the long one is empty.
      if(!TextUtils.isEmpty(product.longDesc)) {
        stringBuilder = new StringBuilder();
        stringBuilder.append(product.longDesc);
      }

      if(stringBuilder.length() > 0) {
        this.descriptionSection.setVisibility(View.VISIBLE);
      }

      boolean hasOptions;
      Iterator optionIterator;
      ProductOption option;
      boolean hasAtLeastOneOption;
      TextView labelView;
      if(stringBuilder.length() > 0) {
        this.detailsSection.setVisibility(View.VISIBLE);
        this.descriptionLayout.setVisibility(View.VISIBLE);
        this.descriptionWebView.loadData(stringBuilder.toString(), "text/html", "UTF-8");
        // MinHeightPreDrawListener is attached on every bind that has description content.
        this.descriptionWebView.getViewTreeObserver().addOnPreDrawListener(new MinHeightPreDrawListener(this));
      } else {
        this.descriptionLayout.setVisibility(View.GONE);
      }

      // With no selection options at all neither branch below runs, so the options container keeps
      // its layout visibility.
      if(!product.selectionOptions.isEmpty()) {
        hasOptions = false;
        optionIterator = product.selectionOptions.iterator();

        // The loop stops at the first option with at least one value; rows are then built for
        // every option, including those with no values.
        while(optionIterator.hasNext()) {
          option = (ProductOption)optionIterator.next();
          hasAtLeastOneOption = false;
          if(!option.options.isEmpty()) {
            hasAtLeastOneOption = true;
          }

          if(hasAtLeastOneOption) {
            hasOptions = true;
            break;
          }
        }

        if(hasOptions) {
          this.detailsSection.setVisibility(View.VISIBLE);
          this.selectionOptionsContainer.setVisibility(View.VISIBLE);
          LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
          rowParams.setMargins(1, 1, 1, 1);
          Iterator selectionIterator = product.selectionOptions.iterator();

          while(selectionIterator.hasNext()) {
            ProductOption selectionOption = (ProductOption)selectionIterator.next();
            LinearLayout optionLayout = new LinearLayout(this.getActivity());
            // Orientation 0 is horizontal and colour -1 is opaque white, so each row shows label
            // and values side by side.
            optionLayout.setOrientation(0);
            optionLayout.setBackgroundColor(-1);
            optionLayout.setPadding(8, 8, 8, 8);
            labelView = new TextView(this.getActivity());
            labelView.setPadding(0, 8, 8, 8);
            TextView valueView = new TextView(this.getActivity());
            String name = selectionOption.getName();
            // The option name is compared to the localized size and colour names ignoring case
            // and, on a match, shown with the localized label instead.
            if(this.getString(R.string.option_size).equalsIgnoreCase(selectionOption.getName())) {
              name = this.getString(R.string.option_size_label);
            }

            if(this.getString(R.string.option_color).equalsIgnoreCase(selectionOption.getName())) {
              name = this.getString(R.string.option_color_label);
            }

            labelView.setText(name);
            // Values are joined with ", ", so options S, M and L show as "S, M, L".
            valueView.setText(TextUtils.join(", ", selectionOption.options));
            valueView.setPadding(8, 8, 8, 8);
            optionLayout.addView(labelView);
            optionLayout.addView(valueView);
            this.selectionOptionsContainer.addView(optionLayout);
          }
        } else {
          this.selectionOptionsContainer.setVisibility(View.GONE);
        }
      }
    }

  }

  @Override
  public final int[] getMenuItemIds() {
    // The base class hides every other menu item, leaving only search and cart visible on this
    // screen.
    return new int[]{R.id.action_search, R.id.action_cart};
  }

  @Override
  public void onResume() {
    super.onResume();
    ContentResolver resolver = this.getActivity().getContentResolver();
    boolean notifyForDescendents = true;
    // Registered with descendants so changes below the wish-list content URI also notify;
    // unregistered again in onPause.
    resolver.registerContentObserver(WishListContract.contentUri, notifyForDescendents, this.wishListObserver);
    // Re-queried on every resume so the button reflects wish-list changes made on other screens.
    this.loadWishListState();
  }

  @Override
  public void onPause() {
    super.onPause();
    ContentResolver resolver = this.getActivity().getContentResolver();
    resolver.unregisterContentObserver(this.wishListObserver);
  }

  @Override
  public void onClick(View view) {
    switch(view.getId()) {
      case R.id.product_wish_button:
        if(this.product != null) {
          AppEventsLogger logger = AppEventsLogger.newLogger(this.getActivity());
          // The flag is flipped before the write, so the button text changes at once, before the
          // query in WishListSubscriber runs again.
          if(this.inWishList) {
            this.inWishList = false;
            WishlistQueries.removeProduct(this.getActivity(), this.product, this.wishListObserver);
            CodaEventBus.getInstance().post(new UnsaveProductEvent(this.product));
            logger.logEvent("fb_mobile_removed_from_wishlist");
            String doneOn = "View product";
            Trackable trackable = EventFactory.unsaveProductEvent(this.product, doneOn);
            EventTracker.getInstance().enqueue(trackable);
            Toast.makeText(this.getActivity(), this.getString(R.string.wishlist_msg_deleted), Toast.LENGTH_SHORT).show();
          } else {
            this.inWishList = true;
            WishlistQueries.saveProduct(this.getActivity(), this.product, this.wishListObserver);
            CodaEventBus.getInstance().post(new SaveProductSnapshotEvent(this.product));
            logger.logEvent("fb_mobile_add_to_wishlist");
            String doneOn = "View product";
            Trackable trackable = EventFactory.saveProductEvent(this.product, doneOn);
            EventTracker.getInstance().enqueue(trackable);
            Toast.makeText(this.getActivity(), this.getString(R.string.wishlist_msg_saved), Toast.LENGTH_SHORT).show();
          }

          this.updateWishListButton(this.inWishList);
        }
        break;
      case R.id.product_related_more:
        // After a 300 ms delay the current related list goes through SkipFourMapper off the main
        // thread, and ProductPairsCallback receives the result on the main thread.
        Observable.just((Object)this.relatedProducts).delay(300, TimeUnit.MILLISECONDS).map(new SkipFourMapper(this)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ProductPairsCallback(this));
        break;
      case R.id.product_add_to_cart:
        if(this.product != null) {
          Context context = this.getActivity();
          Product product = this.product;
          // The dialog gets this fragment as its ProductClickListener, so the chosen quantity
          // comes back through onProductClick.
          SelectionDialog dialog = new SelectionDialog(context, product, this);
          dialog.show();
        }
        break;
      default:
        break;
    }

  }

  @Override
  public final void onProductClick(Context context, Product product, int quantity) {
    // The item is added before either navigation path, so both the refresh and the cart screen see
    // it.
    ShoppingCart.getInstance().addItem(product, quantity);
    if(this.refreshListener != null) {
      this.refreshListener.onRefreshStarted();
    } else {
      Route route = (new Route(RouteName.cart)).putBreadCrumb("View product");
      Router.getInstance().routeRequest(route);
    }

    String trackedFrom = "View product";
    // The event carries the cart id read after the add, with "View product" as the source.
    Trackable trackable = EventFactory.addToCartEvent(ShoppingCart.getInstance().cartId, product, trackedFrom);
    EventTracker.getInstance().enqueue(trackable);
  }

  final void loadWishListState() {
    ContentResolver contentResolver = this.getActivity().getContentResolver();
    // The product id set is read on an IO thread and WishListSubscriber applies it on the main
    // thread.
    Observable.just(contentResolver).map(new WishListQueryFunction(this)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new WishListSubscriber(this));
  }

  void updateWishListButton(boolean isInWishList) {
    if(this.wishListButton != null) {
      // The button shows "remove" text and icon when the product is in the wish list and "add"
      // otherwise.
      int textId = !isInWishList?R.string.wish_list_add:R.string.wish_list_remove;
      this.wishListButton.setText(textId);
      int iconId = !isInWishList?R.drawable.ic_wishlist_add:R.drawable.ic_wishlist_remove;
      this.wishListButton.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
    }

  }

  final void reattachFragment() {
    // Detaching and reattaching destroys and rebuilds the view, so onViewCreated and
    // onActivityCreated run again and the product at the current id is loaded afresh.
    this.getFragmentManager().beginTransaction().detach(this).attach(this).commit();
  }

  @Override
  public final boolean collapseActionViewIfExpanded() {
    // Back handling: the breadcrumb list pushed by pushBreadCrumb lives in the arguments, so it
    // survives reattachment.
    LinkedList breadCrumbs = (LinkedList)this.getArguments().getSerializable("arg.breadcrumbs");
    // pollLast removes the newest id; with an empty list the sentinel -1 means there is no earlier
    // product to return to.
    int previousProductId = breadCrumbs.size() > 0?((Integer)breadCrumbs.pollLast()).intValue():-1;
    boolean result = false;
    // For breadcrumbs [12, 34], one back press loads product 34 and leaves [12]; the next loads 12
    // and leaves an empty list.
    if(previousProductId != -1) {
      this.title = "View product";
      this.productId = previousProductId;
      this.getArguments().putInt("arg.product_id", this.productId);
      this.reattachFragment();
      result = true;
    } else {
      // With no earlier product, back collapses the search action view as in the base class.
      result = super.collapseActionViewIfExpanded();
    }

    return result;
  }

  final void cancelDealTimer() {
    // Safe to call before any timer exists; a cancelled timer stays referenced until the next deal
    // load replaces it.
    if(this.dealCountDownTimer != null) {
      this.dealCountDownTimer.cancel();
    }

  }

  @Override
  public final String getAnalyticsName() {
    return "Product screen";
  }
}
