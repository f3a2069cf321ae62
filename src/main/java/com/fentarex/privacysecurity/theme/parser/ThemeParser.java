/*
 * Turns one theme JSON object into a SortableTheme. Each field is read with the lenient opt
 * getters, and the two preview arrays are copied element by element into String arrays. Every
 * value is then set on a new theme. The priority is never set here, so it stays 0.
 */
package com.fentarex.privacysecurity.theme.parser;

import com.fentarex.privacysecurity.theme.model.SortableTheme;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ThemeParser {

    public static SortableTheme parse(JSONObject json) throws JSONException {

        // A null object gives a null theme rather than an exception.
        if (json == null)
            return null;

        SortableTheme theme = new SortableTheme();
        // Missing keys do not throw: optString returns an empty string, and optLong and optInt
        // return 0.
        String id = json.optString("id");

        long updateTime = json.optLong("updatetime");

        long size = json.optLong("size");

        long downloadTime = json.optLong("download_time");

        int grade = json.optInt("grade");

        int type = json.optInt("type");

        String packageName = json.optString("package_name");
        String name = json.optString("name");

        String instruction = json.optString("instruction");
        String charged = json.optString("charged");

        String[] previewThumbs = null;
        // optJSONArray returns null when the key is missing or does not hold an array; in that
        // case the field stays null.
        JSONArray thumbsArray = json.optJSONArray("preview_list_thumb");
        if (thumbsArray != null) {

            int count = thumbsArray.length();
            previewThumbs = new String[count];

            for (int j = 0; j < count; j++) {
                // The declared JSONException can come from getString here, and parse does not
                // catch it.
                previewThumbs[j] = thumbsArray.getString(j);
            }
        }

        String[] previews = null;
        JSONArray previewsArray = json.optJSONArray("preview_list");
        if (previewsArray != null) {

            int count = previewsArray.length();
            previews = new String[count];
            for (int j = 0; j < count; j++) {
                previews[j] = previewsArray.getString(j);
            }

        }

        String sourceUrl = json.optString("source_url");

        String googleSourceUrl = json.optString("google_source_url");

        // All values are read before any setter runs, so an exception above leaves no partly
        // filled theme behind.
        theme.setId(id);

        theme.setUpdateTime(updateTime);

        theme.setSize(size);

        theme.setDownloadTime(downloadTime);

        theme.setGrade(grade);

        theme.setType(type);

        theme.setPackageName(packageName);

        theme.setName(name);

        theme.setInstruction(instruction);

        theme.setCharged(charged);

        theme.setPreviewThumbs(previewThumbs);

        theme.setPreviews(previews);

        theme.setSourceUrl(sourceUrl);

        theme.setGoogleSourceUrl(googleSourceUrl);

        return theme;
    }

}
