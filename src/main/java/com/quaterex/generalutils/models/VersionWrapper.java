/*
 * Picks, from a server response, the entry with the highest version this code supports.
 * getListOfVersions reads the response's "data" array and has Gson build the chosen VersionWrapper
 * subclass for each element; getSuitableData then keeps the best version no higher than 1, and the
 * String overload chains both.
 */
package com.quaterex.generalutils.models;

import com.quaterex.generalutils.utils.server.ServerResponseHelper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class VersionWrapper<T> {
    /**
     * Stays 0 when the JSON omits "version", which still counts as supported below.
     */
    int version =0;
    T info;

    public static  <X extends VersionWrapper> List<VersionWrapper>  getListOfVersions (String jsonString, Class<X> versionType){
        final JsonElement data = ServerResponseHelper.getJsonObject(jsonString).get("data");
        // Returns null, not an empty list, when "data" is missing or not an array; array elements
        // that Gson turns into null are skipped.
        final JsonArray versionArray = data != null && data.isJsonArray() ? data.getAsJsonArray() : null;
        final List<VersionWrapper> versionBeanList;
        if(versionArray!= null) {
            versionBeanList = new ArrayList<>(versionArray.size());

            for (int i = 0; i < versionArray.size(); i++) {
                final X versionBean = new Gson().fromJson(versionArray.get(i), versionType);
                if(versionBean!=null)
                    versionBeanList.add(versionBean);
            }
        }else
            versionBeanList = null;
        return versionBeanList;
    }

    public static  VersionWrapper getSuitableData(List<VersionWrapper> dataList){
        VersionWrapper versionToUse = null;
        //TODO    currently setting to version 1, needs to be changed when the version is bumped
        final int version=1,defaultVersion=-1;
        int suitableVersion = defaultVersion;
        // A strict > means ties keep the earlier entry. Example: versions 0, 2, 1 take 0, reject 2
        // as above 1, then take 1, so the entry with version 1 is returned; a null list or one
        // with nothing ≤ 1 returns null.
        for(int i=0;dataList!=null && i<dataList.size();i++){
            final int dataVersion = dataList.get(i).getVersion();
            if(dataVersion>suitableVersion && dataVersion<= version) {
                versionToUse = dataList.get(i);
                suitableVersion = dataVersion;
            }
        }
        return versionToUse;
    }

    public static <X extends VersionWrapper> VersionWrapper  getSuitableData(String jsonString,
                                                                             Class<X> versionType){
        return getSuitableData(getListOfVersions(jsonString,versionType));
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public T getInfo() {
        return info;
    }

    public void setInfo(T info) {
        this.info = info;
    }
}
