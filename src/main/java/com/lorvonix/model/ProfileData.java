/*
 * User profile mapped from server JSON keys, defaulting to a guest. It can report how many days
 * ago the account was registered, and clearOut resets it to the guest state.
 */
package com.lorvonix.model;

import com.quaterex.appSpecificUtils.CurrentSession;
import com.quaterex.generalutils.models.BaseModel;
import com.quaterex.generalutils.utils.DateUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ProfileData implements BaseModel {

    @SerializedName("ID")
    public String id = "";

    /**
     * Starts as "Guest", matching the isGuest default.
     */
    @SerializedName("user_login")
    public String name = "Guest";

    @SerializedName("user_email")
    public String email = "";

    @SerializedName("user_registered")
    public String registeredDate = "";

    public boolean isGuest = true;
    public boolean isEmailSubscribed = false;


    @Override
    public String getUniqueId() {
        // The id field doubles as the unique id.
        return id;
    }

    @Override
    public String getJsonString() {
        return new Gson().toJson(this);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRegisteredDate() {
        return registeredDate;
    }

    public void setRegisteredDate(String registeredDate) {
        this.registeredDate = registeredDate;
    }

    public boolean isGuest() {
        return isGuest;
    }

    public void setGuest(boolean guest) {
        isGuest = guest;
    }

    /**
     * Uses the session's server date when set, otherwise the device clock. TimeUnit truncates, so
     * 36 hours after registration gives 1 day. The result depends on DateUtils.stringToDate
     * parsing registeredDate.
     */
    public int getAccountCreatedDates() {
        Date current = Calendar.getInstance().getTime();
        if(CurrentSession.getCI().serverDate != null) current = CurrentSession.getCI().serverDate;
        Date accountRegistration = DateUtils.stringToDate(registeredDate);
        return (int) TimeUnit.DAYS.convert(current.getTime() - accountRegistration.getTime(), TimeUnit.MILLISECONDS);
    }

    /**
     * Leaves id and isEmailSubscribed untouched.
     */
    public void clearOut(){
        name = "Guest";
        email = "";
        registeredDate = "";
        isGuest = true;
    }
}
