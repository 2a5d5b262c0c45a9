// Stand-in for the Weibo SDK (com.sina.weibo.sdk), not the vendor's code.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

/** A Weibo user profile, read from the JSON of users/show. */
public class User {
    public String idstr;
    public String screen_name;
    public String gender;
    public String profile_image_url;
    public String avatar_large;

    /** Null when the text is not a JSON object. */
    public static User parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            User user = new User();
            user.idstr = object.optString("idstr", "");
            user.screen_name = object.optString("screen_name", "");
            user.gender = object.optString("gender", "");
            user.profile_image_url = object.optString("profile_image_url", "");
            user.avatar_large = object.optString("avatar_large", "");
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
