/*
 * Holds one country's name and code together with the list of its provinces, each a fixed name and
 * code pair.
 */
package app.store.model;

import java.util.List;

/** A country the store ships to, with its provinces. */
public class Country {
    private String name;
    private String code;
    /**
     * Keeps the very list passed to the setter, so later changes to that list show through the
     * getter; null until set.
     */
    private List<Province> provincesList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<Province> getProvincesList() {
        return provincesList;
    }

    public void setProvincesList(List<Province> provincesList) {
        this.provincesList = provincesList;
    }

    /**
     * Fixed at construction with no setters, so a province's name and code never change
     * afterwards.
     */
    public static class Province {
        private final String name;
        private final String code;

        public Province(String name, String code) {
            this.name = name;
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
