/*
 * Binds a list of GetSet rows to list rows that show an image, name, description, unit price,
 * quantity and line total, and keeps a second list of chosen items that the caller reads back
 * through addToArrayList. A row's quantity can be set two ways: through the spinner, or through
 * the plus and minus buttons, which step a counter shown in quantityTextView. A spinner choice
 * clears the counter, and a step of the counter puts the spinner back to its first entry. Each
 * change multiplies the quantity by the unit price and writes the result both to the row's GetSet
 * and to the chosen-items list, where an entry is found by its subcategory name and replaced, or
 * else appended. The row GetSets keep the quantity, spinner index and total, so getView restores
 * them whenever a row is rebuilt.
 */
package com.torbetro.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norbsoft.typefacehelper.TypefaceHelper;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import evromex.GetSet;

public class Custom_deatiled_selected_group_listitem extends BaseAdapter {

    /**
     * Rows shown by the adapter; getView reads its display values from them, and the handlers
     * write quantity, total and spinner index back into them.
     */
    private ArrayList<GetSet> responsedData;
    private LayoutInflater layoutInflater;
    private Context context;
    private String url;
    /**
     * Chosen items, one GetSet per subcategory name, holding unit price, total, quantity and image
     * URL; the constructor may swap in the caller's list, and addToArrayList returns this same
     * object.
     */
    public ArrayList<GetSet> amountItemname = new ArrayList<>();
    public ArrayList<GetSet> amountItemnameTemp = new ArrayList<>();
    /**
     * Quantity last written by any row's handler; all rows share it, and each handler sets it
     * before reading it, so it carries nothing from one event to the next.
     */
    private int noOfItem;
    /**
     * Entry most recently built by a handler, shared across rows in the same way as noOfItem.
     */
    private GetSet getSet;

    private HashMap<Integer, String> posValSpinHash = new HashMap<Integer, String>();

    /**
     * When the caller's list is non-null it becomes amountItemname by reference, so entries added
     * here also appear in that list, and items it already held are matched by name; a null keeps
     * the empty list created at the field.
     */
    public Custom_deatiled_selected_group_listitem(Context context, ArrayList<GetSet> responsedData, ArrayList<GetSet> addHashTogetBtforCustomList, LayoutInflater li) {
        this.context = context;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The passed inflater replaces the one fetched from the system service just before, so li
        // is the inflater getView uses.
        this.layoutInflater = li;
        this.responsedData = responsedData;

        if (addHashTogetBtforCustomList != null) {
            this.amountItemname = addHashTogetBtforCustomList;
        }

    }

    /**
     * Row count follows the current size of responsedData, which is held by reference rather than
     * copied.
     */
    @Override
    public int getCount() {
        return responsedData.size();
    }

    @Override
    public Object getItem(int position) {
        return responsedData.get(position);
    }

    /**
     * Every row reports id 0, so rows are told apart by position alone.
     */
    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup viewGroup) {
        final CustomListHolder customListHolder;

        // A row view is inflated only when the list offers no recycled one; its child views are
        // looked up once and kept in a CustomListHolder stored as the view's tag, so recycled
        // views skip findViewById.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.detail_screen, null);
            TypefaceHelper.typeface(view);
            customListHolder = new CustomListHolder();
            customListHolder.imageView = (ImageView) view.findViewById(R.id.imageOfferMenu);
            customListHolder.itemNameTextView = (TextView) view.findViewById(R.id.title);
            customListHolder.itemDescTextView = (TextView) view.findViewById(R.id.desc_txt);
            customListHolder.itemTotalTextView = (TextView) view.findViewById(R.id.tv_amount);
            customListHolder.itemPriceTextView = (TextView) view.findViewById(R.id.rateText);
            customListHolder.quantitySpinner = (Spinner) view.findViewById(R.id.spinner);
            customListHolder.quantityTextView = (TextView) view.findViewById(R.id.quantityTextView);
            customListHolder.quantityPlusButton = (Button) view.findViewById(R.id.quantityPlus);
            customListHolder.quantityMinusButton = (Button) view.findViewById(R.id.quantityMinus);
            view.setTag(customListHolder);
        } else {
            customListHolder = (CustomListHolder) view.getTag();
        }

        // url is an instance field that is overwritten for every row; resetViewBeforeLoading
        // clears the recycled ImageView so it does not show the previous row's picture, and
        // Picasso shows the placeholder drawable until its load finishes.
        url = responsedData.get(pos).getImageUrl();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCache(new WeakMemoryCache())
                .discCacheSize(100 * 1024 * 1024).build();

        // ImageLoader is a process-wide singleton, configured here on each call with a weak memory
        // cache and a disc cache of 100 * 1024 * 1024 bytes.
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true).build();
        imageLoader.getInstance().displayImage(url, customListHolder.imageView, options);
        Picasso.with(context).load(url).placeholder(R.drawable.placeholder).into(customListHolder.imageView);
        // Price, quantity and total are copied from the GetSet as text; the handlers parse the
        // price and quantity text back with Integer.parseInt, so both must hold whole numbers, or
        // parsing throws NumberFormatException.
        customListHolder.itemNameTextView.setText(responsedData.get(pos).getSubCategoryName());
        customListHolder.itemDescTextView.setText(responsedData.get(pos).getDescription());
        customListHolder.itemPriceTextView.setText(responsedData.get(pos).getAmount());
        customListHolder.quantityTextView.setText(responsedData.get(pos).getQuantity());
        customListHolder.itemTotalTextView.setText(responsedData.get(pos).getQuantityMulti());
        // Spinner choices by index: indices 0 to 8 hold the values 0 to 8, and index 9 holds 10,
        // so the stored index and the chosen quantity differ at the last entry.
        ArrayList<Integer> qunanityList = new ArrayList<>();
        qunanityList.add(0);
        qunanityList.add(1);
        qunanityList.add(2);
        qunanityList.add(3);
        qunanityList.add(4);
        qunanityList.add(5);
        qunanityList.add(6);
        qunanityList.add(7);
        qunanityList.add(8);
        qunanityList.add(10);

        ArrayAdapter<Integer> spinnerArrayAdapter = new ArrayAdapter<Integer>(
                context, R.layout.spineer_item, qunanityList);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_list_item);
        customListHolder.quantitySpinner.setAdapter(spinnerArrayAdapter);
        // Restores the index saved in the row's GetSet; the handlers save the index (position),
        // not the value, so a saved 9 shows as 10.
        customListHolder.quantitySpinner.setSelection(responsedData.get(pos).getSpinnerValue());

        // Listeners are attached on every getView call and replace those of the view's previous
        // row, so each handler's pos and customListHolder refer to the row currently bound.
        customListHolder.quantitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // On selecting a spinner item
                int value = (int) parent.getItemAtPosition(position);

                // Index 0 holds value 0 and is skipped, so a selection of 0, such as the reset
                // that the plus and minus buttons make, changes neither the total nor the chosen
                // list.
                if (value > 0) {
                    int spinnerValue = value;
                    noOfItem = spinnerValue;
                    // Total for the spinner choice: with value 10 and price text "25",
                    // perItemTotal is 250.
                    int perItemTotal = spinnerValue * Integer.parseInt(customListHolder.itemPriceTextView.getText().toString());
                    int quantityValue = Integer.parseInt(customListHolder.quantityTextView.getText().toString());
                    // When the button counter is above zero, it is cleared in both the view and
                    // the GetSet, so the spinner quantity replaces the counted one rather than
                    // adding to it; the entry built afterwards is the same in either branch.
                    if (quantityValue > 0) {
                        customListHolder.quantityTextView.setText("" + 0);
                        responsedData.get(pos).setQuantity("" + 0);
                        customListHolder.itemTotalTextView.setText("" + perItemTotal);
                        // Upsert by subcategory name: each matching entry is replaced by the new
                        // GetSet, and if none matched it is appended; when the list is empty the
                        // scan is skipped and the entry is appended directly.
                        if (amountItemname.size() > 0) {
                            getSet = new GetSet();
                            getSet.setPerAmount(customListHolder.itemPriceTextView.getText().toString());
                            getSet.setAmount("" + (perItemTotal));
                            responsedData.get(pos).setQuantityMulti("" + perItemTotal);
                            // Saves the spinner index so that getView's setSelection brings back
                            // the same choice when the row is rebuilt.
                            responsedData.get(pos).setSpinnerValue(position);
                            getSet.setSubCategoryName(customListHolder.itemNameTextView.getText().toString());
                            getSet.setQuantity("" + noOfItem);
                            String imageUrl = responsedData.get(pos).getImageUrl();
                            getSet.setImageUrl(imageUrl);
                            boolean found = false;
                            // The loop does not stop at the first match, so if two entries share a
                            // name, both are replaced by the same GetSet.
                            for (int i = 0; i < amountItemname.size(); i++) {
                                if (amountItemname.get(i).getSubCategoryName().equals(getSet.getSubCategoryName())) {
                                    amountItemname.set(i, getSet);
                                    found = true;
                                }
                            }
                            if (!found) {
                                amountItemname.add(getSet);
                            }
                        } else {
                            getSet = new GetSet();
                            getSet.setPerAmount(customListHolder.itemPriceTextView.getText().toString());
                            getSet.setAmount("" + (perItemTotal));
                            responsedData.get(pos).setQuantityMulti("" + perItemTotal);
                            responsedData.get(pos).setSpinnerValue(position);
                            getSet.setSubCategoryName(customListHolder.itemNameTextView.getText().toString());
                            getSet.setQuantity("" + noOfItem);
                            String imageUrl = responsedData.get(pos).getImageUrl();
                            getSet.setImageUrl(imageUrl);
                            amountItemname.add(getSet);
                        }
                    } else {
                        // The counter is already zero here, so only the total, the row's saved
                        // values and the list entry change.
                        customListHolder.itemTotalTextView.setText("" + perItemTotal);
                        if (amountItemname.size() > 0) {
                            getSet = new GetSet();
                            getSet.setPerAmount(customListHolder.itemPriceTextView.getText().toString());
                            getSet.setAmount("" + (perItemTotal));
                            responsedData.get(pos).setSpinnerValue(position);
                            responsedData.get(pos).setQuantityMulti("" + perItemTotal);
                            getSet.setSubCategoryName(customListHolder.itemNameTextView.getText().toString());
                            getSet.setQuantity("" + noOfItem);
                            String imageUrl = responsedData.get(pos).getImageUrl();
                            getSet.setImageUrl(imageUrl);
                            boolean found = false;
                            for (int i = 0; i < amountItemname.size(); i++) {
                                if (amountItemname.get(i).getSubCategoryName().equals(getSet.getSubCategoryName())) {
                                    amountItemname.set(i, getSet);
                                    found = true;
                                }
                            }
                            if (!found) {
                                amountItemname.add(getSet);
                            }
                        } else {
                            getSet = new GetSet();
                            getSet.setPerAmount(customListHolder.itemPriceTextView.getText().toString());
                            getSet.setAmount("" + (perItemTotal));
                            responsedData.get(pos).setSpinnerValue(position);
                            responsedData.get(pos).setQuantityMulti("" + perItemTotal);
                            getSet.setSubCategoryName(customListHolder.itemNameTextView.getText().toString());
                            getSet.setQuantity("" + noOfItem);
                            String imageUrl = responsedData.get(pos).getImageUrl();
                            getSet.setImageUrl(imageUrl);
                            amountItemname.add(getSet);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Plus: any counter value of zero or more goes up by one; the spinner is put back to index
        // 0 first, so the counted quantity replaces any spinner choice instead of adding to it.
        customListHolder.quantityPlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int qValue = Integer.parseInt(customListHolder.quantityTextView.getText().toString());
                if (qValue >= 0) {
                    // qValue - qValue is always 0, so this selects index 0, and the spinner
                    // listener then sees value 0 and does nothing.
                    customListHolder.quantitySpinner.setSelection(qValue - qValue);
                    responsedData.get(pos).setSpinnerValue(qValue - qValue);
                    ++qValue;
                    customListHolder.quantityTextView.setText("" + qValue);
                    responsedData.get(pos).setQuantity("" + qValue);
                    noOfItem = qValue;
                    // Example: a counter of 2 with price "25" becomes 3 with total 75, which is
                    // written to the total view, the row's GetSet and the chosen entry.
                    int perItemTotal = noOfItem * Integer.parseInt(customListHolder.itemPriceTextView.getText().toString());
                    customListHolder.itemTotalTextView.setText("" + perItemTotal);
                    // Same name-based replace-or-append as in the spinner handler, with the
                    // quantity taken from the counter.
                    if (amountItemname.size() > 0) {
                        getSet = new GetSet();
                        getSet.setPerAmount(customListHolder.itemPriceTextView.getText().toString());
                        getSet.setAmount("" + (perItemTotal));
                        responsedData.get(pos).setQuantityMulti("" + perItemTotal);
                        getSet.setSubCategoryName(customListHolder.itemNameTextView.getText().toString());
                        getSet.setQuantity("" + noOfItem);
                        String imageUrl = responsedData.get(pos).getImageUrl();
                        getSet.setImageUrl(imageUrl);
                        boolean found = false;
                        for (int i = 0; i < amountItemname.size(); i++) {
                            if (amountItemname.get(i).getSubCategoryName().equals(getSet.getSubCategoryName())) {
                                amountItemname.set(i, getSet);
                                found = true;
                            }
                        }
                        if (!found) {
                            amountItemname.add(getSet);
                        }
                    } else {
                        getSet = new GetSet();
                        getSet.setPerAmount(customListHolder.itemPriceTextView.getText().toString());
                        getSet.setAmount("" + (perItemTotal));
                        responsedData.get(pos).setQuantityMulti("" + perItemTotal);
                        getSet.setSubCategoryName(customListHolder.itemNameTextView.getText().toString());
                        getSet.setQuantity("" + noOfItem);
                        String imageUrl = responsedData.get(pos).getImageUrl();
                        getSet.setImageUrl(imageUrl);
                        amountItemname.add(getSet);
                    }
                }
            }
        });

        // Minus: above zero, the counter drops by one and the spinner resets as it does for plus;
        // at zero or below, the counter stays as it is, but the entry is still written.
        customListHolder.quantityMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int qValue = Integer.parseInt(customListHolder.quantityTextView.getText().toString());
                if (qValue > 0) {
                    customListHolder.quantitySpinner.setSelection(qValue - qValue);
                    responsedData.get(pos).setSpinnerValue(qValue - qValue);
                    --qValue;
                    customListHolder.quantityTextView.setText("" + qValue);
                    responsedData.get(pos).setQuantity("" + qValue);
                    noOfItem = qValue;
                    // Example: a counter of 1 with price "25" becomes 0 with total 0; the entry
                    // for this name stays in the chosen list with quantity "0" rather than being
                    // removed.
                    int perItemTotal = noOfItem * Integer.parseInt(customListHolder.itemPriceTextView.getText().toString());
                    customListHolder.itemTotalTextView.setText("" + perItemTotal);
                    if (amountItemname.size() > 0) {
                        getSet = new GetSet();
                        getSet.setPerAmount(customListHolder.itemPriceTextView.getText().toString());
                        getSet.setAmount("" + (perItemTotal));
                        responsedData.get(pos).setQuantityMulti("" + perItemTotal);
                        getSet.setSubCategoryName(customListHolder.itemNameTextView.getText().toString());
                        getSet.setQuantity("" + noOfItem);
                        String imageUrl = responsedData.get(pos).getImageUrl();
                        getSet.setImageUrl(imageUrl);
                        boolean found = false;
                        for (int i = 0; i < amountItemname.size(); i++) {
                            if (amountItemname.get(i).getSubCategoryName().equals(getSet.getSubCategoryName())) {
                                amountItemname.set(i, getSet);
                                found = true;
                            }
                        }
                        if (!found) {
                            amountItemname.add(getSet);
                        }
                    } else {
                        getSet = new GetSet();
                        getSet.setPerAmount(customListHolder.itemPriceTextView.getText().toString());
                        getSet.setAmount("" + (perItemTotal));
                        responsedData.get(pos).setQuantityMulti("" + perItemTotal);
                        getSet.setSubCategoryName(customListHolder.itemNameTextView.getText().toString());
                        getSet.setQuantity("" + noOfItem);
                        String imageUrl = responsedData.get(pos).getImageUrl();
                        getSet.setImageUrl(imageUrl);
                        amountItemname.add(getSet);
                    }
                } else {
                    // noOfItem takes the counter unchanged, so with a counter of 0 the total is 0,
                    // and an entry with quantity "0" is replaced or added by name.
                    noOfItem = qValue;
                    int perItemTotal = noOfItem * Integer.parseInt(customListHolder.itemPriceTextView.getText().toString());
                    customListHolder.itemTotalTextView.setText("" + perItemTotal);
                    if (amountItemname.size() > 0) {
                        getSet = new GetSet();
                        getSet.setPerAmount(customListHolder.itemPriceTextView.getText().toString());
                        getSet.setAmount("" + (perItemTotal));
                        responsedData.get(pos).setQuantityMulti("" + perItemTotal);
                        getSet.setSubCategoryName(customListHolder.itemNameTextView.getText().toString());
                        getSet.setQuantity("" + noOfItem);
                        String imageUrl = responsedData.get(pos).getImageUrl();
                        getSet.setImageUrl(imageUrl);
                        boolean found = false;
                        for (int i = 0; i < amountItemname.size(); i++) {
                            if (amountItemname.get(i).getSubCategoryName().equals(getSet.getSubCategoryName())) {
                                amountItemname.set(i, getSet);
                                found = true;
                            }
                        }
                        if (!found) {
                            amountItemname.add(getSet);
                        }
                    } else {
                        getSet = new GetSet();
                        getSet.setPerAmount(customListHolder.itemPriceTextView.getText().toString());
                        getSet.setAmount("" + (perItemTotal));
                        responsedData.get(pos).setQuantityMulti("" + perItemTotal);
                        getSet.setSubCategoryName(customListHolder.itemNameTextView.getText().toString());
                        getSet.setQuantity("" + noOfItem);
                        String imageUrl = responsedData.get(pos).getImageUrl();
                        getSet.setImageUrl(imageUrl);
                        amountItemname.add(getSet);
                    }
                }
            }
        });

        return view;
    }


    /**
     * Returns the last index whose spinner item equals myString, or 0 when none matches, so a miss
     * cannot be told apart from a match at index 0.
     */
    private int getIndex(Spinner spinner, String myString) {

        int index = 0;

        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(myString)) {
                index = i;
            }
        }
        return index;
    }

    /**
     * View references for one row, created once per inflated view and reused through the view's
     * tag.
     */
    static class CustomListHolder {
        int ref;
        ImageView imageView;
        TextView itemNameTextView;
        TextView itemDescTextView;
        TextView itemPriceTextView;
        TextView quantityTextView;
        TextView itemTotalTextView;
        Button quantityPlusButton;
        Button quantityMinusButton;
        Spinner quantitySpinner;
    }

    /**
     * Returns the chosen-items list itself, not a copy, so later changes made by the row handlers
     * show up through the caller's reference.
     */
    public ArrayList<GetSet> addToArrayList() {
        return amountItemname;
    }
}
