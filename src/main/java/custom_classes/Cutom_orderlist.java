/*
 * Adapter listing order lines from a GetSet list, each row showing the item name, the quantity in
 * kilograms and the amount. A fresh custom_orderlist row is inflated on every getView call.
 */
package custom_classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbetro.app.R;

import java.util.ArrayList;

import evromex.GetSet;

public class Cutom_orderlist extends BaseAdapter {

    private Context mcontext;
    private LayoutInflater layoutInflater;
    public ArrayList<GetSet> mamountItemnameOrderList = new ArrayList<GetSet>();

    public Cutom_orderlist(Context context,ArrayList<GetSet> amountItemnameOrderList)
    {
        this.mcontext=context;
        layoutInflater = (LayoutInflater)this.mcontext.getSystemService(this.mcontext.LAYOUT_INFLATER_SERVICE);
        // A null list leaves the empty default in place, so getCount returns 0 instead of
        // throwing.
        if(amountItemnameOrderList!=null)
            mamountItemnameOrderList=amountItemnameOrderList;
    }

    @Override
    public int getCount()
    {
        return mamountItemnameOrderList.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null for every position, and getItemId returns 0 for every position.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String subCategoryName, amount, quantity;

        // convertView is ignored, so no row is reused and each scroll inflates anew.
        View gridView = layoutInflater.inflate(R.layout.custom_orderlist, null);
        // displaying Item Name

        TextView itemName = (TextView) gridView.findViewById(R.id.itemName);
        TextView itemQuantity = (TextView) gridView.findViewById(R.id.itemQuantity);
        TextView itemAmount = (TextView) gridView.findViewById(R.id.itemAmount);

        subCategoryName = mamountItemnameOrderList.get(position).getSubCategoryName();
        //getting item amount
        amount = mamountItemnameOrderList.get(position).getAmount();
        // Quantity gets a fixed unit suffix: a quantity of 2 shows as "2 kg".
        quantity = mamountItemnameOrderList.get(position).getQuantity()+" kg";

        itemName.setText(subCategoryName);
        // The amount is displayed exactly as stored, with no currency or formatting added.
        itemAmount.setText(amount);
        itemQuantity.setText(quantity);
        return gridView;

    }
}
