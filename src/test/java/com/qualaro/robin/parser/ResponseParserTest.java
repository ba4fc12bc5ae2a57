/*
 * Robolectric tests that feed JSON into ResponseParser's static parsers and check what they return
 * and the static state they leave in AppConfig, AppState, FilterActivity.selectedFilters,
 * AppPreferences and CurrencyFormatter. Most tests start from a fresh copy of the root-config.json
 * resource and change one field, or they build small JSON objects inline. The parsers write to
 * shared static fields. Because of that, setUp clears translations and pages before each test, and
 * tests reset any flags they turn on. applyRootConfig must run before the CurrencyFormatter
 * assertions, since those read the format it stores.
 */
package com.qualaro.robin.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.qualaro.robin.activity.FilterActivity;
import com.qualaro.robin.kotlin.data.preference.AppPreferences;
import com.qualaro.utils.CurrencyFormatter;
import com.qualaro.utils.TranslationUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.store.model.AppConfig;
import app.store.model.AppState;
import app.store.model.CategoryItem;
import app.store.model.Country;
import app.store.model.HomeWidget;
import app.store.model.PageConfig;
import app.store.model.Product;
import app.store.model.ProductFilter;

@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {
    /**
     * The Robolectric application context, passed to applyRootConfig and parseProducts.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Parses the classpath resource anew on each call, so a test can change its copy without
     * touching another test's copy. If the resource is absent, the stream is null and readAllBytes
     * throws a NullPointerException.
     */
    public static JSONObject rootConfig() throws Exception {
        try (InputStream in = ResponseParserTest.class.getResourceAsStream("/root-config.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Runs before each test. Translations and pages are static, so values left by an earlier test
     * would leak into later ones. Several assertions depend on a null pages object to show that
     * applyRootConfig returned before parsing pages.
     */
    @Before
    public void setUp() throws Exception {
        TranslationUtils.setTranslations(new JSONObject());
        AppState.setPagesJSONObject(null);
    }

    @Test
    public void rootConfigSetsFlagsColoursFormatsLinksPagesAndCategories() throws Exception {
        // A true result means the whole config was applied. Every expected value below comes from
        // the resource.
        assertTrue(ResponseParser.applyRootConfig(rootConfig(), context));

        assertEquals("shop-42", AppConfig.APP_ID);
        assertEquals("curlcornershop", AppConfig.APP_NAME_NO_SPACE);
        assertTrue(AppState.abandonedCartEnabled && AppState.sortFilterEnabled && !AppState.rateUsEnabled);
        assertEquals(true, AppPreferences.INSTANCE.getValue("NativeCheckoutPrefs", false));
        assertEquals("#EC407A", AppConfig.ACCENT_COLOR);
        assertEquals("#6A1B9A", AppConfig.OPTION_VALUE_COLOR);
        assertEquals("#EC407A", AppConfig.BUY_BUTTON_COLOR);
        assertTrue(AppState.customToastEnabled && AppState.shopifyMobileSalesChannelEnabled && AppState.autoSelectOptionValues);
        assertEquals("Gift box", AppState.boxProduct.getName());
        assertEquals(true, AppState.boxProduct.customAttributes.get("isBoxProduct"));
        assertEquals(3.0, AppState.BoxlogicValue, 0);
        assertEquals("/collections/wigs", AppState.deepLinkMappings.get(0).getPath());
        assertTrue(AppState.getPagesJSONObject().has("home"));
        assertEquals(2, AppState.getCategories().size());
        // With the resource's settings, 1234.5 gets a leading dollar sign, comma grouping and two
        // decimals.
        assertEquals("$1,234.50", CurrencyFormatter.format(1234.5f));
    }

    @Test
    public void rootConfigEarlyReturnsAndFailures() throws Exception {
        // A forced update with minVersion 2 is above the installed version 1. applyRootConfig
        // still reports success but sets the update flag.
        JSONObject forceUpdate = rootConfig();
        forceUpdate.getJSONObject("addonflags").put("isForceUpdate", true);
        forceUpdate.getJSONObject("addonconfig").getJSONObject("forcedupdate").put("minVersion", 2);
        assertTrue(ResponseParser.applyRootConfig(forceUpdate, context));
        assertTrue(AppConfig.SHOULD_FORCE_UDPATE);
        // Pages stay null, which shows that the force-update branch returns before pages are
        // parsed.
        assertNull("stops before the pages", AppState.getPagesJSONObject());

        // the installed version (1) is not below minVersion 1: setup goes on
        forceUpdate.getJSONObject("addonconfig").getJSONObject("forcedupdate").put("minVersion", 1);
        // Reuses the same object, changed only in minVersion, so the version comparison alone
        // decides whether setup continues.
        assertTrue(ResponseParser.applyRootConfig(forceUpdate, context));
        assertTrue(AppState.getPagesJSONObject().has("home"));

        // Pages are cleared again so the inactive case can show that it, too, stops before pages.
        AppState.setPagesJSONObject(null);
        // An inactive store still returns true. It clears STORE_IS_ACTIVE and skips page setup.
        JSONObject inactive = rootConfig().put("isActive", false);
        assertTrue(ResponseParser.applyRootConfig(inactive, context));
        assertFalse(AppConfig.STORE_IS_ACTIVE);
        assertNull(AppState.getPagesJSONObject());

        // a first load without custom_toast goes on past it
        AppState.customToastConfig = null;
        JSONObject noToast = rootConfig();
        noToast.getJSONObject("addonconfig").remove("custom_toast");
        assertTrue(ResponseParser.applyRootConfig(noToast, context));
        assertTrue(AppState.getPagesJSONObject().has("home"));

        // no addonflags and no cart_page: the sales-channel defaults apply and setup goes on
        AppState.setPagesJSONObject(null);
        JSONObject noAddons = rootConfig();
        noAddons.remove("addonflags");
        noAddons.getJSONObject("default-pages").remove("cart_page");
        assertTrue(ResponseParser.applyRootConfig(noAddons, context));
        // With no addonflags and no cart_page, the cart route falls back to "cart".
        assertEquals("cart", AppConfig.ROUTE_WOOCOMMERCE_CART);
        assertTrue(AppState.getPagesJSONObject().has("home"));

        // Pages are not reset here. Only the return value is checked: without platform, or with a
        // null config, applyRootConfig gives false.
        JSONObject noPlatform = rootConfig();
        noPlatform.remove("platform");
        assertFalse(ResponseParser.applyRootConfig(noPlatform, context));
        assertFalse(ResponseParser.applyRootConfig(null, context));
    }

    @Test
    public void priceFormatAndSeparatorsFollowTheConfig() throws Exception {
        // An EUR config with priceSuffix and swapped separators stores an empty price prefix.
        // 1234.5 then formats as "1.234,50" followed by the euro sign.
        JSONObject euro = rootConfig().put("priceFormat", "EUR").put("priceSuffix", true)
                .put("currency_grouping_separator", ".").put("currency_decimal_separator", ",");
        assertTrue(ResponseParser.applyRootConfig(euro, context));
        assertEquals("", AppState.getPriceFormat());
        assertEquals("1.234,50€", CurrencyFormatter.format(1234.5f));

        // With comma grouping off and no currency_decimal_places, the stored decimal places are
        // -1. 1234.5 still shows two decimals ("Rs.1234.50"). parsePrice removes the prefix and
        // grouping, turning "Rs.1,000.50" into "1000.50".
        JSONObject rupees = rootConfig().put("priceFormat", "Rs.").put("currency_comma_enabled", false);
        rupees.remove("currency_decimal_places");
        assertTrue(ResponseParser.applyRootConfig(rupees, context));
        assertEquals(-1, AppState.currencyDecimalPlaces);
        assertEquals("Rs.1234.50", CurrencyFormatter.format(1234.5f));
        assertEquals("1000.50", CurrencyFormatter.parsePrice("Rs.1,000.50"));
    }

    @Test
    public void pageConfigReadsTitleBarsWebPageDrawerFabAndWidgets() throws Exception {
        // parsePageConfig looks pages up in AppState, so they are set first. bottomBarObject is
        // cleared so the home case runs without a global bottom-bar object.
        AppState.setPagesJSONObject(rootConfig().getJSONObject("pages"));
        AppState.bottomBarObject = null;
        PageConfig home = ResponseParser.parsePageConfig("home");
        assertEquals("Home", home.getPageTitle());
        assertTrue(home.isShowBottomBar() && home.isDrawerEnabled() && home.isToolbarEnabled() && !home.isWebPage());
        assertEquals("home", home.getBottomNavigationBarList().get(0).getPageHandle());
        assertEquals("chat.png", home.getFabJSON().getString("icon"));
        // Two widgets: the first has add-on type 1 and id 3, the second has type 21 and carries an
        // end time.
        List<HomeWidget> widgets = home.getWidgetList();
        assertEquals(2, widgets.size());
        assertEquals(1, widgets.get(0).getAddOnType());
        assertEquals(3, widgets.get(0).getAddOnId());
        assertEquals(21, widgets.get(1).getAddOnType());
        assertEquals("2026-12-31", widgets.get(1).getWidgetEndtime());

        // The about page's title comes from the "page_about" translation, not from the page JSON.
        TranslationUtils.setTranslations(new JSONObject().put("page_about", "Über uns"));
        // A global bottom bar with android_enabled false hides the bar on the about page. Its
        // first tab's blog_url is copied into AppConfig.bottomBarAttribute.
        AppState.bottomBarObject = new JSONObject().put("android_enabled", false)
                .put("tabs", new JSONArray().put(new JSONObject().put("android_icon", "a.png").put("page_handle", "blog")
                        .put("selected_icon", "b.png").put("title", "Blog").put("translate_key", "blog").put("blog_url", "https://b.test")));
        PageConfig about = ResponseParser.parsePageConfig("about");
        assertEquals("Über uns", about.getPageTitle());
        assertTrue(about.isWebPage() && about.isLegacyWebview() && about.isDeeplinkEnabled());
        assertEquals("https://shop.test/about", about.getWebUrl());
        assertFalse(about.isShowBottomBar());
        assertEquals("https://b.test", AppConfig.bottomBarAttribute.getBlog_url());
        // Parsing the bar also sets AppState.tintColor to the BOTTOMBAR_TINT constant.
        assertEquals(AppConfig.BOTTOMBAR_TINT, AppState.tintColor);

        // An unknown handle still gives a PageConfig, not null, and its title is null.
        assertNull(ResponseParser.parsePageConfig("missing").getPageTitle());
    }

    @Test
    public void categoriesFormASortedTreeAndTranslate() throws Exception {
        // The expected order is alphabetical at both levels: top-level names ("Hair care" before
        // "Wigs") and the aliases under Wigs ("bob" before "lace").
        ResponseParser.parseCategories(rootConfig().getJSONObject("categories"));
        List<CategoryItem> top = AppState.getCategories();
        assertEquals(Arrays.asList("Hair care", "Wigs"), Arrays.asList(top.get(0).getName(), top.get(1).getName()));
        List<CategoryItem> wigs = top.get(1).getChildArray();
        assertEquals(Arrays.asList("bob", "lace"), Arrays.asList(wigs.get(0).getAlias(), wigs.get(1).getAlias()));

        // translateCategories renames already-parsed categories from the current translations.
        // "cat_wigs" renames Wigs, and Hair care keeps its name because no key matches it.
        TranslationUtils.setTranslations(new JSONObject().put("cat_wigs", "Perruques"));
        ResponseParser.translateCategories();
        assertEquals("Perruques", AppState.getCategories().get(1).getName());
        assertEquals("Hair care", AppState.getCategories().get(0).getName());

        // Changes the second result of a freshly loaded config. With skip_translation set, the
        // name "Hair &amp;   care" comes out as "Hair & care": the entity is decoded and the run
        // of spaces collapses to one. The translation key is empty.
        JSONObject skip = new JSONObject().put("skip_translation", true).put("results", new JSONArray().put(
                rootConfig().getJSONObject("categories").getJSONArray("results").getJSONObject(1).put("name", "Hair &amp;   care")));
        ResponseParser.parseCategories(skip);
        assertEquals("Hair & care", AppState.getCategories().get(0).getName());
        assertEquals("", AppState.getCategories().get(0).getTranslationKey());
    }

    /**
     * Five filters: Colour is a list whose two values name themselves once through "name" and once
     * through "title". Price (0–200) and Length (10–30) are sliders. Size is a list with no
     * values. Weight is a slider whose min equals its max. The assertions index only the first
     * three results.
     */
    private static JSONObject filtersResponse() throws Exception {
        JSONArray values = new JSONArray().put(new JSONObject().put("name", "Red").put("alias", "red").put("count", 4))
                .put(new JSONObject().put("title", "Blue").put("alias", "blue").put("count", 2));
        return new JSONObject().put("filters", new JSONArray()
                .put(new JSONObject().put("title", "Colour").put("alias", "color").put("values", values))
                .put(new JSONObject().put("title", "Price").put("alias", "price").put("type", "slider")
                        .put("range", new JSONObject().put("min", 0).put("max", 200)).put("values", new JSONArray()))
                .put(new JSONObject().put("title", "Length").put("alias", "length").put("type", "slider")
                        .put("range", new JSONObject().put("min", 10).put("max", 30)).put("values", new JSONArray()))
                .put(new JSONObject().put("title", "Size").put("alias", "size").put("values", new JSONArray()))
                .put(new JSONObject().put("title", "Weight").put("alias", "weight").put("type", "slider")
                        .put("range", new JSONObject().put("min", 5).put("max", 5)).put("values", new JSONArray())));
    }

    @Test
    public void filtersCarryOverTheUsersSelections() throws Exception {
        // The user's earlier choice uses the alias "RED" in upper case, while the response uses
        // "red".
        ProductFilter.FilterValue red = new ProductFilter.FilterValue();
        red.setAlias("RED");
        red.setSelected(true);
        ProductFilter colour = new ProductFilter();
        colour.setFilterAlias("color");
        colour.setType("list");
        colour.setFilterValues(Arrays.asList(red));
        // The earlier price range is narrowed to 20–200. Its object identity is checked later.
        ProductFilter.FilterRange narrowed = new ProductFilter.FilterRange();
        narrowed.setMax(200);
        narrowed.setSelectedMin(20);
        narrowed.setSelectedMax(200);
        ProductFilter price = new ProductFilter();
        price.setFilterAlias("price");
        price.setType("slider");
        price.setRange(narrowed);
        price.setFilterValues(new ArrayList<>());
        FilterActivity.selectedFilters = Arrays.asList(colour, price);
        // false lets earlier selections carry over into the new filter list.
        AppState.disabledAlreadySelectedFilter = false;

        ResponseParser.loadFilters(filtersResponse());
        List<ProductFilter> filters = FilterActivity.selectedFilters;
        assertEquals(Arrays.asList("color", "price", "length"),
                Arrays.asList(filters.get(0).getFilterAlias(), filters.get(1).getFilterAlias(), filters.get(2).getFilterAlias()));
        // Red stays selected even though the aliases differ in case. Blue takes its name from
        // "title" and is not selected.
        assertTrue(filters.get(0).getFilterValues().get(0).isSelected());
        assertEquals("Blue", filters.get(0).getFilterValues().get(1).getName());
        assertFalse(filters.get(0).getFilterValues().get(1).isSelected());
        // The user's narrowed range object is kept as it is, not replaced by a new one built from
        // the response's 0–200.
        assertSame(narrowed, filters.get(1).getRange());
        // Length had no earlier selection, so its range comes from the response, with a max of 30.
        assertEquals(30, filters.get(2).getRange().getMax(), 0);

        // An empty filters array leaves the existing list object in place.
        ResponseParser.loadFilters(new JSONObject().put("filters", new JSONArray()));
        assertSame(filters, FilterActivity.selectedFilters);

        // With disabledAlreadySelectedFilter true, parseFilters drops earlier selections, so red
        // comes back unselected.
        AppState.disabledAlreadySelectedFilter = true;
        ResponseParser.parseFilters(filtersResponse());
        assertFalse(FilterActivity.selectedFilters.get(0).getFilterValues().get(0).isSelected());
    }

    @Test
    public void productsVariantsAndRatings() throws Exception {
        TranslationUtils.setTranslations(new JSONObject().put("p_silk", "Silk wig deluxe"));
        // Three raw products. The first has a translate_key, quantity 0 and a discount priced
        // "$1,000.50". The second uses "id" and "available_quantity". The third has no price and
        // no id and is not in the result.
        JSONArray data = new JSONArray()
                .put(new JSONObject().put("productName", "Silk   wig ").put("imageUrl", "silk.png").put("sellingPrice", 100)
                        .put("retailPrice", 80).put("quantity", 0).put("productId", "p1").put("translate_key", "p_silk")
                        .put("discounts", new JSONArray().put(new JSONObject().put("quantity", "3").put("price", "$1,000.50"))))
                .put(new JSONObject().put("productName", "Clip").put("imageUrl", "clip.png").put("sellingPrice", 9.5)
                        .put("available_quantity", 0).put("id", "p2"))
                .put(new JSONObject().put("productName", "No price").put("imageUrl", "x.png"));
        List<Product> products = ResponseParser.parseProducts(data, context);
        assertEquals(2, products.size());
        Product silk = products.get(0);
        // The translated name replaces the untrimmed "Silk   wig ".
        assertEquals("Silk wig deluxe", silk.getName());
        assertFalse(silk.getIsStockAvailable());
        // retailPrice holds 100, the selling price, not the 80 given as retailPrice.
        assertEquals(100f, silk.retailPrice, 0);
        assertEquals("p1", silk.getProductID());
        // The discount price string, with its symbol and grouping, parses to 1000.5.
        assertEquals(1000.5f, silk.getDiscountArrayList().get(0).getDiscountPrice(), 0);
        // The quantity reads 1 even though the input quantity is 0.
        assertEquals(1, silk.getQuantity());
        assertFalse(products.get(1).getIsStockAvailable());
        // Without productId, the product id comes from "id".
        assertEquals("p2", products.get(1).getProductID());

        // minMaxifyEnabled is static, so it is switched off again at the end to keep other tests
        // unaffected.
        AppState.minMaxifyEnabled = true;
        // The non-numeric inventory "many" leaves v2 out, so one variant remains. v1 is in stock,
        // has no min_inventory_quantity (its null flag is true), and its price string "12.5"
        // becomes 12.5.
        List<Product> stock = ResponseParser.parseVariantStock(new JSONArray()
                .put(new JSONObject().put("variant_id", "v1").put("inventory_quantity", "3").put("price", "12.5").put("weight", 0.2))
                .put(new JSONObject().put("variant_id", "v2").put("inventory_quantity", "many")));
        assertEquals(1, stock.size());
        assertTrue(stock.get(0).getIsStockAvailable() && stock.get(0).getMinInventoryQuantityIsNull());
        assertEquals(12.5f, stock.get(0).getSellingPrice(), 0);
        // An inventory of "0" means out of stock. A min_inventory_quantity of "2" clears the null
        // flag, and the pickup flag is read from zapietConditionalPickup.
        List<Product> details = ResponseParser.parseVariantDetails(new JSONArray().put(new JSONObject()
                .put("variant_id", "v3").put("inventory_quantity", "0").put("zapietConditionalPickup", true).put("min_inventory_quantity", "2")));
        assertTrue(details.get(0).getZapietConditionalPickup());
        assertFalse(details.get(0).getIsStockAvailable() || details.get(0).getMinInventoryQuantityIsNull());
        AppState.minMaxifyEnabled = false;

        // "4.5" becomes the average rating. Of the two reviews, only Ada's, which has content and
        // a rating, is counted, so the review count is 1. The rating count is 0.
        JSONObject rating = new JSONObject().put("rating", "4.5").put("reviews", new JSONArray()
                .put(new JSONObject().put("customer_name", "Ada").put("content", "Lovely").put("date", "2026-11-02").put("rating", 5))
                .put(new JSONObject().put("customer_name", "Bob")));
        Product review = ResponseParser.parseProductRating(rating);
        assertEquals(4.5f, review.getAverageRating(), 0);
        assertEquals(1, review.getReviewCount());
        assertEquals(0, review.getRatingCount());
        // Adds review_count to the same object. The string "10" then sets the review count instead
        // of the counted reviews.
        assertEquals(10, ResponseParser.parseProductRating(rating.put("review_count", "10")).getReviewCount());
    }

    @Test
    public void listParsers() throws Exception {
        // Each list parser reads its named array. An object without that array gives an empty
        // list.
        assertEquals("news", ResponseParser.parseBlogArticles(new JSONObject().put("articles", new JSONArray()
                .put(new JSONObject().put("blog_handle", "news").put("name", "Care tips")))).get(0).getBlog_handle());
        assertEquals("wigs", ResponseParser.parseCollections(new JSONObject().put("collections", new JSONArray()
                .put(new JSONObject().put("title", "Wigs").put("handle", "wigs")))).get(0).getHandle());
        assertEquals("https://s.test/faq", ResponseParser.parseContentPages(new JSONObject().put("pages", new JSONArray()
                .put(new JSONObject().put("name", "FAQ").put("page_url", "https://s.test/faq")))).get(0).getPage_url());
        assertTrue(ResponseParser.parseBlogArticles(new JSONObject()).isEmpty());
        assertTrue(ResponseParser.parseCollections(new JSONObject()).isEmpty());
        assertTrue(ResponseParser.parseContentPages(new JSONObject()).isEmpty());

        // Of the three countries, only India, which has one province, is kept. Nowhere, with no
        // provinces key, and Chile, with an empty provinces array, are left out.
        List<Country> countries = ResponseParser.parseCountries(new JSONObject().put("countries", new JSONArray()
                .put(new JSONObject().put("name", "India").put("code", "IN").put("provinces", new JSONArray()
                        .put(new JSONObject().put("name", "Goa").put("code", "GA"))))
                .put(new JSONObject().put("name", "Nowhere").put("code", "NW"))
                .put(new JSONObject().put("name", "Chile").put("code", "CL").put("provinces", new JSONArray()))));
        assertEquals(1, countries.size());
        assertEquals("GA", countries.get(0).getProvincesList().get(0).getCode());
        // createCountry wraps one country with no provinces in a one-element list.
        Country single = ResponseParser.createCountry("Kenya", "KE").get(0);
        assertEquals("KE", single.getCode());
        assertTrue(single.getProvincesList().isEmpty());

        assertFalse(ResponseParser.parseDeliveryAvailability(new JSONObject().put("data", new JSONArray()
                .put(new JSONObject().put("available", false).put("message", "Not yet")))).get(0).isAvailable());
        // Keywords come back as strings, so the number 42 becomes "42".
        assertEquals(Arrays.asList("wig", "42"), ResponseParser.parseKeywords(new JSONObject().put("keywords", new JSONArray().put("wig").put(42))));
        assertTrue(ResponseParser.parseKeywords(new JSONObject()).isEmpty());
        // Of the three notifications, only one is kept. The second has nothing but a message.
        assertEquals(1, ResponseParser.parseNotifications(new JSONObject().put("data", new JSONArray()
                .put(new JSONObject().put("title", "Sale").put("message", "50% off").put("type", "collection").put("value", "wigs"))
                .put(new JSONObject().put("message", "no title"))
                .put(new JSONObject().put("title", "Later").put("message", "m").put("type", "t").put("value", "v")))).size());

        // Cleared so the next assertions can see the message that parseReviewWriteEnabled stores.
        AppState.judgeme_response_msg = null;
        // The result is true only for status success with write_review_enabled true. A false flag
        // stores the message in judgeme_response_msg, and a failure status gives false even when
        // the flag is true.
        assertTrue(ResponseParser.parseReviewWriteEnabled(new JSONObject().put("status", "success").put("write_review_enabled", true)));
        assertFalse(ResponseParser.parseReviewWriteEnabled(new JSONObject().put("status", "success")
                .put("write_review_enabled", false).put("message", "Buy it first")));
        assertEquals("Buy it first", AppState.judgeme_response_msg);
        assertFalse(ResponseParser.parseReviewWriteEnabled(new JSONObject().put("status", "failure").put("write_review_enabled", true)));
    }
}
