/*
 * Holds a person's profile (ids, name, gender, age, description, coordinates, social ids, contact
 * data and image URLs) and converts parts of it to and from JSON with Gson. Image URLs go to
 * storage as a JSON array string through getImageUrlsForDb and come back through
 * setImageUrls(String), while getString serialises the whole object. Gender maps between enum
 * constants, int ids and strings, and getUniqueUserId picks the first non-empty external
 * identifier.
 */
package com.quaterex.generalutils.utils.social;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PeopleBase {

    /**
     * Each constant carries an int id, which getGender(int) maps back, and a display name equal to
     * the constant's own name.
     */
    public enum Gender {
        Male(0, "Male"), Female(1, "Female");
        int id;
        String name;

        Gender(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getString() {
            return name;
        }

        public int getValue() {
            return id;
        }
    }

    /**
     * These defaults give a placeholder profile when the no-arg constructor is used. The string
     * fields start empty rather than null, and getUniqueUserId depends on that.
     */
    protected String mId = "1";
    protected String mName = "TestUser";
    protected Gender mGender = Gender.Male;
    protected int mAge = 0;
    protected String mAboutMe = "";
    protected double mLongitude = 0;
    protected double mLatitude = 0;
    protected String mFacebookId = "";
    protected String mGoogleId = "";
    protected String emailId = "";
    protected String contactNo = "";

    /**
     * Stays null unless a constructor or setter that takes image URLs assigns it.
     */
    protected List<String> mImageUrls;

    public PeopleBase() {
    }

    public PeopleBase(String displayName, String imageUrl) {
        this.mName = displayName;
        mImageUrls = new ArrayList<String>(1);
        mImageUrls.add(imageUrl);
    }

    /**
     * Matching ignores case, so "male", "FEMALE" and "Female" all work. Any other text falls back
     * to Male, and a null argument throws NullPointerException from compareToIgnoreCase.
     */
    public static Gender getGender(String genderString) {
        Gender g = Gender.Male;
        if (genderString.compareToIgnoreCase("Male") == 0) {
            g = Gender.Male;
        } else if (genderString.compareToIgnoreCase("FeMale") == 0) {
            g = Gender.Female;
        }
        return g;
    }

    /**
     * This reverses Gender.getValue: 1 gives Female, while 0 and any other value, such as -1 or 7,
     * give Male.
     */
    public static Gender getGender(int gender) {
        Gender g;
        switch (gender) {
            case 0:
                g = Gender.Male;
                break;
            case 1:
                g = Gender.Female;
                break;
            default:
                g = Gender.Male;
                break;
        }
        return g;
    }

    /**
     * Stores imageUrls by reference, not as a copy. emailId is not a parameter, so it keeps its
     * empty default. Passing null for an id field makes getUniqueUserId throw when it reaches that
     * field.
     */
    public PeopleBase(String id, String name, Gender gender, int age, String aboutMe, double longitude, double latitude, String facebookId, String googleId, List<String> imageUrls, String contactNo) {
        this.mId = id;
        this.mName = name;
        this.mGender = gender;
        this.mAge = age;
        this.mAboutMe = aboutMe;
        this.mLongitude = longitude;
        this.mLatitude = latitude;
        this.mFacebookId = facebookId;
        this.mGoogleId = googleId;
        this.mImageUrls = imageUrls;
        this.contactNo = contactNo;
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getAboutMe() {
        return mAboutMe;
    }

    public void setAboutMe(String aboutMe) {
        this.mAboutMe = aboutMe;
    }

    public void setGoogleId(String googleId) {
        this.mGoogleId = googleId;
    }

    public List<String> getImageUrls() {
        return mImageUrls;
    }

    /**
     * Parses a JSON array of strings. The TypeToken keeps the List<String> element type for Gson,
     * so ["a.png","b.png"] yields a two-element list.
     */
    public void setImageUrls(String imageUrlsJsonString) {
        Gson gson = new Gson();
        mImageUrls = gson.fromJson(imageUrlsJsonString, new TypeToken<List<String>>() {
        }.getType());
    }

    public void setImageUrls(List<String> imageUrls) {
        this.mImageUrls = imageUrls;
    }

    /**
     * Produces the JSON array form that setImageUrls(String) reads back; for example, a.png and
     * b.png become ["a.png","b.png"].
     */
    public String getImageUrlsForDb() {
        Gson gson = new Gson();
        return gson.toJson(mImageUrls);
    }

    /**
     * Gson writes every non-transient field by reflection, including protected ones, and writes
     * Gender as its constant name, such as "Male".
     */
    public String getString() {
        Gson gson = new Gson();
        String jsonString = gson.toJson(this, PeopleBase.class);
        return jsonString;
    }

    /**
     * Checks email, then Facebook id, Google id and contact number, and returns the first
     * non-empty one; an empty email with Facebook id "fb1" gives "fb1". When all four are empty,
     * it returns "-1" and logs an error.
     */
    public String getUniqueUserId() {
        String id = "-1";
        if (!emailId.isEmpty()) {
            id = emailId;
        } else if (!mFacebookId.isEmpty()) {
            id = mFacebookId;
        } else if (!mGoogleId.isEmpty()) {
            id = mGoogleId;
        } else if (!contactNo.isEmpty()) {
            id = contactNo;
        } else {
            Log.e("", "No unique Id for creating userid");
        }
        return id;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    /**
     * The m-prefixed accessors below read and write the same fields as getId, setName, getAboutMe
     * and the other plain-named ones above.
     */
    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public Gender getmGender() {
        return mGender;
    }

    public void setmGender(Gender mGender) {
        this.mGender = mGender;
    }

    public int getmAge() {
        return mAge;
    }

    public void setmAge(int mAge) {
        this.mAge = mAge;
    }

    public String getmAboutMe() {
        return mAboutMe;
    }

    public void setmAboutMe(String mAboutMe) {
        this.mAboutMe = mAboutMe;
    }

    public double getmLongitude() {
        return mLongitude;
    }

    public void setmLongitude(double mLongitude) {
        this.mLongitude = mLongitude;
    }

    public double getmLatitude() {
        return mLatitude;
    }

    public void setmLatitude(double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public String getmFacebookId() {
        return mFacebookId;
    }

    public void setmFacebookId(String mFacebookId) {
        this.mFacebookId = mFacebookId;
    }

    public String getmGoogleId() {
        return mGoogleId;
    }

    public void setmGoogleId(String mGoogleId) {
        this.mGoogleId = mGoogleId;
    }

    public List<String> getmImageUrls() {
        return mImageUrls;
    }

    public void setmImageUrls(List<String> mImageUrls) {
        this.mImageUrls = mImageUrls;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }
}
