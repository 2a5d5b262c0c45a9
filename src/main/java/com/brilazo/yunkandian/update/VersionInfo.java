/*
 * Holds the version code, APK URL and forced-update flag parsed from the update JSON. It is
 * Serializable so it can travel as the _info intent extra.
 */
package com.brilazo.yunkandian.update;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfo implements Serializable {
    public int versionCode;
    public String url;
    public boolean forceUpdate;

    public static VersionInfo fromJson(JSONObject js) throws JSONException {

        // getInt and getString throw JSONException when a key is missing.
        if (js == null) {
            return null;
        }
        VersionInfo versionInfo = new VersionInfo();
        versionInfo.versionCode = js.getInt("version");
        // True only when forceupdate is the string "1"; any other value means false.
        versionInfo.forceUpdate = "1".equals(js.getString("forceupdate"));
        versionInfo.url = js.getString("url");
        return versionInfo;
    }
}
