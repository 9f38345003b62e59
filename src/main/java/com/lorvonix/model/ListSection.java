/*
 * League header for a list, holding country, league name and icon, all starting null.
 */
package com.lorvonix.model;

public class ListSection extends ListData {
    String country, leaguename, icon;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLeaguename() {
        return leaguename;
    }

    /**
     * Sets the league name despite the plural parameter name.
     */
    public void setLeaguename(String names) {
        this.leaguename = names;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
