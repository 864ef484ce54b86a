/*
 * Plain holder that SubscribeAdaptor reads to show a package row and to pass its amount and id on
 * a tap. Each field is null until its setter runs.
 */
package com.syberix.syberix.utils;

/**
 * One subscription package: its id, its name (type) and its amount, all strings.
 */
public class SubModel {

    String id,
           type,
           amount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
