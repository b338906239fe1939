/*
 * Sends one JSON object as a UTF-8 POST body on a background thread and hands the reply body, or
 * an empty string on any failure, to a callback on the main thread. The constructor stores the
 * URL, body and callback; execute() then runs doInBackground and onPostExecute in that order.
 */
package com.torbetro.app;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/*
* posts a json body to the server in a background thread
* and hands the reply's text to the caller on the main thread
* */
public class SendReceive extends AsyncTask<Void, Void, String> {

    private String requestUrl;
    private JSONObject jsonObject;
    private OnAsyncTaskComplete onAsyncTaskComplete;

    public SendReceive(String url, JSONObject jsonObject, OnAsyncTaskComplete onAsyncTaskComplete) {
        this.requestUrl = url;
        this.jsonObject = jsonObject;
        this.onAsyncTaskComplete = onAsyncTaskComplete;
    }

    @Override
    protected String doInBackground(Void... params) {
        StringBuilder sb = new StringBuilder();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl).openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(15 * 1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

            OutputStream os = conn.getOutputStream();
            os.write(jsonObject.toString().getBytes("UTF-8"));
            os.close();

            // getInputStream throws for HTTP error statuses, so such replies also land in the
            // catch and become an empty string.
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            String line;
            // readLine drops line breaks, so a reply spread over several lines arrives joined into
            // one line.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            conn.disconnect();
        } catch (Exception ex) {
            ex.printStackTrace();
            // a failed request hands on an empty reply
            return "";
        }
        return sb.toString();
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        // Runs on the main thread, so the callback may update views.
        onAsyncTaskComplete.asyncResponse(response);
    }
}
