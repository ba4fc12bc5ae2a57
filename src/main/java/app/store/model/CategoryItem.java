/*
 * Forms a tree of categories. Each node owns a mutable list of children that starts empty, grows
 * through addChild and can be replaced wholesale by setChildArray. Nodes are ordered by the
 * integer sortOrder alone, so sorting puts lower values first. type, value, desc and sortOrder can
 * be set but have no getters.
 */
package app.store.model;

import java.util.ArrayList;
import java.util.List;

/** A category of the store's category tree; categories sort by their sort order. */
public class CategoryItem implements Comparable<CategoryItem> {
    /**
     * translationKey starts as an empty string rather than null, unlike the other strings.
     */
    private String translationKey = "";
    private String name;
    private List<CategoryItem> childArray = new ArrayList<>();
    private boolean isActive;
    private String parentId;
    private String alias;
    private String type;
    private String value;
    private String desc;
    private String categoryId;
    private String imageUrl;
    private int sortOrder;

    @Override
    public int compareTo(CategoryItem other) {
        // Integer.compare avoids the overflow that subtracting the two values could cause. For
        // example, comparing sortOrder 2 with 5 returns a negative number, so 2 sorts first. Equal
        // sort orders return 0 whatever the names are.
        return Integer.compare(sortOrder, other.sortOrder);
    }

    public String getTranslationKey() {
        return translationKey;
    }

    public void setTranslationKey(String translationKey) {
        this.translationKey = translationKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CategoryItem> getChildArray() {
        // Returns the live list, so adding to it directly has the same effect as addChild.
        return childArray;
    }

    public void setChildArray(List<CategoryItem> childArray) {
        // After setChildArray(null), a call to addChild throws NullPointerException.
        this.childArray = childArray;
    }

    public void addChild(CategoryItem child) {
        childArray.add(child);
    }

    public boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
