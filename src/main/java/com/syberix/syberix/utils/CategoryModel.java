package com.syberix.syberix.utils;

/**
 * Plain holder for one category; both fields stay null until their setters run.
 */
public class CategoryModel {

    String category_name,
           categoty_id;

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategoty_id() {
        return categoty_id;
    }

    public void setCategoty_id(String categoty_id) {
        this.categoty_id = categoty_id;
    }
}
