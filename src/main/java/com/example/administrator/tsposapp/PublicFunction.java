/*
 * Stateless helpers used across the screens: map reads that tolerate missing keys, money text with
 * two decimals, flat JSON parsing into string maps and lists, toasts and pixel conversions. The
 * JSON helpers never throw on bad text; they return empty containers. GetMapValue then turns
 * absent keys into "", so a failed request reads as empty strings all the way down.
 */
package com.example.administrator.tsposapp;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Shared helpers: map values, JSON answers, toasts and screen measures.
 */
public class PublicFunction {

    /** The value as text, "" when the key is absent. */
    public static String GetMapValue(Map<String, ?> map, String key) {
        Object value = map.get(key);
        // A null value, not only an absent key, gives "".
        return value == null ? "" : value.toString();
    }

    /** A money value with two decimals, "0.00" when the key is absent or holds no number. */
    public static String GetMapValue000(Map<String, ?> map, String key) {
        try {
            // Rounds half up; for example, "12.345" gives "12.35" and "7" gives "7.00".
            return new BigDecimal(GetMapValue(map, key)).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return "0.00";
        }
    }

    /** The members of a JSON object; nested objects and arrays stay JSON text. Empty for bad text. */
    public static Map<String, String> JsonToMap(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // JSON null becomes "", and a nested value keeps its JSON text; for example,
                // {"a":1,"b":{"c":2}} gives a="1" and b={"c":2}.
                map.put(key, object.isNull(key) ? "" : object.get(key).toString());
            }
        } catch (JSONException e) {
            // Clearing keeps the result empty on any parse error.
            map.clear();
        }
        return map;
    }

    /** A JSON array of objects as a list of maps. Empty for bad text. */
    public static List<Map<String, String>> JsonDataToListMap(String json) {
        List<Map<String, String>> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            // A non-object element throws, which empties the whole list, not just that element.
            for (int i = 0; i < array.length(); i++)
                list.add(JsonToMap(array.getJSONObject(i).toString()));
        } catch (JSONException e) {
            list.clear();
        }
        return list;
    }

    public static void showToast(Context context, String text, boolean bLong) {
        Toast.makeText(context, text, bLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** The system's status bar height in px. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the system has no such dimension.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Dark status bar icons (for light screens) when dark is true, light icons otherwise. */
    public static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        if (dark)
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        else
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 10 dp at density
        // 2.75 gives 27.5 + 0.5, which is 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
