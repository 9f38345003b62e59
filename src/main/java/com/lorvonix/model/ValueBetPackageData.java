package com.lorvonix.model;

import java.io.Serializable;

/**
 * A value-bet package the user owns; ValueBetFragment shows the entries its type allows.
 */
public class ValueBetPackageData implements Serializable {

    /**
     * Basic sees flag 3 and above, Deluxe flag 2 and above, Premium everything.
     */
    public enum PackageType {
        Basic, Deluxe, Premium
    }

    public String name;
    public PackageType type;
}
