/*
 * Declares the shop backend's REST calls as a Retrofit 1 interface; the RestAdapter built in
 * CodaApplication turns each method into an HTTP request and converts bodies and responses with
 * its Gson converter. Nearly every call repeats the same client query parameters (lang, deviceId,
 * guid, package, appVer), so callers must supply them on every request. Methods whose last
 * parameter is a Callback run asynchronously and deliver the parsed model to it. The overloads
 * that return a model run synchronously on the calling thread and declare SearchException, so they
 * must be called off Android's main thread.
 */
package coda;

import coda.list.SearchException;
import coda.model.ActionResult;
import coda.model.CollectionListResponse;
import coda.model.IntResponse;
import coda.model.LoginResponse;
import coda.model.OrderResponse;
import coda.model.PastOrderListResponse;
import coda.model.PaymentSubmission;
import coda.model.PaymentTokenResponse;
import coda.model.PresetsResponse;
import coda.model.ProductListResponse;
import coda.model.ProductOption;
import coda.model.ProductResponse;
import coda.model.ReviewListResponse;
import coda.model.ShowcaseResponse;
import coda.model.StatusResponse;
import coda.model.StringResponse;
import coda.model.UserIntentBatch;
import coda.model.UserResponse;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedString;

/**
 * API endpoint interface
 *
 */
public interface CodaAPIClient {
	@GET("/get-user")
	void getUser(@Query("lang") String lang, @Query("deviceId") String deviceId,
                 @Query("guid") String guid, @Query("package") String package_name,
                 @Query("appVer") String appVer, Callback<UserResponse> cb);

	@GET("/get-cart")
	void getCart(@Query("lang") String lang, @Query("deviceId") String deviceId,
                 @Query("guid") String guid, @Query("package") String package_name,
                 @Query("appVer") String appVer, Callback<OrderResponse> cb);

	@FormUrlEncoded
	@POST("/login")
	void doLogin(@Query("guid") String guid, @Query("email") String email,
                 @Field("password") String password, Callback<LoginResponse> cb);

	@POST("/google-signup")
	void doGoogleSignup(@Query("guid") String guid, @Query("lang") String lang,
                        @Query("package") String package_name, @Query("appVer") String appVer,
                        @Query("source") String source, @Query("campaign") String campaign,
                        @Query("accessToken") String accessToken, Callback<LoginResponse> cb);

	@POST("/facebook-signup")
	void doFacebookSignup(@Query("guid") String guid, @Query("lang") String lang,
                          @Query("package") String package_name, @Query("appVer") String appVer,
                          @Query("source") String source, @Query("campaign") String campaign,
                          @Query("accessToken") String accessToken, Callback<LoginResponse> cb);

	/**
	 * Only the password is a form field; name, email and the other profile values are query
	 * parameters. birthYear is a primitive int, so it is always sent and can never be omitted the
	 * way a null String is.
	 */
	@FormUrlEncoded
	@POST("/signup")
	void doSignup(@Query("guid") String guid, @Query("lang") String lang,
                  @Query("package") String package_name, @Query("appVer") String appVer,
                  @Query("firstName") String firstName, @Query("lastName") String lastName,
                  @Query("email") String email, @Field("password") String pass, @Query("gender") String gender,
                  @Query("birthYear") int birthYear, @Query("source") String source,
                  @Query("campaign") String campaign, Callback<LoginResponse> cb);

	/**
	 * The result is an OrderResponse, the same type getCart and removeCoupon deliver, so all three
	 * can refresh the same cart view.
	 */
	@POST("/coupon")
	void postPromoCode(@Query("lang") String lang,  @Query("deviceId") String deviceId,
                       @Query("guid") String guid, @Query("package") String package_name,
                       @Query("appVer") String appVer, @Query("couponCode") String promo, Callback<OrderResponse> cb);

	/**
	 * deviceAgent and timeZoneOffset are passed as strings exactly as given; no formatting happens
	 * in this interface.
	 */
	@GET("/get-presets")
	void presets(@Query("lang") String lang,  @Query("deviceId") String deviceId,
                 @Query("guid") String guid, @Query("package") String package_name,
                 @Query("appVer") String appVer, @Query("deviceAgent") String agent,
                 @Query("timeZoneOffset") String offset, Callback<PresetsResponse> cb);

	/**
	 * The int id is always sent, so a caller cannot omit landingScreenId.
	 */
	@GET("/get-landing-screen")
	void getLandingScreen(@Query("lang") String lang,  @Query("deviceId") String deviceId,
                          @Query("guid") String guid, @Query("package") String package_name,
                          @Query("appVer") String appVer, @Query("landingScreenId") int id, Callback<ShowcaseResponse> c);

	/**
	 * Asynchronous form of the categories request; the synchronous overload below hits the same
	 * path with the same parameters.
	 */
	@GET("/get-categories")
	void getCategories(@Query("lang") String lang,  @Query("deviceId") String deviceId,
                       @Query("guid") String guid, @Query("package") String package_name,
                       @Query("appVer") String appVer, Callback<CollectionListResponse> c);

	/**
	 * Blocking overload: Retrofit 1 picks the synchronous mode because the method returns a value
	 * and has no Callback.
	 */
	@GET("/get-categories")
	CollectionListResponse getCategories(@Query("lang") String lang,  @Query("deviceId") String deviceId,
                                           @Query("guid") String guid, @Query("package") String package_name,
                                           @Query("appVer") String appVer) throws SearchException;

	/**
	 * Pages through a category's products using the p parameter.
	 */
	@GET("/get-products")
	void categoryProducts(@Query("lang") String lang,  @Query("deviceId") String deviceId,
                          @Query("guid") String guid, @Query("package") String package_name,
                          @Query("appVer") String appVer, @Query("categoryId") String cId,
	                          @Query("p") int page,
                          Callback<ProductListResponse> c);

	/**
	 * Blocking counterpart of the paged category request.
	 */
	@GET("/get-products")
	ProductListResponse categoryProducts(@Query("lang") String lang,  @Query("deviceId") String deviceId,
                                           @Query("guid") String guid, @Query("package") String package_name,
                                           @Query("appVer") String appVer, @Query("categoryId") String cId,
                                           @Query("p") int page) throws SearchException;

	/**
	 * Same path as categoryProducts without categoryId, so the request differs only in that
	 * parameter's absence.
	 */
	@GET("/get-products")
	void trendingProducts(@Query("lang") String lang,  @Query("deviceId") String deviceId,
                          @Query("guid") String guid, @Query("package") String package_name,
                          @Query("appVer") String appVer,  @Query("p") int page,
                          Callback<ProductListResponse> c);

	/**
	 * Blocking counterpart of the trending request; page is always sent because it is an int.
	 */
	@GET("/get-products")
	ProductListResponse trendingProducts(@Query("lang") String lang,  @Query("deviceId") String deviceId,
                                           @Query("guid") String guid, @Query("package") String package_name,
                                           @Query("appVer") String appVer, @Query("p") int page) throws SearchException;

	/**
	 * Also hits the product list path, but sends the search text as q and takes no page, so only
	 * one result page is requested.
	 */
	@GET("/get-products")
	ProductListResponse searchProducts(@Query("lang") String lang,  @Query("deviceId") String deviceId,
                                         @Query("guid") String guid, @Query("package") String package_name,
                                         @Query("appVer") String appVer,  @Query("q") String q) throws SearchException;

	@GET("/get-product")
	void product(@Query("lang") String lang,  @Query("deviceId") String deviceId,
                 @Query("guid") String guid, @Query("package") String package_name,
                 @Query("appVer") String appVer, @Query("productId") int pId, Callback<ProductResponse> c);

	@GET("/get-product-reviews")
	void getProductReviews(@Query("lang") String lang,  @Query("deviceId") String deviceId,
                 @Query("guid") String guid, @Query("package") String package_name,
                 @Query("appVer") String appVer, @Query("productId") int pId, Callback<ReviewListResponse> c);

	/**
	 * The id sent as orderItemId is a cart line id despite the pId parameter name; quantity is
	 * always sent as an int.
	 */
	@POST("/modify-cart-quantity")
	void changeOrderItem(@Query("lang") String lang,  @Query("deviceId") String deviceId,
                 @Query("guid") String guid, @Query("package") String package_name,
                 @Query("appVer") String appVer, @Query("orderItemId") int pId,
                 @Query("quantity") int quantity, Callback<StatusResponse> c);

	/**
	 * The option list becomes the JSON request body through the Gson converter, while product id
	 * and quantity stay in the query string.
	 */
	@POST("/add-to-cart")
	void addToCart(@Query("lang") String lang, @Query("deviceId") String deviceId,
                   @Query("guid") String guid, @Query("package") String package_name,
                   @Query("appVer") String appVer, @Query("productId") int pId,
                   @Query("quantity") int quantity, @Body List<ProductOption> op,
                   Callback<IntResponse> c);

	/**
	 * The token is sent twice in form: as a query parameter and as a TypedString body, which
	 * Retrofit 1 sends as plain UTF-8 text.
	 */
	@POST("/payment-token")
	void postPaymentMethodToken(@Query("lang") String lang, @Query("deviceId") String deviceId,
                                @Query("guid") String guid, @Query("package") String package_name,
                                @Query("appVer") String appVer, @Query("paymentMethodToken") String token,
	                                @Body TypedString t, Callback<PaymentTokenResponse> c);

	/**
	 * GET and POST share this path: this reads the wish list and saveToWishList below adds to it.
	 */
	@GET("/wish-list")
	void getWishList(@Query("lang") String lang, @Query("deviceId") String deviceId,
	                 @Query("guid") String guid, @Query("package") String package_name,
	                 @Query("appVer") String appVer, Callback<ProductListResponse> c);

	/**
	 * Takes quantity before productId, the reverse of addToCart's order, so callers must watch the
	 * argument positions.
	 */
	@POST("/wish-list")
	void saveToWishList(@Query("lang") String lang, @Query("deviceId") String deviceId,
			@Query("guid") String guid, @Query("package") String package_name,
			@Query("appVer") String appVer, @Query("quantity") int qty, @Query("productId") int pId,
                                                                      Callback<StatusResponse> c);

	/**
	 * A GET that carries the payment id and email address in the query string.
	 */
	@GET("/confirm-order")
	void confirmOrder(@Query("lang") String lang, @Query("deviceId") String deviceId,
			@Query("guid") String guid, @Query("package") String package_name,
			@Query("appVer") String appVer, @Query("paymentId") String paymentId,
			@Query("emailAddress") String email, Callback<StatusResponse> c);

	/**
	 * The PaymentSubmission is serialized to JSON as the request body; the reply is wrapped in a
	 * StringResponse.
	 */
	@POST("/submit-order")
	void submitOrder(@Query("lang") String lang, @Query("deviceId") String deviceId,
                     @Query("guid") String guid, @Query("package") String package_name,
                     @Query("appVer") String appVer,
                     @Body PaymentSubmission submission, Callback<StringResponse> c);

	@GET("/order-history")
	void getOrderHistory(@Query("lang") String lang, @Query("deviceId") String deviceId,
			@Query("guid") String guid, @Query("package") String package_name,
			@Query("appVer") String appVer,
                       Callback<PastOrderListResponse> c);

	/**
	 * Registers a push token for the identified device and guid, unlike the orphan variant below.
	 */
	@POST("/push-token")
	void registerPushToken(@Query("lang") String lang, @Query("deviceId") String deviceId,
			@Query("guid") String guid, @Query("package") String package_name,
			@Query("appVer") String appVer,
			@Query("pushToken") String token, Callback<StatusResponse> c);

    /**
     * Sends deviceAgent instead of lang and deviceId, so it can be called with only guid, client
     * and token details.
     */
    @POST("/orphan-push-token")
    void registerOrphanPushToken(@Query("guid") String guid, @Query("deviceAgent") String deviceAgent,
                                @Query("package") String package_name,
                                @Query("appVer") String appVer,
                                @Query("pushToken") String token, Callback<StatusResponse> c);

	/**
	 * The fixed Content-Type header overrides TypedString's plain-text type, so the string the
	 * caller passes must already be JSON. This request sends no guid.
	 */
	@Headers("Content-Type: application/json")
	@POST("/shipping-address")
	void updateShippingAddress(@Query("lang") String lang, @Query("deviceId") String deviceId,
                               @Query("package") String package_name,
                               @Query("appVer") String appVer,
			@Body TypedString t, Callback<ActionResult> c);

	/**
	 * The map is serialized by Gson as a flat JSON object of string keys and values.
	 */
	@POST("/user-source")
	void updateUserSource(@Query("lang") String lang, @Query("deviceId") String deviceId,
                                @Query("guid") String guid,
                                @Query("package") String package_name,
                                @Query("appVer") String appVer,
                                @Body Map<String, String> t, Callback<StatusResponse> c);

	/**
	 * The coupon code becomes a URL path segment, which Retrofit 1 encodes; the other identity
	 * values stay query parameters.
	 */
	@DELETE("/coupon/{coupon}")
	void removeCoupon(@Path("coupon") String coupon, @Query("lang") String lang, @Query("deviceId") String deviceId,
                      @Query("guid") String guid,
                      @Query("package") String package_name,
			@Query("appVer") String appVer,
			Callback<OrderResponse> c);

	/**
	 * Uses short query names: d carries emailDigest and ir carries installReferrer, with no lang,
	 * deviceId or appVer.
	 */
	@GET("/sparta-end-flow")
	void spartaEndFlow(@Query("guid") String guid,
			@Query("package") String package_name, @Query("d") String emailDigest,
			@Query("ir") String installReferrer, Callback<UserIntentBatch> cb);
}
