/*
 * Three package-private ints for one drawer entry: id, icon and title.
 */
package com.lorvonix.model;

public class DrawerItemData {
    int id;
    int iconId;
    int titleId;
}
