package com.fenlatra.guide.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlatra.guide.R;
import com.fenlatra.guide.model.BlogObject;

import java.util.ArrayList;
import java.util.List;

/*
* This is the AdapterClass that will take all the fetched BlogObjects and
* then adapt them into a cell for the listview.
**/

public class AdapterBlog extends ArrayAdapter<BlogObject> {
	private Context context;
	private List<BlogObject> _blogItems = new ArrayList<BlogObject>();
	
	//this int will be used to set a title text colour based on which theme is
	//currently being used.
	private int _themeToUse;
	
	//CONSTRUCTOR
	public AdapterBlog(List<BlogObject> blogItems, Context context, int themeToUse)
	{
		//Put class references in place.
		super(context, R.layout.cell_blog_item, blogItems);
		this.context = context;
		// This is the same list that was handed to super, so getCount and getItem here read the
		// same entries the ArrayAdapter holds.
		this._blogItems = blogItems;
		_themeToUse = themeToUse;
	}
	
	//This method is required. Just gets size of array.
	@Override
	public int getCount()
	{
		return _blogItems.size();
	}
	
	//Also just gets object where it needs to be in the array.
	@Override
	public BlogObject getItem(int position)
	{
		return _blogItems.get(position);
	}
	
	/**
	 * A fresh row is inflated and the Georgia typeface is loaded from assets on every call.
	 * convertView is never reused.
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
		row = (LinearLayout) inflater.inflate(R.layout.cell_blog_item, parent, false);
		//Create a reference to the single BlogObject which is going to
		//be used later.
		BlogObject _blogObject = _blogItems.get(position);
		
		//These are references to all the subviews in the cell_blog_item layout.
		TextView _tvTitle = (TextView) row.findViewById(R.id.textView_blog_title);
		TextView _tvSummary = (TextView) row.findViewById(R.id.textView_blog_summary);
		TextView _tvDate = (TextView) row.findViewById(R.id.textView_blog_date);
		TextView _tvAuthor = (TextView) row.findViewById(R.id.textView_blog_author);
		
		//Set typeface (Georgia) by creating it and then applying it to
		//every single text view.
		Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/Georgia.ttf");
		 _tvTitle.setTypeface(custom_font);
		 _tvSummary.setTypeface(custom_font);
		 _tvDate.setTypeface(custom_font);
		_tvAuthor.setTypeface(custom_font);
		
		// The title goes through Html.fromHtml, so markup and entities in it are rendered.
		// Summary, date and author are set as plain text, so any markup in them shows up
		// literally.
		_tvTitle.setText(Html.fromHtml(_blogObject.getBlogTitle()));
		_tvSummary.setText(_blogObject.getBlogShortDescription());
		_tvDate.setText(_blogObject.getBlogDate());
		_tvAuthor.setText(_blogObject.getBlogAuthor());
		
		// Only themes 0, 1 and 2 set a title colour. Any other value keeps the colour from the
		// cell_blog_item layout.
		if(_themeToUse == 0)
		{
			_tvTitle.setTextColor(context.getResources().getColor(R.color.colour_style_writer_green));
		}
		else if(_themeToUse == 1)
		{
			_tvTitle.setTextColor(context.getResources().getColor(R.color.colour_style_writer_blue));
		}
		else if(_themeToUse == 2)
		{
			_tvTitle.setTextColor(context.getResources().getColor(R.color.colour_style_writer_pink));
		}
		//Return 'row', mainly contains all the subviews
		return row;
	}
	
}
