/*
 * Acts as a global store of configuration. Every field is a public static that other code writes
 * once the root config is parsed and reads from anywhere afterwards, with no locking and no change
 * notice. Only BOTTOMBAR_TINT, AddOnTypeList and settings have a value at class load; the rest
 * stay null, false or zero until they are assigned.
 */
package app.store.model;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * The app's configuration: the backend address and the store settings, colours and pages that
 * ResponseParser.applyRootConfig reads from the root config.
 */
public class AppConfig {
    public static BottomBarAttribute bottomBarAttribute;
    /**
     * Starts as black, in #RRGGBB string form.
     */
    public static String BOTTOMBAR_TINT = "#000000";
    /**
     * Arrays.asList returns a fixed-size list, so calling add or remove on it throws
     * UnsupportedOperationException. The field itself is not final and can still be replaced with
     * another list.
     */
    public static List<String> AddOnTypeList = Arrays.asList("slider", "grid", "recent", "categoryGrid", "smartBanner",
            "footerView", "space", "simpleList", "horizontalProductsList", "horizontalDynamicList", "header",
            "categoryTree", "html", "crumbview", "video", "countdown_timer", "video_list");
    public static String APP_ID;
    public static boolean SHOULD_FORCE_UDPATE;
    public static boolean PULL_TO_REFRESH_ENABLED;
    public static boolean APPSFLYER_ENABLED;
    public static boolean HAS_PREVIEW_MODE_ENABLED;
    public static String DEFAULT_COUNTRY;
    public static boolean FORCE_DEFAULT_COUNTRY;
    public static String PACKAGE_NAME;
    public static String IOS_APP_ID;
    public static String APP_LOGO_URL;
    /**
     * settings is final and created with the class, so the field is never null. Its config stays
     * null until init is called.
     */
    public static final Settings settings = new Settings();
    public static JSONObject ADD_ON_CONFIG;
    public static String OTP_LOGIN_BASE_API_URL;
    public static String BASE_API_URL;
    public static String CUSTOM_REGISTRATION_URL;
    public static boolean URL_BASED_REGISTRATION_ENABLED;
    public static boolean MULTIPLE_GEO_LOCATION_ENABLED;
    /**
     * Stays 0.0 until it is set, so any code that sizes images from it must allow for that value.
     */
    public static float PRODUCT_IMG_ASPECT_RATIO;
    public static boolean PRODUCT_IMG_ASPECT_FILL;
    public static boolean AUTO_MAPP_ENABLED_KARTROCKET;
    public static String STORE_PLATFORM;
    public static String STORE_URL;
    public static String APP_NAME;
    public static String APP_NAME_NO_SPACE;
    public static boolean STORE_IS_ACTIVE;
    public static boolean MAINTENANCE_MODE_ON;
    public static boolean STORE_IS_TRIAL;
    public static JSONObject DEFAULT_PAGES_JSON;
    public static String MY_ACCOUNT_LOGO_URL;
    public static int MAX_CART_QUANTITY;
    public static String HIDE_BUY_BUTTON_TAG;
    public static String INVENTORY_MANAGEMENT;
    public static boolean ORDERSUMMARY_HIDE_COUPONCODE_BOX;
    public static boolean ZERO_DISCOUNT_COUPON;
    public static String ZERO_DISCOUNT_COUPON_CODE;
    public static boolean DISABLE_SHIPPING_RATES;
    public static boolean ALTERNATE_CHECKOUT_FLOW;
    public static boolean HIDE_COUPONCODE_BOX;
    public static String PLUS_MINUS_BUTTON_COLOR;
    public static int ADD_NOTES_CHARACTER_MAX;
    public static String ROUTE_WOOCOMMERCE_CART;
    /**
     * The icon, font-size and page sections are held as JSONObject references and stay null until
     * set, so readers must check for null before reading keys.
     */
    public static JSONObject ICONS;
    public static JSONObject ANDROID_ICONS;
    public static String EMPTY_STATE_CART_PAGE;
    public static String EMPTY_STATE_SEARCH_RESULTS_PAGE;
    public static String EMPTY_STATE_WISHLIST_PAGE;
    public static String EMPTY_STATE_NOTIFICATION_PAGE;
    public static String OUT_OF_STOCK_IMAGE_URL;
    public static String TOOLBAR_CART_ICON;
    public static JSONObject FONT_SIZE;
    public static int SELLING_PRICE_LABEL;
    public static int PRODUCT_NAME_LABEL;
    public static String ANALYTICS;
    public static String ANALYTIC_KEY;
    public static String FACEBOOK_SDK_APPID;
    public static boolean FACEBOOK_SDK_ENABLED;
    /**
     * Colours are stored as strings, like BOTTOMBAR_TINT, and are null until set; a colour int has
     * to be parsed from each one where it is used.
     */
    public static String PRIMARY_COLOR;
    public static String CHAT_BUTTON_COLOR;
    public static String REVIEW_STAR_COLOR;
    public static String APPLY_FILTER_BUTTON_COLOR;
    public static String TOOLBAR_COLOR;
    public static String SYSTEM_BAR_COLOR;
    public static String ACCENT_COLOR;
    public static String BADGE_COLOR;
    public static String BADGE_TEXT_COLOR;
    public static String OPTION_VALUE_COLOR;
    public static String OUT_OF_STOCK_COLOR;
    public static String SHARE_BUTTON_COLOR;
    public static String DISCOUNT_TEXT_COLOR;
    public static String SUB_COLLECTION_COLOR;
    public static String VENDOR_TEXT_COLOR;
    public static String BUY_BUTTON_COLOR;
    public static String TOOLBAR_CONTENT_COLOR;
    public static String PRIMARY_BUTTON_TEXT_COLOR;
    public static String LOGIN_ATTRIBUTED_TEXT_COLOR;

    /**
     * Accepts the config and a context but reads neither, so calling it at any point has no
     * effect.
     */
    public static void initFonts(JSONObject config, Context context) {
        // The app's fonts are the system ones; the config names none that this build loads.
    }

    /** The root config as the settings screens read it. */
    public static class Settings {
        /**
         * Stays null until init runs. init keeps a reference to the given object, not a copy, so
         * later edits to that JSONObject show through here.
         */
        private JSONObject config;

        public void init(JSONObject config) {
            this.config = config;
        }
    }
}
