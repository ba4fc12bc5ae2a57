/*
 * Holds one quantity tier with its price; a product keeps a list of these.
 */
package app.store.model;

/** A price for buying at least a quantity. */
public class QuantityDiscount {
    private int discountQuantity;
    /**
     * A boxed Float, so it may be null; unboxing it into a float then throws NullPointerException.
     */
    private Float discountPrice;

    public int getDiscountQuantity() {
        return discountQuantity;
    }

    public void setDiscountQuantity(int discountQuantity) {
        this.discountQuantity = discountQuantity;
    }

    public Float getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(Float discountPrice) {
        this.discountPrice = discountPrice;
    }
}
