package com.fenlatra.guide.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.fenlatra.guide.R;
import com.fenlatra.guide.model.StyleObject;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to create the cell items in the list of style items.
 **/

public class AdapterStyleItems extends ArrayAdapter<StyleObject>{
	
	private Context context;
	
	private List<StyleObject> _StyleItems = new ArrayList<StyleObject>();
	
	private int themeNumber;
	
	//CONSTRUCTOR
	public AdapterStyleItems(List<StyleObject> styleItems, Context context, int themeNumber)
	{
		//Put class references in place.
		super(context, R.layout.cell_style_item, styleItems);
		this.context = context;
		// This is the same list passed to super, so getCount and getItem read the entries the
		// ArrayAdapter holds.
		this._StyleItems = styleItems;
		this.themeNumber = themeNumber;
	}
	
	//This method is required. Just gets size of array.
	@Override
	public int getCount()
	{
		return _StyleItems.size();
	}
	
	//Also just gets object where it needs to be in the array.
	@Override
	public StyleObject getItem(int position)
	{
		return _StyleItems.get(position);
	}
	
	/**
	 * A new row is inflated and the Georgia typeface is loaded for every position. convertView is
	 * not reused.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		//The row of this cell as a LinearLayout
		LinearLayout row;
		//Create an inflater which will work from the context given.
		LayoutInflater inflater = LayoutInflater.from(context);
		//Put everything that the inflater has discovered into
		//the linear layout row. So now, the 'view' is construed
		//of the 'row', which is the block view with all its
		//subviews included.
		row = (LinearLayout) inflater.inflate(R.layout.cell_style_item, parent, false);
		//Create a reference to the single StyleObject which is going to
		//be used later.
		StyleObject _styleObject = _StyleItems.get(position);
		
		//These are references to all the subviews in the cell_style_item layout.
		TextView _tvStyleTitle = (TextView) row.findViewById(R.id.textView_style_title);
		// A local drawable resource is set on the SmartImageView here, not a remote image.
		SmartImageView _smiCellImage = (SmartImageView) row.findViewById(R.id.imageView_rounded);
		
		//Set typeface (Georgia) by creating it and then applying it to
		//the title text view.
		Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/Georgia.ttf");
		_tvStyleTitle.setTypeface(custom_font);
		
		// Only themes 0, 1 and 2 colour the title. Any other value keeps the colour from the
		// cell_style_item layout.
		if(themeNumber == 0) {
			_tvStyleTitle.setTextColor(context.getResources().getColor(R.color.colour_style_writer_green));
		} else if(themeNumber == 1) {
			_tvStyleTitle.setTextColor(context.getResources().getColor(R.color.colour_style_writer_blue));
		} else if(themeNumber == 2) {
			_tvStyleTitle.setTextColor(context.getResources().getColor(R.color.colour_style_writer_pink));
		}
		
		_tvStyleTitle.setText(_styleObject.getStyleTitle());
		
		//Look up the small image drawable for this style by its id.
		int icon =  context.getResources().getIdentifier("image_" + _styleObject.getStyleId() + "_sm", "drawable", context.getPackageName());

		//If the image with id wasn't found, grab the default placeholder image.
		if(icon == 0)
		    icon = context.getResources().getIdentifier("image_default_sm", "drawable", context.getPackageName());

		// The icon name is built from the style id, so id 12 looks for "image_12_sm". If that is
		// missing it falls back to "image_default_sm", and if that is missing too, icon stays 0.
		_smiCellImage.setImageResource(icon);

		//Return 'row', mainly contains all the subviews
		return row;
	}
	
}
