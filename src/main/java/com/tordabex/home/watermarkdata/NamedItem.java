/*
 * Holds one name string, set at construction, with no setter.
 */
package com.tordabex.home.watermarkdata;

public class NamedItem {
    private String name;

    public NamedItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

}
