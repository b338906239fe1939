/*
 * Adapter for the navigation drawer that shows a fixed list of eight menu titles, each beside an
 * icon drawn from an icon font. getView inflates a new custom_nav_drawer row per call, sets the
 * title for the position, and picks the icon string by comparing that title against known labels.
 */
package custom_classes;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbetro.app.FontManager;
import com.torbetro.app.R;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class NavDrwaerCustom extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * The order here fixes list positions: position 0 is "Home" and position 7 is "Log Out".
     */
    private String [] navTitle = {"Home","Contact Us","Orders","FAQ","My Profile","Update Profile","Change Password","Log Out"};

    public NavDrwaerCustom(Context context)
    {
        this.context=context;
        layoutInflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return navTitle.length;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // convertView is not reused: every call inflates a row and applies the typeface anew.
        View gridView = layoutInflater.inflate(R.layout.custom_nav_drawer,null);
        TypefaceHelper.typeface(gridView);

        //drawer menu item label
        TextView navTextView = (TextView) gridView.findViewById(R.id.textNavTitle);
        // set value into textview
        navTextView.setText(navTitle[position]);

        // set image based on selected text
        TextView navImg = (TextView) gridView.findViewById(R.id.dashboardImg);
        //customising icon container
        Typeface iconFontAwesome = FontManager.getTypeface(context, "font/fontawesome-webfont.ttf");
        // The typeface lookup and icon marking run on every getView call, once per inflated row.
        FontManager.markAsIconContainer(navImg, iconFontAwesome);

        // The checks are separate ifs rather than else-if, but the titles are distinct, so at most
        // one sets the icon. For example, position 2 gives "Orders" and fa_order. A title with no
        // match leaves the icon text as the layout set it.
        if(navTitle[position].equals("Home")){
            navImg.setText(R.string.fa_home);
        }if(navTitle[position].equals("Contact Us")){
            navImg.setText(R.string.fa_contact);
        } if(navTitle[position].equals("Orders")){
            navImg.setText(R.string.fa_order);
        } if(navTitle[position].equals("FAQ")){
            navImg.setText(R.string.fa_faq);
        } if(navTitle[position].equals("My Profile")){
            navImg.setText(R.string.fa_profile);
        } if(navTitle[position].equals("My Portfolio")){
            navImg.setText(R.string.fa_portfolio);
        } if(navTitle[position].equals("Update Profile")){
            navImg.setText(R.string.profile);
        } if(navTitle[position].equals("Change Password")){
            navImg.setText(R.string.password);
        } if(navTitle[position].equals("Log Out")){
            navImg.setText(R.string.fa_sign_out);
        }

        return gridView;
    }

}
