/*
 * User settings with defaults: notifications on, font size 1, font and theme 0, and a
 * selected-index list.
 */
package com.lorvonix.model;

import java.util.ArrayList;

public class SettingData {
    public boolean isNotification = true;
    public int fontSize = 1;
    public int font = 0;
    public int theme = 0;
    /**
     * Anonymous subclass whose initializer adds 0, so the list starts as [0].
     */
    public ArrayList<Integer> selectedList = new ArrayList<Integer>(4) {
        {
            add(0);
        }
    };

    public boolean isNotification() {
        return isNotification;
    }

    public void setNotification(boolean notification) {
        isNotification = notification;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getFont() {
        return font;
    }

    public void setFont(int font) {
        this.font = font;
    }

    public ArrayList<Integer> getSelected() {
        return selectedList;
    }

    public void setSelected(ArrayList<Integer> selected) {
        this.selectedList = selected;
    }
}
