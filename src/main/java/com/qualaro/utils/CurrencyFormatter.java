package com.qualaro.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.store.model.AppState;

/** Prices in the store's currency format. */
public class CurrencyFormatter {
    public static String groupingSeparator = "";
    public static String decimalSeparator = "";

    /**
     * The price with the prefix and suffix currency texts, the store's decimal places (-1 means 2)
     * and separators (empty means "," and "."); thousands are grouped when currency_comma_enabled.
     */
    public static String format(float price) {
        // The value -1 stands for 2 places, and 0 gives a whole number with no decimal mark.
        int places = AppState.currencyDecimalPlaces == -1 ? 2 : AppState.currencyDecimalPlaces;
        // Going through Float.toString rounds the printed digits: 1.005f becomes "1.005", so
        // HALF_UP gives 1.01. NaN or infinity throws NumberFormatException.
        String plain = new BigDecimal(Float.toString(price)).setScale(places, RoundingMode.HALF_UP).toPlainString();
        String whole = plain.contains(".") ? plain.substring(0, plain.indexOf('.')) : plain;
        // With 2 places, 1234.5 gives whole "1234" and fraction "50"; with 0 places the fraction
        // is empty.
        String fraction = plain.substring(whole.length()).replace(".", "");
        if (AppState.currency_comma_enabled) {
            String grouping = groupingSeparator.isEmpty() ? "," : groupingSeparator;
            // This puts the separator before each full group of three digits from the right, so
            // "1234567" gives "1,234,567" and "-1234" gives "-1,234".
            whole = whole.replaceAll("(\\d)(?=(\\d{3})+$)", "$1" + grouping);
        }
        String number = fraction.isEmpty() ? whole : whole + (decimalSeparator.isEmpty() ? "." : decimalSeparator) + fraction;
        // The currency prefix goes before the number and the suffix after it.
        return AppState.getPriceFormat() + number + AppState.getrPriceFormat();
    }

    /** The number in a price text ("$1,234.50" gives "1234.50"). */
    public static String parsePrice(String price) {
        String decimal = decimalSeparator.isEmpty() ? "." : decimalSeparator;
        String grouping = groupingSeparator.isEmpty() ? "," : groupingSeparator;
        // Grouping marks are removed before the decimal mark becomes ".", so with "." grouping and
        // "," decimal, "1.234,50" gives "1234.50".
        Matcher number = Pattern.compile("-?\\d+(\\.\\d+)?").matcher(price.replace(grouping, "").replace(decimal, "."));
        // Only the first number counts, and a text with no digits gives "".
        return number.find() ? number.group() : "";
    }
}
