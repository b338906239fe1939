/*
 * Drives the catalog under Robolectric: a logged-in start from MainActivity reaches DewDrop, a
 * grid tap on Tiles loads that category's item list into a fragment, and an item tap starts
 * Detailed_category_frag, whose single row computes amounts and adds to the shared cart. The
 * private helpers build each of these stages on top of the one before, so every test begins from a
 * fresh login and real asynchronous loads, waited for with TestSupport.waitFor. The remaining
 * tests call the JSON parsers of Http_get_post_service directly and check that GetSet writes and
 * reads back every field through a Parcel.
 */
package com.torbetro.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import custom_classes.HorizontalTextScroll;
import evromex.GetSet;
import evromex.Http_get_post_service;

/** Jobs 5, 6 and 7: home, category items, item details and add to cart. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

    /** From the app's start, logged in, to DewDrop with its category grid laid out. */
    private DewDrop home() throws Exception {
        // TestSupport.loggedInUser must have run first, or MainActivity would not start DewDrop
        // next.
        MainActivity main = TestSupport.start(MainActivity.class);
        // DewDrop is built from the Intent MainActivity actually fired, so any extras it sets
        // reach the home screen as they would on a device.
        DewDrop home = Robolectric.buildActivity(DewDrop.class, shadowOf(main).getNextStartedActivity()).setup().get();
        GridView grid = home.findViewById(R.id.gridview);
        // The categories arrive asynchronously; three children means the reply has been bound, and
        // the tests index grid children 0 to 2 directly.
        TestSupport.waitFor(() -> grid.getChildCount() == 3);
        return home;
    }

    /** Taps Tiles on the grid and waits for its items. */
    private ListView tiles(DewDrop home) {
        GridView grid = home.findViewById(R.id.gridview);
        // Position 0 is Tiles, as homeShowsCategoriesOfferMobileCartAndExit asserts.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The item list lives in a fragment placed into dewDropFrag after the tap, so the lookup
        // below would fail on null if done before this wait.
        TestSupport.waitFor(() -> home.getFragmentManager().findFragmentById(R.id.dewDropFrag) != null);
        ListView list = home.getFragmentManager().findFragmentById(R.id.dewDropFrag).getView().findViewById(R.id.list);
        // More than two children means the three Tiles items are laid out; a non-null adapter
        // alone could still be empty.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 2);
        return list;
    }

    /** Opens the details of the Tiles item at position i, the way the item list does. */
    private Detailed_category_frag details(int i) throws Exception {
        // Logs in before home() so the whole chain starts from a valid session; the index i is a
        // position in the Tiles list (0 is the box item, 2 is the area item).
        TestSupport.loggedInUser();
        DewDrop home = home();
        ListView list = tiles(home);
        list.performItemClick(list.getChildAt(i), i, 0);
        return Robolectric.buildActivity(Detailed_category_frag.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
    }

    /**
     * Detailed_category_frag shows only the chosen item, so its list is expected to hold exactly
     * one row, whose tag is the adapter's view holder.
     */
    private static DetailedItemAdapter.CustomListHolder row(Detailed_category_frag details) {
        ListView list = details.findViewById(R.id.list);
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        return (DetailedItemAdapter.CustomListHolder) list.getChildAt(0).getTag();
    }

    /**
     * Reads a TextView's text under root; the cast fails loudly if the id names another kind of
     * view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Consumes the next started Intent, so a second call sees the activity started after it, not
     * the same one.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Calls the focus-loss listener by hand because setText alone does not recompute totals; the
     * adapter recalculates only when a field loses focus.
     */
    private static void leave(View field) {
        field.getOnFocusChangeListener().onFocusChange(field, false);
    }

    @Test
    public void homeShowsCategoriesOfferMobileCartAndExit() throws Exception {
        // The returned user object supplies the phone number the drawer header must show.
        JSONObject user = TestSupport.loggedInUser();
        DewDrop home = home();
        GridView grid = home.findViewById(R.id.gridview);
        assertEquals("Tiles", text(grid.getChildAt(0), R.id.categoryName));
        assertEquals("Paint", text(grid.getChildAt(1), R.id.categoryName));
        assertEquals("Sanitary", text(grid.getChildAt(2), R.id.categoryName));
        ImageView image = grid.getChildAt(0).findViewById(R.id.specialImage);
        TestSupport.waitFor(() -> {
            Drawable d = image.getDrawable();
            // A 32-pixel-wide bitmap means the category image was fetched and decoded, not just a
            // placeholder set.
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 32;
        });
        RelativeLayout ticker = home.findViewById(R.id.rl_main);
        // The offer ticker is added to rl_main after its fetch, so it is awaited before its text
        // is read.
        TestSupport.waitFor(() -> ticker.getChildCount() > 0);
        assertEquals("Flat 10 percent off on all floor tiles this week",
                ((HorizontalTextScroll) ticker.getChildAt(0)).getText().toString());
        assertEquals("Mobile No : " + user.getString("phonenumber"), text(home.findViewById(R.id.navList), R.id.user_mobile));

        View cart = home.findViewById(R.id.cartRealtiveView);
        // With an empty cart the click only toasts; the item set next makes the same click start
        // CartActivity.
        cart.performClick();
        assertEquals("No item in cart", ShadowToast.getTextOfLatestToast());
        TestSupport.app().setItems(new ItemHelper("Wash Basin", null, 1800.0, 1800.0, 1, 1584.0, "1", null, 6, "", "12", "18"));
        cart.performClick();
        assertEquals(CartActivity.class.getName(), started(home));

        // Back on the home screen asks to confirm leaving rather than finishing at once.
        home.onBackPressed();
        assertEquals("Are you sure to Exit App?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")   // a phone tall enough to lay out all nine drawer rows
    public void drawerOpensFromNavBarAndEachRowOpensItsScreen() throws Exception {
        TestSupport.loggedInUser();
        DewDrop home = home();
        ListView drawer = TestSupport.openDrawer(home);
        Class<?>[] screens = {DewDrop.class, ContactUs.class, MyOreders.class, Faq.class, MyProfile.class,
                Update_profile.class, Change_password.class, MainActivity.class};
        String[] rows = {"Home", "Contact Us", "Orders", "FAQ", "My Profile", "Update Profile", "Change Password",
                "Log Out"};
        // Starts at child 1, so the titles and screens arrays are read with i - 1; child 0 is not
        // checked here.
        for (int i = 1; i <= 8; i++) {
            assertEquals(rows[i - 1], text(drawer.getChildAt(i), R.id.textNavTitle));
            drawer.performItemClick(drawer.getChildAt(i), i, 0);
            // Each click is read through started(), which consumes that Intent, so the next
            // iteration sees only its own row's start.
            assertEquals(screens[i - 1].getName(), started(home));
        }
        // The last row, Log Out, has just started MainActivity; the session must also be cleared.
        assertFalse(new SessionManager(home).isLoggedIn());
    }

    @Test
    public void categoryListsOnlyItsItemsAndOpensDetails() throws Exception {
        TestSupport.loggedInUser();
        DewDrop home = home();
        ListView list = tiles(home);
        // category_name_tv is a static field on DewDrop, so the heading is read without a
        // reference to the fragment.
        assertEquals("Tiles", DewDrop.category_name_tv.getText().toString());
        // Three Tiles items, even though the catalog also holds other categories.
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getChildAt(0);
        assertEquals("Vitrified Floor Tile 600x600", text(first, R.id.title));
        assertEquals("Glossy vitrified floor tile, 4 tiles per box", text(first, R.id.desc_txt));
        // The rate is shown with an Rs. prefix and no decimals.
        assertEquals("Rs.150", text(first, R.id.rateText));
        assertEquals("Ceramic Wall Tile 300x450", text(list.getChildAt(1), R.id.title));
        assertEquals("Granite Flooring", text(list.getChildAt(2), R.id.title));

        list.performItemClick(list.getChildAt(2), 2, 0);
        Detailed_category_frag details = Robolectric.buildActivity(Detailed_category_frag.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Granite Flooring", row(details).itemNameTextView.getText().toString());

        home.onBackPressed();
        // Back pops the item fragment instead of raising the exit dialog; the heading returns to
        // Main Category only after the pop completes.
        TestSupport.waitFor(() -> home.getFragmentManager().getBackStackEntryCount() == 0);
        assertEquals("Main Category", DewDrop.category_name_tv.getText().toString());
    }

    @Test
    public void boxItemCountsBoxesDiscountsAndGoesToCart() throws Exception {
        // Item 0 is sold by the box, so the boxes field shows and the length-by-width row stays
        // hidden.
        Detailed_category_frag details = details(0);
        DetailedItemAdapter.CustomListHolder row = row(details);
        View item = details.<ListView>findViewById(R.id.list).getChildAt(0);
        assertEquals(View.VISIBLE, item.findViewById(R.id.rl_NoofBoxes).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.rl_fourth).getVisibility());
        assertEquals("0", row.quantityTextView.getText().toString());

        details.findViewById(R.id.addToCartButton).performClick();
        // With quantity 0 the add is refused and the cart stays empty.
        assertEquals("Please Add Something", ShadowToast.getTextOfLatestToast());

        row.quantityPlusButton.performClick();
        row.quantityPlusButton.performClick();
        assertEquals("2", row.quantityTextView.getText().toString());
        // Two boxes at 150 each give 300; the net price 270 is that amount less 10 percent.
        assertEquals("300", row.tv_amount.getText().toString());
        assertEquals("270", row.tv_netprice.getText().toString());
        row.quantityMinusButton.performClick();
        assertEquals("1", row.quantityTextView.getText().toString());
        // One box: 150 less 10 percent is 135.
        assertEquals("135", row.tv_netprice.getText().toString());
        row.edtInput_boxes.setText("3");
        leave(row.edtInput_boxes);
        // Typing 3 and leaving the field gives 3 × 150 = 450.0, shown with a decimal because it is
        // computed from the typed text, while the plus and minus results are whole numbers.
        assertEquals("450.0", row.tv_amount.getText().toString());
        assertEquals("405", row.tv_netprice.getText().toString());

        details.findViewById(R.id.addToCartButton).performClick();
        // The added entry carries the typed box count and the net price, not the gross 450.
        assertEquals("add item in cart", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TestSupport.app().getItemArraySize());
        ItemHelper added = TestSupport.app().getItems(0);
        assertEquals("Vitrified Floor Tile 600x600", added.getItemName());
        assertEquals("3", added.getNoofBox());
        assertEquals(405.0, added.getTotalAmount(), 0);

        details.findViewById(R.id.cart_tv).performClick();
        assertEquals(CartActivity.class.getName(), started(details));
        // Both navigation buttons start a new activity; the navBar button instead finishes this
        // screen.
        details.findViewById(R.id.backToShop).performClick();
        assertEquals(DewDrop.class.getName(), started(details));
        details.findViewById(R.id.navBar).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void areaItemTakesLengthTimesWidthAndGoesToCart() throws Exception {
        // Item 2 is priced by area, so the length-by-width row shows instead of the boxes field.
        Detailed_category_frag details = details(2);
        DetailedItemAdapter.CustomListHolder row = row(details);
        View item = details.<ListView>findViewById(R.id.list).getChildAt(0);
        assertEquals(View.VISIBLE, item.findViewById(R.id.rl_fourth).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.rl_NoofBoxes).getVisibility());
        row.edtInput_length.setText("10");
        row.edtInput_width.setText("12");
        // Only leaving the width field triggers the recompute; by then both values are set.
        leave(row.edtInput_width);
        // 10 × 12 = 120 square feet; the amount 7800.0 is 120 × 65 and the net 7020 is that less
        // 10 percent.
        assertEquals("120.0 -/sqft", row.length_width_multi_tv.getText().toString());
        assertEquals("7800.0", row.tv_amount.getText().toString());
        assertEquals("7020", row.tv_netprice.getText().toString());

        details.findViewById(R.id.addToCartButton).performClick();
        assertEquals("add item in cart", ShadowToast.getTextOfLatestToast());
        // The cart keeps the dimensions as one length*width string.
        assertEquals("10*12", TestSupport.app().getItems(0).getLengthwidth());
        assertEquals(7020.0, TestSupport.app().getItems(0).getTotalAmount(), 0);
    }

    @Test
    public void parsersKeepTheChosenCategoryStopAtARowMissingAFieldAndFindNoRowsInAFailedReply() {
        Http_get_post_service service = new Http_get_post_service();
        // A template row with every field the item parser reads; each format call fills the id,
        // category and sub-category name.
        String row = "{\"id\":%d,\"category_name\":\"%s\",\"sub_category_name\":\"S%d\",\"category_image\":\"u\","
                + "\"amount\":\"10\",\"description\":\"d\",\"quantity\":\"0\",\"discount\":\"5\",\"gst\":\"18\"}";
        // Rows in order: Tiles, Paint, lower-case tiles, a row holding only a category name, then
        // Tiles again.
        String items = "[" + String.format(row, 1, "Tiles", 1) + "," + String.format(row, 2, "Paint", 2) + ","
                + String.format(row, 3, "tiles", 3) + ",{\"category_name\":\"Tiles\"},"
                + String.format(row, 5, "Tiles", 5) + "]";
        ArrayList<GetSet> tiles = service.jsonParserSelected_group_listitem(items, "Tiles");
        // Two rows: the first Tiles and the lower-case tiles (id 3), so the match ignores case;
        // the row missing fields stops parsing, so row 5 is never reached.
        assertEquals(2, tiles.size());
        assertEquals("S1", tiles.get(0).getSubCategoryName());
        assertEquals(3, tiles.get(1).getmCatgoryId());
        // quantity 0 from the JSON is carried into quantityMulti.
        assertEquals("0", tiles.get(1).getQuantityMulti());

        ArrayList<GetSet> categories = service.jsonParser(
                "[{\"category_name\":\"A\",\"category_image\":\"a.png\"},{\"category_name\":\"B\"},"
                        + "{\"category_name\":\"C\",\"category_image\":\"c.png\"}]");
        // The category parser likewise stops at B, which has no image, so C is dropped too.
        assertEquals(1, categories.size());
        assertEquals("a.png", categories.get(0).getImageUrl());

        // The wallet reply wraps its rows in a rows array; cash becomes the amount.
        ArrayList<GetSet> wallet = service.jsonParserWallet("{\"rows\":[{\"cash\":\"450\",\"user_id\":\"7\"}]}");
        assertEquals("450", wallet.get(0).getAmount());
        assertEquals("7", wallet.get(0).getwalletUserId());

        // a failed request's empty reply, or an error object, holds no rows
        assertTrue(service.jsonParser("").isEmpty());
        // An object where an array is expected yields an empty list rather than an exception.
        assertTrue(service.jsonParserSelected_group_listitem("{\"error\":true,\"msg\":\"Down]\"}", "Tiles").isEmpty());
        assertTrue(service.jsonParserWallet("").isEmpty());
    }

    @Test
    public void getSetSurvivesAParcel() {
        // Every setter is given a distinct value so a field written or read in the wrong order
        // would surface in the byte comparison.
        GetSet in = new GetSet();
        in.setCategoryName("Tiles");
        in.setImageUrl("u");
        in.setTotalAmount("405");
        in.setSubCategoryName("Vitrified");
        in.setQuantity("1");
        in.setAmount("450.0");
        in.setDescription("d");
        in.setwalletId("w");
        in.setwalletUserId("7");
        in.setPerAmount("150");
        in.setQuantityMulti("0");
        in.setNoofBox("3");
        in.setLengthwidth("10*12");
        in.setDiscount("10");
        in.setGst("18");
        in.setListPosition(1);
        in.setSpinnerValue(2);
        in.setmCatgoryId(3);
        GetSet out = GetSet.CREATOR.createFromParcel(parcel(in));
        assertEquals("Vitrified", out.getSubCategoryName());
        assertEquals("10*12", out.getLengthwidth());
        assertEquals("18", out.getGst());
        assertEquals(3, out.getmCatgoryId());
        // Byte-equal parcels from the original and the copy show every field was read back in the
        // order it was written.
        assertArrayEquals(parcel(in).marshall(), parcel(out).marshall());   // every field back in its place
    }

    private static Parcel parcel(GetSet getSet) {
        Parcel parcel = Parcel.obtain();
        getSet.writeToParcel(parcel, 0);
        // Rewinds so CREATOR and marshall read from the first byte.
        parcel.setDataPosition(0);
        return parcel;
    }
}
