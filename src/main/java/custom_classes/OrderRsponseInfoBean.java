/*
 * Holds a Gson-parsed order reply: the JSON "msg" text and the "order_items" list, each left null
 * when its key is absent.
 */
package custom_classes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderRsponseInfoBean {
    @SerializedName("msg")
    private String mMsg;

    @SerializedName("order_items")
    private List<OrderItem> mOrderItems;

    public String getMsg() {
        return mMsg;
    }

    public List<OrderItem> getOrderItems() {
        return mOrderItems;
    }
}
