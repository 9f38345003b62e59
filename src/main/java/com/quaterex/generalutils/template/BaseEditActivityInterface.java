package com.quaterex.generalutils.template;

/**
 * setTitle takes no argument, so implementers supply the title from their own state.
 */
public interface BaseEditActivityInterface {
    /*
     *   Set the title of the activity
     */
    void setTitle();
}
