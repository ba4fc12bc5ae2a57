/*
 * Turns JSON responses into model objects and into app-wide settings held in static fields. The
 * list parsers each read one array, build one model per element and return whatever was built
 * before any failure. Several of them parse each element in its own try, so one bad entry is
 * skipped without losing the rest. applyRootConfig is the central entry point. It copies the root
 * config into AppState, AppConfig and other holders, stores the pages object that parsePageConfig
 * reads later, and builds the category tree through parseCategories. parseFilters both reads and
 * rewrites FilterActivity.selectedFilters, and translateCategories relabels the tree that
 * parseCategories stored.
 */
package com.qualaro.robin.parser;

import static com.qualaro.robin.kotlin.MyApplicationKt.logError;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;

import com.google.gson.Gson;
import com.millionhairsbyven.R;
import com.qualaro.robin.activity.FilterActivity;
import com.qualaro.robin.data.PreferenceStore;
import com.qualaro.robin.data.ProductQuantityHelper;
import com.qualaro.robin.data.QuantityUtils;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.robin.kotlin.constants.TranslationKeys;
import com.qualaro.robin.kotlin.features.config.model.form.DynamicFormConfig;
import com.qualaro.robin.kotlin.features.config.model.onboarding.OnboardingPageModel;
import com.qualaro.utils.AppUtils;
import com.qualaro.utils.CurrencyFormatter;
import com.qualaro.utils.TranslationUtils;

import app.store.feature.AppInitializer;
import app.store.feature.LiveChat;
import app.store.feature.QuantityBreakConfig;
import app.store.model.AppConfig;
import app.store.model.AppState;
import app.store.model.BlogArticle;
import app.store.model.BottomBarAttribute;
import app.store.model.BottomNavItem;
import app.store.model.CategoryItem;
import app.store.model.Collection;
import app.store.model.Country;
import app.store.model.ContentPage;
import app.store.model.DeepLinkMapping;
import app.store.model.DeliveryAvailability;
import app.store.model.HomeWidget;
import app.store.model.PageConfig;
import app.store.model.ProductFilter;
import app.store.model.ProductFilter.FilterRange;
import app.store.model.ProductFilter.FilterValue;
import app.store.model.Product;
import app.store.model.PushNotification;
import app.store.model.QuantityDiscount;
import app.store.model.Review;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static. Results go either into return values or into shared static state in
 * AppState, AppConfig, FilterActivity, LiveChat and similar holders. Calls that touch the same
 * holders therefore depend on order: parsePageConfig needs the pages and bottom bar objects from
 * applyRootConfig, and translateCategories needs the tree from parseCategories.
 */
public class ResponseParser {
    /**
     * parseProducts replaces this with a new ProductQuantityHelper for each product whenever it
     * gets a non-null Context. It therefore holds the helper built for the last product parsed,
     * and stays null until parseProducts first runs with a context.
     */
    static ProductQuantityHelper productHelper;

    /**
     * Walks the category tree depth first and renames items in place. An item with a non-empty
     * translation key takes the translated name only when the lookup returns a non-empty string;
     * otherwise it keeps its current name. Children are handled by recursing and setting the
     * returned list back on the parent. The same item objects go into a new list, so the caller's
     * list is left alone but its items are changed. An exception on one item is logged, and that
     * item is still kept with its name as it stood.
     */
    private static List<CategoryItem> translateItems(List<CategoryItem> items) {
        List<CategoryItem> newList = new ArrayList<>();
        for (CategoryItem item : items) {
            try {
                if (item.getTranslationKey().length() > 0) {
                    String translation = TranslationUtils.translate(item.getTranslationKey());
                    if (translation.length() > 0) {
                        item.setName(translation);
                    }
                }
                // Recursion depth equals tree depth. A child list that is empty is skipped, so
                // leaves cost nothing beyond the key check above.
                if (item.getChildArray().size() > 0) {
                    item.setChildArray(translateItems(item.getChildArray()));
                }
            } catch (Exception e) {
                logError(e, false);
                e.printStackTrace();
            }
            // Sits outside the try, so an item is added even when translating it or its children
            // failed partway.
            newList.add(item);
        }
        return newList;
    }

    /**
     * Builds one BlogArticle per element of the "articles" array. It uses optString, so a missing
     * key becomes an empty string rather than an error. If an element is not an object,
     * getJSONObject throws and the loop stops there, and the articles built so far are returned.
     */
    public static List<BlogArticle> parseBlogArticles(JSONObject response) {
        List<BlogArticle> data = new ArrayList<>();
        // Starts as an empty array so that, when the key is missing, the loop below runs zero
        // times and an empty list comes back.
        JSONArray dataArray = new JSONArray();
        try {
            // A missing array is only printed here, and the list comes back empty.
            dataArray = response.getJSONArray("articles");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject jsonObject = dataArray.getJSONObject(i);
                BlogArticle article = new BlogArticle();
                article.setType(jsonObject.optString("type"));
                article.setBlog_handle(jsonObject.optString("blog_handle"));
                article.setBlog_id(jsonObject.optString("blog_id"));
                article.setName(jsonObject.optString("name"));
                article.setArticle_handle(jsonObject.optString("article_handle"));
                data.add(article);
            }
        } catch (JSONException e) {
            logError(e, false);
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Reads one page's bottom_bar object. The three colours under "config" go into static fields
     * shared by every BottomNavItem, and each element of "items" becomes one item with image, page
     * handle and title. Every key is required and a single try covers them all. A missing colour
     * stops before any item is read and returns an empty list, with the colours read before it
     * already applied. A bad item returns only the items before it.
     */
    private static List<BottomNavItem> parseBottomNavItems(JSONObject response) {
        List<BottomNavItem> data = new ArrayList<>();
        int length;
        try {
            JSONObject config = response.getJSONObject("config");
            // These are static, so parsing another page's bottom bar overwrites the colours for
            // every BottomNavItem, not only for this page.
            BottomNavItem.bgColor = config.getString("bg_color");
            BottomNavItem.textColor = config.getString("text_color");
            BottomNavItem.tintColor = config.getString("tint_color");

            JSONArray dataArray = response.getJSONArray("items");
            length = dataArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = dataArray.getJSONObject(i);
                BottomNavItem item = new BottomNavItem();
                item.setImageUrl(jsonObject.getString("image"));
                item.setPageHandle(jsonObject.getString("page_handle"));
                item.setTitle(jsonObject.getString("title"));
                data.add(item);
            }
        } catch (Exception e) {
            logError(e, false);
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Builds one BottomBarAttribute per entry of "tabs" in the global bottom bar object.
     * android_icon, page_handle, selected_icon, title and translate_key are required, while the
     * three blog keys are optional. A failure on any tab ends the loop, and the tabs built before
     * it are returned.
     */
    private static ArrayList<BottomBarAttribute> parseBottomBarAttributes(JSONObject response) {
        ArrayList<BottomBarAttribute> bottomBarList = new ArrayList<>();
        try {
            JSONArray tabsArray = response.getJSONArray("tabs");
            for (int i = 0; i < tabsArray.length(); i++) {
                BottomBarAttribute bottomBarAttr = new BottomBarAttribute();

                JSONObject jsonObject = tabsArray.getJSONObject(i);
                bottomBarAttr.setIcon(jsonObject.getString("android_icon"));
                bottomBarAttr.setPage_handle(jsonObject.getString("page_handle"));
                bottomBarAttr.setSelected_icon(jsonObject.getString("selected_icon"));
                bottomBarAttr.setTitle(jsonObject.getString("title"));
                bottomBarAttr.setTranslate_key(jsonObject.getString("translate_key"));

                if (jsonObject.has("blog_handle")) {
                    bottomBarAttr.setBlog_handle(jsonObject.getString("blog_handle"));
                }
                if (jsonObject.has("blog_type")) {
                    bottomBarAttr.setBlog_type(jsonObject.getString("blog_type"));
                }
                // A tab that carries blog_url is also published to AppConfig.bottomBarAttribute.
                // When several tabs carry one, the last such tab in array order is the one left
                // there.
                if (jsonObject.has("blog_url")) {
                    bottomBarAttr.setBlog_url(jsonObject.getString("blog_url"));
                    AppConfig.bottomBarAttribute = bottomBarAttr;
                }
                bottomBarList.add(bottomBarAttr);
            }
        } catch (Exception e) {
            logError(e, false);
            e.printStackTrace();
        }
        return bottomBarList;
    }

    /**
     * Builds the category tree from the flat "results" array and stores only the top-level
     * categories through AppState.setCategories; children hang off their parents through addChild.
     * Inactive entries are skipped, and an entry that fails to parse is logged and skipped. If an
     * exception escapes the outer try before setCategories, the previously stored tree stays as it
     * was.
     */
    public static void parseCategories(JSONObject response) {
        List<CategoryItem> categoryList = new ArrayList<>();
        HashMap<String, Integer> categoryHashMap = new HashMap<>();
        // Index by categoryId, used below to find each child's parent. If two active entries share
        // an id, the later one replaces the earlier one here, so children attach to the later one.
        HashMap<String, CategoryItem> categoryItemHashMap = new HashMap<>();
        List<CategoryItem> parentCategoryList = new ArrayList<>();

        try {
            // Chooses how names are built. When true, the raw name is HTML-decoded and cleaned and
            // the translation key is set to empty, so translateItems leaves the item alone later.
            // Otherwise the name comes from TranslationUtils.translateName and the key is kept for
            // later retranslation.
            Boolean skipTranslation = false;
            if (response.has("skip_translation")) {
                skipTranslation = response.getBoolean("skip_translation");
            }

            if (response.has("results")) {
                int hashMapSortOrder;
                CategoryItem categoryItem;
                JSONObject jsonObject;
                JSONArray resultsArray = response.getJSONArray("results");
                hashMapSortOrder = 0;
                for (int i = 0; i < resultsArray.length(); i++) {
                    try {
                        jsonObject = (JSONObject) resultsArray.get(i);
                        categoryItem = new CategoryItem();
                        categoryItem.setIsActive(jsonObject.getBoolean("isActive"));
                        // Only active entries go further. An inactive entry is neither indexed nor
                        // listed, so its children find no parent below and are left out of the
                        // tree along with it.
                        if (categoryItem.getIsActive()) {
                            categoryItem.setParentId(jsonObject.getString("parentId"));
                            categoryItem.setAlias(jsonObject.getString("alias"));
                            categoryItem.setType(jsonObject.getString("type"));
                            categoryItem.setCategoryId(jsonObject.getString("categoryId"));
                            categoryItem.setValue(jsonObject.getString("value"));
                            categoryItem.setDesc(jsonObject.getString("description"));
                            categoryItem.setImageUrl(jsonObject.getString("image"));
                            if (categoryItem.getImageUrl() == null) {
                                categoryItem.setImageUrl("");
                            }
                            if (skipTranslation) {
                                categoryItem.setTranslationKey("");
                                String name = Html.fromHtml(jsonObject.getString("name")).toString();
                                categoryItem.setName(AppUtils.cleanText(name));
                            } else {
                                if (jsonObject.has("translate_key")) {
                                    categoryItem.setTranslationKey(jsonObject.getString("translate_key"));
                                }
                                categoryItem.setName(TranslationUtils.translateName(jsonObject));
                            }

                            // Without a "sort" key the item keeps whatever sort order a new
                            // CategoryItem starts with, which then feeds the sort below.
                            if (jsonObject.has("sort")) {
                                categoryItem.setSortOrder(jsonObject.getInt("sort"));
                            }
                            categoryHashMap.put(categoryItem.getCategoryId(), hashMapSortOrder);
                            categoryItemHashMap.put(categoryItem.getCategoryId(), categoryItem);
                            hashMapSortOrder++;
                            categoryList.add(categoryItem);
                        }
                    } catch (Exception e) {
                        logError(e, false);
                        e.printStackTrace();
                    }
                }
            }

            // Sorting comes before linking, so each parent receives its children in the sorted
            // order and the top-level list is sorted too. Example: results A (id 1, parent -1), B
            // (id 2, parent 1) and C (id 3, parent 1) give one top-level A whose children are B
            // and C, in the order CategoryItem's natural ordering puts them.
            Collections.sort(categoryList);
            for (CategoryItem categoryitem : categoryList) {
                try {
                    String parentId = categoryitem.getParentId();
                    // A parentId of "-1" marks a top-level category. Any other value must match
                    // the id of an active entry; otherwise the item is dropped without a log entry
                    // because the containsKey check fails.
                    if (parentId.equals("-1")) {
                        parentCategoryList.add(categoryitem);
                    } else {
                        if (categoryItemHashMap.containsKey(categoryitem.getParentId())) {
                            categoryItemHashMap.get(categoryitem.getParentId()).addChild(categoryitem);

                        }
                    }
                } catch (Exception e) {
                    logError(e, false);
                    e.printStackTrace();
                }
            }

            AppState.setCategories(parentCategoryList);
        } catch (Exception e) {
            logError(e, false);
            e.printStackTrace();
        }
    }

    /**
     * Builds one Collection per element of "collections", reading every field with optString, so
     * missing keys become empty strings. A non-object element stops the loop, and the collections
     * built before it are returned.
     */
    public static List<Collection> parseCollections(JSONObject response) {
        List<Collection> data = new ArrayList<Collection>();
        JSONArray dataArray = new JSONArray();
        try {
            // A missing array is only printed here, and the list comes back empty.
            dataArray = response.getJSONArray("collections");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject jsonObject = dataArray.getJSONObject(i);
                Collection collection = new Collection();
                collection.setTitle(jsonObject.optString("title"));
                collection.setCategory_id(jsonObject.optString("category_id"));
                collection.setHandle(jsonObject.optString("handle"));
                collection.setImage_link(jsonObject.optString("image_link"));
                collection.setLink(jsonObject.optString("link"));
                data.add(collection);
            }
        } catch (JSONException e) {
            logError(e, false);
            e.printStackTrace();
        }
        return data;
    }


    /**
     * Builds one Country per element of "countries", each with its list of provinces. Name, code
     * and the provinces array are required for every country, and name and code for every
     * province. Any missing key ends parsing and returns the countries completed so far; the
     * country being built when it failed is not included.
     */
    public static List<Country> parseCountries(JSONObject countries) {
        List<Country> country_list = new ArrayList<>();
        JSONArray dataArray = null;

        try {
            dataArray = countries.getJSONArray("countries");
            for (int i = 0; i < dataArray.length(); i++) {
                Country country = new Country();
                country.setName(dataArray.getJSONObject(i).getString("name"));
                country.setCode(dataArray.getJSONObject(i).getString("code"));

                JSONArray provArray = dataArray.getJSONObject(i).getJSONArray("provinces");

                ArrayList<Country.Province> provArrayList = new ArrayList<>();
                for (int j = 0; j < provArray.length(); j++) {
                    String provname = provArray.getJSONObject(j).getString("name");
                    String provcode = provArray.getJSONObject(j).getString("code");
                    Country.Province province = new Country.Province(provname, provcode);
                    provArrayList.add(province);
                }
                country.setProvincesList(provArrayList);
                country_list.add(country);
            }
        } catch (Exception e) {
            logError(e, false);
            e.printStackTrace();
        }
        return country_list;
    }

    /**
     * One DeliveryAvailability per element of "data", with available and message both required.
     * The first malformed element ends the loop, and the entries built before it are returned.
     */
    public static List<DeliveryAvailability> parseDeliveryAvailability(JSONObject response) {
        List<DeliveryAvailability> data = new ArrayList<DeliveryAvailability>();
        try {
            JSONArray pincodes = response.getJSONArray("data");
            for (int i = 0; i < pincodes.length(); i++) {
                JSONObject dataObj = pincodes.getJSONObject(i);
                DeliveryAvailability deliveryAvailability = new DeliveryAvailability();
                deliveryAvailability.setAvailable(dataObj.getBoolean("available"));
                deliveryAvailability.setMessage(dataObj.getString("message"));
                data.add(deliveryAvailability);
            }
        } catch (JSONException e) {
            logError(e, false);
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Calls parseFilters only when "filters" exists and is non-empty. A missing or empty array
     * therefore leaves FilterActivity.selectedFilters as it was, instead of having parseFilters
     * replace it with an empty list.
     */
    public static void loadFilters(JSONObject data) {
        try {
            if (data.has("filters")) {
                JSONArray filtersArray = data.getJSONArray("filters");
                if (filtersArray.length() > 0) {
                    parseFilters(data);
                }
            }
        } catch (Exception e) {
            logError(e, false);
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the filter list from the response and stores it as FilterActivity.selectedFilters,
     * which holds both the available filters and the user's choices. The previous list is read
     * twice before it is replaced. A selected slider range is carried over to the new slider with
     * the same alias, and value selections are copied onto matching new values unless
     * AppState.disabledAlreadySelectedFilter is set. Each filter and each value is parsed inside
     * its own try, so one bad entry is skipped without losing the others.
     */
    public static void parseFilters(JSONObject response) {
        List<ProductFilter> productFilters = new ArrayList<ProductFilter>();
        try {
            JSONArray filtersArray = response.getJSONArray("filters");
            for (int i = 0; i < filtersArray.length(); i++) {
                try {
                    JSONObject filter = (JSONObject) filtersArray.get(i);
                    List<FilterValue> filterValues = new ArrayList<FilterValue>();
                    ProductFilter productFilter = new ProductFilter();
                    productFilter.setFilterTitle(filter.getString("title"));
                    productFilter.setFilterAlias(filter.getString("alias"));

                    // A missing key means multi-select.
                    if (filter.has("single_select_enabled")) {
                        productFilter.setSingleSelectEnabled(filter.getBoolean("single_select_enabled"));
                    } else {
                        productFilter.setSingleSelectEnabled(false);
                    }
                    try {
                        // Only the type "slider" is stored. For any other filter the type stays at
                        // its default, and the check after the values loop then reads it.
                        if (filter.has("type") && filter.getString("type").equals("slider")) {
                            productFilter.setType(filter.getString("type"));
                            if (filter.has("range")) {
                                JSONObject jObj = filter.getJSONObject("range");
                                FilterRange range = new FilterRange();
                                // Both ends start fully selected because each selected bound
                                // equals its limit. An untouched slider therefore covers its whole
                                // range, for example 0 to 500 with selection 0 to 500.
                                boolean hasMin = jObj.has("min");
                                if (hasMin) {
                                    range.setMin(jObj.getDouble("min"));
                                    range.setSelectedMin(jObj.getDouble("min"));
                                }
                                if (jObj.has("max")) {
                                    range.setMax(jObj.getDouble("max"));
                                    range.setSelectedMax(jObj.getDouble("max"));
                                }
                                productFilter.setRange(range);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        // A filter without "values" throws here. It is dropped even if it is a
                        // slider with a valid range, because the add below sits inside this try.
                        JSONArray values = filter.getJSONArray("values");
                        for (int j = 0; j < values.length(); j++) {
                            try {
                                JSONObject filterJsonObject = (JSONObject) values.get(j);
                                FilterValue filterValue = new FilterValue();
                                // The display name falls back from name to title to an empty
                                // string. alias is optional, while count is required, and a value
                                // missing its count is dropped alone without affecting its
                                // siblings.
                                if (filterJsonObject.has("name")) {
                                    filterValue.setName(filterJsonObject.getString("name"));
                                } else if (filterJsonObject.has("title")) {
                                    filterValue.setName(filterJsonObject.getString("title"));
                                } else {
                                    filterValue.setName("");
                                }
                                if (filterJsonObject.has("alias")) {
                                    filterValue.setAlias(filterJsonObject.getString("alias"));
                                }
                                filterValue.setCount(filterJsonObject.getInt("count"));
                                filterValues.add(filterValue);
                            } catch (Exception e) {
                                logError(e, false);
                                e.printStackTrace();
                            }
                        }

                        // A filter with at least one value is kept. A filter with no usable values
                        // is kept only when it is a slider whose bounds differ: min 0 and max 500
                        // is kept, while min 10 and max 10 leaves nothing to slide and is dropped.
                        // A non-slider filter with no values is never added.
                        if (filterValues.size() > 0) {
                            productFilter.setFilterValues(filterValues);
                            productFilters.add(productFilter);
                        } else {
                            if (productFilter.getType().equals("slider")) {
                                if (productFilter.getRange().getMin() != productFilter.getRange().getMax()) {
                                    productFilters.add(productFilter);
                                }
                            }
                        }
                    } catch (Exception e) {
                        logError(e, false);
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    logError(e, false);
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            logError(e, false);
            e.printStackTrace();
        }

        try {
            // A user's selected slider range replaces the range of the slider with the same alias.
            for (int i = 0; i < FilterActivity.selectedFilters.size(); i++) {
                // Compares every previous filter with every new one. Only slider-to-slider pairs
                // whose aliases match, ignoring case, count. The previous range replaces the new
                // one only when isRangeSelected reports a selection, and because the whole
                // FilterRange object is reused, its bounds come along with the selected values.
                for (int j = 0; j < productFilters.size(); j++) {
                    if (FilterActivity.selectedFilters.get(i).getType().equals("slider") &&
                            productFilters.get(j).getType().equals("slider") &&
                            productFilters.get(j).getFilterAlias().equalsIgnoreCase(FilterActivity.selectedFilters.get(i).getFilterAlias())) {
                        FilterRange filterRange = FilterActivity.selectedFilters.get(i).getRange();
                        if (filterRange.isRangeSelected()) {
                            productFilters.get(j).setRange(filterRange);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Restores value selections by matching filters on alias and then values pairwise: by
            // name when the flag tested below is set, otherwise by alias, both ignoring case. Each
            // match copies the old selected state, so a value that was deselected is set back to
            // false as well. When disabledAlreadySelectedFilter is true this block is skipped and
            // every new value keeps its default state.
            if (!AppState.disabledAlreadySelectedFilter) {
                for (ProductFilter filter : productFilters) {
                    for (ProductFilter selectedFilter :
                            FilterActivity.selectedFilters) {

                        if (filter.getFilterAlias().equalsIgnoreCase(selectedFilter.getFilterAlias())) {
                            // A filter without values, such as a slider kept only for its range,
                            // has nothing to restore here.
                            if (filter.getFilterValues() != null && filter.getFilterValues().size() > 0) {
                                for (FilterValue filterValue :
                                        filter.getFilterValues()) {
                                    for (FilterValue selectedFilterValue : selectedFilter.getFilterValues()) {

                                        if (AppState.findifyEnabled) { // using name instead of alias if findify filters
                                            if (filterValue.getName().equalsIgnoreCase(selectedFilterValue.getName())) {
                                                filterValue.setSelected(selectedFilterValue.isSelected());
                                            }
                                        } else {
                                            if (filterValue.getAlias().equalsIgnoreCase(selectedFilterValue.getAlias())) {
                                                filterValue.setSelected(selectedFilterValue.isSelected());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            logError(e, false);
            e.printStackTrace();
        }

        // Replaces the shared list even when parsing failed and productFilters is empty, so after
        // this call the earlier filters and selections are gone.
        FilterActivity.selectedFilters = productFilters;
    }

    /**
     * Returns each element of "keywords" as a string through toString, so a number becomes its
     * text form. A missing key gives an empty list. If the key holds something that is not an
     * array, getJSONArray sits outside the try, so the JSONException leaves this method for the
     * caller.
     */
    public static List<String> parseKeywords(JSONObject response) throws JSONException {
        List<String> searchKeywordList = new ArrayList<>();
        if (response.has("keywords")) {
            JSONArray dataArray = response.getJSONArray("keywords");

            try {
                for (int i = 0; i < dataArray.length(); i++) {
                    searchKeywordList.add(dataArray.get(i).toString());
                }
            } catch (JSONException e) {
                logError(e, false);
                e.printStackTrace();
            }
        }

        return searchKeywordList;
    }

    /**
     * One PushNotification per element of "data": title, message, type and value are required, and
     * imageurl is optional. The first malformed element ends the loop, and the notifications
     * before it are returned.
     */
    public static List<PushNotification> parseNotifications(JSONObject jsonObject) {
        List<PushNotification> pushlist = new ArrayList<>();
        try {
            JSONArray notifArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < notifArray.length(); i++) {
                PushNotification pushNotification = new PushNotification();
                JSONObject dataObj = notifArray.getJSONObject(i);
                pushNotification.setNotificationTitle(dataObj.getString("title"));
                pushNotification.setNotificationMessage(dataObj.getString("message"));
                pushNotification.setNotificationType(dataObj.getString("type"));
                pushNotification.setNotificationValue(dataObj.getString("value"));
                if (dataObj.has("imageurl")) {
                    pushNotification.setNotificationImage(dataObj.getString("imageurl"));
                }
                pushlist.add(pushNotification);
            }
        } catch (JSONException e) {
            logError(e, false);
            e.printStackTrace();
        }
        return pushlist;
    }

    /**
     * Builds the configuration of one named page from the pages object stored by applyRootConfig.
     * A null pages object, an unknown page name or a page without a title gives back a PageConfig
     * with only the defaults it was created with. After the title, the remaining keys are read in
     * order inside one try. The first missing required key (bgColor, toolbar or addons, among
     * others) stops the rest, and then the widget list is never set. The method also writes bottom
     * bar colours and flags into AppState.
     */
    public static PageConfig parsePageConfig(String pageName) {

        JSONObject pages = AppState.getPagesJSONObject();
        List<HomeWidget> data = new ArrayList<HomeWidget>();
        PageConfig pageConfig = new PageConfig();
        if (pages == null) {
            return pageConfig;
        }
        try {
            if (pages.has(pageName)) {
                pageConfig.setPageTitle(pages.getJSONObject(pageName).getString("title"));

            } else {
                return pageConfig;
            }
        } catch (Exception e) {
            logError(e, false);
            e.printStackTrace();
            return pageConfig;
        }

        try {
            // Writes the title into the stored page object under "name" because translateName
            // reads its input from a JSON object. This changes the shared pages object held by
            // AppState, so the key stays there for later calls. The translated title replaces the
            // raw one only when it is non-empty.
            pages.getJSONObject(pageName).put("name", pageConfig.getPageTitle());
            String translation = TranslationUtils.translateName(pages.getJSONObject(pageName));
            if (translation.length() > 0) {
                pageConfig.setPageTitle(translation);
            }
        } catch (Exception e) {
            logError(e, false);
            e.printStackTrace();
        }

        try {
            pageConfig.setBgColor(pages.getJSONObject(pageName).getString("bgColor"));
            if (pages.getJSONObject(pageName).has("bottom_bar")) {
                // The page's own bottom bar sets visibility first, but the global bottom bar
                // object below overrides it whenever that object has its own android_enabled. A
                // page without bottom_bar starts hidden.
                pageConfig.setShowBottomBar(pages.getJSONObject(pageName).getJSONObject("bottom_bar").getBoolean("android_enabled"));
                pageConfig.setBottomNavigationBarList(parseBottomNavItems(pages.getJSONObject(pageName).getJSONObject("bottom_bar")));
            } else {
                pageConfig.setShowBottomBar(false);
            }

            // Global bottom bar object saved by applyRootConfig. The tab list is parsed only when
            // android_enabled is present. The title visibility, dynamic colour flag, tint and
            // background colour are written to AppState on every page build, with the tint falling
            // back to AppConfig.BOTTOMBAR_TINT when the object has none.
            if (AppState.bottomBarObject != null) {
                if (AppState.bottomBarObject.has("android_enabled")) {
                    pageConfig.setShowBottomBar(AppState.bottomBarObject.getBoolean("android_enabled"));
                    if (AppState.bottomBarObject.has("tabs")) {
                        pageConfig.setBottomBarAttributeList(parseBottomBarAttributes(AppState.bottomBarObject));
                    }
                }

                if (AppState.bottomBarObject.has("android_hidetitle_visible")) {
                    AppState.bottomBarHideTitleVisible = AppState.bottomBarObject.getBoolean("android_hidetitle_visible");
                }
                if (AppState.bottomBarObject.has("bottombar_dynamic_color_enabled")) {
                    AppState.bottombarDynamicColorEnabled = AppState.bottomBarObject.getBoolean("bottombar_dynamic_color_enabled");
                }
                if (AppState.bottomBarObject.has("tintColor")) {
                    AppState.tintColor = AppState.bottomBarObject.getString("tintColor");
                } else {
                    AppState.tintColor = AppConfig.BOTTOMBAR_TINT;
                }
                if (AppState.bottomBarObject.has("dynamic_bg_color")) {
                    AppState.bgColor = AppState.bottomBarObject.getString("dynamic_bg_color");
                }
            }


            // An enabled webpage must give url and deeplink_enabled, while legacy_mode_enabled is
            // optional. A disabled one only sets the web page flag to false and ignores its other
            // keys. Without the key the flag keeps its default.
            if (pages.getJSONObject(pageName).has("webpage")) {
                boolean enabled = pages.getJSONObject(pageName).getJSONObject("webpage").getBoolean("enabled");
                if (enabled) {
                    pageConfig.setWebPage(true);
                    if (pages.getJSONObject(pageName).getJSONObject("webpage").has("legacy_mode_enabled")) {
                        pageConfig.setLegacyWebview(pages.getJSONObject(pageName).getJSONObject("webpage").getBoolean("legacy_mode_enabled"));
                    }
                    pageConfig.setWebUrl(pages.getJSONObject(pageName).getJSONObject("webpage").getString("url"));
                    pageConfig.setDeeplinkEnabled(pages.getJSONObject(pageName).getJSONObject("webpage").getBoolean("deeplink_enabled"));
                } else {
                    pageConfig.setWebPage(false);
                }
            }


            // show_toolbar is read only when show_drawer is present, and in that case it is
            // required.
            if (pages.getJSONObject(pageName).has("show_drawer")) {
                pageConfig.setDrawerEnabled(pages.getJSONObject(pageName).getBoolean("show_drawer"));
                pageConfig.setToolbarEnabled(pages.getJSONObject(pageName).getBoolean("show_toolbar"));
            }

            // The fab object is stored only when its enabled value is true.
            if (pages.getJSONObject(pageName).has("fab")) {
                if (pages.getJSONObject(pageName).getJSONObject("fab").getBoolean("enabled")) {
                    pageConfig.setFabJSON(pages.getJSONObject(pageName).getJSONObject("fab"));
                }
            }
            // toolbar and addons are both required. If either is missing the catch below runs and
            // the PageConfig comes back without a widget list.
            pageConfig.setToolbarProperties(pages.getJSONObject(pageName).getJSONObject("toolbar"));

            JSONArray addonsArray = pages.getJSONObject(pageName).getJSONArray("addons");
            // Each addon is parsed in its own try. An addon is kept only when its type is listed
            // in AppConfig.AddOnTypeList, show is true and it has data; then title, name and
            // config are required and id is optional. Addons that fail any of these are skipped.
            for (int i = 0; i < addonsArray.length(); i++) {
                try {
                    HomeWidget homeWidget = new HomeWidget();
                    JSONObject jsonObject = addonsArray.getJSONObject(i);
                    String type = jsonObject.getString("type");
                    if (AppConfig.AddOnTypeList.contains(type)) {
                        homeWidget.setShow(jsonObject.getBoolean("show"));
                        if (homeWidget.isShow()) {

                            if (jsonObject.has("data")) {
                                homeWidget.setDataJSONArray(jsonObject.getJSONArray("data"));
                                if (jsonObject.has("id")) {
                                    homeWidget.setAddOnId(jsonObject.getInt("id"));
                                }
                                homeWidget.setTitle(jsonObject.getJSONObject("title"));
                                homeWidget.setAddonName(jsonObject.getString("name"));
                                // showTitle is read from inside the title object, so title must be
                                // an object that contains that key.
                                homeWidget.setShowTitle(homeWidget.getTitle().getBoolean("showTitle"));
                                homeWidget.setAddOnConfig(jsonObject.getJSONObject("config"));

                                try {
                                    // The start and end times each sit in their own try, so a bad
                                    // value only prints and the widget is still added.
                                    if (jsonObject.has("widget_start_time"))
                                        homeWidget.setWidgetStarttime(jsonObject.getString("widget_start_time"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (jsonObject.has("widget_end_time"))
                                        homeWidget.setWidgetEndtime(jsonObject.getString("widget_end_time"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Maps the type string to a numeric widget code. A type that
                                // passed the list check above but matches none of these names is
                                // still added, but setAddOnType is never called for it.
                                if (type.equals("slider")) {
                                    homeWidget.setAddOnType(1);
                                } else if (type.equals("grid")) {
                                    homeWidget.setAddOnType(2);
                                } else if (type.equals("recent")) {
                                    homeWidget.setAddOnType(4);
                                } else if (type.equals("categoryGrid")) {
                                    homeWidget.setAddOnType(6);
                                } else if (type.equals("smartBanner")) {
                                    homeWidget.setAddOnType(7);
                                } else if (type.equals("footerView")) {
                                    homeWidget.setAddOnType(8);
                                } else if (type.equals("space")) {
                                    homeWidget.setAddOnType(9);
                                } else if (type.equals("simpleList")) {
                                    homeWidget.setAddOnType(10);
                                } else if (type.equals("horizontalProductsList")) {
                                    homeWidget.setAddOnType(11);
                                } else if (type.equals("horizontalDynamicList")) {
                                    homeWidget.setAddOnType(12);
                                } else if (type.equals("header")) {
                                    homeWidget.setAddOnType(13);
                                } else if (type.equals("categoryTree")) {
                                    homeWidget.setAddOnType(15);
                                } else if (type.equals("html")) {
                                    homeWidget.setAddOnType(16);
                                } else if (type.equals("crumbview")) {
                                    homeWidget.setAddOnType(17);
                                } else if (type.equals("video")) {
                                    homeWidget.setAddOnType(19);
                                } else if (type.equals("countdown_timer")) {
                                    homeWidget.setAddOnType(21); // Countdown Timer widget
                                } else if (type.equals("video_list")) {
                                    homeWidget.setAddOnType(22); // Video list widget
                                }

                                data.add(homeWidget);
                            }
                        }
                    }
                } catch (Exception e) {
                    logError(e, false);
                    e.printStackTrace();
                }
            }
            pageConfig.setWidgetList(data);

        } catch (Exception e) {
            logError(e, false);
            e.printStackTrace();
        }
        return pageConfig;
    }

    /**
     * Builds one ContentPage per element of "pages" with type, name and page_url read through
     * optString, so missing keys become empty strings. A non-object element ends the loop, and the
     * pages before it are returned.
     */
    public static List<ContentPage> parseContentPages(JSONObject response) {
        List<ContentPage> data = new ArrayList<>();
        JSONArray dataArray = new JSONArray();
        try {
            // A missing array is only printed here, and the list comes back empty.
            dataArray = response.getJSONArray("pages");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject jsonObject = dataArray.getJSONObject(i);
                ContentPage contentPage = new ContentPage();
                contentPage.setType(jsonObject.optString("type"));
                contentPage.setName(jsonObject.optString("name"));
                contentPage.setPage_url(jsonObject.optString("page_url"));
                data.add(contentPage);
            }
        } catch (JSONException e) {
            logError(e, false);
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns a Product used only to carry rating data: average rating, review count and reviews.
     * These start at 0, 0 and an empty list, so a failed parse still gives a usable object. The
     * rating count is set to 0 and never changed here. rating and review_count are read as strings
     * and parsed, so a non-numeric value throws and the values set before it stay.
     */
    public static Product parseProductRating(JSONObject response) {
        Product productReview = new Product();
        productReview.setAverageRating(0.0f);
        productReview.setRatingCount(0);
        productReview.setReviewCount(0);
        List<Review> reviewList = new ArrayList<Review>();
        productReview.setReviews(reviewList);

        try {
            if (response.has("rating")) {
                productReview.setAverageRating(Float.parseFloat(response.getString("rating")));
            }

            reviewList = new ArrayList<Review>();
            if (response.has("reviews")) {
                // Each review is parsed in its own try. customer_name, content, date and rating
                // are required and title is optional; a review missing a required key is logged
                // and skipped.
                for (int i = 0; i < response.getJSONArray("reviews").length(); i++) {
                    try {
                        Review reviewModel = new Review();
                        JSONObject jObject = response.getJSONArray("reviews").getJSONObject(i);
                        reviewModel.setCustomerName(jObject.getString("customer_name"));
                        reviewModel.setReviewContent(jObject.getString("content"));
                        if (jObject.has("title")) {
                            reviewModel.setReviewTitle(jObject.getString("title"));
                        }
                        reviewModel.setTimestamp(jObject.getString("date"));
                        reviewModel.setRating((float) jObject.getDouble("rating"));
                        reviewList.add(reviewModel);
                    } catch (Exception e) {
                        logError(e, false);
                        e.printStackTrace();
                    }
                }
            }
            productReview.setReviews(reviewList);

            // Without review_count the count is the number of reviews that parsed. For example,
            // three reviews with one lacking a date give a count of 2.
            if (response.has("review_count")) {
                productReview.setReviewCount(Integer.parseInt(response.getString("review_count")));
            } else {
                productReview.setReviewCount(reviewList.size());
            }

        } catch (Exception e) {
            logError(e, false);
            e.printStackTrace();
        }
        return productReview;
    }

    /**
     * Builds one Product per variant that holds only stock data: ids, price, weight, inventory and
     * the min, max, multiple and combine quantities. Numbers are read as strings through optString
     * and then converted. A value that is not a valid number, including an empty string, throws
     * and drops only that variant, because each element has its own try.
     */
    public static List<Product> parseVariantStock(JSONArray data) {
        List<Product> combinationList = new ArrayList<Product>();
        try {
            for (int i = 0; i < data.length(); i++) {
                try {
                    JSONObject object = (JSONObject) data.get(i);
                    Product model = new Product();

                    if (object.has("product_id")) {
                        model.setProductID(object.optString("product_id"));
                    }
                    if (object.has("variant_id")) {
                        // The variant id is stored in Product's option string field.
                        model.setOptionString(object.optString("variant_id"));
                    }
                    if (object.has("inventory_quantity")) {
                        model.setAvailableQuantity(Integer.valueOf(object.optString("inventory_quantity")));
                    }
                    if (object.has("price")) {
                        model.setSellingPrice(Float.valueOf(object.optString("price")));
                    }
                    if (object.has("weight")) {
                        model.setWeight(object.getDouble("weight"));
                    }
                    // Stock comes from inventory_quantity, and only a positive value means in
                    // stock. A variant without that key is judged on the available quantity a new
                    // Product starts with.
                    if (model.getAvailableQuantity() > 0) {
                        model.setIsStockAvailable(true);
                    } else {
                        model.setIsStockAvailable(false);
                    }
                    // When the min or max limit is absent and the AppState flag tested below is
                    // on, the model is marked as having no such limit instead of keeping a number.
                    // With the flag off, a missing limit leaves the field as it started.
                    if (object.has("min_inventory_quantity")) {
                        model.setMin_inventory_quantity(Integer.valueOf(object.optString("min_inventory_quantity")));
                    } else {
                        if (AppState.minMaxifyEnabled) {
                            model.setMinInventoryQuantityIsNull(true);
                        }
                    }

                    if (object.has("max_inventory_quantity")) {
                        model.setMax_inventory_quantity(Integer.valueOf(object.optString("max_inventory_quantity")));
                    } else {
                        if (AppState.minMaxifyEnabled) {
                            model.setMaxInventoryQuantityIsNull(true);
                        }
                    }
                    if (object.has("multiple")) {
                        model.setMultiple(Integer.valueOf(object.optString("multiple")));
                    }
                    if (object.has("combine")) {
                        model.setCombine(Integer.valueOf(object.optString("combine")));
                    }

                    combinationList.add(model);
                } catch (Exception e) {
                    logError(e, false);
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            logError(e, false);
            e.printStackTrace();
        }

        return combinationList;
    }

    /**
     * Builds listing Products from an array of product objects. productName, imageUrl and
     * sellingPrice are required and the rest are optional. Each product is parsed in its own try,
     * so a bad one is skipped and logged. With a non-null Context each product also gets its
     * quantity resolved through a ProductQuantityHelper; with null that step is skipped.
     */
    public static List<Product> parseProducts(JSONArray data, Context context) {
        List<Product> productList = new ArrayList<Product>();

        try {
            List<String> listNotifyMeProducts = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                try {
                    JSONObject object = (JSONObject) data.get(i);
                    Product model = new Product();

                    String productName = object.getString("productName");
                    model.setName(AppUtils.cleanText(productName));
                    model.setImageUrl(object.getString("imageUrl"));
                    if (object.has("vendor")) {
                        model.setVendor(object.getString("vendor"));
                    }
                    if (object.has("sub_title")) {
                        model.setSubTitle(object.getString("sub_title"));
                    }

                    // The plus/minus view is enabled exactly when hasOptions is false. Without the
                    // key, neither field is set.
                    if (object.has("hasOptions")) {
                        model.setHasOptions(object.getBoolean("hasOptions"));
                        model.setEnablePlusMinusView(!object.getBoolean("hasOptions"));
                    }
                    // Without "quantity" the product is treated as in stock. With it, only a
                    // positive quantity counts as in stock.
                    if (object.has("quantity")) {
                        model.setAvailableQuantity(object.getInt("quantity"));
                        if (model.getAvailableQuantity() > 0) {
                            model.setIsStockAvailable(true);
                        } else {
                            model.setIsStockAvailable(false);
                        }
                    } else {
                        model.setIsStockAvailable(true);
                    }

                    // When present, available_quantity overrides the stock flag set from "quantity".
                    if (object.has("available_quantity")) {
                        model.setAvailableQuantity(object.getInt("available_quantity"));
                        if (model.getAvailableQuantity() > 0) {
                            model.setIsStockAvailable(true);
                        } else {
                            model.setIsStockAvailable(false);
                        }
                    }


                    if (object.has("shippingTime")) {
                        model.setShippingTime(object.getString("shippingTime"));
                    }
                    if (object.has("productType"))
                        model.setProductType(object.getString("productType"));
                    try {
                        // translateWithDefault receives the current cleaned name as its default. A
                        // failure is logged inside this try, and the cleaned name stays.
                        if (object.has("translate_key")) {
                            model.setName(TranslationUtils.translateWithDefault(object.getString("translate_key"), model.getName()));
                        }
                    } catch (Exception e) {
                        logError(e, false);
                        e.printStackTrace();
                    }

                    // Each discount's quantity and price are read as strings. The price goes
                    // through CurrencyFormatter.parsePrice before Float.valueOf. A malformed
                    // discount throws out of this block into the per-product catch, so the whole
                    // product is dropped, not just that discount.
                    if (object.has("discounts")) {
                        ArrayList<QuantityDiscount> discountArrayList = new ArrayList<>();
                        JSONArray array = object.getJSONArray("discounts");
                        for (int x = 0; x < array.length(); x++) {
                            QuantityDiscount discount = new QuantityDiscount();
                            JSONObject jsonObject = (JSONObject) array.get(x);
                            discount.setDiscountQuantity(Integer.parseInt(jsonObject.getString("quantity")));
                            discount.setDiscountPrice(Float.valueOf(CurrencyFormatter.parsePrice(jsonObject.getString("price"))));
                            discountArrayList.add(discount);
                        }
                        model.setDiscountArrayList(discountArrayList);
                    }

                    if (object.has("option_value")) {
                        model.setOptionTitle(object.getString("option_value"));
                    }
                    // sellingPrice is required. Its value is also copied into the original selling
                    // price field.
                    model.setSellingPrice((float) object.getDouble("sellingPrice"));
                    model.setOriginalSellingPrice(model.getSellingPrice());

                    if (object.has("retailPrice")) {
                        model.setRetailPrice((float) object.getDouble("retailPrice"));
                    } else {
                        model.setRetailPrice(model.getSellingPrice());
                    }
                    // Retail price never ends up below selling price. A missing retailPrice copies
                    // the selling price, and a lower value is raised to it. Example: sellingPrice
                    // 20 and retailPrice 15 give retailPrice 20, so retail minus selling is never
                    // negative.
                    if (model.retailPrice < model.sellingPrice) {
                        model.retailPrice = model.sellingPrice;
                    }

                    // productId takes precedence over id. With neither key the product id stays
                    // unset.
                    if (object.has("productId"))
                        model.setProductID(object.getString("productId"));
                    else if (object.has("id")) {
                        model.setProductID(object.getString("id"));
                    }

                    if (object.has("option_string")) {
                        model.setOptionString(object.getString("option_string"));
                    }

                    if (object.has("tags")) {
                        model.tags = object.getString("tags");
                    }

                    if (object.has("handle")) {
                        model.handle = object.getString("handle");
                    }

                    // A missing url is stored as an empty string rather than left unset.
                    if (object.has("url")) {
                        model.setProductURL(object.getString("url"));
                    } else {
                        model.setProductURL("");
                    }

                    // A new helper is built for each product and kept in the static productHelper.
                    // The value returned by resolveQuantity becomes the model's quantity.
                    if (context != null) {
                        productHelper = new ProductQuantityHelper(context);
                        QuantityUtils.resolveQuantity(model, productHelper);
                        model.setQuantity(QuantityUtils.resolveQuantity(model, productHelper));
                    }

                    productList.add(model);
                } catch (Exception exception) {
                    logError(exception, false);
                    exception.printStackTrace();
                }
            }
        } catch (Exception e) {
            logError(e, false);
            e.printStackTrace();

        }
        return productList;
    }

    /**
     * Applies the root app configuration to global state and reports whether startup can go on. It
     * returns false for null input or when an exception escapes, and true once the required keys
     * are read. Two early exits also return true and skip the rest: a required forced update and
     * an inactive store. Order matters: addonflags come before addonconfig, because chat start and
     * the brand placeholder depend on them; DEFAULT_PAGES_JSON comes before the page flags; pages
     * and categories come last. Values set before a failure stay set.
     */
    public static boolean applyRootConfig(JSONObject jsonObject, Context context) {
        if (jsonObject == null) {
            return false;
        }

        try {
            // Stored first, so the raw root JSON is available even if a later step fails.
            AppState.rootJson = jsonObject;

            try {
                // Either spelling of the app id key is accepted. With neither, getString throws,
                // and the method returns false before any flag is touched.
                if (jsonObject.has("appid")) {
                    AppConfig.APP_ID = jsonObject.getString("appid");
                } else {
                    AppConfig.APP_ID = jsonObject.getString("appId");
                }

                // Reset on every call, so a config without addonflags, or without isForceUpdate,
                // never leaves a forced update from an earlier call in effect.
                AppConfig.SHOULD_FORCE_UDPATE = false;
                JSONObject addonFlagsObj = null;

                // Set from addonflags and used later, when addonconfig supplies the placeholder
                // URL.
                Boolean brandPlaceholder = false;

                if (jsonObject.has("addonflags")) {
                    try {
                        addonFlagsObj = jsonObject.getJSONObject("addonflags");
                        // These four flags are required. A missing one jumps to the catch below
                        // and skips every later flag in this block, including isForceUpdate, which
                        // then stays false.
                        AppState.abandonedCartEnabled = addonFlagsObj.getBoolean("abandonedCartEnabled");
                        AppState.rateUsEnabled = addonFlagsObj.getBoolean("rateUsEnabled");
                        AppState.sortFilterEnabled = addonFlagsObj.getBoolean("sortFilterEnabled");
                        AppState.suggestionsEnabled = addonFlagsObj.getBoolean("suggestionsEnabled");
                        // Every flag from here on is optional. An absent key leaves the field at
                        // its earlier value, so a value from a previous call or the field's
                        // default stays.
                        if (addonFlagsObj.has("appendLanguageCode")) {
                            AppState.appendLanguageCode = addonFlagsObj.getBoolean("appendLanguageCode");
                        }
                        if (addonFlagsObj.has("looxEnabled")) {
                            AppState.looxEnabled = addonFlagsObj.getBoolean("looxEnabled");
                        }
                        if (addonFlagsObj.has("isAppLaunchingSoon")) {
                            AppState.isAppLaunchingSoon = addonFlagsObj.getBoolean("isAppLaunchingSoon");
                        }
                        if (addonFlagsObj.has("liveVideoRealTimeViewerCountEnabled")) {
                            AppState.liveVideoRealTimeViewerCountEnabled = addonFlagsObj.getBoolean("liveVideoRealTimeViewerCountEnabled");
                        }
                        if (addonFlagsObj.has("multiSelectionFilterEnabled")) {
                            AppState.multiSelectionFilterEnabled = addonFlagsObj.getBoolean("multiSelectionFilterEnabled");
                        }
                        if (addonFlagsObj.has("googleAnalyticsDisableCheckoutStep")) {
                            AppState.googleAnalyticsDisableCheckoutStep = addonFlagsObj.getBoolean("googleAnalyticsDisableCheckoutStep");
                        }
                        if (addonFlagsObj.has("googleAnalyticsDisableTransaction")) {
                            AppState.googleAnalyticsDisableTransaction = addonFlagsObj.getBoolean("googleAnalyticsDisableTransaction");
                        }
                        if (addonFlagsObj.has("appsflyerAnalyticsDisableTransaction")) {
                            AppState.appsflyerAnalyticsDisableTransaction = addonFlagsObj.getBoolean("appsflyerAnalyticsDisableTransaction");
                        }
                        if (addonFlagsObj.has("decodedShopifyOrderIDClevertapEnabled")) {
                            AppState.decodedShopifyOrderIDClevertapEnabled = addonFlagsObj.getBoolean("decodedShopifyOrderIDClevertapEnabled");
                        }
                        if (addonFlagsObj.has("shopifyEmiEnabled")) {
                            AppState.isShopifyEmiEnabled = addonFlagsObj.getBoolean("shopifyEmiEnabled");
                        }
                        if (addonFlagsObj.has("boxLogicEnabled")) {
                            AppState.boxLogicEnabled = addonFlagsObj.getBoolean("boxLogicEnabled");
                        }
                        if (addonFlagsObj.has("restrictCartLimitEnabled")) {
                            AppState.restrictCartLimitEnabled = addonFlagsObj.getBoolean("restrictCartLimitEnabled");
                        }
                        if (addonFlagsObj.has("priceTestingEnabled")) {
                            AppState.isPriceTestingEnabled = addonFlagsObj.getBoolean("priceTestingEnabled");
                        }
                        if (addonFlagsObj.has("redirectHomeAfterPaymentEnabled")) {
                            AppState.redirectHomeAfterPaymentEnabled = addonFlagsObj.getBoolean("redirectHomeAfterPaymentEnabled");
                        }
                        if (addonFlagsObj.has("cartBottomSheetEnabled")) {
                            AppState.cartBottomSheetEnabled = addonFlagsObj.getBoolean("cartBottomSheetEnabled");
                        }
                        if (addonFlagsObj.has("contactForPriceEnabled")) {
                            AppState.contactForPriceEnabled = addonFlagsObj.getBoolean("contactForPriceEnabled");
                        }
                        if (addonFlagsObj.has("otpLoginEnabled")) {
                            AppState.otpLoginEnabled = addonFlagsObj.getBoolean("otpLoginEnabled");
                        }
                        if (addonFlagsObj.has("storeLogoDisabled")) {
                            AppState.storeLogoDisabled = addonFlagsObj.getBoolean("storeLogoDisabled");
                        }

                        if (addonFlagsObj.has("growlyticsEnabled")) {
                            AppState.GrowlyticsEnabled = addonFlagsObj.getBoolean("growlyticsEnabled");
                        }
                        if (addonFlagsObj.has("homeIconInSearchResultsPagesEnabled")) {
                            AppState.homeIconInSearchResultsPagesEnabled = addonFlagsObj.getBoolean("homeIconInSearchResultsPagesEnabled");
                        }
                        if (addonFlagsObj.has("shippingProtectionEnabled")) {
                            AppState.isShippingProtectionEnabled = addonFlagsObj.getBoolean("shippingProtectionEnabled");
                        }
                        if (addonFlagsObj.has("swapMyShopifyDomain")) {
                            AppState.swapMyShopifyDomain = addonFlagsObj.getBoolean("swapMyShopifyDomain");
                        }
                        if (addonFlagsObj.has("cleverTapEnabled")) {
                            AppState.cleverTapEnabled = addonFlagsObj.getBoolean("cleverTapEnabled");
                        }
                        if (addonFlagsObj.has("deliveryOptionsEnabled")) {
                            AppState.zapietDeliveryOptionsEnabled = addonFlagsObj.getBoolean("deliveryOptionsEnabled");
                        }
                        if (addonFlagsObj.has("instorePickupLocalDeliveryEnabled")) {
                            AppState.instorePickupLocalDeliveryEnabled = addonFlagsObj.getBoolean("instorePickupLocalDeliveryEnabled");
                        }
                        if (addonFlagsObj.has("nativeCheckoutProcessEnabled")) {
                            AppState.nativeCheckoutEnabled = addonFlagsObj.getBoolean("nativeCheckoutProcessEnabled");
                        }
                        if (addonFlagsObj.has("agePopupEnabled")) {
                            AppState.agePopupEnabled = addonFlagsObj.getBoolean("agePopupEnabled");
                        }
                        if (addonFlagsObj.has("deliveryRegionEnabled")) {
                            AppState.deliveryRegionEnabled = addonFlagsObj.getBoolean("deliveryRegionEnabled");
                        }
                        if (addonFlagsObj.has("deliverySlotEnabled")) {
                            AppState.deliverySlotEnabled = addonFlagsObj.getBoolean("deliverySlotEnabled");
                        }
                        if (addonFlagsObj.has("findifyEnabled")) {
                            AppState.findifyEnabled = addonFlagsObj.getBoolean("findifyEnabled");
                        }
                        if (addonFlagsObj.has("hideOnboardCountryListPage")) {
                            AppState.hideOnBoardingCountryListPage = addonFlagsObj.getBoolean("hideOnboardCountryListPage");
                        }
                        if (addonFlagsObj.has("disablePlusMinusForMultipleVariants")) {
                            AppState.disablePlusMinusForMultipleVariants = addonFlagsObj.getBoolean("disablePlusMinusForMultipleVariants");
                        }
                        if (addonFlagsObj.has("webAppleGooglePayEnabled")) {
                            AppState.webAppleGooglePayEnabled = addonFlagsObj.getBoolean("webAppleGooglePayEnabled");
                        }
                        if (addonFlagsObj.has("rewardEnabled")) {
                            AppState.loyaltyRewardEnabled = addonFlagsObj.getBoolean("rewardEnabled");
                        }
                        if (addonFlagsObj.has("growaveEnabled")) {
                            AppState.growaveEnabled = addonFlagsObj.getBoolean("growaveEnabled");
                        }
                        if (addonFlagsObj.has("growaveRewardsEnabled")) {
                            AppState.growaveRewardsEnabled = addonFlagsObj.getBoolean("growaveRewardsEnabled");
                        }
                        if (addonFlagsObj.has("showLineItemCount")) {
                            AppState.showLineItemCount = addonFlagsObj.getBoolean("showLineItemCount");
                        }
                        if (addonFlagsObj.has("branchSDKEnabled")) {
                            AppState.branchSDKEnabled = addonFlagsObj.getBoolean("branchSDKEnabled");
                        }
                        if (addonFlagsObj.has("customerChatEnabled")) {
                            AppState.chatEnabled = addonFlagsObj.getBoolean("customerChatEnabled");
                        }
                        if (addonFlagsObj.has("viaEnabled")) {
                            AppState.viaEnabled = addonFlagsObj.getBoolean("viaEnabled");
                        }
                        if (addonFlagsObj.has("nativeCheckoutProcessEnabled")) {
                            AppState.nativeCheckoutEnabled = addonFlagsObj.getBoolean("nativeCheckoutProcessEnabled");
                        }
                        if (addonFlagsObj.has("postAffiliateProEnabled")) {
                            AppState.postAffiliateProEnabled = addonFlagsObj.getBoolean("postAffiliateProEnabled");
                        }
                        if (addonFlagsObj.has("quantityBreaksEnabled")) {
                            AppState.quantityBreaksEnabled = addonFlagsObj.getBoolean("quantityBreaksEnabled");
                        }
                        if (addonFlagsObj.has("blogEnabled")) {
                            AppState.blogEnabled = addonFlagsObj.getBoolean("blogEnabled");
                        }
                        if (addonFlagsObj.has("fbLoginEnabled")) {
                            AppState.fbLoginEnabled = addonFlagsObj.getBoolean("fbLoginEnabled");
                        }
                        if (addonFlagsObj.has("googleLoginEnabled")) {
                            AppState.googleLoginEnabled = addonFlagsObj.getBoolean("googleLoginEnabled");
                        }
                        if (addonFlagsObj.has("shareCollectionEnabled")) {
                            AppState.shareCollectionEnabled = addonFlagsObj.getBoolean("shareCollectionEnabled");
                        }
                        if (addonFlagsObj.has("browserDeeplinkEnabled")) {
                            AppState.browserDeeplinkEnabled = addonFlagsObj.getBoolean("browserDeeplinkEnabled");
                        }
                        if (addonFlagsObj.has("refreshCartEnabled")) {
                            AppState.refreshCartEnabled = addonFlagsObj.getBoolean("refreshCartEnabled");
                        }
                        if (addonFlagsObj.has("productReviewsEnabled")) {
                            AppState.productReviewsEnabled = addonFlagsObj.getBoolean("productReviewsEnabled");
                        }
                        if (addonFlagsObj.has("customProductOptionsEnabled")) {
                            AppState.customProductOptionsEnabled = addonFlagsObj.getBoolean("customProductOptionsEnabled");
                        }
                        if (addonFlagsObj.has("multiVendorCheckoutEnabled")) {
                            AppState.multiVendorCheckoutEnabled = addonFlagsObj.getBoolean("multiVendorCheckoutEnabled");
                        }
                        if (addonFlagsObj.has("multiLanguageEnabled")) {
                            AppState.multiLanguageEnabled = addonFlagsObj.getBoolean("multiLanguageEnabled");
                        }
                        if (addonFlagsObj.has("multiCurrencyEnabled")) {
                            AppState.multiCurrencyEnabled = addonFlagsObj.getBoolean("multiCurrencyEnabled");
                        }
                        if (addonFlagsObj.has("crossSellEnabled")) {
                            AppState.crossSellEnabled = addonFlagsObj.getBoolean("crossSellEnabled");
                        }
                        if (addonFlagsObj.has("imageSearchEnabled")) {
                            AppState.imageSearchEnabled = addonFlagsObj.getBoolean("imageSearchEnabled");
                        }
                        if (addonFlagsObj.has("firebaseAnalyticsEnabled")) {
                            AppState.firebaseAnalyticsEnabled = addonFlagsObj.getBoolean("firebaseAnalyticsEnabled");
                        }
                        if (addonFlagsObj.has("orderNoteEnabled")) {
                            AppState.orderNotesEnabled = addonFlagsObj.getBoolean("orderNoteEnabled");
                        }
                        if (addonFlagsObj.has("guestCheckoutEnabled")) {
                            AppState.guestCheckoutEnabled = addonFlagsObj.getBoolean("guestCheckoutEnabled");
                        }
                        if (addonFlagsObj.has("pullToRefreshEnabled")) {
                            AppConfig.PULL_TO_REFRESH_ENABLED = addonFlagsObj.getBoolean("pullToRefreshEnabled");
                        }
                        if (addonFlagsObj.has("autoApplyCouponEnabled")) {
                            AppState.autoApplyCouponEnabled = addonFlagsObj.getBoolean("autoApplyCouponEnabled");
                        }
                        if (addonFlagsObj.has("christmasModeEnabled")) {
                            AppState.christmasEnabled = addonFlagsObj.getBoolean("christmasModeEnabled");
                        }
                        if (addonFlagsObj.has("valentinesDayEnabled")) {
                            AppState.valentineEnabled = addonFlagsObj.getBoolean("valentinesDayEnabled");
                        }
                        if (addonFlagsObj.has("flitsEnabled")) {
                            AppState.flitsEnabled = addonFlagsObj.getBoolean("flitsEnabled");
                        }
                        if (addonFlagsObj.has("rewardifyEnabled")) {
                            AppState.rewardifyFlagEnabled = addonFlagsObj.getBoolean("rewardifyEnabled");
                        }
                        if (addonFlagsObj.has("backToStockAlertEnaled")) {
                            AppState.bactToStockFlagEnabled = addonFlagsObj.getBoolean("backToStockAlertEnaled");
                        }
                        if (addonFlagsObj.has("productGridWishlistEnabled")) {
                            AppState.productWishlistFlagEnabled = addonFlagsObj.getBoolean("productGridWishlistEnabled");
                        }
                        if (addonFlagsObj.has("reorderEnabled")) {
                            AppState.reorderEnabled = addonFlagsObj.getBoolean("reorderEnabled");
                        }
                        if (addonFlagsObj.has("appsflyerEnabled")) {
                            AppConfig.APPSFLYER_ENABLED = addonFlagsObj.getBoolean("appsflyerEnabled");
                        }
                        if (addonFlagsObj.has("minmaxifyEnabled")) {
                            AppState.minMaxifyEnabled = addonFlagsObj.getBoolean("minmaxifyEnabled");
                        }
                        if (addonFlagsObj.has("clearCartOnLogout")) {
                            AppState.clearCartOnLogoutEnabled = addonFlagsObj.getBoolean("clearCartOnLogout");
                        }
                        if (addonFlagsObj.has("judgeme_validation_enabled")) {
                            AppState.judgemeValidationEnabled = addonFlagsObj.getBoolean("judgeme_validation_enabled");
                        }
                        if (addonFlagsObj.has("brandPlaceholderEnabled")) {
                            // Any non-empty string turns the brand placeholder on, whatever its
                            // text; an empty string leaves it off. The value is read as a string,
                            // not a boolean.
                            String value = addonFlagsObj.getString("brandPlaceholderEnabled");
                            if (value.length() > 0) {
                                brandPlaceholder = true;
                            }
                        }
                        if (addonFlagsObj.has("playAudioVideoBannerWidget")) {
                            AppState.playAudioVideoBannerWidget = addonFlagsObj.getBoolean("playAudioVideoBannerWidget");
                        }
                        if (addonFlagsObj.has("zipcodeValidatorEnabled")) {
                            AppState.zipcodeValidatorEnabled = addonFlagsObj.getBoolean("zipcodeValidatorEnabled");
                        }
                        if (addonFlagsObj.has("customDeliveryEnabled")) {
                            AppState.customDeliveryEnabled = addonFlagsObj.getBoolean("customDeliveryEnabled");
                        }
                        if (addonFlagsObj.has("privateDeliveryEnabled")) {
                            AppState.privateDeliveryEnabled = addonFlagsObj.getBoolean("privateDeliveryEnabled");
                        }
                        if (addonFlagsObj.has("hideDefaultVariantEnabled")) {
                            AppState.hideDefaultVariantEnabled = addonFlagsObj.getBoolean("hideDefaultVariantEnabled");
                        }
                        if (addonFlagsObj.has("stackDiscountEnabled")) {
                            AppState.stackDiscountEnabled = addonFlagsObj.getBoolean("stackDiscountEnabled");
                        }
                        if (addonFlagsObj.has("boldSubscriptionEnabled")) {
                            AppState.boldSubscriptionEnabled = addonFlagsObj.getBoolean("boldSubscriptionEnabled");
                        }

                        if (addonFlagsObj.has("boldSubscriptionEnabled")) {
                            AppState.boldSubscriptionEnabled = addonFlagsObj.getBoolean("boldSubscriptionEnabled");
                        }

                        if (addonFlagsObj.has("related_products_enabled")) {
                            AppState.relatedProductsEnabled = addonFlagsObj.getBoolean("related_products_enabled");
                        }
                        if (addonFlagsObj.has("wishlistEnabled")) {
                            AppState.isWishlistEnabled = addonFlagsObj.getBoolean("wishlistEnabled");
                        }
                        if (addonFlagsObj.has("loyaltyProgramEnabled")) {
                            AppState.loyaltyProgramEnabled = addonFlagsObj.getBoolean("loyaltyProgramEnabled");
                        }
                        if (addonFlagsObj.has("askQuestionEnabled")) {
                            AppState.askQuestionEnabled = addonFlagsObj.getBoolean("askQuestionEnabled");
                        }
                        if (addonFlagsObj.has("liveVideoRealTimeViewerCountEnabled")) {
                            AppState.liveVideoRealTimeViewerCountEnabled = addonFlagsObj.getBoolean("liveVideoRealTimeViewerCountEnabled");
                        }
                        if (addonFlagsObj.has("customRegistrationUrlEnabled")) {
                            AppState.customRegistrationUrlEnabled = addonFlagsObj.getBoolean("customRegistrationUrlEnabled");
                        }
                        if (addonFlagsObj.has("onboardPageEnabled")) {
                            AppState.onboardPageEnabled = addonFlagsObj.getBoolean("onboardPageEnabled");
                        }
                        if (addonFlagsObj.has("onboardingPreferencesEnabled")) {
                            AppState.onboardingPreferencesEnabled = addonFlagsObj.getBoolean("onboardingPreferencesEnabled");

                        }
                        if (addonFlagsObj.has("switch_search_suggestion_section")) {
                            AppState.switch_search_suggestion_section = addonFlagsObj.getBoolean("switch_search_suggestion_section");
                        }

                        if (addonFlagsObj.has("androidSentry")) {
                            AppState.androidSentry = addonFlagsObj.getBoolean("androidSentry");
                        }
                        if (addonFlagsObj.has("chromeCheckoutEnabled")) {
                            AppState.chromeCheckoutEnabled = addonFlagsObj.getBoolean("chromeCheckoutEnabled");
                        }
                        if (addonFlagsObj.has("android_new_live_video_design_enabled")) {
                            AppState.android_new_live_video_design_enabled = addonFlagsObj.getBoolean("android_new_live_video_design_enabled");
                        }

                        // Preview mode forces this design flag on after the config value has been
                        // read, so in preview the config cannot turn it off.
                        if (AppConfig.HAS_PREVIEW_MODE_ENABLED) {
                            AppState.android_new_live_video_design_enabled = true;
                        }

                        if (addonFlagsObj.has("savedSearchNotifEnabled")) {
                            AppState.savedSearchNotifEnabled = addonFlagsObj.getBoolean("savedSearchNotifEnabled");
                        }
                        if (addonFlagsObj.has("productPriceFormatEnglish")) {
                            AppState.productPriceFormatEnglishEnabled = addonFlagsObj.getBoolean("productPriceFormatEnglish");
                        }
                        if (addonFlagsObj.has("reviewsWebview")) {
                            AppState.reviewsWebView = addonFlagsObj.getBoolean("reviewsWebview");
                        }
                        if (addonFlagsObj.has("writeReviewDisabled")) {
                            AppState.writeReviewDisabled = addonFlagsObj.getBoolean("writeReviewDisabled");
                        }
                        if (addonFlagsObj.has("productCustomizerEnabled")) {
                            AppState.productCustomizerEnabled = addonFlagsObj.getBoolean("productCustomizerEnabled");
                        }
                        if (addonFlagsObj.has("customerTagsEnabled")) {
                            AppState.customerTagsEnabled = addonFlagsObj.getBoolean("customerTagsEnabled");
                        }
                        if (addonFlagsObj.has("variantsAsPopupEnabled")) {
                            AppState.variantsAsPopupEnabled = addonFlagsObj.getBoolean("variantsAsPopupEnabled");
                        }
                        if (addonFlagsObj.has("need_phone_number_for_registration")) {
                            AppState.needPhoneNumberForRegistration = addonFlagsObj.getBoolean("need_phone_number_for_registration");
                        }
                        if (addonFlagsObj.has("hideDefaultVariantEnabled")) {
                            AppState.hideDefaultVariantEnabled = addonFlagsObj.getBoolean("hideDefaultVariantEnabled");
                        }
                        if (addonFlagsObj.has("swapClearCartButtonEnabled")) {
                            AppState.swapClearCartButtonEnabled = addonFlagsObj.getBoolean("swapClearCartButtonEnabled");
                        }
                        if (addonFlagsObj.has("disablePullToRefresh")) {
                            AppState.disablePullToRefresh = addonFlagsObj.getBoolean("disablePullToRefresh");
                        }
                        // These layout flags have their own try, so a bad value here only prints
                        // its trace and does not skip isForceUpdate below.
                        try {
                            if (addonFlagsObj.has("plus_minus_at_top")) {
                                AppState.plus_minus_at_top = addonFlagsObj.getBoolean("plus_minus_at_top");
                            }
                            if (addonFlagsObj.has("addToCartButtonViewEnabled")) {
                                AppState.addToCartButtonViewEnabled = addonFlagsObj.getBoolean("addToCartButtonViewEnabled");
                            }
                            // Without its own key, the wishlist position follows
                            // plus_minus_at_top. That is either the value just read or, if that
                            // key was also absent, the value from earlier.
                            if (addonFlagsObj.has("wishlist_at_top")) {
                                AppState.wishlist_at_top = addonFlagsObj.getBoolean("wishlist_at_top");
                            } else {
                                AppState.wishlist_at_top = AppState.plus_minus_at_top;
                            }
                            if (addonFlagsObj.has("showPlusMinusAtImageBottom")) {
                                AppState.showPlusMinusAtImageBottom = addonFlagsObj.getBoolean("showPlusMinusAtImageBottom");
                            }
                            if (addonFlagsObj.has("hide_product_sticker")) {
                                AppState.hide_product_sticker = addonFlagsObj.getBoolean("hide_product_sticker");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Required and read last. If it is missing, the catch runs and the forced
                        // update stays off because of the reset above.
                        AppConfig.SHOULD_FORCE_UDPATE = addonFlagsObj.getBoolean("isForceUpdate");
                    } catch (Exception e) {
                        logError(e, false);
                        e.printStackTrace();
                    }

                    // Only a true value is written to preferences; this code never writes false.
                    if (AppState.nativeCheckoutEnabled) {
                        PreferenceStore.saveBoolean("NativeCheckoutPrefs", true);
                    }
                }

                // Runs whether or not addonflags exist; the whole root object is passed.
                AppConfig.initFonts(jsonObject, context);

                if (jsonObject.has("default_country")) {
                    AppConfig.DEFAULT_COUNTRY = jsonObject.getString("default_country");
                }

                if (jsonObject.has("text_zipcode_enabled")) {
                    AppState.textZipcodeEnabled = jsonObject.getBoolean("text_zipcode_enabled");
                }

                if (jsonObject.has("force_default_country")) {
                    AppConfig.FORCE_DEFAULT_COUNTRY = jsonObject.getBoolean("force_default_country");
                }

                if (jsonObject.has("default_language")) {
                    AppState.defaultLanguage = jsonObject.getString("default_language");
                }
                if (jsonObject.has("iso_currency_code")) {
                    AppState.isoCurrencyCode = jsonObject.getString("iso_currency_code");
                }

                // A currency stored earlier in preferences under selected_currency_code overrides
                // iso_currency_code from the config. An empty stored value keeps the config's
                // code.
                try {
                    String currencyKey = PreferenceStore.getString("selected_currency_code");
                    if (!currencyKey.isEmpty()) {
                        AppState.isoCurrencyCode = currencyKey;
                    }
                } catch (Exception ex){
                    logError(ex, false);
                    ex.printStackTrace();
                }

                // In preview mode, storedata is ignored, so the package name and iOS app id
                // already in AppConfig stay.
                if (jsonObject.has("storedata") && !AppConfig.HAS_PREVIEW_MODE_ENABLED) {
                    if (jsonObject.getJSONObject("storedata").has("android_package_name")) {
                        AppConfig.PACKAGE_NAME = jsonObject.getJSONObject("storedata").getString("android_package_name");
                    }
                    if (jsonObject.getJSONObject("storedata").has("ios_appid")) {
                        AppConfig.IOS_APP_ID = jsonObject.getJSONObject("storedata").getString("ios_appid");
                    }
                }

                if (jsonObject.has("logo")) {
                    AppConfig.APP_LOGO_URL = jsonObject.getString("logo");
                }

                AppConfig.settings.init(jsonObject);

                // The settings inside this block depend on addonconfig. Without it,
                // AppInitializer.initialize is not called, and the bottom bar, bottom toolbar and
                // discount text objects keep their previous values instead of being reset to null.
                if (jsonObject.has("addonconfig")) {
                    AppState.addonConfigJson = jsonObject.getJSONObject("addonconfig");
                    AppConfig.ADD_ON_CONFIG = jsonObject.getJSONObject("addonconfig");

                    // Chat is set up and started only when a chat config exists and the chat flag
                    // from addonflags is on. tool and android_key are required, and a missing one
                    // ends applyRootConfig through the outer catch with false.
                    if (AppState.addonConfigJson.has("chat") && AppState.chatEnabled) {
                        LiveChat.setTool(AppState.addonConfigJson.getJSONObject("chat").getString("tool"));
                        LiveChat.androidKey = AppState.addonConfigJson.getJSONObject("chat").getString("android_key");
                        if (AppState.addonConfigJson.getJSONObject("chat").has("chat_html")) {
                            LiveChat.chatHtml = AppState.addonConfigJson.getJSONObject("chat").getString("chat_html");
                        }
                        if (AppState.addonConfigJson.getJSONObject("chat").has("chaticon_img_url")) {
                            LiveChat.chatIconUrl = AppState.addonConfigJson.getJSONObject("chat").getString("chaticon_img_url");
                        }
                        LiveChat.start();
                    }

                    // The OTP login base URL falls back to the general API base URL when there is
                    // no otp section or it lacks the v2 URL.
                    if (AppState.addonConfigJson.has("otp")) {
                        if (AppState.addonConfigJson.getJSONObject("otp").has("login_with_otp_url_v2")) {
                            AppConfig.OTP_LOGIN_BASE_API_URL = AppState.addonConfigJson.getJSONObject("otp").getString("login_with_otp_url_v2");
                        } else {
                            AppConfig.OTP_LOGIN_BASE_API_URL = AppConfig.BASE_API_URL;
                        }
                    } else {
                        AppConfig.OTP_LOGIN_BASE_API_URL = AppConfig.BASE_API_URL;
                    }
                    if (AppState.addonConfigJson.has("locked_routes")) {
                        AppState.lockedRoutes = AppState.addonConfigJson.getJSONArray("locked_routes");
                    }
                    if (AppState.addonConfigJson.has("contact_for_price_tag")) {
                        AppState.contactForPriceTag = AppState.addonConfigJson.getString("contact_for_price_tag");
                    }
                    if (AppState.addonConfigJson.has("custom_form_config")) {
                        // The form config is wrapped in a new object under the same key, so the
                        // JSON given to Gson has custom_form_config at its top level.
                        JSONObject jobj = new JSONObject();
                        jobj.put("custom_form_config", AppState.addonConfigJson.getJSONObject("custom_form_config"));
                        Gson gson = new Gson();
                        AppState.dynamicFormConfig = new DynamicFormConfig();
                        AppState.dynamicFormConfig = gson.fromJson(jobj.toString(), DynamicFormConfig.class);
                    }
                    if (AppState.addonConfigJson.has("locked_routes_config")) {
                        AppState.lockedRoutesConfig = AppState.addonConfigJson.getJSONObject("locked_routes_config");
                        if (AppState.lockedRoutesConfig.has("bg_color")) {
                            AppState.lockedRouteBgColor = AppState.lockedRoutesConfig.getString("bg_color");
                        }
                        if (AppState.lockedRoutesConfig.has("button_color")) {
                            AppState.lockedRouteButtonColor = AppState.lockedRoutesConfig.getString("button_color");
                        }
                        if (AppState.lockedRoutesConfig.has("logo")) {
                            AppState.lockedRouteLogo = AppState.lockedRoutesConfig.getString("logo");
                        }
                    }
                    if (AppState.addonConfigJson.has("productCustomizer")) {
                        if (AppState.addonConfigJson.getJSONObject("productCustomizer").has("product_name")) {
                            AppState.itemCustomizorName = AppState.addonConfigJson.getJSONObject("productCustomizer").getString("product_name");
                        }
                        if (AppState.addonConfigJson.getJSONObject("productCustomizer").has("retail_price")) {
                            AppState.itemCustomizorRetailPrice = AppState.addonConfigJson.getJSONObject("productCustomizer").getDouble("retail_price");
                        }
                        if (AppState.addonConfigJson.getJSONObject("productCustomizer").has("selling_price")) {
                            AppState.itemCustomizorSellingPrice = AppState.addonConfigJson.getJSONObject("productCustomizer").getDouble("selling_price");
                        }
                    }

                    if (AppState.addonConfigJson.has("custom_registration_url")) {
                        AppConfig.CUSTOM_REGISTRATION_URL = AppState.addonConfigJson.getString("custom_registration_url");
                        // URL-based registration is on only when the URL is non-empty; an empty
                        // string turns it off.
                        AppConfig.URL_BASED_REGISTRATION_ENABLED = AppConfig.CUSTOM_REGISTRATION_URL.length() > 0;
                    }

                    if (AppState.addonConfigJson.has("box_cart_logic")) {
                        JSONObject boxCartLogic = AppState.addonConfigJson.getJSONObject("box_cart_logic");
                        // Each box option is read only when both its parent object and key exist.
                        // The flags object is looked up again for each check.
                        if (boxCartLogic.has("config") && boxCartLogic.getJSONObject("config").has("bg_color_cart")) {
                            AppState.boxLogicProductBgColor = boxCartLogic.getJSONObject("config").getString("bg_color_cart");

                        }
                        if (boxCartLogic.has("flags") && boxCartLogic.getJSONObject("flags").has("android_enabled")) {
                            AppState.boxLogicAndroidEnabled = boxCartLogic.getJSONObject("flags").getBoolean("android_enabled");

                        }
                        if (boxCartLogic.has("flags") && boxCartLogic.getJSONObject("flags").has("hide_quantity_manipulator_in_cart_enabled")) {
                            AppState.hideQtyManipulator = boxCartLogic.getJSONObject("flags").getBoolean("hide_quantity_manipulator_in_cart_enabled");
                        }
                        if (boxCartLogic.has("flags") && boxCartLogic.getJSONObject("flags").has("show_free_enabled")) {
                            AppState.showFreeEnabled = boxCartLogic.getJSONObject("flags").getBoolean("show_free_enabled");
                        }

                        // BoxProductParser builds the box product from the same object. Its name
                        // is then replaced by a translation, which falls back to the parsed name,
                        // and it is tagged with the isBoxProduct custom attribute.
                        AppState.boxProduct = BoxProductParser.parse(boxCartLogic);
                        String name = TranslationUtils.translateWithDefault(TranslationKeys.getBoxProductKey(), AppState.boxProduct.name);
                        AppState.boxProduct.setName(name);
                        if (AppState.boxProduct != null) {
                            AppState.boxProduct.customAttributes.put("isBoxProduct", true);
                        }

                        if (boxCartLogic.has("logic") && boxCartLogic.getJSONObject("logic").has("value") && boxCartLogic.getJSONObject("logic").get("value") != null) {
                            AppState.BoxlogicValue = boxCartLogic.getJSONObject("logic").getDouble("value");

                        }
                    }
                    // Runs only when addonconfig exists, after the box settings above and before
                    // the settings below.
                    AppInitializer.initialize();

                    if (AppState.addonConfigJson.has("multiple_geos")) {
                        AppConfig.MULTIPLE_GEO_LOCATION_ENABLED = true;
                    }
                    if (AppState.addonConfigJson.has("product_image")) {
                        // Once product_image exists, both aspect_ratio and aspect_fill are
                        // required.
                        AppConfig.PRODUCT_IMG_ASPECT_RATIO = (float) AppState.addonConfigJson.getJSONObject("product_image").getDouble("aspect_ratio");
                        AppConfig.PRODUCT_IMG_ASPECT_FILL = AppState.addonConfigJson.getJSONObject("product_image").getBoolean("aspect_fill");
                    }
                    if (AppState.addonConfigJson.has("pages")) {
                        // A pages section must carry custom_script. Otherwise the outer catch ends
                        // the method with false.
                        AppState.customPageJavascript = AppState.addonConfigJson.getJSONObject("pages").getString("custom_script");
                    }

                    if (AppState.addonConfigJson.has("restricted_cart_limit")) {
                        AppState.restricted_cart_limit = AppState.addonConfigJson.getInt("restricted_cart_limit");
                    }

                    // The placeholder object is cleared on every call. The URL is set only when
                    // the brand placeholder flag was on and the URL is non-empty; otherwise it
                    // keeps its earlier value.
                    AppState.globalPlaceholder = null;
                    if (brandPlaceholder) { // brand placeholder flag
                        if (AppState.addonConfigJson.has("global_placeholder_url")) {
                            if (AppState.addonConfigJson.getString("global_placeholder_url").length() > 0) {
                                AppState.globalPlaceholderURL = AppState.addonConfigJson.getString("global_placeholder_url");
                            }
                        }
                    }

                    //deeplinking
                    if (AppState.addonConfigJson.has("deeplinks")) {
                        if (AppState.addonConfigJson.getJSONObject("deeplinks").has("invalid_keywords")) {
                            AppState.invalidDeeplinkKeywords = AppState.addonConfigJson.getJSONObject("deeplinks").getString("invalid_keywords");
                        }
                        if (AppState.addonConfigJson.getJSONObject("deeplinks").has("auto_mapp")) {
                            AppConfig.AUTO_MAPP_ENABLED_KARTROCKET = AppState.addonConfigJson.getJSONObject("deeplinks").getBoolean("auto_mapp");
                        }
                    }
                    if (AppState.addonConfigJson.has("quantity_break") && AppState.addonConfigJson.getJSONObject("quantity_break").has("group_product_type")) {
                        QuantityBreakConfig.groupProductType = AppState.addonConfigJson.getJSONObject("quantity_break").getBoolean("group_product_type");
                    }

                    if (AppState.addonConfigJson.has("postAffiliatePro") && AppState.addonConfigJson.getJSONObject("postAffiliatePro").has("appTrackingLink")) {
                        AppState.postAffiliateProAppTrackingLink = AppState.addonConfigJson.getJSONObject("postAffiliatePro").getString("appTrackingLink");
                    }

                    if (AppState.addonConfigJson.has("social_login")) {
                        JSONObject socialLoginJson = AppState.addonConfigJson.getJSONObject("social_login");
                        if (socialLoginJson.has("google_client_id")) {
                            AppState.google_client_id = socialLoginJson.getString("google_client_id");
                        }
                        if (socialLoginJson.has("privacy_policy_url")) {
                            AppState.privacy_policy_url = socialLoginJson.getString("privacy_policy_url");
                        }
                    }

                    if (jsonObject.has("bottom_bar")) {
                        // This root key is read here, inside the addonconfig block, and stored for
                        // parsePageConfig, which reads it on every page build.
                        AppState.bottomBarObject = jsonObject.getJSONObject("bottom_bar");
                    } else {
                        AppState.bottomBarObject = null;
                    }

                    if (AppState.addonConfigJson.has("bottom_toolbar")) {
                        AppState.bottomSheetObject = AppState.addonConfigJson.getJSONObject("bottom_toolbar");
                    } else {
                        AppState.bottomSheetObject = null;
                    }

                    if (AppState.addonConfigJson.has("discount_text")) {
                        AppState.discountText = AppState.addonConfigJson.getJSONObject("discount_text");
                    } else {
                        AppState.discountText = null;
                    }
                    if (AppState.addonConfigJson.has("onboard_page")) {
                        AppState.onBoardPage = AppState.addonConfigJson.getJSONObject("onboard_page");
                    }
                    if (AppState.addonConfigJson.has("custom_registration")) {
                        AppState.customRegistration = AppState.addonConfigJson.getJSONObject("custom_registration");
                    }

                    if (AppState.addonConfigJson.has("webview")) {
                        AppState.webView = AppState.addonConfigJson.getJSONObject("webview");
                        if (AppState.addonConfigJson.getJSONObject("webview").has("validate_ssl_certificate")) {
                            AppState.sslCertificateValidationEnabled = AppState.addonConfigJson.getJSONObject("webview").getBoolean("validate_ssl_certificate");
                        }
                    }
                    if (AppState.addonConfigJson.has("blynk")) {
                        AppState.blynk = AppState.addonConfigJson.getJSONObject("blynk");

                        if (AppState.blynk.has("hide_outofstock_variants")) {
                            AppState.hide_outofstock_variants = AppState.blynk.getBoolean("hide_outofstock_variants");
                        }
                        if (AppState.blynk.has("hide_instock_status")) {
                            AppState.hide_instock_status = AppState.blynk.getBoolean("hide_instock_status");
                        }
                    }

                    if (AppState.addonConfigJson.has("filter")) {
                        JSONObject filterObject = AppState.addonConfigJson.getJSONObject("filter");
                        if (filterObject.has("mapping")) {
                            JSONObject mappingObject = filterObject.getJSONObject("mapping");
                            if (mappingObject.has("shouldResetFilterValuesAlways")) {
                                // When true, parseFilters skips restoring earlier value
                                // selections, so each new filter value keeps its default state.
                                AppState.disabledAlreadySelectedFilter = mappingObject.getBoolean("shouldResetFilterValuesAlways");
                            }
                        }
                    }
                    if (AppState.addonConfigJson.has("cart_ribbon_enabled_pages")) {
                        AppState.cart_ribbon_enabled_pages = AppState.addonConfigJson.getString("cart_ribbon_enabled_pages");
                    }
                    if (AppState.addonConfigJson.has("onboarding_config")) {
                        AppState.onBoardingConfig = AppState.addonConfigJson.getJSONObject("onboarding_config");
                    }

                    if (AppState.addonConfigJson.has("default_variant")) {
                        AppState.default_variant = AppState.addonConfigJson.getString("default_variant");
                    }

                    try {
                        // Toast styles are read only when toast_type exists. customToastEnabled
                        // becomes true only for "customV1" and is never set to false here. The
                        // colours and font size are read for any toast_type.
                        if (AppState.addonConfigJson.has("custom_toast")) {
                            AppState.customToastConfig = AppState.addonConfigJson.getJSONObject("custom_toast");
                            if (AppState.customToastConfig.has("toast_type")) {
                                if (AppState.customToastConfig.getString("toast_type").equals("customV1")) {
                                    AppState.customToastEnabled = true;
                                }
                                if (AppState.customToastConfig.has("bg_color")) {
                                    AppState.bg_color = AppState.customToastConfig.getString("bg_color");
                                }
                                if (AppState.customToastConfig.has("font_color")) {
                                    AppState.font_color = AppState.customToastConfig.getString("font_color");
                                }
                                if (AppState.customToastConfig.has("android_font_size")) {
                                    AppState.android_font_size = AppState.customToastConfig.getString("android_font_size");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (jsonObject.has("shopify_auto_login")) {
                    AppState.shopifyAutoLogin = jsonObject.getJSONObject("shopify_auto_login");
                }

                // These root keys are required. A missing one returns false after every setting
                // above has already been applied.
                AppConfig.STORE_PLATFORM = jsonObject.getString("platform");
                AppConfig.STORE_URL = jsonObject.getString("storeUrl");
                AppConfig.APP_NAME = jsonObject.getString("name");
                // Example: a name of "My Store " becomes "mystore". It is lowercased, trimmed, and
                // then all remaining spaces are removed.
                AppConfig.APP_NAME_NO_SPACE = jsonObject.getString("name").toLowerCase().trim().replace(" ", "");
                AppConfig.STORE_IS_ACTIVE = jsonObject.getBoolean("isActive");
                if (jsonObject.has("maintenanceMode")) {
                    AppConfig.MAINTENANCE_MODE_ON = jsonObject.getBoolean("maintenanceMode");
                } else {
                    AppConfig.MAINTENANCE_MODE_ON = false;
                }
                AppConfig.STORE_IS_TRIAL = jsonObject.getBoolean("isTrial");

                // Example: with version code 40 and minVersion 42 the method returns true here,
                // before pages, colours and categories are read. This needs isForceUpdate true and
                // preview mode off, and the forcedupdate object is read only when both hold.
                Integer versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                if (AppConfig.SHOULD_FORCE_UDPATE && !AppConfig.HAS_PREVIEW_MODE_ENABLED && (versionCode < AppState.addonConfigJson.getJSONObject("forcedupdate").getInt("minVersion"))) {
                    return true;
                }
                // A true result therefore does not mean the full config was applied.
                // STORE_IS_ACTIVE and SHOULD_FORCE_UDPATE tell these early exits apart from a
                // completed run.
                if (!AppConfig.STORE_IS_ACTIVE) {
                    return true;
                }

                // Without default-pages, DEFAULT_PAGES_JSON keeps its previous value, and the
                // reads below use that.
                if (jsonObject.has("default-pages")) {
                    AppConfig.DEFAULT_PAGES_JSON = jsonObject.getJSONObject("default-pages");
                }

                try {
                    if (AppConfig.DEFAULT_PAGES_JSON.has("account-page")) {
                        if (AppConfig.DEFAULT_PAGES_JSON.getJSONObject("account-page").has("config")) {
                            if (AppConfig.DEFAULT_PAGES_JSON.getJSONObject("account-page").getJSONObject("config").has("logo_url")) {
                                AppConfig.MY_ACCOUNT_LOGO_URL = AppConfig.DEFAULT_PAGES_JSON.getJSONObject("account-page").getJSONObject("config").getString("logo_url");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The product-page flags are read here when present, and read again further down,
                // where they are required.
                if (AppConfig.DEFAULT_PAGES_JSON.has("product-page")) {
                    if (AppConfig.DEFAULT_PAGES_JSON.getJSONObject("product-page").has("flags")) {
                        if (AppConfig.DEFAULT_PAGES_JSON.getJSONObject("product-page").getJSONObject("flags").has("auto_select_optionvalues")) {
                            AppState.autoSelectOptionValues = AppConfig.DEFAULT_PAGES_JSON.getJSONObject("product-page").getJSONObject("flags").getBoolean("auto_select_optionvalues");
                        }
                    }

                    // The widget settings have their own try, so a bad value only prints its trace
                    // and the rest of the method continues.
                    try {
                        JSONObject productPage = AppConfig.DEFAULT_PAGES_JSON.getJSONObject("product-page");
                        if (productPage.has("widgets")) {
                            JSONObject widgets = productPage.getJSONObject("widgets");
                            if (widgets.has("max_quantity")) {
                                AppConfig.MAX_CART_QUANTITY = widgets.getInt("max_quantity");
                            }
                            if (widgets.has("buyButton")) {
                                if (widgets.getJSONObject("buyButton").has("hide_buy_button_tag")) {
                                    AppConfig.HIDE_BUY_BUTTON_TAG = widgets.getJSONObject("buyButton").getString("hide_buy_button_tag");
                                }
                            }
                            if (widgets.has("options")) {
                                if (widgets.getJSONObject("options").has("inventory_management")) {
                                    AppConfig.INVENTORY_MANAGEMENT = widgets.getJSONObject("options").getString("inventory_management");
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if (AppConfig.DEFAULT_PAGES_JSON.has("order_summary_page")) {
                    if (AppConfig.DEFAULT_PAGES_JSON.getJSONObject("order_summary_page").has("flags")) {
                        if (AppConfig.DEFAULT_PAGES_JSON.getJSONObject("order_summary_page").getJSONObject("flags").has("hide_couponcode_box")) {
                            AppConfig.ORDERSUMMARY_HIDE_COUPONCODE_BOX = AppConfig.DEFAULT_PAGES_JSON.getJSONObject("order_summary_page").getJSONObject("flags").getBoolean("hide_couponcode_box");
                        }
                        if (AppConfig.DEFAULT_PAGES_JSON.getJSONObject("order_summary_page").getJSONObject("flags").has("zero_discount_coupon")) {
                            AppConfig.ZERO_DISCOUNT_COUPON = AppConfig.DEFAULT_PAGES_JSON.getJSONObject("order_summary_page").getJSONObject("flags").getBoolean("zero_discount_coupon");
                        }
                    }
                    if (AppConfig.DEFAULT_PAGES_JSON.getJSONObject("order_summary_page").has("config")) {
                        if (AppConfig.DEFAULT_PAGES_JSON.getJSONObject("order_summary_page").getJSONObject("config").has("zero_coupon_code")) {
                            AppConfig.ZERO_DISCOUNT_COUPON_CODE = AppConfig.DEFAULT_PAGES_JSON.getJSONObject("order_summary_page").getJSONObject("config").getString("zero_coupon_code");
                        }
                    }
                }

                // cart_page requires a flags object. Which sales-channel flag is read depends on
                // the platform string, and any other platform reads neither. route_cart is
                // required once a config object exists.
                if (AppConfig.DEFAULT_PAGES_JSON.has("cart_page")) {
                    if (AppConfig.STORE_PLATFORM.equals("Shopify")) {
                        AppState.shopifyMobileSalesChannelEnabled = AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").getJSONObject("flags").getBoolean("shopify_mchannel_enabled");
                    } else if (AppConfig.STORE_PLATFORM.equals("KartRocket")) {
                        AppState.krMobileSalesChannelEnabled = AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").getJSONObject("flags").getBoolean("kr_mapp_enabled");

                    }
                    if (AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").getJSONObject("flags").has("disable_shipping_method")) {
                        AppConfig.DISABLE_SHIPPING_RATES = AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").getJSONObject("flags").getBoolean("disable_shipping_method");
                    }
                    if (AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").getJSONObject("flags").has("alternate_checkout_flow")) {
                        AppConfig.ALTERNATE_CHECKOUT_FLOW = AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").getJSONObject("flags").getBoolean("alternate_checkout_flow");
                    }
                    if (AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").getJSONObject("flags").has("hide_couponcode_box")) {
                        AppConfig.HIDE_COUPONCODE_BOX = AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").getJSONObject("flags").getBoolean("hide_couponcode_box");
                    }
                    if (AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").has("config")) {
                        if (AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").getJSONObject("config").has("plus_minus_button_color")) {
                            AppConfig.PLUS_MINUS_BUTTON_COLOR = AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").getJSONObject("config").getString("plus_minus_button_color");
                        }
                        if (AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").getJSONObject("config").has("add_notes_character_max")) {
                            AppConfig.ADD_NOTES_CHARACTER_MAX = AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").getJSONObject("config").getInt("add_notes_character_max");
                        }
                        AppConfig.ROUTE_WOOCOMMERCE_CART = AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").getJSONObject("config").getString("route_cart");
                    }
                } else {
                    // This branch runs when default-pages has no cart_page. Without addonflags in
                    // the root config, the defaults below apply.
                    if (addonFlagsObj != null && addonFlagsObj.has("shopifyMobileSalesChannelEnabled")) {
                        AppState.shopifyMobileSalesChannelEnabled = addonFlagsObj.getBoolean("shopifyMobileSalesChannelEnabled");
                    } else {
                        // Defaults when neither cart_page nor the flag exists: both sales-channel
                        // flags are on and the cart route is "cart". When the flag exists, only
                        // the first is set and the other two keep earlier values.
                        AppState.shopifyMobileSalesChannelEnabled = true;
                        AppState.krMobileSalesChannelEnabled = true;
                        AppConfig.ROUTE_WOOCOMMERCE_CART = "cart";

                    }
                }

                // Required path. If default-pages lacks product-page or its flags, this throws and
                // the method returns false, skipping icons, colours, price format, pages and
                // categories.
                JSONObject productPageFlags = AppConfig.DEFAULT_PAGES_JSON.getJSONObject("product-page").getJSONObject("flags");
                if (productPageFlags.has("auto_select_optionvalues"))
                    AppState.autoSelectOptionValues = productPageFlags.getBoolean("auto_select_optionvalues");
                if (productPageFlags.has("showShopifyOptionsInDropdown"))
                    AppState.showShopifyOptionsInDropdown = productPageFlags.getBoolean("showShopifyOptionsInDropdown");

                if (productPageFlags.has("write_review_images")) {
                    AppState.writeReviewImageEnabled = productPageFlags.getBoolean("write_review_images");
                }

                if (jsonObject.has("icons")) {
                    // Icons have their own try, so a bad icons object only prints its trace. Each
                    // icon URL is optional and keeps its earlier value when absent.
                    try {
                        AppConfig.ICONS = jsonObject.getJSONObject("icons");
                        if (AppConfig.ICONS.has("android")) {
                            AppConfig.ANDROID_ICONS = AppConfig.ICONS.getJSONObject("android");
                            if (AppConfig.ANDROID_ICONS.has("empty_state_cart_page")) {
                                AppConfig.EMPTY_STATE_CART_PAGE = AppConfig.ANDROID_ICONS.getString("empty_state_cart_page");
                            }
                            if (AppConfig.ANDROID_ICONS.has("empty_state_search_results_page")) {
                                AppConfig.EMPTY_STATE_SEARCH_RESULTS_PAGE = AppConfig.ANDROID_ICONS.getString("empty_state_search_results_page");
                            }
                            if (AppConfig.ANDROID_ICONS.has("empty_state_wishlist_page")) {
                                AppConfig.EMPTY_STATE_WISHLIST_PAGE = AppConfig.ANDROID_ICONS.getString("empty_state_wishlist_page");
                            }
                            if (AppConfig.ANDROID_ICONS.has("empty_state_notification_page")) {
                                AppConfig.EMPTY_STATE_NOTIFICATION_PAGE = AppConfig.ANDROID_ICONS.getString("empty_state_notification_page");
                            }
                            if (AppConfig.ANDROID_ICONS.has("out_of_stock")) {
                                AppConfig.OUT_OF_STOCK_IMAGE_URL = AppConfig.ANDROID_ICONS.getString("out_of_stock");
                            }
                            if (AppConfig.ANDROID_ICONS.has("toolbar_cart_icon")) {
                                AppConfig.TOOLBAR_CART_ICON = AppConfig.ANDROID_ICONS.getString("toolbar_cart_icon");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (jsonObject.has("font_size")) {
                    AppConfig.FONT_SIZE = jsonObject.getJSONObject("font_size");
                    if (AppConfig.FONT_SIZE.has("selling_price_label")) {
                        AppConfig.SELLING_PRICE_LABEL = AppConfig.FONT_SIZE.getInt("selling_price_label");
                    }
                    if (AppConfig.FONT_SIZE.has("product_name_label")) {
                        AppConfig.PRODUCT_NAME_LABEL = AppConfig.FONT_SIZE.getInt("product_name_label");
                    }
                }
                if (jsonObject.has("apidata")) {
                    ApiDataLoader.load(jsonObject.getJSONObject("apidata"));
                }
                // tool and android_key are required once analytics exists. An empty key clears the
                // tool name. Both values are committed at once to the "Analytics" preferences file
                // before the SDK init call.
                if (jsonObject.has("analytics")) {
                    AppConfig.ANALYTICS = jsonObject.getJSONObject("analytics").getString("tool");
                    AppConfig.ANALYTIC_KEY = jsonObject.getJSONObject("analytics").getString("android_key");

                    if (AppConfig.ANALYTIC_KEY.length() == 0) {
                        AppConfig.ANALYTICS = "";
                    }
                    //permanent storage
                    SharedPreferences.Editor editor = context.getSharedPreferences("Analytics", Context.MODE_PRIVATE).edit();
                    editor.putString("Analytics", AppConfig.ANALYTICS);
                    editor.putString("AnalyticId", AppConfig.ANALYTIC_KEY);
                    editor.commit();

                    if (jsonObject.getJSONObject("analytics").has("facebook_app_id")) {
                        if (!jsonObject.getJSONObject("analytics").getString("facebook_app_id").isEmpty()) {
                            AppConfig.FACEBOOK_SDK_APPID = jsonObject.getJSONObject("analytics").getString("facebook_app_id");
                        }
                    }

                    // The flag turns on whenever the app id is non-empty, including a value kept
                    // from an earlier call; it is never turned off here.
                    if (AppConfig.FACEBOOK_SDK_APPID.length() > 0) {
                        AppConfig.FACEBOOK_SDK_ENABLED = true;
                    }

                    AppUtils.initSdk(context.getApplicationContext(), MyApplicationKt.sdkInfo.getKey());
                }

                if (jsonObject.has("colors")) {
                    // primary_color, toolbar_color, primary_color_dark and accent_color are
                    // required and the rest are optional. Several fallbacks use colours read just
                    // before them: option value falls back to primary; discount, vendor and buy
                    // button to accent; sub-collection to toolbar.
                    AppConfig.PRIMARY_COLOR = jsonObject.getJSONObject("colors").getString("primary_color");
                    if (jsonObject.getJSONObject("colors").has("chat_button_color")) {
                        AppConfig.CHAT_BUTTON_COLOR = jsonObject.getJSONObject("colors").getString("chat_button_color");
                    }
                    if (jsonObject.getJSONObject("colors").has("review_star_color")) {
                        AppConfig.REVIEW_STAR_COLOR = jsonObject.getJSONObject("colors").getString("review_star_color");
                    }
                    if (jsonObject.getJSONObject("colors").has("apply_filter_button_color")) {
                        AppConfig.APPLY_FILTER_BUTTON_COLOR = jsonObject.getJSONObject("colors").getString("apply_filter_button_color");
                    }
                    AppConfig.TOOLBAR_COLOR = jsonObject.getJSONObject("colors").getString("toolbar_color");
                    AppConfig.SYSTEM_BAR_COLOR = jsonObject.getJSONObject("colors").getString("primary_color_dark");
                    AppConfig.ACCENT_COLOR = jsonObject.getJSONObject("colors").getString("accent_color");

                    try {
                        // Both badge colours are required inside this try. A missing one skips
                        // every optional colour after it, but not the rest of the method.
                        AppConfig.BADGE_COLOR = jsonObject.getJSONObject("colors").getString("badge_color");
                        AppConfig.BADGE_TEXT_COLOR = jsonObject.getJSONObject("colors").getString("badge_text_color");
                        if (jsonObject.getJSONObject("colors").has("option_value_color")) {
                            AppConfig.OPTION_VALUE_COLOR = jsonObject.getJSONObject("colors").getString("option_value_color");
                        } else {
                            AppConfig.OPTION_VALUE_COLOR = AppConfig.PRIMARY_COLOR;
                        }
                        if (jsonObject.getJSONObject("colors").has("out_of_stock_color")) {
                            AppConfig.OUT_OF_STOCK_COLOR = jsonObject.getJSONObject("colors").getString("out_of_stock_color");
                        }
                        if (jsonObject.getJSONObject("colors").has("share_button_color")) {
                            AppConfig.SHARE_BUTTON_COLOR = jsonObject.getJSONObject("colors").getString("share_button_color");
                        }
                        if (jsonObject.getJSONObject("colors").has("discount_color")) {
                            AppConfig.DISCOUNT_TEXT_COLOR = jsonObject.getJSONObject("colors").getString("discount_color");
                        } else {
                            AppConfig.DISCOUNT_TEXT_COLOR = AppConfig.ACCENT_COLOR;
                        }
                        if (jsonObject.getJSONObject("colors").has("sub_collection_color")) {
                            AppConfig.SUB_COLLECTION_COLOR = jsonObject.getJSONObject("colors").getString("sub_collection_color");
                        } else {
                            AppConfig.SUB_COLLECTION_COLOR = AppConfig.TOOLBAR_COLOR;
                        }
                        if (jsonObject.getJSONObject("colors").has("vendor_color")) {
                            AppConfig.VENDOR_TEXT_COLOR = jsonObject.getJSONObject("colors").getString("vendor_color");
                        } else {
                            AppConfig.VENDOR_TEXT_COLOR = AppConfig.ACCENT_COLOR;
                        }
                        if (jsonObject.getJSONObject("colors").has("buy_button_color")) {
                            AppConfig.BUY_BUTTON_COLOR = jsonObject.getJSONObject("colors").getString("buy_button_color");
                        } else {
                            AppConfig.BUY_BUTTON_COLOR = AppConfig.ACCENT_COLOR;
                        }

                        if (jsonObject.getJSONObject("colors").has("toolbar_content_color")) {
                            AppConfig.TOOLBAR_CONTENT_COLOR = jsonObject.getJSONObject("colors").getString("toolbar_content_color");
                        } else {
                            // Toolbar content falls back to white when unset.
                            AppConfig.TOOLBAR_CONTENT_COLOR = "#FFFFFF";
                        }
                        if (jsonObject.getJSONObject("colors").has("primary_button_text_color")) {
                            AppConfig.PRIMARY_BUTTON_TEXT_COLOR = jsonObject.getJSONObject("colors").getString("primary_button_text_color");
                        }
                        if (jsonObject.getJSONObject("colors").has("outline_button_color")) {
                            AppConfig.LOGIN_ATTRIBUTED_TEXT_COLOR = jsonObject.getJSONObject("colors").getString("outline_button_color");
                        }


                    } catch (Exception e) {
                        logError(e, false);
                        e.printStackTrace();
                    }
                }

                // priceFormat is required. Four codes map to symbol strings from the app
                // resources, and any other value is used as the symbol text itself.
                if (jsonObject.getString("priceFormat").equals("INR")) {
                    AppState.setPriceFormat(context.getApplicationContext().getResources().getString(R.string.INR));
                } else if (jsonObject.getString("priceFormat").equals("USD")) {
                    AppState.setPriceFormat(context.getApplicationContext().getResources().getString(R.string.USD));
                } else if (jsonObject.getString("priceFormat").equals("GBP")) {
                    AppState.setPriceFormat(context.getApplicationContext().getResources().getString(R.string.GBP));
                } else if (jsonObject.getString("priceFormat").equals("EUR")) {
                    AppState.setPriceFormat(context.getApplicationContext().getResources().getString(R.string.EUR));
                } else {
                    AppState.setPriceFormat(jsonObject.getString("priceFormat"));
                }

                // The suffix is cleared first. With priceSuffix true the symbol moves to the
                // suffix: for priceFormat "EUR" the prefix becomes empty and the suffix holds the
                // EUR resource string. With the key absent or false, the suffix stays empty.
                AppState.setrPriceFormat("");
                if (jsonObject.has("priceSuffix")) {
                    if (jsonObject.getBoolean("priceSuffix")) {
                        AppState.setrPriceFormat(AppState.getPriceFormat());
                        AppState.setPriceFormat("");
                    }
                }

                if (jsonObject.has("currency_comma_enabled")) {
                    AppState.currency_comma_enabled = jsonObject.getBoolean("currency_comma_enabled");
                } else {
                    AppState.currency_comma_enabled = false;
                }

                if (jsonObject.has("currency_decimal_places")) {
                    AppState.currencyDecimalPlaces = jsonObject.getInt("currency_decimal_places");
                } else {
                    AppState.currencyDecimalPlaces = -1;
                }

                // Both separators reset to empty strings when absent, so separators from a
                // previous call never remain.
                if (jsonObject.has("currency_grouping_separator")) {
                    CurrencyFormatter.groupingSeparator = jsonObject.getString("currency_grouping_separator");
                } else {
                    CurrencyFormatter.groupingSeparator = "";
                }
                if (jsonObject.has("currency_decimal_separator")) {
                    CurrencyFormatter.decimalSeparator = jsonObject.getString("currency_decimal_separator");
                } else {
                    CurrencyFormatter.decimalSeparator = "";
                }

                try {
                    // Built only when the preferences flag is on and onboarding_config was present
                    // in addonconfig. As with the form config, it is wrapped under its own key
                    // before Gson maps it.
                    if (AppState.onboardingPreferencesEnabled && AppState.onBoardingConfig != null) {
                        Gson gson = new Gson();
                        JSONObject jobj = new JSONObject();
                        jobj.put("onboarding_config", AppState.onBoardingConfig);
                        AppState.onboardingPageModel = gson.fromJson(String.valueOf(jobj), OnboardingPageModel.class);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // deeplinking needs a mappings array, and each mapping needs type, value, title
                // and path. One bad mapping ends the method with false. The stored list is
                // replaced only when the key exists.
                if (jsonObject.has("deeplinking")) {
                    JSONArray mappings = jsonObject.getJSONObject("deeplinking").getJSONArray("mappings");
                    List<DeepLinkMapping> deeplinkMappings = new ArrayList<>();
                    for (int i = 0; i < mappings.length(); i++) {
                        JSONObject mapping = mappings.getJSONObject(i);
                        DeepLinkMapping deepLinkMapping = new DeepLinkMapping();
                        deepLinkMapping.setType(mapping.getString("type"));
                        deepLinkMapping.setValue(mapping.getString("value"));
                        deepLinkMapping.setName(mapping.getString("title"));
                        deepLinkMapping.setPath(mapping.getString("path"));
                        deeplinkMappings.add(deepLinkMapping);
                    }
                    AppState.deepLinkMappings = deeplinkMappings;
                }
                // pages is required and stored for parsePageConfig. categories is parsed in its
                // own try, so a missing or bad categories object is logged and the method still
                // returns true.
                AppState.setPagesJSONObject(jsonObject.getJSONObject("pages"));
                try {
                    parseCategories(jsonObject.getJSONObject("categories"));
                } catch (Exception e) {
                    logError(e, false);
                    e.printStackTrace();
                }
                return true;
            } catch (Exception e) {
                logError(e, false);
                e.printStackTrace();
            }


        } catch (Exception e) {
            logError(e, false);
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Works like parseVariantStock, and also reads three optional delivery, pickup and shipping
     * booleans per variant. Each variant is parsed in its own try, and a number that fails to
     * convert drops only that variant. The in-stock flag comes from inventory_quantity: positive
     * means in stock, and a missing key leaves the starting quantity to decide.
     */
    public static List<Product> parseVariantDetails(JSONArray data) {
        List<Product> combinationList = new ArrayList<Product>();
        try {
            for (int i = 0; i < data.length(); i++) {
                try {
                    JSONObject object = (JSONObject) data.get(i);
                    Product model = new Product();

                    if (object.has("product_id")) {
                        model.setProductID(object.optString("product_id"));
                    }
                    if (object.has("variant_id")) {
                        model.setOptionString(object.optString("variant_id"));
                    }
                    if (object.has("inventory_quantity")) {
                        model.setAvailableQuantity(Integer.valueOf(object.optString("inventory_quantity")));
                    }
                    if (object.has("price")) {
                        model.setSellingPrice(Float.valueOf(object.optString("price")));
                    }

                    if (object.has("zapietConditionalDelivery")) {

                        model.setZapietConditionalDelivery(object.getBoolean("zapietConditionalDelivery"));

                    }

                    if (object.has("zapietConditionalPickup")) {
                        model.setZapietConditionalPickup(object.getBoolean("zapietConditionalPickup"));
                    }
                    if (object.has("zapietConditionalShipping")) {

                        model.setZapietConditionalShipping(object.getBoolean("zapietConditionalShipping"));

                    }
                    if (model.getAvailableQuantity() > 0) {
                        model.setIsStockAvailable(true);
                    } else {
                        model.setIsStockAvailable(false);
                    }

                    if (object.has("weight")) {
                        model.setWeight(object.getDouble("weight"));
                    }

                    if (object.has("min_inventory_quantity")) {
                        model.setMin_inventory_quantity(Integer.valueOf(object.optString("min_inventory_quantity")));
                    } else {
                        if (AppState.minMaxifyEnabled) {
                            model.setMinInventoryQuantityIsNull(true);
                        }
                    }

                    if (object.has("max_inventory_quantity")) {
                        model.setMax_inventory_quantity(Integer.valueOf(object.optString("max_inventory_quantity")));
                    } else {
                        if (AppState.minMaxifyEnabled) {
                            model.setMaxInventoryQuantityIsNull(true);
                        }
                    }
                    if (object.has("multiple")) {
                        model.setMultiple(Integer.valueOf(object.optString("multiple")));
                    }
                    if (object.has("combine")) {
                        model.setCombine(Integer.valueOf(object.optString("combine")));
                    }

                    combinationList.add(model);
                } catch (Exception e) {
                    logError(e, false);
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            logError(e, false);
            e.printStackTrace();
        }
        return combinationList;
    }

    /**
     * Wraps one country with an empty province list in a new list, giving the same list shape that
     * parseCountries returns.
     */
    public static List<Country> createCountry(String country_name, String country_code) {
        List<Country> data = new ArrayList<>();
        try {
            Country country = new Country();
            country.setName(country_name);
            country.setCode(country_code);
            country.setProvincesList(new ArrayList<Country.Province>());
            data.add(country);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns write_review_enabled only when status is "success". Any other status, a missing
     * status or a JSON error gives false. When writing is off, the server message, if there is
     * one, is kept in AppState.judgeme_response_msg.
     */
    public static boolean parseReviewWriteEnabled(JSONObject res) {
        try {
            if (res.has("status")) {
                if (res.getString("status").equals("success")) {
                    if (!res.getBoolean("write_review_enabled")) {
                        if (res.has("message")) {
                            AppState.judgeme_response_msg = res.getString("message");
                        }
                    }
                    return res.getBoolean("write_review_enabled");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reapplies translations to the tree stored by parseCategories and stores the result back.
     * Items whose translation key is empty, such as those parsed with skip_translation, keep their
     * names.
     */
    public static void translateCategories() {
        try {
            List<CategoryItem> items = AppState.getCategories();
            items = translateItems(items);
            AppState.setCategories(items);
        } catch (Exception e) {
            logError(e, false);
            e.printStackTrace();
        }
    }
}
