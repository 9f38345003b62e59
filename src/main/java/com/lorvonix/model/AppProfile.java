/*
 * Holds app UI settings with defaults: drawer and action items, tab count, refresh interval, ad
 * flag and user type, plus a public key field.
 */
package com.lorvonix.model;

import java.util.ArrayList;
import java.util.List;

public class AppProfile {
    public List<DrawerItemData> drawerItems = new ArrayList<>(8);
    public List<DrawerItemData> actions = new ArrayList<>(8);
    /**
     * Four home tabs unless set otherwise.
     */
    public int homeTabCount = 4;
    public int automaticRefreshTime = 120  * 1000;//120 secs in milliseconds
    /**
     * Manual refresh is on by default.
     */
    public boolean isManualRefresh = true;
    /**
     * Drawer item entries listed here are meant to be hidden.
     */
    public List<Integer> hiddenDrawerItem = new ArrayList<>(1);
    public String publicKey;
    public boolean isShowAd = true;
    /**
     * Users start with the "TFree" type.
     */
    public String userType = "TFree";

    public List<DrawerItemData> getDrawerItems() {
        return drawerItems;
    }

    public void setDrawerItems(List<DrawerItemData> drawerItems) {
        this.drawerItems = drawerItems;
    }

    public List<DrawerItemData> getActions() {
        return actions;
    }

    public void setActions(List<DrawerItemData> actions) {
        this.actions = actions;
    }

    public int getHomeTabCount() {
        return homeTabCount;
    }

    public void setHomeTabCount(int homeTabCount) {
        this.homeTabCount = homeTabCount;
    }

}
