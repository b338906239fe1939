/*
 * Binds a list of product rows and collects what the user chooses into a selection list. Each row
 * shows an image, a name, a unit price and a discount percentage, and takes a count from a
 * plus/minus counter or a spinner, plus either a box count or a length and width. Every change
 * recomputes the row's gross amount and its net amount after the discount, writes some of it back
 * into the row data, and then replaces or appends a GetSet entry keyed by the displayed item name
 * in amountItemname, which addToArrayList hands out. The flag passed to the constructor picks box
 * mode ("0") or area mode for every row. The handlers share the noOfItem and price fields, so
 * these hold whatever the last touched row left in them.
 */
package com.torbetro.app;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norbsoft.typefacehelper.TypefaceHelper;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import evromex.GetSet;

public class DetailedItemAdapter extends BaseAdapter implements View.OnFocusChangeListener {
    /**
     * Selection list that addToArrayList returns. Each handler builds a new GetSet for its row and
     * either replaces the entries whose subcategory name matches the row's displayed name or
     * appends one. When the constructor gets a non-null list, this field refers to that same list,
     * so additions made here are also seen through the caller's reference.
     */
    public ArrayList<GetSet> amountItemname = new ArrayList<GetSet>();

    /**
     * Count shared by every row. Each handler writes it before it computes amounts, so it holds
     * the count of the last row handled and not a value for each row.
     */
    private int noOfItem;
    String width;
    /**
     * These label and layout fields are overwritten at each inflation and end up pointing at the
     * views of the most recently inflated row. Their visibility is set only once, right after
     * lookup, so any later use reaches only that last row.
     */
    TextView per_box_tv, per_sqft_tv;
    String length;
    private HashMap<Integer, String> posValSpinHash = new HashMap<>();
    private LayoutInflater layoutInflater;
    private String url;
    private ArrayList<GetSet> responsedData;
    private Context context;
    EditText description;
    private GetSet getSet;
    RelativeLayout rl_second, rl_NoofBoxes, rl_fourth;
    /**
     * Gross amount of the row handled last, parsed back from its amount text. Every handler
     * overwrites it before it computes the discount.
     */
    double price;
    public ArrayList<GetSet> amountItemnameTemp = new ArrayList<GetSet>();
    /**
     * "0" selects box mode and any other value selects area mode. It must not be null, because
     * getView and the width handler call equals on it.
     */
    String quantityflag;

    /**
     * Takes the row data to bind, an optional list of earlier selections to keep extending, the
     * inflater for the rows, and the mode flag.
     */
    public DetailedItemAdapter(Context context, ArrayList<GetSet> responsedData,ArrayList<GetSet> getAarrayList, LayoutInflater layoutInflater,String value) {
        this.context = context;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The passed inflater replaces the one just fetched from the context, so getView inflates
        // with the passed one.
        this.layoutInflater = layoutInflater;
        this.responsedData = responsedData;
        this.quantityflag = value;

        // With no list passed in, the field keeps its own empty list, so amountItemname is never
        // null.
        if (getAarrayList != null) {
            this.amountItemname = getAarrayList;
        }
    }

    /**
     * The row count and the items both come straight from responsedData, so changes to that list
     * show up on the next refresh.
     */
    public int getCount() {
        return responsedData.size();
    }

    public Object getItem(int position) {
        return responsedData.get(position);
    }

    /**
     * Every row reports id 0, so these ids cannot tell rows apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Builds or reuses a row, fills it from responsedData at this position, and installs new
     * listeners on each bind. The listeners capture position and the holder, so a recycled row's
     * handlers act on the row it now shows and not on the one it showed before.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CustomListHolder customListHolder;
        // Only a newly inflated row looks up its views and gets its mode layout. A recycled row
        // keeps the visibility it got at inflation, which stays correct because quantityflag does
        // not change after construction.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.detailed_selected_group_listitem, null);
            TypefaceHelper.typeface(convertView);
            customListHolder = new CustomListHolder();
            customListHolder.imageView = (ImageView) convertView.findViewById(R.id.imageOfferMenu);
            customListHolder.itemNameTextView = (TextView) convertView.findViewById(R.id.title);
            customListHolder.itemPriceTextView = (TextView) convertView.findViewById(R.id.tv_rs);
            customListHolder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
            customListHolder.et_description = (EditText) convertView.findViewById(R.id.et_description);
            customListHolder.quantitySpinner = (Spinner) convertView.findViewById(R.id.spinner);
            customListHolder.quantityTextView = (TextView) convertView.findViewById(R.id.quantityTextView);
            customListHolder.quantityPlusButton = (Button) convertView.findViewById(R.id.quantityPlus);
            customListHolder.quantityMinusButton = (Button) convertView.findViewById(R.id.quantityMinus);
            customListHolder.tv_netprice = (TextView) convertView.findViewById(R.id.tv_netprice);
            customListHolder.tv_discount = (TextView) convertView.findViewById(R.id.tv_discount);
            customListHolder.edtInput_length = (EditText) convertView.findViewById(R.id.edtInput_length);
            customListHolder.edtInput_width = (EditText) convertView.findViewById(R.id.edtInput_width);
            customListHolder.edtInput_boxes = (EditText) convertView.findViewById(R.id.edtInput_boxes);
            customListHolder.length_width_multi_tv = (TextView) convertView.findViewById(R.id.length_width_multi_tv);
            convertView.setTag(customListHolder.edtInput_length);
            convertView.setTag(customListHolder.edtInput_width);
            convertView.setTag(customListHolder.edtInput_boxes);
            per_box_tv = (TextView) convertView.findViewById(R.id.per_box_tv);
            per_sqft_tv = (TextView) convertView.findViewById(R.id.per_sqft_tv);
            rl_second = (RelativeLayout) convertView.findViewById(R.id.rl_second);
            rl_NoofBoxes = (RelativeLayout) convertView.findViewById(R.id.rl_NoofBoxes);
            rl_fourth = (RelativeLayout) convertView.findViewById(R.id.rl_fourth);
            // Box mode shows the length/width section and the box-count section, hides the fourth
            // section and shows the per-box label. Area mode does the reverse. The quantity
            // spinner is hidden in both modes.
            if (quantityflag.equals("0")) {
                rl_second.setVisibility(View.VISIBLE);
                rl_NoofBoxes.setVisibility(View.VISIBLE);
                rl_fourth.setVisibility(View.GONE);
                per_box_tv.setVisibility(View.VISIBLE);
                per_sqft_tv.setVisibility(View.GONE);
                customListHolder.quantitySpinner.setVisibility(View.GONE);
            } else {
                rl_second.setVisibility(View.GONE);
                rl_NoofBoxes.setVisibility(View.GONE);
                rl_fourth.setVisibility(View.VISIBLE);
                per_box_tv.setVisibility(View.GONE);
                per_sqft_tv.setVisibility(View.VISIBLE);
                customListHolder.quantitySpinner.setVisibility(View.GONE);
            }

            // This holder is the last tag set on the row, so it is what getTag returns when the
            // row is recycled.
            convertView.setTag(customListHolder);
        } else {
            customListHolder = (CustomListHolder) convertView.getTag();
        }
        // Each bind sets the current row position as the view id of these four views.
        customListHolder.edtInput_width.setId(position);
        customListHolder.edtInput_length.setId(position);
        customListHolder.itemPriceTextView.setId(position);
        customListHolder.edtInput_boxes.setId(position);
        // The image is loaded asynchronously and the placeholder is shown until it arrives.
        // Calling into on a reused ImageView replaces Picasso's earlier request for that view.
        url = responsedData.get(position).getImageUrl();
        // Setting all values in listview
        Picasso.with(context).load(url)
                .placeholder(R.drawable.placeholder)
                .into(customListHolder.imageView);
        customListHolder.itemNameTextView.setText(responsedData.get(position).getSubCategoryName());
        // The handlers later read this unit price back with Integer.parseInt, so getAmount must
        // give integer text, otherwise they throw NumberFormatException.
        customListHolder.itemPriceTextView.setText(responsedData.get(position).getAmount());
        customListHolder.quantityTextView.setText(responsedData.get(position).getQuantity());
        // The discount is shown as text and read back with Double.parseDouble as a percentage of
        // the gross amount.
        customListHolder.tv_discount.setText("" + responsedData.get(position).getDiscount());

        // The spinner choices are 0 to 8 followed by 10, so position and value agree everywhere
        // except the last entry, where position 9 holds 10.
        final List<Integer> data = new ArrayList<>();
        data.add(0);
        data.add(1);
        data.add(2);
        data.add(3);
        data.add(4);
        data.add(5);
        data.add(6);
        data.add(7);
        data.add(8);
        data.add(10);
        ArrayAdapter<Integer> spinnerArrayAdapter = new ArrayAdapter<Integer>(context, R.layout.spineer_item, data);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_list_item);
        customListHolder.quantitySpinner.setAdapter(spinnerArrayAdapter);

        // The stored spinner value is used as a position in the ten choices, so it has to be
        // between 0 and 9.
        customListHolder.quantitySpinner.setSelection(responsedData.get(position).getSpinnerValue());

        customListHolder.quantitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int itemPosition, long id) {
                // Reads the value at the chosen position, for example position 9 gives 10.
                int noOfItem = (int) parent.getItemAtPosition(itemPosition);
                // Picking on the spinner clears the counter, and the plus and minus buttons set
                // the spinner back to position 0. Either way only one of the two sources of the
                // count is active at a time.
                customListHolder.quantityTextView.setText("0");
                // Choosing 0 changes nothing besides the cleared counter. The totals and the
                // selection list stay as they were.
                if (noOfItem > 0) {
                    DetailedItemAdapter.this.noOfItem = noOfItem;
                    // With a box count entered, gross = count × unit price × boxes, for example 3
                    // × 50 × 2 = 300. A 10% discount takes off 30, so the net is 270, shown as
                    // "270".
                    if (!TextUtils.isEmpty(customListHolder.edtInput_boxes.getText().toString())) {
                        int totalAmount = (DetailedItemAdapter.this.noOfItem) * (Integer.parseInt(customListHolder.itemPriceTextView.getText().toString())) * (Integer.parseInt(customListHolder.edtInput_boxes.getText().toString()));
                        customListHolder.tv_amount.setText("" + totalAmount);


                        price = Double.parseDouble(customListHolder.tv_amount.getText().toString());
                        double calculateDiscount = Double.parseDouble(customListHolder.tv_discount.getText().toString());
                        double discount = (price / 100) * calculateDiscount;
                        double totalPrice = price - discount;
                        // The "##.##" pattern keeps at most two decimals and drops trailing zeros,
                        // so 270.0 shows "270" and 270.5 shows "270.5".
                        customListHolder.tv_netprice.setText(String.valueOf(new DecimalFormat("##.##").format(totalPrice)));
                    }
                    // This amount leaves out the box factor. It becomes the entry's amount and the
                    // row's quantityMulti, while the entry's total copies the net amount shown,
                    // which does include boxes when a box count is entered.
                    int totalAmount = (DetailedItemAdapter.this.noOfItem) * (Integer.parseInt(customListHolder.itemPriceTextView.getText().toString()));
                    int incand = (Integer.parseInt(customListHolder.quantityTextView.getText().toString()));
                    if (incand > 0) {
                        customListHolder.quantityTextView.setText("0");
                        responsedData.get(position).setQuantity("0");
                        customListHolder.tv_amount.setText("" + totalAmount);

                        price = Double.parseDouble(customListHolder.tv_amount.getText().toString());
                        double calculateDiscount = Double.parseDouble(customListHolder.tv_discount.getText().toString());
                        double discount = (price / 100) * calculateDiscount;
                        double totalPrice = price - discount;
                        customListHolder.tv_netprice.setText(String.valueOf(new DecimalFormat("##.##").format(totalPrice)));
                        if (amountItemname.size() > 0) {

                            getSet = new GetSet();
                            getSet.setPerAmount(customListHolder.itemPriceTextView.getText().toString());
                            getSet.setAmount("" + totalAmount);
                            responsedData.get(position).setQuantityMulti("" + totalAmount);
                            responsedData.get(position).setSpinnerValue(itemPosition);
                            getSet.setSubCategoryName(customListHolder.itemNameTextView.getText().toString());
                            getSet.setQuantity("" + DetailedItemAdapter.this.noOfItem);
                            getSet.setNoofBox(customListHolder.edtInput_boxes.getText().toString());
                            getSet.setTotalAmount(customListHolder.tv_netprice.getText().toString());
                            getSet.setDescription(customListHolder.et_description.getText().toString());
                            String imageUrl = responsedData.get(position).getImageUrl();
                            getSet.setImageUrl(imageUrl);
                            // An entry with the same name is replaced; without one, the entry is
                            // appended once. Example: with [A, B] and C being updated, the pass
                            // leaves [A, B, C].
                            boolean found = false;
                            for (int i = 0; i < amountItemname.size(); i++) {
                                // Entries are matched on the displayed name, so rows with the same
                                // name share one entry. The loop does not stop at the first match,
                                // so every matching entry is replaced. A stored entry with a null
                                // name would throw here.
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
                            getSet.setAmount("" + totalAmount);
                            responsedData.get(position).setQuantityMulti("" + totalAmount);
                            responsedData.get(position).setSpinnerValue(itemPosition);
                            getSet.setSubCategoryName(customListHolder.itemNameTextView.getText().toString());
                            getSet.setQuantity("" + DetailedItemAdapter.this.noOfItem);
                            getSet.setTotalAmount(customListHolder.tv_netprice.getText().toString());
                            getSet.setNoofBox(customListHolder.edtInput_boxes.getText().toString());
                            getSet.setDescription(customListHolder.et_description.getText().toString());
                            String imageUrl = responsedData.get(position).getImageUrl();
                            getSet.setImageUrl(imageUrl);

                            amountItemname.add(getSet);
                        }
                    } else {

                        // Saves the spinner position and the amount into the row data, then
                        // records the entry. The entry's quantity is the chosen value and not its
                        // position, so position 9 is recorded as "10".
                        if (amountItemname.size() > 0) {

                            getSet = new GetSet();
                            getSet.setPerAmount(customListHolder.itemPriceTextView.getText().toString());
                            getSet.setAmount("" + totalAmount);
                            responsedData.get(position).setSpinnerValue(itemPosition);
                            responsedData.get(position).setQuantityMulti("" + totalAmount);
                            getSet.setSubCategoryName(customListHolder.itemNameTextView.getText().toString());
                            getSet.setQuantity("" + DetailedItemAdapter.this.noOfItem);
                            getSet.setTotalAmount(customListHolder.tv_netprice.getText().toString());
                            getSet.setNoofBox(customListHolder.edtInput_boxes.getText().toString());
                            getSet.setDescription(customListHolder.et_description.getText().toString());
                            String imageUrl = responsedData.get(position).getImageUrl();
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
                            getSet.setAmount("" + totalAmount);
                            responsedData.get(position).setSpinnerValue(itemPosition);
                            responsedData.get(position).setQuantityMulti("" + totalAmount);
                            getSet.setSubCategoryName(customListHolder.itemNameTextView.getText().toString());
                            getSet.setQuantity("" + DetailedItemAdapter.this.noOfItem);
                            getSet.setTotalAmount(customListHolder.tv_netprice.getText().toString());
                            getSet.setNoofBox(customListHolder.edtInput_boxes.getText().toString());
                            getSet.setDescription(customListHolder.et_description.getText().toString());

                            String imageUrl = responsedData.get(position).getImageUrl();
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


        // Plus button: sets the spinner back to position 0 on screen and in the row data so that
        // the counter decides the count, then adds one to the counter and saves it as the row's
        // quantity.
        customListHolder.quantityPlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int incand = (Integer.parseInt(customListHolder.quantityTextView.getText().toString()));
                if (incand >= 0) {
                    customListHolder.quantitySpinner.setSelection(0);
                    responsedData.get(position).setSpinnerValue(0);
                    incand = incand + 1;
                    customListHolder.quantityTextView.setText("" + incand);
                    responsedData.get(position).setQuantity("" + incand);
                    noOfItem = incand;
                    // Uses the same formula as the spinner. For example, count 4 at unit price 25
                    // with no box count gives 100, and a 5% discount gives a net of 95.
                    if (!TextUtils.isEmpty(customListHolder.edtInput_boxes.getText().toString())) {
                        int totalAmount = (DetailedItemAdapter.this.noOfItem) * Integer.parseInt(customListHolder.itemPriceTextView.getText().toString())
                                * (Integer.parseInt(customListHolder.edtInput_boxes.getText().toString()));
                        customListHolder.tv_amount.setText("" + totalAmount);


                        price = Double.parseDouble(customListHolder.tv_amount.getText().toString());
                        double calculateDiscount = Double.parseDouble(customListHolder.tv_discount.getText().toString());
                        double discount = (price / 100) * calculateDiscount;
                        double totalPrice = price - discount;
                        customListHolder.tv_netprice.setText(String.valueOf(new DecimalFormat("##.##").format(totalPrice)));
                    } else {
                        int totalAmount = (DetailedItemAdapter.this.noOfItem) * (Integer.parseInt(customListHolder.itemPriceTextView.getText().toString()));
                        customListHolder.tv_amount.setText("" + totalAmount);


                        price = Double.parseDouble(customListHolder.tv_amount.getText().toString());
                        double calculateDiscount = Double.parseDouble(customListHolder.tv_discount.getText().toString());
                        double discount = (price / 100) * calculateDiscount;
                        double totalPrice = price - discount;
                        customListHolder.tv_netprice.setText(String.valueOf(new DecimalFormat("##.##").format(totalPrice)));

                    }

                    // Recomputed without boxes for the entry's amount and the row's quantityMulti,
                    // whichever branch set the displayed totals.
                    int totalAmount = (DetailedItemAdapter.this.noOfItem) * (Integer.parseInt(customListHolder.itemPriceTextView.getText().toString()));
                    // Same replace-or-append walk as in the spinner handler.
                    if (amountItemname.size() > 0) {

                        getSet = new GetSet();
                        getSet.setPerAmount(customListHolder.itemPriceTextView.getText().toString());
                        getSet.setAmount("" + totalAmount);
                        responsedData.get(position).setQuantityMulti("" + totalAmount);
                        getSet.setSubCategoryName(customListHolder.itemNameTextView.getText().toString());
                        getSet.setQuantity("" + DetailedItemAdapter.this.noOfItem);
                        getSet.setTotalAmount(customListHolder.tv_netprice.getText().toString());
                        getSet.setNoofBox(customListHolder.edtInput_boxes.getText().toString());
                        getSet.setDescription(customListHolder.et_description.getText().toString());

                        String imageUrl = responsedData.get(position).getImageUrl();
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
                        getSet.setAmount("" + totalAmount);
                        responsedData.get(position).setQuantityMulti("" + totalAmount);
                        getSet.setSubCategoryName(customListHolder.itemNameTextView.getText().toString());
                        getSet.setQuantity("" + DetailedItemAdapter.this.noOfItem);
                        getSet.setTotalAmount(customListHolder.tv_netprice.getText().toString());
                        getSet.setNoofBox(customListHolder.edtInput_boxes.getText().toString());
                        getSet.setDescription(customListHolder.et_description.getText().toString());

                        String imageUrl = responsedData.get(position).getImageUrl();
                        getSet.setImageUrl(imageUrl);

                        amountItemname.add(getSet);
                    }
                }
            }
        });


        // Minus button: a positive count goes down by one and is saved like the plus button does.
        // At zero, the else branch still rewrites the amount and the entry.
        customListHolder.quantityMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int incand = (Integer.parseInt(customListHolder.quantityTextView.getText().toString()));
                if (incand > 0) {
                    customListHolder.quantitySpinner.setSelection(0);
                    responsedData.get(position).setSpinnerValue(0);
                    incand = incand - 1;
                    customListHolder.quantityTextView.setText("" + incand);
                    responsedData.get(position).setQuantity("" + incand);
                    noOfItem = incand;
                    if (!TextUtils.isEmpty(customListHolder.edtInput_boxes.getText().toString())) {
                        int totalAmount = (DetailedItemAdapter.this.noOfItem) * Integer.parseInt(customListHolder.itemPriceTextView.getText().toString())
                                * (Integer.parseInt(customListHolder.edtInput_boxes.getText().toString()));
                        customListHolder.tv_amount.setText("" + totalAmount);


                        price = Double.parseDouble(customListHolder.tv_amount.getText().toString());
                        double calculateDiscount = Double.parseDouble(customListHolder.tv_discount.getText().toString());
                        double discount = (price / 100) * calculateDiscount;
                        double totalPrice = price - discount;
                        customListHolder.tv_netprice.setText(String.valueOf(new DecimalFormat("##.##").format(totalPrice)));
                    } else {
                        int totalAmount = (DetailedItemAdapter.this.noOfItem) * (Integer.parseInt(customListHolder.itemPriceTextView.getText().toString()));
                        customListHolder.tv_amount.setText("" + totalAmount);


                        price = Double.parseDouble(customListHolder.tv_amount.getText().toString());
                        double calculateDiscount = Double.parseDouble(customListHolder.tv_discount.getText().toString());
                        double discount = (price / 100) * calculateDiscount;
                        double totalPrice = price - discount;
                        customListHolder.tv_netprice.setText(String.valueOf(new DecimalFormat("##.##").format(totalPrice)));
                    }

                    int totalAmount = (DetailedItemAdapter.this.noOfItem) * (Integer.parseInt(customListHolder.itemPriceTextView.getText().toString()));
                    if (amountItemname.size() > 0) {

                        getSet = new GetSet();
                        getSet.setPerAmount(customListHolder.itemPriceTextView.getText().toString());
                        getSet.setAmount("" + totalAmount);
                        responsedData.get(position).setQuantityMulti("" + totalAmount);
                        getSet.setSubCategoryName(customListHolder.itemNameTextView.getText().toString());
                        getSet.setQuantity("" + DetailedItemAdapter.this.noOfItem);
                        getSet.setTotalAmount(customListHolder.tv_netprice.getText().toString());
                        getSet.setNoofBox(customListHolder.edtInput_boxes.getText().toString());
                        getSet.setDescription(customListHolder.et_description.getText().toString());

                        String imageUrl = responsedData.get(position).getImageUrl();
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
                        getSet.setAmount("" + totalAmount);
                        responsedData.get(position).setQuantityMulti("" + totalAmount);
                        getSet.setSubCategoryName(customListHolder.itemNameTextView.getText().toString());
                        getSet.setQuantity("" + DetailedItemAdapter.this.noOfItem);
                        getSet.setTotalAmount(customListHolder.tv_netprice.getText().toString());
                        getSet.setNoofBox(customListHolder.edtInput_boxes.getText().toString());
                        getSet.setDescription(customListHolder.et_description.getText().toString());

                        String imageUrl = responsedData.get(position).getImageUrl();
                        getSet.setImageUrl(imageUrl);

                        amountItemname.add(getSet);
                    }
                } else {
                    // The count here is zero or less and the spinner is not reset. With count 0,
                    // the amount is 0 and the net shows "0", and the entry is rewritten with
                    // quantity "0" and amount "0", not removed.
                    noOfItem = incand;
                    int totalAmount = (DetailedItemAdapter.this.noOfItem) * (Integer.parseInt(customListHolder.itemPriceTextView.getText().toString()));
                    customListHolder.tv_amount.setText("" + totalAmount);


                    price = Double.parseDouble(customListHolder.tv_amount.getText().toString());
                    double calculateDiscount = Double.parseDouble(customListHolder.tv_discount.getText().toString());
                    double discount = (price / 100) * calculateDiscount;
                    double totalPrice = price - discount;
                    customListHolder.tv_netprice.setText(String.valueOf(new DecimalFormat("##.##").format(totalPrice)));
                    if (amountItemname.size() > 0) {

                        getSet = new GetSet();
                        getSet.setPerAmount(customListHolder.itemPriceTextView.getText().toString());
                        getSet.setAmount("" + totalAmount);
                        responsedData.get(position).setQuantityMulti("" + totalAmount);
                        getSet.setSubCategoryName(customListHolder.itemNameTextView.getText().toString());
                        getSet.setQuantity("" + DetailedItemAdapter.this.noOfItem);
                        getSet.setTotalAmount(customListHolder.tv_netprice.getText().toString());
                        getSet.setNoofBox(customListHolder.edtInput_boxes.getText().toString());
                        getSet.setDescription(customListHolder.et_description.getText().toString());

                        String imageUrl = responsedData.get(position).getImageUrl();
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
                        getSet.setAmount("" + totalAmount);
                        responsedData.get(position).setQuantityMulti("" + totalAmount);
                        getSet.setSubCategoryName(customListHolder.itemNameTextView.getText().toString());
                        getSet.setQuantity("" + DetailedItemAdapter.this.noOfItem);
                        getSet.setTotalAmount(customListHolder.tv_netprice.getText().toString());
                        getSet.setNoofBox(customListHolder.edtInput_boxes.getText().toString());
                        getSet.setDescription(customListHolder.et_description.getText().toString());

                        String imageUrl = responsedData.get(position).getImageUrl();
                        getSet.setImageUrl(imageUrl);

                        amountItemname.add(getSet);
                    }
                }
            }
        });


        // Copies the current length text into the shared length field on every change. The area is
        // recomputed only when the width field loses focus.
        customListHolder.edtInput_length.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                length = customListHolder.edtInput_length.getText().toString();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Keeps the latest width text in the shared width field. The area computation below reads
        // the EditTexts directly and not these fields.
        customListHolder.edtInput_width.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.equals("")) {
                    width = customListHolder.edtInput_width.getText().toString();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });


        // The area is recomputed when the width field loses focus, and only when both length and
        // width are non-empty. Editing the length alone never triggers it.
        customListHolder.edtInput_width.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override

            public void onFocusChange(View view, boolean hasFocus) {

                if (!hasFocus) {

                    if (!customListHolder.edtInput_length.getText().toString().equals("") && !customListHolder.edtInput_width.getText().toString().equals("")) {

                        // This area price uses the row's getPerAmount and not the displayed unit
                        // price. For example, length 2, width 3 and per-amount 40 give 240.0, and
                        // the area label reads "6.0 -/sqft". Non-numeric text makes
                        // Double.parseDouble throw.
                        double areaofPerbox = Double.parseDouble(customListHolder.edtInput_length.getText().toString()) * Double.parseDouble(customListHolder.edtInput_width.getText().toString()) * Double.parseDouble(responsedData.get(position).getPerAmount());
                        double lenthWidthMulti = Double.parseDouble(customListHolder.edtInput_length.getText().toString()) * Double.parseDouble(customListHolder.edtInput_width.getText().toString());

                        customListHolder.length_width_multi_tv.setText(lenthWidthMulti + " -/sqft");

                        // Only area mode copies the area price into the amount and recomputes the
                        // net. In box mode the area label still updates but the totals keep their
                        // earlier values.
                        if (!quantityflag.equals("0")) {
                            customListHolder.tv_amount.setText("" + areaofPerbox);

                            price = Double.parseDouble(customListHolder.tv_amount.getText().toString());
                            double calculateDiscount = Double.parseDouble(customListHolder.tv_discount.getText().toString());
                            double discount = (price / 100) * calculateDiscount;
                            double totalPrice = price - discount;
                            customListHolder.tv_netprice.setText(String.valueOf(new DecimalFormat("##.##").format(totalPrice)));
                        }
                        Integer.parseInt(customListHolder.itemPriceTextView.getText().toString());
                        // This entry takes the amount and net as displayed, the quantity from the
                        // row data and the length and width joined with "*", for example "2*3". It
                        // gets no box count.
                        if (amountItemname.size() > 0) {

                            getSet = new GetSet();
                            getSet.setPerAmount(customListHolder.itemPriceTextView.getText().toString());
                            getSet.setAmount(customListHolder.tv_amount.getText().toString());
                            getSet.setSubCategoryName(customListHolder.itemNameTextView.getText().toString());
                            getSet.setQuantity(responsedData.get(position).getQuantity());
                            String imageUrlOffer = responsedData.get(position).getImageUrl();
                            getSet.setTotalAmount(customListHolder.tv_netprice.getText().toString());
                            getSet.setLengthwidth(customListHolder.edtInput_length.getText().toString() + "*" + customListHolder.edtInput_width.getText().toString());
                            getSet.setDescription(customListHolder.et_description.getText().toString());
                            getSet.setImageUrl(imageUrlOffer);
                            // Same replace-or-append walk, keyed on the displayed item name.
                            boolean found = false;
                            for (int j = 0; j < amountItemname.size(); j++) {
                                if (amountItemname.get(j).getSubCategoryName().equals(getSet.getSubCategoryName())) {
                                    amountItemname.set(j, getSet);
                                    found = true;
                                }
                            }
                            if (!found) {
                                amountItemname.add(getSet);
                            }
                        } else {
                            getSet = new GetSet();
                            getSet.setPerAmount(customListHolder.itemPriceTextView.getText().toString());
                            getSet.setAmount(customListHolder.tv_amount.getText().toString());
                            getSet.setQuantity(responsedData.get(position).getQuantity());
                            getSet.setSubCategoryName(customListHolder.itemNameTextView.getText().toString());
                            String imageUrlOffer = responsedData.get(position).getImageUrl();
                            getSet.setTotalAmount(customListHolder.tv_netprice.getText().toString());
                            getSet.setLengthwidth(customListHolder.edtInput_length.getText().toString() + "*" + customListHolder.edtInput_width.getText().toString());
                            getSet.setDescription(customListHolder.et_description.getText().toString());
                            getSet.setImageUrl(imageUrlOffer);

                            amountItemname.add(getSet);
                        }
                    }
                }
            }
        });

        // Leaving the box-count field recomputes the totals when it is non-empty. The count comes
        // from the counter when it is not "0", otherwise from the stored spinner value.
        customListHolder.edtInput_boxes.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override

            public void onFocusChange(View view, boolean hasFocus) {

                if (!hasFocus) {
                    if (!customListHolder.edtInput_boxes.getText().toString().equals("")) {
                        if (customListHolder.quantityTextView.getText().toString().equals("0")) {
                            // With the counter at "0", the stored spinner position is the
                            // multiplier, for example position 3 × 5 boxes × per-amount 40 =
                            // 600.0. This uses getPerAmount and not the displayed unit price.
                            double multi_value = responsedData.get(position).getSpinnerValue() * Double.parseDouble(customListHolder.edtInput_boxes.getText().toString()) * Double.parseDouble(responsedData.get(position).getPerAmount());
                            // The toast shows the raw gross value before the discount and before
                            // formatting.
                            Toast.makeText(context, "" + multi_value, Toast.LENGTH_SHORT).show();
                            customListHolder.tv_amount.setText("" + multi_value);

                            price = Double.parseDouble(customListHolder.tv_amount.getText().toString());
                            double calculateDiscount = Double.parseDouble(customListHolder.tv_discount.getText().toString());
                            double discount = (price / 100) * calculateDiscount;
                            double totalPrice = price - discount;
                            customListHolder.tv_netprice.setText(String.valueOf(new DecimalFormat("##.##").format(totalPrice)));
                            if (amountItemname.size() > 0) {

                                getSet = new GetSet();
                                getSet.setPerAmount(customListHolder.itemPriceTextView.getText().toString());
                                getSet.setAmount(customListHolder.tv_amount.getText().toString());
                                getSet.setSubCategoryName(customListHolder.itemNameTextView.getText().toString());
                                getSet.setQuantity(responsedData.get(position).getQuantity());
                                String imageUrlOffer = responsedData.get(position).getImageUrl();
                                getSet.setTotalAmount(customListHolder.tv_netprice.getText().toString());
                                getSet.setNoofBox(customListHolder.edtInput_boxes.getText().toString());
                                getSet.setDescription(customListHolder.et_description.getText().toString());

                                getSet.setImageUrl(imageUrlOffer);
                                // Same replace-or-append walk.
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
                                getSet.setAmount(customListHolder.tv_amount.getText().toString());
                                getSet.setQuantity(responsedData.get(position).getQuantity());
                                getSet.setSubCategoryName(customListHolder.itemNameTextView.getText().toString());
                                String imageUrlOffer = responsedData.get(position).getImageUrl();
                                getSet.setTotalAmount(customListHolder.tv_netprice.getText().toString());
                                getSet.setNoofBox(customListHolder.edtInput_boxes.getText().toString());
                                getSet.setDescription(customListHolder.et_description.getText().toString());

                                getSet.setImageUrl(imageUrlOffer);

                                amountItemname.add(getSet);
                            }
                        } else {
                            // With a non-zero counter, for example 2 × 5 boxes × per-amount 40 =
                            // 400.0. The amount text becomes "400.0", which parses back into price
                            // for the discount step.
                            double multi_value = Double.parseDouble(customListHolder.quantityTextView.getText().toString()) * Double.parseDouble(customListHolder.edtInput_boxes.getText().toString()) * Double.parseDouble(responsedData.get(position).getPerAmount());

                            Toast.makeText(context, "" + multi_value, Toast.LENGTH_SHORT).show();


                            customListHolder.tv_amount.setText("" + multi_value);

                            price = Double.parseDouble(customListHolder.tv_amount.getText().toString());
                            double calculateDiscount = Double.parseDouble(customListHolder.tv_discount.getText().toString());
                            double discount = (price / 100) * calculateDiscount;
                            double totalPrice = price - discount;
                            customListHolder.tv_netprice.setText(String.valueOf(new DecimalFormat("##.##").format(totalPrice)));


                            // Unlike the count handlers, these entries take their quantity from
                            // the row data and their amount from the displayed text, so the box
                            // factor is included in the amount.
                            if (amountItemname.size() > 0) {

                                getSet = new GetSet();
                                getSet.setPerAmount(customListHolder.itemPriceTextView.getText().toString());
                                getSet.setAmount(customListHolder.tv_amount.getText().toString());
                                getSet.setSubCategoryName(customListHolder.itemNameTextView.getText().toString());
                                getSet.setQuantity(responsedData.get(position).getQuantity());
                                String imageUrlOffer = responsedData.get(position).getImageUrl();
                                getSet.setTotalAmount(customListHolder.tv_netprice.getText().toString());
                                getSet.setNoofBox(customListHolder.edtInput_boxes.getText().toString());
                                getSet.setDescription(customListHolder.et_description.getText().toString());

                                getSet.setImageUrl(imageUrlOffer);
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
                                getSet.setAmount(customListHolder.tv_amount.getText().toString());
                                getSet.setQuantity(responsedData.get(position).getQuantity());
                                getSet.setSubCategoryName(customListHolder.itemNameTextView.getText().toString());
                                String imageUrlOffer = responsedData.get(position).getImageUrl();
                                getSet.setTotalAmount(customListHolder.tv_netprice.getText().toString());

                                getSet.setNoofBox(customListHolder.edtInput_boxes.getText().toString());
                                getSet.setDescription(customListHolder.et_description.getText().toString());
                                getSet.setImageUrl(imageUrlOffer);

                                amountItemname.add(getSet);
                            }
                        }
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Returns the list itself and not a copy, so the caller sees later updates made by the
     * handlers, and changes the caller makes reach the adapter.
     */
    public ArrayList<GetSet> addToArrayList() {
        return amountItemname;
    }

    /**
     * Checks every spinner position and returns the last one whose item equals the string. It
     * returns 0 when nothing matches or the spinner is empty.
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
     * The adapter's own focus callback does nothing. Each row registers its own focus listeners in
     * getView.
     */
    @Override
    public void onFocusChange(View view, boolean b) {

    }

    /**
     * Keeps one row's views so that a recycled row skips the findViewById lookups. Each inflated
     * row gets its own holder, stored as its tag.
     */
    static class CustomListHolder {
        Button quantityPlusButton, quantityMinusButton;
        TextView quantityTextView, itemPriceTextView, tv_amount, tv_netprice, itemNameTextView, tv_discount, length_width_multi_tv;
        EditText et_description, edtInput_length, edtInput_width, edtInput_boxes;
        int ref;
        ImageView imageView;
        Spinner quantitySpinner;
    }
}
