package com.fenlatra.guide.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlatra.guide.R;
import com.fenlatra.guide.model.SliderMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to generate, fill, and display the slider menu items.
 **/
public class AdapterSliderMenu extends ArrayAdapter<SliderMenuItem> {

    //ATTRIBUTES
    private Context context;

    private List<SliderMenuItem> menuItems = new ArrayList<SliderMenuItem>();

    //this int will be used to set the image for the list based on which theme is
    //currently being used. Actually this is for which icon to use.
    private int _themeToUse;

    //CONSTRUCTOR
    public AdapterSliderMenu(List<SliderMenuItem> menuItems, Context context, int themeToUse) {
        //Put class references in place.
        super(context, R.layout.cell_slider_menu_item, menuItems);
        // This is the same list given to super, so getCount and getItem read the entries the
        // ArrayAdapter holds.
        this.menuItems = menuItems;
        this.context = context;
        this._themeToUse = themeToUse;
    }

    //getCount() required returns the number of total Menu Items.
    @Override
    public int getCount() {
        return menuItems.size();
    }

    //getItem(int position) just retrieves the item at 'position'
    //from the Array List of items.
    @Override
    public SliderMenuItem getItem(int position) {
        return menuItems.get(position);
    }


    //Builds a new row view for the item at 'position'; convertView is not reused.
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //Create a slider menu obj at the specific place where the Getter is at.
        SliderMenuItem menuItem = menuItems.get(position);

        //The row of this cell as a LinearLayout
        LinearLayout row;
        //Create an inflater which will work from the context given.
        LayoutInflater inflater = LayoutInflater.from(context);
        //Put everything that the inflater has discovered into
        //the linear layout row. So now, the 'view' is construed
        //of the 'row', which is the block view with all its
        //subviews included.
        row = (LinearLayout) inflater.inflate(R.layout.cell_slider_menu_item, parent, false);

        // The row is inflated and the typeface is loaded from assets on every call. Nothing is
        // cached between rows.
        TextView title = (TextView) row.findViewById(R.id.textView_menu_item);
        title.setText(menuItem.getMenuItemTitle());

        //Set typeface in here.
        Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/Georgia.ttf");
        title.setTypeface(custom_font);


        ImageView titleImage = (ImageView) row.findViewById(R.id.imageView_slider_menu_icon);


        // This stays 0 for a theme outside 0–2. 0 is also what getIdentifier returns when no
        // drawable has the requested name. In both cases 0 is what gets passed to
        // setImageResource.
        int resourceId = 0;

        //If we're using the default green theme, request the image with no suffix.
        if (_themeToUse == 0) {
            // Icons are looked up by name in the "com.fenlatra.guide" package. Themes 1 and 2 add a
            // suffix, so a menu image named "x" becomes "x_blue" or "x_pink".
            resourceId = context.getResources().getIdentifier(menuItem.getMenuItemImage(), "drawable", "com.fenlatra.guide");

        } else if (_themeToUse == 1) {
            resourceId = context.getResources().getIdentifier(menuItem.getMenuItemImage() + "_blue", "drawable", "com.fenlatra.guide");

        } else if (_themeToUse == 2) {
            resourceId = context.getResources().getIdentifier(menuItem.getMenuItemImage() + "_pink", "drawable", "com.fenlatra.guide");

        }

        titleImage.setImageResource(resourceId);

        return row;

    }


}
