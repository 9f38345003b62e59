/*
 * Base model for list items, keyed by a string id and tied to a user id; hashing, equality and
 * merging all work on those two fields, and subclasses extend hashCode, update and
 * containSearchString with their own fields.
 */
package com.lorvonix.base;

import android.text.TextUtils;

import com.quaterex.appSpecificUtils.CurrentSession;
import com.google.gson.annotations.SerializedName;
import com.lorvonix.model.BaseAppModel;

public class BaseData extends BaseAppModel {

    public String id = "0";
    /**
     * Set from the current session when the object is built, and mapped to JSON under the userid
     * key.
     */
    @SerializedName("userid")
    private String userId = CurrentSession.getCI().getUserId();

    @Override
    public String getUniqueId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        // Equality compares hash codes, so subclasses that extend hashCode also extend equality,
        // and then the id and user id themselves, so that a collision does not compare equal.
        if (o != null && o instanceof BaseData) {
            BaseData other = (BaseData) o;
            return hashCode() == o.hashCode() && TextUtils.equals(id, other.id)
                    && TextUtils.equals(userId, other.userId);
        }
        return super.equals(o);

    }

    @Override
    public int hashCode() {
        // Example: userId "a" and id "0" give 1*37+97 = 134, then 134*37+48 = 5006.
        int result = 1;
        if (userId != null) result = (result * 37) + userId.hashCode();
        if (id != null) result = (result * 37) + id.hashCode();

        return result;
    }

    public void update(BaseData data, boolean forceUpdate) {
        // Forced updates copy both fields even when null or empty; otherwise only non-empty values
        // replace current ones, so an incoming id of "" keeps the existing id.
        if (forceUpdate) {
            this.id = data.id;
            this.userId = data.userId;
        } else {
            if (data.id != null && !data.id.isEmpty()) this.id = data.id;
            if (data.userId != null && !data.userId.isEmpty()) this.userId = data.userId;
        }
    }

    public void update(BaseData data) {
        update(data, false);
    }

    public boolean containSearchString(String newSearchString) {
        return false;
    }
}
