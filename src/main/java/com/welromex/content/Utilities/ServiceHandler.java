/*
 * Sends a form-encoded request through HttpURLConnection and returns the answer's body as UTF-8
 * text. makeServiceCall encodes the pairs once, then puts them in the url's query for GET or
 * writes them as the body for POST. It reads whichever stream the status code points to and
 * disconnects at the end on every path. Any IOException is logged and becomes null, so a failed
 * connection and an empty error stream look the same to the caller.
 */
package com.welromex.content.Utilities;

import android.util.Log;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Sends a form request and returns the answer's body as a string, or null when it fails.
 */
public class ServiceHandler {
    /**
     * With any other method value, makeServiceCall sends no body and adds no query, so the
     * connection keeps its default method, GET.
     */
    public static final int GET = 1;
    public static final int POST = 2;

    /**
     * No parameters, so the url is sent unchanged.
     */
    public String makeServiceCall(String url, int method) {
        return makeServiceCall(url, method, null);
    }

    /**
     * @param method GET (1) puts the parameters in the query, POST (2) sends them as a form
     */
    public String makeServiceCall(String url, int method, List<NameValuePair> params) {
        HttpURLConnection connection = null;
        try {
            // For example, the pairs name="a b" and x=1 encode to "name=a+b&x=1".
            String form = encode(params);
            if (method == GET && !form.isEmpty()) {
                // Joins with & when the url already has a query, so "list?id=3" plus "x=1" becomes
                // "list?id=3&x=1".
                url += (url.contains("?") ? "&" : "?") + form;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            // A stalled connect or read past 15 seconds throws and ends in null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (method == POST) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            // Codes of 400 and above read the error stream, so a server's error body still comes
            // back as text.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            Log.e("ServiceHandler", "Request to " + url + " failed", e);
            return null;
        } finally {
            // Runs on the early null return too.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * A null list gives "", and a null value gives "name=".
     */
    private static String encode(List<NameValuePair> params) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (NameValuePair pair : params) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
        }
        return form.toString();
    }
}
