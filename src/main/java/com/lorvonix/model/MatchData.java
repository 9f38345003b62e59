/*
 * Match row that can be passed through a Parcel. The row is either a category header or a real
 * match, as marked by isCategory. Equality and hashing use time, homeTeam and awayTeam only. The
 * static helpers turn lists into display names or drop category rows. Search and league helpers
 * read country and league.
 */
package com.lorvonix.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorvonix.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class MatchData implements Parcelable {
    /**
     * Required by Parcelable, and rebuilds instances through the private Parcel constructor.
     */
    public static final Parcelable.Creator<MatchData> CREATOR = new Parcelable.Creator<MatchData>() {
        @Override
        public MatchData[] newArray(int size) {
            return new MatchData[size];
        }

        @Override
        public MatchData createFromParcel(Parcel source) {
            return new MatchData(source);
        }
    };
    public String country;
    public String league;
    public String flagUrl;
    public String time;
    public String homeTeam;
    public String awayTeam;
    public String homeTeamScore;
    public String awayTeamScore;
    public String singlePicks;
    public String doublePicks;
    public String overUnder;
    public String correctScore;
    public String currentScore;
    public String odd;
    public String spe;
    public String status;
    /**
     * True for header rows, which getOnlyMatches drops.
     */
    public boolean isCategory;
    public int color;

    public MatchData() {

    }

    /**
     * Maps each element to "home - away". The list must be non-null.
     */
    public static List<String> getNameList(List<MatchData> list) {
        List<String> items = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            items.add(list.get(i).getDisplayName());
        }
        return items;
    }

    /**
     * Returns a new list holding only the non-category rows, in their original order.
     */
    public static List<MatchData> getOnlyMatches(List<MatchData> list) {
        List<MatchData> items = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            MatchData t = list.get(i);
            if (!t.isCategory) {
                items.add(t);
            }
        }
        return items;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof MatchData) {
            // Two objects are equal when their time and teams match.
            MatchData other = (MatchData) obj;
            return TextUtils.equals(time, other.time) && TextUtils.equals(homeTeam, other.homeTeam)
                    && TextUtils.equals(awayTeam, other.awayTeam);
        } else {
            // For non-MatchData objects this falls back to Object identity, which is false for any
            // other type.
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // Built from the fields equals compares, so a copy hashes as its original. time, homeTeam
        // and awayTeam must be non-null or this throws NullPointerException.
        int hash = 1;
        hash = (hash * 32) + time.hashCode();
        hash = (hash * 32) + homeTeam.hashCode();
        hash = (hash * 32) + awayTeam.hashCode();
        return hash;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any change to one must be
     * mirrored in the other.
     */
    private MatchData(Parcel in) {
        country = in.readString();
        league = in.readString();
        flagUrl = in.readString();
        time = in.readString();
        homeTeam = in.readString();
        awayTeam = in.readString();
        homeTeamScore = in.readString();
        awayTeamScore = in.readString();
        singlePicks = in.readString();
        doublePicks = in.readString();
        overUnder = in.readString();
        correctScore = in.readString();
        currentScore = in.readString();
        odd = in.readString();
        spe = in.readString();
        status = in.readString();
        // The boolean travels as a byte, 1 or 0.
        isCategory = in.readByte() != 0;
        color = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(country);
        dest.writeString(league);
        dest.writeString(flagUrl);
        dest.writeString(time);
        dest.writeString(homeTeam);
        dest.writeString(awayTeam);
        dest.writeString(homeTeamScore);
        dest.writeString(awayTeamScore);
        dest.writeString(singlePicks);
        dest.writeString(doublePicks);
        dest.writeString(overUnder);
        dest.writeString(correctScore);
        dest.writeString(currentScore);
        dest.writeString(odd);
        dest.writeString(spe);
        dest.writeString(status);
        dest.writeByte((byte) (isCategory ? 1 : 0));
        dest.writeInt(color);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDisplayName() {
        // Nulls print as "null". For example, a null homeTeam with awayTeam "Rovers" gives "null -
        // Rovers".
        return String.format("%s - %s", homeTeam, awayTeam);
    }

    /**
     * Matches against lower-cased fields without lower-casing text, so callers must pass
     * lower-case text. "rov" finds "Rovers" but "Rov" does not.
     */
    public boolean contains(String text) {
        return (country != null && country.toLowerCase().contains(text)) ||
                (league != null && league.toLowerCase().contains(text)) ||
                (homeTeam != null && homeTeam.toLowerCase().contains(text)) ||
                (awayTeam != null && awayTeam.toLowerCase().contains(text));
    }

    public String getFullLeagueName() {
        // country and league must be non-null. For example, " England " and "Premier " become
        // "England: Premier".
        return country.trim() + ": " + league.trim();
    }

    public boolean isCup() {
        // league must be non-null. The check passes on "Cup" or "cup" in the name, otherwise on
        // Constants.isCup for "country: league".
        return league.contains("Cup") || league.contains("cup") || Constants.isCup(country + ": " + league);
    }

}
