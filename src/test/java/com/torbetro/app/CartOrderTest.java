/*
 * Walks a purchase through the app under Robolectric: items are added from a category's details
 * screen, shown and removed in the cart, priced with GST at checkout, paid through the PayU page
 * and then listed in My Orders. Screens are chained by building each activity from the intent its
 * predecessor started, and the PayU result is handed back by hand. Asynchronous replies are
 * awaited with TestSupport.waitFor. The cart lives in the shared object from TestSupport.app(),
 * and the static StaticData.isPurchasingComplete is reset around every test. The last tests check
 * cart and order rows and the PayU hash and form encoding on their own.
 */
package com.torbetro.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.fenterex.smaps.payumoney.MakePaymentActivity;
import com.fenterex.smaps.payumoney.Utils;
import com.nostra13.universalimageloader.core.*;

import custom_classes.OrderItem;
import evromex.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.*;

/** Jobs 8-11 and 21: cart, checkout, payment and order, my orders, order placed. */
@RunWith(RobolectricTestRunner.class)
public class CartOrderTest {
    /**
     * Names of Tiles' rows 0 and 2 and the two offer texts that checkout is expected to carry.
     */
    private static final String BOX = "Vitrified Floor Tile 600x600", AREA = "Granite Flooring",
            OFFER_1 = "Free delivery on orders above 5000", OFFER_2 = "Buy 10 boxes of wall tiles and get 1 box free";

    @Before
    public void setUp() {
        StaticData.isPurchasingComplete = 0;
        // home's grid sets up the image loader that cart rows use; most tests skip home
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app()));
    }

    /**
     * Reset again afterwards because the static flag outlives the test, and one test sets it to 1
     * on purpose.
     */
    @After
    public void noPurchaseLeftOver() {
        StaticData.isPurchasingComplete = 0;
    }

    /**
     * The shared application object, which also holds the cart's items.
     */
    private static CartController app() {
        return TestSupport.app();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Rows appear only after data arrives and layout runs, so this waits until row i exists before
     * returning it.
     */
    private static View row(AbsListView list, int i) {
        TestSupport.waitFor(() -> list.getChildCount() > i);
        return list.getChildAt(i);
    }

    /**
     * Accepts an Activity or a View so the helpers work on screens and on list rows alike.
     */
    private static View view(Object in, int id) {
        return in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
    }

    private static String text(Object in, int id) {
        return ((TextView) view(in, id)).getText().toString();
    }

    /**
     * Waits until any alert dialog exists, then returns its message.
     */
    private static String dialogMessage() {
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Details of Tiles' row p, with Sub_category_frag's extras: BOX (0) x 2 or AREA (2) 10 x 12; Add to cart. */
    private static Detailed_category_frag details(int p) {
        // Fetches and parses the subcategory list so the extras carry the same rows and ids the
        // app itself would pass.
        Http_get_post_service http = new Http_get_post_service();
        ArrayList<GetSet> rows = http.jsonParserSelected_group_listitem(
                http.httpGetService("http://shop.example/dewdrop/subcategory.php"), "Tiles");
        Intent intent = new Intent(app(), Detailed_category_frag.class).putExtra("categoryName", "Tiles")
                .putExtra("quantity", rows.get(p).getQuantity()).putExtra("itemid", rows.get(p).getmCatgoryId())
                .putParcelableArrayListExtra("selectedResponsedData", rows).putExtra("position", p);
        Detailed_category_frag details = Robolectric.buildActivity(Detailed_category_frag.class, intent).setup().get();
        // The adapter keeps its holder in the row's tag, which gives direct access to the row's
        // buttons and inputs.
        DetailedItemAdapter.CustomListHolder h =
                (DetailedItemAdapter.CustomListHolder) row((ListView) details.findViewById(R.id.list), 0).getTag();
        if (p == 0) {
            // Two plus clicks give a quantity of 2 boxes, the "2" later seen in My Orders.
            h.quantityPlusButton.performClick();
            h.quantityPlusButton.performClick();
        } else {
            h.edtInput_length.setText("10");
            h.edtInput_width.setText("12");
            // The focus-change listener is invoked by hand with hasFocus false, as if the user had
            // left the width field, because setText alone does not change focus.
            h.edtInput_width.getOnFocusChangeListener().onFocusChange(h.edtInput_width, false);
        }
        view(details, R.id.addToCartButton).performClick();
        return details;
    }

    /** Both items added from their details screens; then the cart icon, once get_offer.php has answered. */
    private static CartActivity filledCart() {
        // BOX is added first and AREA second, which fixes their cart rows at 0 and 1.
        details(0);
        Detailed_category_frag details = details(2);
        view(details, R.id.cart_tv).performClick();
        return ready(next(details, CartActivity.class));
    }

    /**
     * Polls the checkout button instead of sleeping, so a test goes on as soon as the cart is
     * usable.
     */
    private static CartActivity ready(CartActivity cart) {
        TestSupport.waitFor(() -> view(cart, R.id.checkout).hasOnClickListeners());
        return cart;
    }

    private static Mycart checkout(CartActivity cart) {
        view(cart, R.id.checkout).performClick();
        return next(cart, Mycart.class);
    }

    /**
     * Checkout refuses to go on without an address, so one is typed before submitting.
     */
    private static PayuMoneyPaymentActvitity paymentScreen(CartActivity cart) {
        Mycart mycart = checkout(cart);
        ((EditText) mycart.findViewById(R.id.customerAddress)).setText("12 MG Road, Indore");
        view(mycart, R.id.sumbitCart).performClick();
        return next(mycart, PayuMoneyPaymentActvitity.class);
    }

    /** PayU's page: paid only through its own "PayU" bridge, or left; the result goes back. */
    private static Intent payOrLeave(PayuMoneyPaymentActvitity payu, boolean pay) {
        // The payment screen started MakePaymentActivity for a result; this intent carries the
        // form fields under "params" and is returned for the tests to inspect.
        Intent page = shadowOf(payu).getNextStartedActivityForResult().intent;
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // Built from that intent so the page can be driven directly.
        MakePaymentActivity make = Robolectric.buildActivity(MakePaymentActivity.class, page).setup().get();
        // Paying calls onSuccess on the JavaScript object registered under the name PayU, as the
        // page's script would; leaving presses back instead.
        if (pay) {
            ((MakePaymentActivity.PayU) shadowOf((WebView) make.findViewById(R.id.webview))
                    .getJavascriptInterface("PayU")).onSuccess("token-1");
        } else {
            make.onBackPressed();
        }
        // Results are not routed between activities built separately, so the result code and
        // intent are handed back to the payment screen by hand.
        shadowOf(payu).receiveResult(page, shadowOf(make).getResultCode(), shadowOf(make).getResultIntent());
        // Either outcome ends the wait: success text on the screen, or an alert dialog other than
        // the one present before.
        TestSupport.waitFor(() -> text(payu, R.id.tv_order_success).length() > 0
                || ShadowAlertDialog.getLatestAlertDialog() != before);
        return page;
    }

    /** Home's drawer row "Orders". */
    private static MyOreders orders(DewDrop home) {
        ListView drawer = home.findViewById(R.id.navList);
        // Position 3 is the Orders row; the row view, position and id go to the drawer's
        // item-click handling.
        drawer.performItemClick(row(drawer, 3), 3, 3);
        return next(home, MyOreders.class);
    }

    private static String sha512(String s) throws Exception {
        // BigInteger(1, …) reads the digest as positive and %0128x pads it to 128 hex digits, so
        // leading zero bytes are kept and the text matches Utils' two digits per byte.
        return String.format("%0128x", new BigInteger(1, MessageDigest.getInstance("SHA-512").digest(s.getBytes("UTF-8"))));
    }

    /**
     * Builds a cart item where only the name, box count and length*width text vary; every other
     * argument is fixed.
     */
    private static ItemHelper item(String name, String boxes, String lengthWidth) {
        return new ItemHelper(name, "http://catalog.example/images/x.png", 300.0, 300.0, 2, 270.0, boxes, lengthWidth,
                4, "d", "10", "18");
    }

    /**
     * BOX shows 270 and AREA, sized 10 by 12, shows 7020; once the checked AREA row is removed
     * only BOX remains, so checkout gets total 270.0 and both offers.
     */
    @Test
    public void cartFromItemDetailsShowsRemovesAndChecksOut() throws Exception {
        TestSupport.loggedInUser();
        CartActivity cart = filledCart();

        ListView list = cart.findViewById(R.id.cartList);
        assertEquals(View.GONE, view(cart, R.id.nodata_tv).getVisibility());
        View box = row(list, 0), area = row(list, 1);
        assertEquals(List.of(BOX, "270", View.VISIBLE), List.of(text(box, R.id.itemCartName),
                text(box, R.id.itemCartPrice), view(box, R.id.noofbox_ll).getVisibility()));
        assertEquals(List.of(AREA, "7020", View.VISIBLE, "10*12"), List.of(text(area, R.id.itemCartName),
                text(area, R.id.itemCartPrice), view(area, R.id.length_width_ll).getVisibility(),
                text(area, R.id.lengthwidth_tv)));
        // The cart is also saved through SessionManager, and its entry at index 1 matches the AREA
        // row's total and size.
        ItemHelper saved = new SessionManager(cart).getCart().get(1);
        assertEquals(List.of(AREA, 7020.0, "10*12"), List.of(saved.getItemName(), saved.getTotalAmount(),
                saved.getLengthwidth()));

        list.performItemClick(area, 1, 1);
        assertTrue(((CheckBox) row(list, 1).findViewById(R.id.itemCartCheckBoxSelect)).isChecked());
        view(cart, R.id.removeItemCart).performClick();
        assertEquals(1, app().getItemArraySize());

        Intent toCheckout = checkout(cart).getIntent();
        assertEquals(List.of(270.0, OFFER_1, OFFER_2), Arrays.asList(toCheckout.getDoubleExtra("total", 0),
                toCheckout.getStringExtra("offer_1"), toCheckout.getStringExtra("offer_2")));
        // backToShop starts home without closing the cart; the custom back button is what finishes
        // it.
        view(cart, R.id.backToShop).performClick();
        next(cart, DewDrop.class);
        view(cart, R.id.custonBackButton).performClick();
        assertTrue(cart.isFinishing());
    }

    /**
     * Subtotal 7290 is 270 plus 7020; GST at 18% adds 1312.2 for a net 8602.2. The two
     * subscription boxes act as a pair: ticking 30 days unticks 15 days and swaps which offer is
     * shown.
     */
    @Test
    public void checkoutShowsAmountsOffersAndOpensPayment() throws Exception {
        TestSupport.loggedInUser();
        Mycart mycart = checkout(filledCart());
        assertEquals(List.of("7290", "GST:(18.0%)", "1312.2", "8602.2"), List.of(text(mycart, R.id.tv_subtotal),
                text(mycart, R.id.tv_gst_text), text(mycart, R.id.tv_gst_amount), text(mycart, R.id.net_amount)));
        CheckBox days15 = mycart.findViewById(R.id.paper15days), days30 = mycart.findViewById(R.id.paper30days);
        CheckBox offer15 = mycart.findViewById(R.id.paper15daysOfferItem), offer30 = mycart.findViewById(R.id.paper30daysOfferItem);
        days15.performClick();
        assertEquals(List.of(View.VISIBLE, OFFER_1), List.of(offer15.getVisibility(), offer15.getText().toString()));
        days30.performClick();
        assertEquals(List.of(false, View.GONE, View.VISIBLE, OFFER_2),
                List.of(days15.isChecked(), offer15.getVisibility(), offer30.getVisibility(), offer30.getText().toString()));
        Spinner hour = mycart.findViewById(R.id.spinnerCallingHour);
        // Selects spinner position 2 by calling its listener directly; that position is sent on as
        // "12pm to 2pm".
        hour.getOnItemSelectedListener().onItemSelected(hour, null, 2, 2);

        view(mycart, R.id.sumbitCart).performClick();
        // Without an address the screen only toasts and starts nothing.
        assertEquals("Please Enter Address", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mycart).getNextStartedActivity());
        ((EditText) mycart.findViewById(R.id.customerAddress)).setText("12 MG Road, Indore");
        view(mycart, R.id.sumbitCart).performClick();
        Intent toPayment = next(mycart, PayuMoneyPaymentActvitity.class).getIntent();
        // The net amount travels as text, so it is parsed and compared within 0.001.
        assertEquals(8602.2, Double.parseDouble(toPayment.getStringExtra("netamount")), 0.001);
        assertEquals(List.of("12pm to 2pm", "30 days", OFFER_2), Arrays.asList(toPayment.getStringExtra("callHour"),
                toPayment.getStringExtra("subscription"), toPayment.getStringExtra("offer")));
    }

    /**
     * The hash is recomputed from the received txnid and amount with the expected name, email and
     * udf1 value, udf2 to udf5 empty, then six separators and the salt; a paid order also empties
     * the cart.
     */
    @Test
    public void paymentPageGetsPayuFieldsAndPaidOrderIsBooked() throws Exception {
        TestSupport.loggedInUser();
        PayuMoneyPaymentActvitity payu = paymentScreen(filledCart());
        @SuppressWarnings("unchecked")
        HashMap<String, String> f = (HashMap<String, String>) payOrLeave(payu, true).getSerializableExtra("params");
        assertEquals(8602.2, Double.parseDouble(f.get("amount")), 0.001);
        assertEquals(sha512(String.join("|", "YOUR_MERCHANT_KEY", f.get("txnid"), f.get("amount"), "product_info",
                "Asha", "asha@example.com", "demo", "", "", "", "") + "||||||YOUR_MERCHANT_SALT"), f.get("hash"));
        assertEquals(List.of("Order booking Successfully", 0), List.of(text(payu, R.id.tv_order_success),
                app().getItemArraySize()));
        view(payu, R.id.continueButton).performClick();
        next(payu, DewDrop.class);
    }

    /**
     * A user id the server does not know gets through payment but the booking is refused with
     * "Unknown user"; neither leaving the page nor the refusal clears the two cart items.
     */
    @Test
    public void leftPageOrRefusedOrderKeepsTheCart() throws Exception {
        new SessionManager(app()).setLogin(true, 999999, "9000000000", "Asha", "asha@example.com");
        PayuMoneyPaymentActvitity payu = paymentScreen(filledCart());
        payOrLeave(payu, false);
        assertEquals("Payment Failed | Cancelled", text(payu, R.id.tv_order_success));

        // A new cart screen reads the same two items, since leaving the page cleared nothing.
        payOrLeave(paymentScreen(ready(TestSupport.start(CartActivity.class))), true);
        assertEquals("Unknown user", dialogMessage());
        assertEquals(2, app().getItemArraySize());
    }

    /**
     * Before any order the orders screen shows the error dialog; after paying, its rows show
     * today's date and, for BOX, quantity 2, unit price 150.0 and amount 300.0.
     */
    @Test
    public void myOrdersListsTheLinesJustOrdered() throws Exception {
        TestSupport.loggedInUser();
        orders(TestSupport.start(DewDrop.class));
        assertEquals("Something went wrong,Please try again after some time.", dialogMessage());

        PayuMoneyPaymentActvitity payu = paymentScreen(filledCart());
        payOrLeave(payu, true);
        view(payu, R.id.continueButton).performClick();
        ListView lines = orders(next(payu, DewDrop.class)).findViewById(R.id.orderList);
        View box = row(lines, 0), area = row(lines, 1);
        assertEquals(List.of(LocalDate.now().toString(), BOX, "2", "150.0", "300.0"), List.of(
                text(box, R.id.itemDate), text(box, R.id.itemName), text(box, R.id.itemQuantity),
                text(box, R.id.itemPerUnitPrice), text(box, R.id.itemAmount)));
        assertEquals(List.of(AREA, "7800.0"), List.of(text(area, R.id.itemName), text(area, R.id.itemAmount)));
    }

    /**
     * Replies are fed straight into Mycart.asyncResponse, skipping the network: an error reply
     * only toasts msg, while a success reply with a discount builds its dialog from payment_cash
     * (50.0) and cash (7105.0).
     */
    @Test
    public void orderPlacedReplyOpensSuccessScreenThatEmptiesTheCart() throws Exception {
        TestSupport.loggedInUser();
        Mycart mycart = checkout(filledCart());
        mycart.asyncResponse("{\"error\":true,\"msg\":\"Try later\"}");
        assertEquals("Try later", ShadowToast.getTextOfLatestToast());
        mycart.asyncResponse("{\"error\":false,\"discount\":true,\"cash\":7105.0,\"payment_cash\":50.0}");
        assertEquals("Your Order is successfully placed.\nYou will get Rs.50.0 discount.\nRs.50.0 deducted from your"
                + " wallet.\nYou need to pay RS.7105.0", dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the dialog's click handling runs and starts the success screen.
        ShadowLooper.idleMainLooper();
        Intent toSuccess = shadowOf(mycart).getNextStartedActivity();
        CartSuccessActivity success = Robolectric.buildActivity(CartSuccessActivity.class, toSuccess).setup().get();
        ListView lines = success.findViewById(R.id.successList);
        assertEquals(List.of(BOX, AREA, "7105.0", "50.0"), List.of(text(row(lines, 0), R.id.itemName),
                text(row(lines, 1), R.id.itemName), text(success, R.id.total), text(success, R.id.payment_cash_discount)));
        view(success, R.id.coutinueShopping).performClick();
        // Continue shopping empties the cart, sets the purchase flag to 1 and closes the screen.
        assertEquals(List.of(0, 1, true), List.of(app().getItemArraySize(),
                StaticData.isPurchasingComplete, success.isFinishing()));
        details(0);   // an item screen under the closed cart screens comes back after the purchase

        // Rebuilt from the same intent with one item in the cart, the back key empties the cart
        // and closes the screen as well.
        app().setItems(item("Sink", "1", null));
        success = Robolectric.buildActivity(CartSuccessActivity.class, toSuccess).setup().get();
        success.onBackPressed();
        assertEquals(List.of(0, true), List.of(app().getItemArraySize(), success.isFinishing()));
    }

    /**
     * Expected visibility of the box count, length*width and quantity panels per row: A (2 boxes)
     * shows box and quantity; B (size only) shows only length*width; C (both empty) matches A; D
     * (both set) shows only the box count.
     */
    @Test
    public void cartRowsShowBoxesOrSizeAndEmptyCartSaysSo() {
        List<ItemHelper> items = List.of(item("A", "2", null), item("B", "", "10*12"), item("C", "", ""),
                item("D", "3", "2*2"));
        CartListView adapter = new CartListView(app(), new ArrayList<>(items), LayoutInflater.from(app()), true);
        int[][] visible = {{View.VISIBLE, View.GONE, View.VISIBLE}, {View.GONE, View.VISIBLE, View.GONE},
                {View.VISIBLE, View.GONE, View.VISIBLE}, {View.VISIBLE, View.GONE, View.GONE}};
        for (int i = 0; i < items.size(); i++) {
            View v = adapter.getView(i, null, new ListView(app()));
            assertArrayEquals(visible[i], new int[]{view(v, R.id.noofbox_ll).getVisibility(),
                    view(v, R.id.length_width_ll).getVisibility(), view(v, R.id.quantity_ll).getVisibility()});
        }
        // An empty cart shows the no-data text in place of the list.
        CartActivity empty = TestSupport.start(CartActivity.class);
        assertEquals(View.VISIBLE, view(empty, R.id.nodata_tv).getVisibility());
        assertEquals(View.GONE, view(empty, R.id.cartList).getVisibility());
    }

    /**
     * The unit price is 300 over quantity 2, giving 150.0, while the line amount stays 300.0.
     */
    @Test
    public void orderListShowsPerUnitPriceOfTheLine() {
        OrderItem line = new OrderItem();
        line.setItemQuantity("2");
        line.setItemPrice("300");
        line.setTotalPrice("300");
        View v = new OrderList(app(), List.of(line), LayoutInflater.from(app())).getView(0, null, new ListView(app()));
        assertEquals(List.of("150.0", "300.0"), List.of(text(v, R.id.itemPerUnitPrice), text(v, R.id.itemAmount)));
    }

    /**
     * txnid is absent and hashes as an empty field; phone is null and outside the hash list, so it
     * only appears in the form, as an empty value. Space encodes as +, & as %26 and = as %3D, and
     * the form is compared as a set because HashMap order is not fixed.
     */
    @Test
    public void payuHashAndFormEncoding() throws Exception {
        HashMap<String, String> f = new HashMap<>();
        f.put("key", "K");
        f.put("amount", "10.5");
        f.put("udf1", "x y&z=1");
        f.put("phone", null);
        assertEquals(sha512(String.join("|", "K", "", "10.5", "", "", "", "x y&z=1", "", "", "", "") + "||||||S"),
                Utils.generateHash(f, "S"));
        assertEquals(new HashSet<>(List.of("key=K", "amount=10.5", "udf1=x+y%26z%3D1", "phone=")),
                new HashSet<>(List.of(Utils.urlEncodeUTF8(f).split("&"))));
    }
}
