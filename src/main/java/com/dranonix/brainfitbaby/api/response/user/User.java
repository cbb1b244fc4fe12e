package com.dranonix.brainfitbaby.api.response.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The logged-in parent with the request token and the kids. Written with getters so callers may
 * read it both as properties and through getName() / getKids().
 */
public class User {
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("token")
    private String token;

    @Expose
    @SerializedName("kids")
    private List<Kid> kids;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    public List<Kid> getKids() {
        return kids;
    }
}
