/*
 * Checks pieces used outside a single screen flow: saved AddCart rows, two list adapters driven
 * through getView and clicks, SessionManager edits, the connectivity check, and CartController's
 * entry rules. Each adapter test builds a bare Activity only to inflate rows, then taps buttons
 * and fires spinner and focus listeners by hand to make the adapter recompute. The adapter tests
 * share one rule, checked through the chosen list: however often an item's quantity changes, it
 * keeps a single entry after the entries that were already there.
 */
package com.torbetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import custom_classes.Custom_horizontal_adv;
import custom_classes.Cutom_orderlist;
import evromex.GetSet;

/** Jobs 22 and 23 (saved cart rows, adapters no screen uses) and CartController's cart rules. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    /**
     * TestSupport.app() is called first so the application is set up before the Activity is built.
     */
    private static Activity activity() {
        TestSupport.app();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Only name, quantity and amount are set, which is all the order list and cart checks read.
     */
    private static GetSet item(String name, String quantity, String amount) {
        GetSet g = new GetSet();
        g.setSubCategoryName(name);
        g.setQuantity(quantity);
        g.setAmount(amount);
        return g;
    }

    private static List<String> names(List<GetSet> chosen) {
        return chosen.stream().map(GetSet::getSubCategoryName).collect(Collectors.toList());
    }

    @Test
    public void savedCartRowsComeBackWithTheirColumns() {
        // Counting the rows first makes the check hold whatever rows were already stored.
        int before = AddCart.AddCart().size();
        AddCart tile = new AddCart("Tile", 25.0, "http://catalog.example/images/x.png", 2, 50.0, 100.0,
                "2", 11, "", null);
        AddCart floor = new AddCart("Floor", 10.0, "", 0, 120.0, 120.0, "0", 12, "3x4", null);
        tile.save();
        floor.save();
        List<?> rows = AddCart.AddCart();
        assertEquals(before + 2, rows.size());
        // contains relies on AddCart equality, so the stored copies must compare equal to the
        // saved objects.
        assertTrue(rows.contains(tile) && rows.contains(floor));
        AddCart got = (AddCart) rows.get(rows.indexOf(floor));
        assertEquals("Floor", got.getName());
        assertEquals(12, got.getProductId());
        assertEquals("3x4", got.getLengthwidth());
        assertEquals(120.0, got.getTotalAmount(), 0);
    }

    @Test
    public void detailedRowShowsItemAndPlusMinusChangeCountAndTotalKeepingOneEntryPerItem() {
        Activity activity = activity();
        GetSet g = item("Tile", "0", "250");
        g.setDescription("Glazed");
        g.setQuantityMulti("0");
        g.setImageUrl("http://catalog.example/images/x.png");
        ArrayList<GetSet> data = new ArrayList<>();
        data.add(g);
        // The cart starts with a Floor entry, so the final check can show Tile was appended once
        // after it.
        ArrayList<GetSet> chosen = new ArrayList<>(List.of(item("Floor", "1", "120")));
        Custom_deatiled_selected_group_listitem adapter = new Custom_deatiled_selected_group_listitem(
                activity, data, chosen, activity.getLayoutInflater());
        View row = adapter.getView(0, null, new ListView(activity));
        assertEquals("Tile", text(row, R.id.title));
        assertEquals("Glazed", text(row, R.id.desc_txt));
        assertEquals("250", text(row, R.id.rateText));
        assertEquals("0", text(row, R.id.quantityTextView));
        assertEquals("0", text(row, R.id.tv_amount));
        row.findViewById(R.id.quantityPlus).performClick();
        row.findViewById(R.id.quantityPlus).performClick();
        assertEquals("2", text(row, R.id.quantityTextView));
        // Two at 250 each is 500; one minus brings it back to 250.
        assertEquals("500", text(row, R.id.tv_amount));
        row.findViewById(R.id.quantityMinus).performClick();
        assertEquals("1", text(row, R.id.quantityTextView));
        assertEquals("250", text(row, R.id.tv_amount));
        // quantityMulti holds the running amount, here 250 for one unit.
        assertEquals("250", g.getQuantityMulti());
        Spinner spinner = row.findViewById(R.id.spinner);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 3, 3);
        // Spinner position 3 gives 3 × 250 = 750 and shows quantity 0, so the spinner path does
        // not use the plus and minus count.
        assertEquals(List.of("0", "750"), List.of(text(row, R.id.quantityTextView), text(row, R.id.tv_amount)));
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 2, 2);
        row.findViewById(R.id.quantityMinus).performClick();
        // Choosing position 2 and then pressing minus clears the amount to 0.
        assertEquals("0", text(row, R.id.tv_amount));
        assertEquals(List.of("Floor", "Tile"), names(chosen));
    }

    @Test
    public void detailedItemRowsKeepOneCartEntryPerItemInBoxAndAreaMode() {
        Activity activity = activity();
        // Mode 0 is the box layout and mode 1 the length-by-width layout; each pass uses a fresh
        // item and cart.
        for (String mode : List.of("0", "1")) {
            GetSet g = item("Tile", "0", "25");
            g.setDiscount("10");
            g.setImageUrl("http://catalog.example/images/x.png");
            ArrayList<GetSet> cart = new ArrayList<>(List.of(item("Floor", "1", "120")));
            View row = new DetailedItemAdapter(activity, new ArrayList<>(List.of(g)), cart,
                    activity.getLayoutInflater(), mode).getView(0, null, new ListView(activity));
            DetailedItemAdapter.CustomListHolder h = (DetailedItemAdapter.CustomListHolder) row.getTag();
            if (mode.equals("0")) {
                h.quantityPlusButton.performClick();
                h.quantityPlusButton.performClick();
                h.edtInput_boxes.setText("3");
                h.edtInput_boxes.getOnFocusChangeListener().onFocusChange(h.edtInput_boxes, false);
                assertEquals("150.0", h.tv_amount.getText().toString());
                for (int i = 0; i < 3; i++) {
                    // Three minus presses from 3 boxes, followed by another focus loss and a
                    // spinner choice, still leave a single Tile entry.
                    h.quantityMinusButton.performClick();
                }
                h.edtInput_boxes.getOnFocusChangeListener().onFocusChange(h.edtInput_boxes, false);
                h.quantitySpinner.getOnItemSelectedListener().onItemSelected(h.quantitySpinner, null, 2, 2);
                // After the spinner choice the amount shows without a decimal, unlike the
                // typed-box result.
                assertEquals("150", h.tv_amount.getText().toString());
            } else {
                h.edtInput_length.setText("10");
                h.edtInput_width.setText("12");
                h.edtInput_width.getOnFocusChangeListener().onFocusChange(h.edtInput_width, false);
                // Leaving the width field twice recomputes twice; the cart must still hold Tile
                // once.
                h.edtInput_width.getOnFocusChangeListener().onFocusChange(h.edtInput_width, false);
                // 10 × 12 = 120 square feet at 25 each gives 3000.0.
                assertEquals("3000.0", h.tv_amount.getText().toString());
            }
            assertEquals(List.of("Floor", "Tile"), names(cart));
        }
    }

    @Test
    public void sessionEditLoginChangesWhatTheGettersRead() {
        SessionManager s = new SessionManager(TestSupport.app());
        s.setLogin(true, 7, "9000000001", "Asha", "asha@example.com");
        // editLogin replaces all five session values written by setLogin.
        s.editLogin(true, 8, "9000000002", "Ravi", "ravi@example.com");
        assertEquals(List.of(true, 8, "9000000002", "Ravi", "ravi@example.com"), List.of(s.isLoggedIn(),
                s.getUserId(), s.getUserPhone(), s.getUserName(), s.getUserEmail()));
    }

    @Test
    public void connectivityCheckPassesOverANetworkWithoutInfo() {
        Context app = TestSupport.app();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).clearAllNetworks();
        // A network with no info counts as not connected, and the check itself shows the toast.
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(1), null);
        assertFalse(Utils.isConnectingToInternet(app));
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void horizontalAdvRendersFourImages() {
        Activity activity = activity();
        Custom_horizontal_adv adapter = new Custom_horizontal_adv(activity);
        assertEquals(4, adapter.getCount());
        for (int i = 0; i < 4; i++) {
            ImageView image = (ImageView) adapter.getView(i, null, new ListView(activity));
            // All four positions show the same drawable resource.
            assertEquals(R.drawable.anaar, shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void orderListRendersNameQuantityAndAmount() {
        Activity activity = activity();
        ArrayList<GetSet> lines = new ArrayList<>();
        lines.add(item("Tile", "3", "750"));
        lines.add(item("Floor", "1", "120"));
        Cutom_orderlist adapter = new Cutom_orderlist(activity, lines);
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(1, null, new ListView(activity));
        assertEquals("Floor", text(row, R.id.itemName));
        // The quantity is shown with a kg suffix.
        assertEquals("1 kg", text(row, R.id.itemQuantity));
        assertEquals("120", text(row, R.id.itemAmount));
    }

    @Test
    public void cartKeepsOneCopiedEntryPerCategoryAndRemoves() {
        CartController cart = TestSupport.app();
        ItemHelper a = new ItemHelper("Tile", "", 100.0, 25.0, 4, 100.0, "4", "", 5, "d", "0", "18");
        ItemHelper b = new ItemHelper("Floor", "", 120.0, 10.0, 0, 120.0, "0", "3x4", 6, "d", "0", "18");
        ItemHelper a2 = new ItemHelper("Tile", "", 150.0, 25.0, 6, 150.0, "6", "", 5, "Glazed", "5", "12");
        cart.addProducts(a);
        cart.addProducts(b);
        // A second Tile entry replaces the first in place, so Floor stays at index 1 and the count
        // stays 2.
        cart.addProducts(a2);
        assertEquals(2, cart.getItemArraySize());
        // The stored entry is a copy, not the object passed in, yet holds all of its latest
        // values.
        assertNotSame(a2, cart.getItems(0));
        assertEquals(6, cart.getItems(0).getItemQuantity());
        assertEquals(150.0, cart.getItems(0).getTotalAmount(), 0);
        assertEquals(List.of("Glazed", "5", "12"), Arrays.asList(cart.getItems(0).getDescription(),
                cart.getItems(0).getDiscount(), cart.getItems(0).getGst()));
        assertEquals("Floor", cart.getItems(1).getItemName());

        ItemHelper floor = cart.getItems(1);
        assertTrue(cart.removeItem(floor));
        // Removing an entry that is already gone returns false and leaves the count unchanged.
        assertFalse(cart.removeItem(floor));
        assertEquals(1, cart.getItemArraySize());
        cart.removeAllItem();
        assertEquals(0, cart.getItemArraySize());
    }
}
