/*
 * Gives models Gson JSON output, plus a variant passed through AppUtils.appendKeyToJSONString.
 */
package com.lorvonix.model;

import com.quaterex.appSpecificUtils.AppUtils;
import com.quaterex.generalutils.models.BaseModel;
import com.google.gson.Gson;

public abstract class BaseAppModel implements BaseModel{

    @Override
    public String getJsonString() {
        // Serialises every non-transient field of the concrete subclass.
        return new Gson().toJson(this);
    }

    public String getServerJsonStringWithKey() {
        return AppUtils.appendKeyToJSONString(getJsonString());
    }
}
