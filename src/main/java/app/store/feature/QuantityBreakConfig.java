package app.store.feature;

/** Quantity-break (volume discount) settings from the add-on config. */
public class QuantityBreakConfig {
    /**
     * False until set from the add-on config.
     */
    public static boolean groupProductType;
}
