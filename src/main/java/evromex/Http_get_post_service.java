package evromex;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Http_get_post_service {
    private JSONObject jsonObjectInner;
    private JSONArray jsonArray;
    String response = "";
    private String requestUrl;
    private ArrayList<GetSet> serviceData;
    public static String aadd;
    private GetSet getSet;

    // Despite its name, the request is sent as a POST.
    public String httpGetService(String url) {
        this.requestUrl = url;
        // a failed or refused request returns an empty reply, not an earlier call's
        response = "";
        HttpURLConnection conn = null;
        try {
            URL urls = new URL(requestUrl);
            conn = (HttpURLConnection) urls.openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(15 * 1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.connect();

            if (conn != null) {
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    if (conn != null) {
                        // The body is decoded as UTF-8. Line breaks are dropped because each line
                        // is appended without its terminator.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"), 8);
                        StringBuilder sb = new StringBuilder();

                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);

                        }
                        reader.close();
                        response = sb.toString();

                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }


    public ArrayList<GetSet> jsonParser(String json) {

        // A new list is made on every call, so an earlier result returned to a caller is not
        // changed by later calls.
        serviceData = new ArrayList<>();
        // Taking out the JSON array part of the response; a reply without one has no rows
        if (json.indexOf("[") < 0 || json.lastIndexOf("]") < json.indexOf("[")) {
            return serviceData;
        }
        json = json.substring(json.indexOf("["), json.lastIndexOf("]") + 1);

        // creating a json array
        try {
            jsonArray = new JSONArray(json);
            // making a for loop to set many rows to the array.
            for (int i = 0; i < jsonArray.length(); i++) {

                getSet = new GetSet();

                jsonObjectInner = jsonArray.getJSONObject(i);

                // getString throws if the key is missing. The catch then ends the loop, and the
                // rows added so far are returned.
                getSet.setCategoryName(jsonObjectInner.getString("category_name"));
                getSet.setImageUrl(jsonObjectInner.getString("category_image"));

                // adding the row to the list
                serviceData.add(getSet);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return serviceData;
    }

    /**
     * Keeps only rows whose category_name matches u_catgory_name, ignoring case. A null
     * u_catgory_name simply matches nothing. A row missing any of the fields read below stops
     * parsing at that row, and only the earlier matches are kept.
     */
    public ArrayList<GetSet> jsonParserSelected_group_listitem(String json, String u_catgory_name) {

        serviceData = new ArrayList<>();
        // Taking out the JSON array part of the response; a reply without one has no rows
        if (json.indexOf("[") < 0 || json.lastIndexOf("]") < json.indexOf("[")) {
            return serviceData;
        }
        json = json.substring(json.indexOf("["), json.lastIndexOf("]") + 1);

        // creating a json array
        try {
            jsonArray = new JSONArray(json);
            // making a for loop to set many rows to the array.
            for (int i = 0; i < jsonArray.length(); i++) {
                getSet = new GetSet();
                jsonObjectInner = jsonArray.getJSONObject(i);
                // only rows of the requested category are kept
                if (jsonObjectInner.getString("category_name").equalsIgnoreCase(u_catgory_name)) {
                    getSet.setCategoryName(jsonObjectInner.getString("category_name"));
                    getSet.setSubCategoryName(jsonObjectInner.getString("sub_category_name"));
                    getSet.setImageUrl(jsonObjectInner.getString("category_image"));
                    getSet.setAmount(jsonObjectInner.getString("amount"));
                    getSet.setDescription(jsonObjectInner.getString("description"));
                    // getInt also accepts a numeric string such as "12". A non-numeric value
                    // throws.
                    getSet.setmCatgoryId(jsonObjectInner.getInt("id"));
                    getSet.setQuantity(jsonObjectInner.getString("quantity"));
                    getSet.setQuantityMulti("0");
                    getSet.setSpinnerValue(0);
                    getSet.setDiscount(jsonObjectInner.getString("discount"));
                    getSet.setGst(jsonObjectInner.getString("gst"));
                    serviceData.add(getSet);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return serviceData;
    }


    /////////////wallet////////////
    public ArrayList<GetSet> jsonParserWallet(String json) {

        // Each wallet row fills only the amount, taken from the "cash" key, and the wallet user
        // id. All other fields stay null or 0.
        serviceData = new ArrayList<>();
        // Taking out the JSON array part of the response; a reply without one has no rows
        if (json.indexOf("[") < 0 || json.lastIndexOf("]") < json.indexOf("[")) {
            return serviceData;
        }
        json = json.substring(json.indexOf("["), json.lastIndexOf("]") + 1);


        // creating a json array
        try {
            jsonArray = new JSONArray(json);
            // making a for loop to set many rows to the array.
            for (int i = 0; i < jsonArray.length(); i++) {

                getSet = new GetSet();

                jsonObjectInner = jsonArray.getJSONObject(i);

                getSet.setAmount(jsonObjectInner.getString("cash"));
                getSet.setwalletUserId(jsonObjectInner.getString("user_id"));

                // adding the row to the list
                serviceData.add(getSet);


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return serviceData;
    }
}
