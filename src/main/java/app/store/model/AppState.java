/*
 * Holds the running app's store state in public static fields that the config parser sets and the
 * screens read, so every value is shared across the process and lasts until the process ends.
 * Nothing here validates or synchronises writes. A field is null, false or zero until something
 * assigns it, except categories (an empty list), the two price formats (empty strings) and
 * currencyDecimalPlaces (-1). The private fields are reached only through getters and setters that
 * store and return references exactly as given.
 */
package app.store.model;

import android.graphics.drawable.Drawable;

import com.qualaro.robin.kotlin.features.config.model.form.DynamicFormConfig;
import com.qualaro.robin.kotlin.features.config.model.onboarding.OnboardingPageModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The store's state for the running app: flags, add-on settings and formats that
 * ResponseParser.applyRootConfig fills from the root config, read by the screens.
 */
public class AppState {
    /**
     * The boolean feature switches that follow all start false, so any switch the config never
     * sets stays off.
     */
    public static boolean disabledAlreadySelectedFilter;
    public static boolean findifyEnabled;
    /**
     * Raw JSON sections such as this one are held as JSONObject references, so an edit made
     * through one holder is seen by every reader.
     */
    public static JSONObject bottomBarObject;
    public static boolean bottomBarHideTitleVisible;
    public static boolean bottombarDynamicColorEnabled;
    public static String tintColor;
    public static String bgColor;
    public static boolean minMaxifyEnabled;
    public static JSONObject rootJson;
    public static boolean abandonedCartEnabled;
    public static boolean rateUsEnabled;
    public static boolean sortFilterEnabled;
    public static boolean suggestionsEnabled;
    public static boolean appendLanguageCode;
    public static boolean looxEnabled;
    public static boolean isAppLaunchingSoon;
    public static boolean liveVideoRealTimeViewerCountEnabled;
    public static boolean multiSelectionFilterEnabled;
    public static boolean googleAnalyticsDisableCheckoutStep;
    public static boolean googleAnalyticsDisableTransaction;
    public static boolean appsflyerAnalyticsDisableTransaction;
    public static boolean decodedShopifyOrderIDClevertapEnabled;
    public static boolean isShopifyEmiEnabled;
    public static boolean boxLogicEnabled;
    public static boolean restrictCartLimitEnabled;
    public static boolean isPriceTestingEnabled;
    public static boolean redirectHomeAfterPaymentEnabled;
    public static boolean cartBottomSheetEnabled;
    public static boolean contactForPriceEnabled;
    public static boolean otpLoginEnabled;
    public static boolean storeLogoDisabled;
    public static boolean GrowlyticsEnabled;
    public static boolean homeIconInSearchResultsPagesEnabled;
    public static boolean isShippingProtectionEnabled;
    public static boolean swapMyShopifyDomain;
    public static boolean cleverTapEnabled;
    public static boolean zapietDeliveryOptionsEnabled;
    public static boolean instorePickupLocalDeliveryEnabled;
    public static boolean nativeCheckoutEnabled;
    public static boolean agePopupEnabled;
    public static boolean deliveryRegionEnabled;
    public static boolean deliverySlotEnabled;
    public static boolean hideOnBoardingCountryListPage;
    public static boolean disablePlusMinusForMultipleVariants;
    public static boolean webAppleGooglePayEnabled;
    public static boolean loyaltyRewardEnabled;
    public static boolean growaveEnabled;
    public static boolean growaveRewardsEnabled;
    public static boolean showLineItemCount;
    public static boolean branchSDKEnabled;
    public static boolean chatEnabled;
    public static boolean viaEnabled;
    public static boolean postAffiliateProEnabled;
    public static boolean quantityBreaksEnabled;
    public static boolean blogEnabled;
    public static boolean fbLoginEnabled;
    public static boolean googleLoginEnabled;
    public static boolean shareCollectionEnabled;
    public static boolean browserDeeplinkEnabled;
    public static boolean refreshCartEnabled;
    public static boolean productReviewsEnabled;
    public static boolean customProductOptionsEnabled;
    public static boolean multiVendorCheckoutEnabled;
    public static boolean multiLanguageEnabled;
    public static boolean multiCurrencyEnabled;
    public static boolean crossSellEnabled;
    public static boolean imageSearchEnabled;
    public static boolean firebaseAnalyticsEnabled;
    public static boolean orderNotesEnabled;
    public static boolean guestCheckoutEnabled;
    public static boolean autoApplyCouponEnabled;
    public static boolean christmasEnabled;
    public static boolean valentineEnabled;
    public static boolean flitsEnabled;
    public static boolean rewardifyFlagEnabled;
    public static boolean bactToStockFlagEnabled;
    public static boolean productWishlistFlagEnabled;
    public static boolean reorderEnabled;
    public static boolean clearCartOnLogoutEnabled;
    public static boolean judgemeValidationEnabled;
    public static boolean playAudioVideoBannerWidget;
    public static boolean zipcodeValidatorEnabled;
    public static boolean customDeliveryEnabled;
    public static boolean privateDeliveryEnabled;
    public static boolean hideDefaultVariantEnabled;
    public static boolean stackDiscountEnabled;
    public static boolean boldSubscriptionEnabled;
    public static boolean relatedProductsEnabled;
    public static boolean isWishlistEnabled;
    public static boolean loyaltyProgramEnabled;
    public static boolean askQuestionEnabled;
    public static boolean customRegistrationUrlEnabled;
    public static boolean onboardPageEnabled;
    public static boolean onboardingPreferencesEnabled;
    public static boolean switch_search_suggestion_section;
    public static boolean androidSentry;
    public static boolean chromeCheckoutEnabled;
    public static boolean android_new_live_video_design_enabled;
    public static boolean savedSearchNotifEnabled;
    public static boolean productPriceFormatEnglishEnabled;
    public static boolean reviewsWebView;
    public static boolean writeReviewDisabled;
    public static boolean productCustomizerEnabled;
    public static boolean customerTagsEnabled;
    public static boolean variantsAsPopupEnabled;
    public static boolean needPhoneNumberForRegistration;
    public static boolean swapClearCartButtonEnabled;
    public static boolean disablePullToRefresh;
    public static boolean plus_minus_at_top;
    public static boolean addToCartButtonViewEnabled;
    public static boolean wishlist_at_top;
    public static boolean showPlusMinusAtImageBottom;
    public static boolean hide_product_sticker;
    public static boolean textZipcodeEnabled;
    public static String defaultLanguage;
    public static String isoCurrencyCode;
    /**
     * Like the other JSONObject fields, addonConfigJson is null until set, so reads of its keys
     * must check for null first.
     */
    public static JSONObject addonConfigJson;
    /**
     * lockedRoutes is a JSONArray that is null until set, so it must be checked for null before it
     * is iterated.
     */
    public static JSONArray lockedRoutes;
    public static String contactForPriceTag;
    public static DynamicFormConfig dynamicFormConfig;
    /**
     * lockedRoutesConfig and the three lockedRoute strings after it are separate fields. Replacing
     * the JSON does not update the strings; each one must be set on its own.
     */
    public static JSONObject lockedRoutesConfig;
    public static String lockedRouteBgColor;
    public static String lockedRouteButtonColor;
    public static String lockedRouteLogo;
    public static String itemCustomizorName;
    /**
     * The customizer prices are doubles that start at 0.0, so an unset price cannot be told apart
     * from a price of zero.
     */
    public static double itemCustomizorRetailPrice;
    public static double itemCustomizorSellingPrice;
    public static String boxLogicProductBgColor;
    public static boolean boxLogicAndroidEnabled;
    public static boolean hideQtyManipulator;
    public static boolean showFreeEnabled;
    public static Product boxProduct;
    public static double BoxlogicValue;
    public static String customPageJavascript;
    /**
     * The cart limit is an int that starts at 0, the same value an explicit zero from the config
     * would give.
     */
    public static int restricted_cart_limit;
    /**
     * Being static, the placeholder drawable and its URL are shared by every screen and outlive
     * each of them.
     */
    public static Drawable globalPlaceholder;
    public static String globalPlaceholderURL;
    public static String invalidDeeplinkKeywords;
    public static String postAffiliateProAppTrackingLink;
    public static String google_client_id;
    public static String privacy_policy_url;
    public static JSONObject bottomSheetObject;
    public static JSONObject discountText;
    public static JSONObject onBoardPage;
    public static JSONObject customRegistration;
    public static JSONObject webView;
    public static boolean sslCertificateValidationEnabled;
    public static JSONObject blynk;
    public static boolean hide_outofstock_variants;
    public static boolean hide_instock_status;
    public static String cart_ribbon_enabled_pages;
    public static JSONObject onBoardingConfig;
    public static String default_variant;
    public static JSONObject customToastConfig;
    public static boolean customToastEnabled;
    public static String bg_color;
    public static String font_color;
    public static String android_font_size;
    public static JSONObject shopifyAutoLogin;
    public static boolean autoSelectOptionValues;
    public static boolean shopifyMobileSalesChannelEnabled;
    public static boolean krMobileSalesChannelEnabled;
    public static boolean showShopifyOptionsInDropdown;
    public static boolean writeReviewImageEnabled;
    public static boolean currency_comma_enabled;
    /**
     * Starts at -1 rather than 0, so an unset value stays distinct from a configured count of zero
     * decimal places (whole units).
     */
    public static int currencyDecimalPlaces = -1;
    public static OnboardingPageModel onboardingPageModel;
    /**
     * deepLinkMappings is null, not an empty list, until it is set.
     */
    public static List<DeepLinkMapping> deepLinkMappings;
    public static String judgeme_response_msg;

    /**
     * categories starts as an empty list, so getCategories returns a non-null list before any call
     * to setCategories. Because setCategories replaces the reference, passing null makes the
     * getter return null.
     */
    private static List<CategoryItem> categories = new ArrayList<>();
    private static JSONObject pagesJSONObject;
    /**
     * Both price formats start empty, so placing them around a price before the config arrives
     * adds nothing. For example, priceFormat "$" with rPriceFormat "" turns 10 into "$10".
     */
    private static String priceFormat = "";
    private static String rPriceFormat = "";

    public static List<CategoryItem> getCategories() {
        // Returns the stored list itself, not a copy, so any change a caller makes to it is seen
        // by every other reader.
        return categories;
    }

    public static void setCategories(List<CategoryItem> categories) {
        // Stores the caller's list as given, so the caller's later changes to that list show here
        // too.
        AppState.categories = categories;
    }

    public static JSONObject getPagesJSONObject() {
        // Null until setPagesJSONObject is called.
        return pagesJSONObject;
    }

    public static void setPagesJSONObject(JSONObject pagesJSONObject) {
        AppState.pagesJSONObject = pagesJSONObject;
    }

    /** The currency text shown before a price. */
    public static String getPriceFormat() {
        return priceFormat;
    }

    public static void setPriceFormat(String priceFormat) {
        // Stores the string as given. A null argument makes getPriceFormat return null instead of
        // the empty default.
        AppState.priceFormat = priceFormat;
    }

    /** The currency text shown after a price (priceSuffix). */
    public static String getrPriceFormat() {
        return rPriceFormat;
    }

    public static void setrPriceFormat(String rPriceFormat) {
        // Works like setPriceFormat but for the suffix. Passing an empty string removes the
        // suffix.
        AppState.rPriceFormat = rPriceFormat;
    }
}
