/*
 * Holds a category's name and id as two mutable strings, read and written only through paired
 * getters and setters; both start null.
 */
package com.syberix.syberix.utils;

public class CategoryModel {

    String category_name,
           category_id;

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }
}
