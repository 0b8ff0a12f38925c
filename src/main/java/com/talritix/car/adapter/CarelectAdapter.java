/*
 * Builds a list of name-and-icon rows from a JSONArray of objects. Each row reads the object's
 * "name" into the text view and loads its "iconurl" through ImageLoaderUtils. A new view is
 * inflated for every position.
 */
package com.talritix.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.utils.ImageLoaderUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarelectAdapter extends BaseAdapter{
	
	private Context context;
	private JSONArray jsonArray = new JSONArray();
	public CarelectAdapter(Context context,JSONArray j) {
		this.context = context;
		this.jsonArray = j;
	}

	@Override
	public int getCount() {
	
		// A null array gives an empty list instead of an exception.
		return jsonArray!=null ?jsonArray.length():0;
	}

	@Override
	public Object getItem(int position) {
		
		// Always returns 0, so the JSON object for a position is reachable only through the array
		// that was passed in.
		return 0;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		JSONObject object = jsonArray.optJSONObject(position);
		cv = LayoutInflater.from(context).inflate(R.layout.tz_item_sort_city, null);
		TextView tvCity = (TextView) cv.findViewById(R.id.tv_sort);
		ImageView mImage=(ImageView)cv.findViewById(R.id.car_image);
		// optString returns "" for a missing key, so an absent name or icon URL gives a blank row
		// rather than an error.
		String city = object.optString("name");
		tvCity.setText(city);
        ImageLoaderUtils.display(object.optString("iconurl"),mImage);
		
		return cv;
	}

}
