/*
 * Holds one widget of a page: whether to show it and its title, its identifiers and name, its raw
 * JSON data and config, and a start and end time. The class only stores values; it neither parses
 * the JSON nor checks the times, so all interpretation is left to the code that reads it.
 */
package app.store.model;

import org.json.JSONArray;
import org.json.JSONObject;

/** A widget (add-on) of a page. */
public class HomeWidget {
    private boolean show;
    /**
     * Kept as the org.json array object itself, so a change made to that array elsewhere is seen
     * here too.
     */
    private JSONArray dataJSONArray;
    private int addOnId;
    private JSONObject title;
    private String addonName;
    private boolean showTitle;
    private JSONObject addOnConfig;
    /**
     * Start and end stay plain strings: nothing here parses them or checks that start comes before
     * end.
     */
    private String widgetStarttime;
    private String widgetEndtime;
    /**
     * Defaults to 0 until set, as does addOnId.
     */
    private int addOnType;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public JSONArray getDataJSONArray() {
        return dataJSONArray;
    }

    public void setDataJSONArray(JSONArray dataJSONArray) {
        this.dataJSONArray = dataJSONArray;
    }

    public int getAddOnId() {
        return addOnId;
    }

    public void setAddOnId(int addOnId) {
        this.addOnId = addOnId;
    }

    public JSONObject getTitle() {
        return title;
    }

    public void setTitle(JSONObject title) {
        this.title = title;
    }

    public String getAddonName() {
        return addonName;
    }

    public void setAddonName(String addonName) {
        this.addonName = addonName;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public JSONObject getAddOnConfig() {
        return addOnConfig;
    }

    public void setAddOnConfig(JSONObject addOnConfig) {
        this.addOnConfig = addOnConfig;
    }

    public String getWidgetStarttime() {
        return widgetStarttime;
    }

    public void setWidgetStarttime(String widgetStarttime) {
        this.widgetStarttime = widgetStarttime;
    }

    public String getWidgetEndtime() {
        return widgetEndtime;
    }

    public void setWidgetEndtime(String widgetEndtime) {
        this.widgetEndtime = widgetEndtime;
    }

    public int getAddOnType() {
        return addOnType;
    }

    public void setAddOnType(int addOnType) {
        this.addOnType = addOnType;
    }
}
