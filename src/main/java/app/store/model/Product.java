/*
 * Stores a product's catalogue data, prices, stock limits, options, review data and quantity
 * discounts; the same type also serves as each variant and as a rating summary, so only some
 * fields are filled for any one use. Seven fields are public and may be read or assigned directly;
 * the rest go through getters and setters that store values without checks. Defaults differ:
 * variants and customAttributes start empty, while reviews and discountArrayList stay null until
 * set.
 */
package app.store.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A product, a variant of one (in variants), or a product's rating summary. The live sale reads
 * the prices of a product's variants.
 */
public class Product {
    /**
     * Public, yet name and the two prices also have accessors; tags and handle have none and are
     * reached only through the fields.
     */
    public String name;
    /**
     * Prices are float, so values such as 0.1 are not held exactly; comparing two prices with ==
     * may fail even when they print the same.
     */
    public float sellingPrice;
    public float retailPrice;
    public String tags;
    public String handle;
    /**
     * Starts as an empty list, so looping over a product without variants does nothing rather than
     * throwing; each entry is itself a Product. There is no setter, so replacing the list means
     * assigning the field.
     */
    public List<Product> variants = new ArrayList<>();
    /**
     * Starts empty; values are plain Object, so a reader must cast each one to the type its filler
     * stored.
     */
    public Map<String, Object> customAttributes = new HashMap<>();
    private float averageRating;
    private int ratingCount;
    private int reviewCount;
    /**
     * Unlike variants, stays null until set, so readers must check for null before iterating.
     */
    private List<Review> reviews;
    private String productID;
    private String optionString;
    private int availableQuantity;
    /**
     * Kept apart from sellingPrice; setting either one leaves the other unchanged.
     */
    private float originalSellingPrice;
    private double weight;
    /**
     * Defaults to false, so stock counts as unavailable until the setter runs.
     */
    private boolean isStockAvailable;
    /**
     * An int cannot be null, so an absent limit reads as 0 here; the matching IsNull flag records
     * whether the limit was missing and should be checked before this value is trusted.
     */
    private int min_inventory_quantity;
    private int max_inventory_quantity;
    /**
     * Both flags default to false, so a fresh Product reports both limits as present, with value
     * 0, until the filler sets them.
     */
    private boolean minInventoryQuantityIsNull;
    private boolean maxInventoryQuantityIsNull;
    /**
     * Stored as given; nothing in this class checks multiple or combine against the quantities.
     */
    private int multiple;
    private int combine;
    private boolean zapietConditionalDelivery;
    private boolean zapietConditionalPickup;
    private boolean zapietConditionalShipping;
    private String imageUrl;
    private String vendor;
    private String subTitle;
    private String shippingTime;
    private String productType;
    private String optionTitle;
    private String productURL;
    private boolean hasOptions;
    private boolean enablePlusMinusView;
    /**
     * Null until set; each entry's price is a boxed Float that may itself be null.
     */
    private ArrayList<QuantityDiscount> discountArrayList;
    /**
     * Separate from availableQuantity and from the inventory limits; nothing here clamps it to any
     * of them.
     */
    private int quantity;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(float sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public float getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(float retailPrice) {
        this.retailPrice = retailPrice;
    }

    public float getAverageRating() {
        return averageRating;
    }

    public void setAverageRating(float averageRating) {
        this.averageRating = averageRating;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public List<Review> getReviews() {
        return reviews;
    }

    public void setReviews(List<Review> reviews) {
        this.reviews = reviews;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getOptionString() {
        return optionString;
    }

    public void setOptionString(String optionString) {
        this.optionString = optionString;
    }

    public int getAvailableQuantity() {
        return availableQuantity;
    }

    public void setAvailableQuantity(int availableQuantity) {
        this.availableQuantity = availableQuantity;
    }

    public float getOriginalSellingPrice() {
        return originalSellingPrice;
    }

    public void setOriginalSellingPrice(float originalSellingPrice) {
        this.originalSellingPrice = originalSellingPrice;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    /**
     * Named getIsStockAvailable rather than isStockAvailable, matching the other boolean getters
     * of this class.
     */
    public boolean getIsStockAvailable() {
        return isStockAvailable;
    }

    public void setIsStockAvailable(boolean isStockAvailable) {
        this.isStockAvailable = isStockAvailable;
    }

    public int getMin_inventory_quantity() {
        return min_inventory_quantity;
    }

    public void setMin_inventory_quantity(int min_inventory_quantity) {
        this.min_inventory_quantity = min_inventory_quantity;
    }

    public int getMax_inventory_quantity() {
        return max_inventory_quantity;
    }

    public void setMax_inventory_quantity(int max_inventory_quantity) {
        this.max_inventory_quantity = max_inventory_quantity;
    }

    public boolean getMinInventoryQuantityIsNull() {
        return minInventoryQuantityIsNull;
    }

    public void setMinInventoryQuantityIsNull(boolean minInventoryQuantityIsNull) {
        this.minInventoryQuantityIsNull = minInventoryQuantityIsNull;
    }

    public boolean getMaxInventoryQuantityIsNull() {
        return maxInventoryQuantityIsNull;
    }

    public void setMaxInventoryQuantityIsNull(boolean maxInventoryQuantityIsNull) {
        this.maxInventoryQuantityIsNull = maxInventoryQuantityIsNull;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public int getCombine() {
        return combine;
    }

    public void setCombine(int combine) {
        this.combine = combine;
    }

    public boolean getZapietConditionalDelivery() {
        return zapietConditionalDelivery;
    }

    public void setZapietConditionalDelivery(boolean zapietConditionalDelivery) {
        this.zapietConditionalDelivery = zapietConditionalDelivery;
    }

    public boolean getZapietConditionalPickup() {
        return zapietConditionalPickup;
    }

    public void setZapietConditionalPickup(boolean zapietConditionalPickup) {
        this.zapietConditionalPickup = zapietConditionalPickup;
    }

    public boolean getZapietConditionalShipping() {
        return zapietConditionalShipping;
    }

    public void setZapietConditionalShipping(boolean zapietConditionalShipping) {
        this.zapietConditionalShipping = zapietConditionalShipping;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getShippingTime() {
        return shippingTime;
    }

    public void setShippingTime(String shippingTime) {
        this.shippingTime = shippingTime;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getOptionTitle() {
        return optionTitle;
    }

    public void setOptionTitle(String optionTitle) {
        this.optionTitle = optionTitle;
    }

    public String getProductURL() {
        return productURL;
    }

    public void setProductURL(String productURL) {
        this.productURL = productURL;
    }

    public boolean getHasOptions() {
        return hasOptions;
    }

    public void setHasOptions(boolean hasOptions) {
        this.hasOptions = hasOptions;
    }

    public boolean getEnablePlusMinusView() {
        return enablePlusMinusView;
    }

    public void setEnablePlusMinusView(boolean enablePlusMinusView) {
        this.enablePlusMinusView = enablePlusMinusView;
    }

    public ArrayList<QuantityDiscount> getDiscountArrayList() {
        return discountArrayList;
    }

    public void setDiscountArrayList(ArrayList<QuantityDiscount> discountArrayList) {
        this.discountArrayList = discountArrayList;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
