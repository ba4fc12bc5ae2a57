/*
 * Gathers what a page needs to be built: its title and background colour, bottom bar settings and
 * items, whether it is a web page and at which URL, drawer, toolbar and floating button settings,
 * and its widgets. Fields are independent; setting one never changes or checks another, so the
 * code that reads a config decides which settings apply together.
 */
package app.store.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** How a page is built: title, bars, web page, drawer, toolbar and widgets. */
public class PageConfig {
    private String pageTitle;
    private String bgColor;
    /**
     * Every boolean here defaults to false, so a fresh config shows no bottom bar, drawer or
     * toolbar and is not a web page until the setters say otherwise.
     */
    private boolean showBottomBar;
    private List<BottomNavItem> bottomNavigationBarList;
    /**
     * Typed as ArrayList, unlike the other lists, so the setter accepts only an ArrayList and the
     * getter returns the stored list itself.
     */
    private ArrayList<BottomBarAttribute> bottomBarAttributeList;
    /**
     * Nothing ties this flag to webUrl: a page can be marked as a web page while the URL is null,
     * and the widget list stays as set either way.
     */
    private boolean webPage;
    private boolean legacyWebview;
    private String webUrl;
    private boolean deeplinkEnabled;
    private boolean drawerEnabled;
    private boolean toolbarEnabled;
    /**
     * Both JSON objects are held by reference for whoever builds the page; their keys are not
     * checked here.
     */
    private JSONObject fabJSON;
    private JSONObject toolbarProperties;
    /**
     * Null, not empty, until set; widgets keep the order of the list passed in.
     */
    private List<HomeWidget> widgetList;

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public boolean isShowBottomBar() {
        return showBottomBar;
    }

    public void setShowBottomBar(boolean showBottomBar) {
        this.showBottomBar = showBottomBar;
    }

    public List<BottomNavItem> getBottomNavigationBarList() {
        return bottomNavigationBarList;
    }

    public void setBottomNavigationBarList(List<BottomNavItem> bottomNavigationBarList) {
        this.bottomNavigationBarList = bottomNavigationBarList;
    }

    public ArrayList<BottomBarAttribute> getBottomBarAttributeList() {
        return bottomBarAttributeList;
    }

    public void setBottomBarAttributeList(ArrayList<BottomBarAttribute> bottomBarAttributeList) {
        this.bottomBarAttributeList = bottomBarAttributeList;
    }

    public boolean isWebPage() {
        return webPage;
    }

    public void setWebPage(boolean webPage) {
        this.webPage = webPage;
    }

    public boolean isLegacyWebview() {
        return legacyWebview;
    }

    public void setLegacyWebview(boolean legacyWebview) {
        this.legacyWebview = legacyWebview;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public boolean isDeeplinkEnabled() {
        return deeplinkEnabled;
    }

    public void setDeeplinkEnabled(boolean deeplinkEnabled) {
        this.deeplinkEnabled = deeplinkEnabled;
    }

    public boolean isDrawerEnabled() {
        return drawerEnabled;
    }

    public void setDrawerEnabled(boolean drawerEnabled) {
        this.drawerEnabled = drawerEnabled;
    }

    public boolean isToolbarEnabled() {
        return toolbarEnabled;
    }

    public void setToolbarEnabled(boolean toolbarEnabled) {
        this.toolbarEnabled = toolbarEnabled;
    }

    public JSONObject getFabJSON() {
        return fabJSON;
    }

    public void setFabJSON(JSONObject fabJSON) {
        this.fabJSON = fabJSON;
    }

    public JSONObject getToolbarProperties() {
        return toolbarProperties;
    }

    public void setToolbarProperties(JSONObject toolbarProperties) {
        this.toolbarProperties = toolbarProperties;
    }

    public List<HomeWidget> getWidgetList() {
        return widgetList;
    }

    public void setWidgetList(List<HomeWidget> widgetList) {
        this.widgetList = widgetList;
    }
}
