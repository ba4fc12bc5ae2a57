package com.qualaro.robin.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.store.model.Product;

/** Products of the box-cart add-on and of a live sale, read as ResponseParser reads products. */
public class BoxProductParser {

    /** The box product from box_cart_logic's "product" object; an empty product when it has none. */
    public static Product parse(JSONObject boxCartLogic) {
        JSONObject product = boxCartLogic.optJSONObject("product");
        // Wrapping the single object in an array reuses ResponseParser's list parsing.
        List<Product> parsed = product == null ? new ArrayList<>()
                : ResponseParser.parseProducts(new JSONArray().put(product), null);
        // When the parse yields no product, a new empty Product is returned, never null.
        return parsed.isEmpty() ? new Product() : parsed.get(0);
    }

    /** A live sale's products (data.products), each with its variants and the sale's campaign id. */
    public static List<Product> parseProducts(JSONObject data, String campaignId) throws JSONException {
        List<Product> products = new ArrayList<>();
        // getJSONArray throws when "products" is missing, so the call fails instead of returning
        // an empty list.
        JSONArray array = data.getJSONArray("products");
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            for (Product product : ResponseParser.parseProducts(new JSONArray().put(item), null)) {
                // Variants are read from the raw item and replace what the generic parse set;
                // without the key, the parsed variants stay.
                JSONArray variants = item.optJSONArray("variants");
                if (variants != null) {
                    product.variants = ResponseParser.parseVariantDetails(variants);
                }
                // Every product of the sale gets the same campaign id.
                product.customAttributes.put("campaign_id", campaignId);
                products.add(product);
            }
        }
        return products;
    }
}
