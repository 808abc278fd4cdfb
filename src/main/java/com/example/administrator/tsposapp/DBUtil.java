/*
 * Wraps three server calls. Each posts a form through HttpUtils, parses the JSON answer with
 * PublicFunction and hands the result to a Handler as a Message whose what tells success from
 * failure. The post blocks the calling thread, while the handler processes the message later on
 * its own looper.
 */
package com.example.administrator.tsposapp;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's requests. Each runs on the calling thread and answers through the handler.
 */
public class DBUtil {

    /** 549 with code, msg and the user's fields on success; 550 with code and msg otherwise. */
    public void findMemUserByNameAndPwd(String name, String pwd, Handler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", name);
        params.put("password", pwd);
        Map<String, String> answer = PublicFunction.JsonToMap(HttpUtils.Post(params, "user/login"));

        Map<String, Object> map = new HashMap<>();
        // The user's fields are added first and code and msg after them, so a data field with
        // either name is overwritten by the answer's own value.
        boolean ok = PublicFunction.GetMapValue(answer, "code").equals("0");
        if (ok)
            map.putAll(PublicFunction.JsonToMap(PublicFunction.GetMapValue(answer, "data")));
        map.put("code", PublicFunction.GetMapValue(answer, "code"));
        map.put("msg", PublicFunction.GetMapValue(answer, "msg"));
        handler.sendMessage(Message.obtain(handler, ok ? 549 : 550, map));
    }

    /** 4355 with the settings. */
    public void GetSysConfig(Handler handler) {
        // Sends an empty form; a failed call gives an empty config map, which is still sent as
        // 4355.
        Map<String, String> answer = PublicFunction.JsonToMap(HttpUtils.Post(new HashMap<String, Object>(), "system/getConfig"));
        Map<String, String> config = PublicFunction.JsonToMap(PublicFunction.GetMapValue(answer, "data"));
        handler.sendMessage(Message.obtain(handler, 4355, config));
    }

    /** 4227 with the images, each a map with "img"; 4228 on failure. */
    public void GetCourseImage(String type, String product, Handler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("product", product);
        Map<String, String> answer = PublicFunction.JsonToMap(HttpUtils.Post(params, "course/getImage"));
        if (!PublicFunction.GetMapValue(answer, "code").equals("0")) {
            handler.sendEmptyMessage(4228);
            return;
        }
        // Bad or absent data yields an empty list, so a success can still deliver no images.
        List<Map<String, String>> images = PublicFunction.JsonDataToListMap(PublicFunction.GetMapValue(answer, "data"));
        handler.sendMessage(Message.obtain(handler, 4227, images));
    }
}
