/*
 * Static helpers for device details, tracking parameters, connectivity, formatting, strings, the
 * keyboard, session cleanup and image loading. Several read CodaApplication's shared preferences.
 * getTrackingParams gathers language, device, version, package, traffic source, campaign, email
 * and fingerprint, and getMarketUrl and fillPlaceholders build on its map. Bitmaps come either
 * synchronously over HttpURLConnection or asynchronously through Glide and BitmapTarget. pingUrl
 * fires an OkHttp request whose result only PingCallback logs.
 */
package coda;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.NetworkOnMainThreadException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import coda.callback.ImageLoadListener;
import coda.list.FacebookSessions;
import net.zalrario.ZalraRioActivity;

/**
 * Utility methods available statically.
 *
 */
public class Utils {

    public static final String TAG = Utils.class.getSimpleName();

    private Utils() {
    }

    public static boolean isDebuggable(Context ctx) {
        // A nonzero result after masking with FLAG_DEBUGGABLE means the manifest marks the app
        // debuggable.
        return (0 != (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    public static boolean isPlatformRelease() {
        // Final platform builds report the codename "REL"; preview builds report a letter codename
        // instead.
        return Build.VERSION.CODENAME.equals("REL");
    }

    public static boolean isDebugMode(Context ctx) {
        return isDebuggable(ctx);
    }

    public static String getMarketUrl() {
        Map<String, String> trackingInfo = getTrackingParams();
        StringBuilder sb = new StringBuilder();
        sb.append("market://details?");

        sb.append("id").append("=");
        String value = trackingInfo.get("package");
        // The one-argument encode uses the platform default charset.
        value = URLEncoder.encode(value);
        sb.append(value);

        return sb.toString();
    }

    public static int getTimeZoneOffsetMinutes() {

        TimeZone tz = TimeZone.getDefault();
        Date today = new Date();
        // getOffset includes daylight saving at the current instant; milliseconds are divided down
        // to minutes, e.g. 19800000 ms gives 330.
        return tz.getOffset(today.getTime()) / 1000 / 60;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix check is case-sensitive and avoids repeating the maker, e.g. manufacturer
        // "acme" with model "X1" gives "Acme X1", while model "acme X1" gives "Acme X1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Only the first character changes; null or empty input gives "".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Builds a new map on each call, so callers may add keys to it. deviceId, emailAddress and
     * fingerprint may be null, while source and campaign fall back to "NA".
     */
    public static Map<String, String> getTrackingParams() {
        Map<String, String> result = new HashMap<>();
        SharedPreferences prefs = CodaApplication.getPreferences();

        result.put("lang", Locale.getDefault().getLanguage());

        result.put("deviceId", prefs.getString("deviceId", null));
        // The installed version name wins; the stored "appVer" is used only if the package lookup
        // throws.
        result.put("appVer", getAppVersion(prefs.getString("appVer", null)));
        result.put("package", ZalraRioActivity.class.getPackage().getName());
        result.put("source", prefs.getString("trafficSource", "NA"));
        result.put("campaign", prefs.getString("campaign", "NA"));
        // The signed-in user's email wins. Otherwise the account email is used, which may
        // be null.
        String email = CodaApplication.getCurrentUser() != null && CodaApplication.getCurrentUser().email_address != null
                ? CodaApplication.getCurrentUser().email_address
                : AccountEmailHolder.getInstance().email;
        result.put("emailAddress", email);
        result.put("fingerprint", prefs.getString("fingerprint", null));

        return result;
    }

    /**
     * Returns the first account name, in AccountManager order, that matches the platform email
     * pattern, or null when none does.
     */
    public static String getAccountEmail(Context context) {

        final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        String userEmail = null;
        AccountManager am = AccountManager.get(context);
        Account[] accounts = am.getAccounts();
        for (Account account : accounts) {
            if (account.name != null) {
                if (emailPattern.matcher(account.name).matches()) {
                    userEmail = account.name;
                    break;
                }
            }
        }

        return userEmail;
    }

    /**
     * Replaces every ${key} in url with the matching tracking value, without URL encoding, e.g.
     * "x?l=${lang}" becomes "x?l=en" for English. A key whose value is null leaves its placeholder
     * in place.
     */
    public static String fillPlaceholders(String url) {

        Map<String, String> trackingParams = getTrackingParams();
        // Added to the fresh map so a ${isdebug} placeholder is filled with 0.
        trackingParams.put("isdebug", "0");

        for (String k : trackingParams.keySet()) {

            String o = trackingParams.get(k);
            if (o != null) {
                String phName = "${" + k + "}";
                url = url.replace(phName, o);
            }
        }

        return url;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A connecting network counts as available, so true can come before the link is usable.
        return info != null && info.isConnectedOrConnecting();
    }

    public static void pingUrl(String url) {
        Log.d(TAG, "pingRemoteUrl called");
        // A new client is built for each ping; enqueue returns at once and the request runs in the
        // background.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        client.newCall(request)
                .enqueue(new PingCallback(url));
    }

    public static String formatCurrency(float val, String code) {
        Currency currency = Currency.getInstance(code);
        NumberFormat formats = NumberFormat.getCurrencyInstance();
        formats.setCurrency(currency);
        String res = formats.format(val);
        // Drops a zero fraction at the very end, e.g. "$12.00" becomes "$12" and "$12.50" stays.
        // Formats that put the symbol after the amount do not end in "00", so they keep it.
        if (res.endsWith(".00") || res.endsWith(",00")) {
            res = res.substring(0, res.length() - 3);
        }
        return res;
    }

    public static boolean isValidEmail(String email) {
        Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        Matcher mat = pattern.matcher(email);
        return mat.matches();
    }

    public static String truncate(String text) {
        // Text longer than 200 characters becomes its first 197 plus "...", exactly 200 in total.
        if (text.length() > 200) {
            text = text.substring(0, 197) + "...";
        }
        return text;
    }

    /**
     * Each search resumes just after the text last inserted, so a replacement that contains find
     * is never matched again. The start value makes the first search begin at -1, which indexOf
     * treats as 0. For example, replaceAllOf("aXa", "a", "aa") gives "aaXaa".
     */
    public static String replaceAllOf(String original, String find, String toReplace) {
        for (int i = 0 - (toReplace.length() + 1);
             (i = original.indexOf(find, i + toReplace.length())) != -1;) {
            original = original.substring(0, i) + toReplace + original.substring(i + find.length());
        }
        return original;
    }

    /**
     * A null view is logged instead of throwing; the keyboard is hidden for the view's window
     * token.
     */
    public static void hideKeyboard(View view) {
        if (view != null) {
            Context context = view.getContext();
            if (context != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } else {
            Log.d(TAG, "root activity is null this shouldn't happen");
        }
    }

    public static String getAppVersion(String defval) {
        PackageManager pm = CodaApplication.getInstance().getPackageManager();
        String res = defval;
        try {
            // If the lookup throws, the error is logged and defval is returned.
            PackageInfo pi = pm.getPackageInfo(CodaApplication.getInstance().getPackageName(), 0);
            res = pi.versionName;
        } catch (Exception x) {
            Log.e(TAG, "Could not get actual app ver: " + x, x);
        }

        return res;
    }

    public static void showMessageView(final Activity activity, final ViewGroup parent, final String text) {
        // With attachToRoot true, inflate returns parent, so the lookup searches all of parent and
        // takes the first view with that id.
        View view = activity.getLayoutInflater().inflate(R.layout.custom_toast, parent, true);
        TextView tv = (TextView) view.findViewById(R.id.text);
        tv.setText(text);
    }

    /**
     * Cancels every notification, removes the stored token, user object and saved shipping and
     * payment fields in one synchronous commit, then closes the Facebook session.
     */
    public static void clearUserSession(Context ctx) {

        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();

        Context appContext = ctx.getApplicationContext();
        CodaApplication.getPreferences()
                .edit()
                .remove("userToken")
                .remove("userObject")
                .remove("updated")
                .remove("shipping.enable")
                .remove("shipping.recipientName")
                .remove("shipping.recipientLastName")
                .remove("shipping.address")
                .remove("shipping.city")
                .remove("shipping.country")
                .remove("shipping.state")
                .remove("shipping.postalCode")
                .remove("shipping.phone")
                .remove("payment.id")
                .remove("payment.present")
                .commit();
        FacebookSessions.closeFacebookSession(ctx);
    }

    /**
     * Blocks while downloading and returns null on any caught failure, including a call made on
     * the main thread.
     */
    public static Bitmap downloadBitmap(String url) {

        Log.d(TAG, "downloading image from URL: " + url);
        Bitmap bitmap = null;
        try {
            // The address is percent-decoded before use, so "%2F" becomes "/" before the URL is
            // opened.
            url = URLDecoder.decode(url, "UTF-8");
            // Download Image from URL
            InputStream input = null;
            HttpURLConnection connection = null;
            URL imgUrl = new URL(url);

            connection = (HttpURLConnection) imgUrl.openConnection();
            connection.setDoInput(true);
            connection.connect();
            input = connection.getInputStream();

            // decodeStream gives null when the bytes are not a decodable image, so null is also
            // returned then.
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
        } catch (IOException e) {
            Log.d(TAG, "loading image failed: " + e.toString());
        } catch (OutOfMemoryError e)  {
            Log.e(TAG, "out of memory occurred!");
        } catch (NetworkOnMainThreadException e) {
            Log.e(TAG, "Hey, buddy, use this method in separeted thread!");
        } catch (Exception e) {
            Log.e(TAG, "Oops! Unexpected error! But we must not crash!");
        }

        return bitmap;
    }

    public static void loadBitmap(Context context, String url, final ImageLoadListener listener) {

        // A null or empty url returns without calling the listener.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        BitmapTarget target = new BitmapTarget(listener);
        Glide.with(context)
                .load(url)
                .asBitmap()
                .encoder(new BitmapEncoder(Bitmap.CompressFormat.PNG, 100))
                .into(target);
    }

    /**
     * Joins the telephony device id and the SIM serial. A missing id becomes a random UUID and a
     * missing serial becomes a fixed filler, so the result repeats across calls only when both
     * values exist. Any exception, such as a missing phone-state permission, yields two random
     * UUIDs joined.
     */
    public static String getDeviceId(Context context) {

        try {
            TelephonyManager m = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // IMEI
            String deviceId = m.getDeviceId();
            String sn = m.getSimSerialNumber();

            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
            }

            if (TextUtils.isEmpty(sn)) {
                sn = "0000000000000";
            }

            return deviceId + sn;
        } catch (Exception x) {
            return UUID.randomUUID().toString() + UUID.randomUUID().toString();
        }
    }

    /**
     * Gives the English display name of each ISO country code, sorted in String order.
     */
    public static String[] getCountryNames() {
        String[] countries = Locale.getISOCountries();
        List<String> data = new ArrayList<>();
        for (String cn : countries) {
            Locale locale = new Locale("", cn);
            String country = locale.getDisplayCountry(Locale.ENGLISH);
            data.add(country);
        }

        Collections.sort(data);

        String[] res = new String[data.size()];
        data.toArray(res);
        return  res;
    }

    public static float dpToPx(Context context, float dp) {
        // density is pixels per dp, e.g. 16 dp at density 2.0 gives 32 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static final boolean hasBlankField(String... fields) {
        // Checks only the first eight entries, where null or empty counts as blank; fewer than
        // eight arguments throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 8; i++) if (TextUtils.isEmpty(fields[i])) return true;
        return false;
    }
}
