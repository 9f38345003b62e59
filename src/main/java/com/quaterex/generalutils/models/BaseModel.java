package com.quaterex.generalutils.models;

import java.io.Serializable;

/**
 * Serializable, so implementations can be put in Bundles and Intent extras.
 */
public interface BaseModel extends Serializable{
    /*
     * Returns the id of the object
      */
    String getUniqueId();

    String getJsonString();
}
