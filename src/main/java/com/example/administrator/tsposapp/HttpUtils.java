/*
 * Builds a form body from the map, sends it as a blocking POST with fixed timeouts and returns the
 * whole response text. Every error, from encoding to an HTTP error status, becomes "". Callers
 * parse the text with PublicFunction, where "" becomes an empty map.
 */
package com.example.administrator.tsposapp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts form values to the app's server.
 */
public class HttpUtils {

    /**
     * The server's base address: the system property tspos.server, by default the stand-in of
     * stubs/ on this machine.
     */
    public static String sBaseUrl = System.getProperty("tspos.server", "http://127.0.0.1:8086/");

    /** POSTs the values, form-encoded, to the base address plus path. The body, "" on failure. */
    public static String Post(Map<String, Object> params, String path) {
        try {
            StringBuilder form = new StringBuilder();
            // Keys and values are URL-encoded in UTF-8 and joined with & in the map's iteration
            // order; for example, {token=a b} gives token=a+b.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (form.length() > 0)
                    form.append('&');
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(sBaseUrl + path).openConnection();
            // 5 seconds to connect and 10 seconds for each read.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream; the loop also stops at 0.
                for (int n; (n = in.read(buffer)) > 0; )
                    body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
