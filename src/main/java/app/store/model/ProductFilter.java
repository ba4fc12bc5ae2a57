/*
 * Describes one filter: its title, alias, whether only one value may be picked, a type string, and
 * either a range or a list of values. Nothing enforces which of range and filterValues is set, and
 * both start null. FilterRange compares its selected bounds with its full bounds to tell whether a
 * slider was narrowed, and FilterValue carries each value's count and selection state.
 */
package app.store.model;

import java.util.List;

/** A product filter: a list of values to pick from, or a slider over a range. */
public class ProductFilter {
    private String filterTitle;
    private String filterAlias;
    private boolean singleSelectEnabled;
    /**
     * Starts as an empty string rather than null, so calling equals on the type before setType
     * runs does not throw.
     */
    private String type = "";
    private FilterRange range;
    private List<FilterValue> filterValues;

    public String getFilterTitle() {
        return filterTitle;
    }

    public void setFilterTitle(String filterTitle) {
        this.filterTitle = filterTitle;
    }

    public String getFilterAlias() {
        return filterAlias;
    }

    public void setFilterAlias(String filterAlias) {
        this.filterAlias = filterAlias;
    }

    public boolean isSingleSelectEnabled() {
        return singleSelectEnabled;
    }

    public void setSingleSelectEnabled(boolean singleSelectEnabled) {
        this.singleSelectEnabled = singleSelectEnabled;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public FilterRange getRange() {
        return range;
    }

    public void setRange(FilterRange range) {
        this.range = range;
    }

    public List<FilterValue> getFilterValues() {
        return filterValues;
    }

    public void setFilterValues(List<FilterValue> filterValues) {
        this.filterValues = filterValues;
    }

    /** A slider's full range and the part of it the user selected. */
    public static class FilterRange {
        /**
         * The four bounds are independent doubles defaulting to 0; nothing keeps the selected pair
         * inside min and max or in order.
         */
        private double min;
        private double max;
        private double selectedMin;
        private double selectedMax;

        public double getMin() {
            return min;
        }

        public void setMin(double min) {
            this.min = min;
        }

        public double getMax() {
            return max;
        }

        public void setMax(double max) {
            this.max = max;
        }

        public double getSelectedMin() {
            return selectedMin;
        }

        public void setSelectedMin(double selectedMin) {
            this.selectedMin = selectedMin;
        }

        public double getSelectedMax() {
            return selectedMax;
        }

        public void setSelectedMax(double selectedMax) {
            this.selectedMax = selectedMax;
        }

        /** True once the user narrowed the range on either side. */
        public boolean isRangeSelected() {
            // Exact comparison: with min 0 and max 500, a selection of 0 to 400 gives true and 0
            // to 500 gives false. If the selected bounds were never set they stay 0, so that same
            // range reports true because 0 differs from 500.
            return selectedMin != min || selectedMax != max;
        }
    }

    /** One value of a list filter, with its product count. */
    public static class FilterValue {
        private String name;
        private String alias;
        /**
         * Defaults to 0 and is only stored; nothing here derives it from a product list.
         */
        private int count;
        /**
         * Defaults to false; the parent filter's singleSelectEnabled is not enforced across values
         * here.
         */
        private boolean selected;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
