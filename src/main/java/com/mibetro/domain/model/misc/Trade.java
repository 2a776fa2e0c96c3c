/*
 * A trade entry holding only an id and a name, which Gson reads from "Id" and "Name". The
 * no-argument constructor lets Gson build it, and neither field has a setter.
 */
package com.mibetro.domain.model.misc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A trade (kind of work) a provider offers.
 */
public class Trade {

    @Expose
    @SerializedName("Id")
    private int id;

    @Expose
    @SerializedName("Name")
    private String name;

    public Trade() {
    }

    public Trade(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
