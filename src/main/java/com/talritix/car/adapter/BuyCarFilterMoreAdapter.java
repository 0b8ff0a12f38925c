/*
 * Shows the labels of a "more filters" list next to the value currently chosen for each label. The
 * constructor flag picks one of three fixed label sets, and onBundData supplies the chosen values
 * by position. A fresh row view is inflated on every getView call and convertView is ignored, so
 * no state carries between rows.
 */
package com.talritix.car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talritix.car.R;

import java.util.ArrayList;

public class BuyCarFilterMoreAdapter extends BaseAdapter {
    private ArrayList<String> mEntitys=new ArrayList<String>();
    /**
     * Label-set selector: 1 uses normalArray, 2 brandArray, 3 inventoryArray, and any other value
     * falls back to normalArray.
     */
    private int tag ;
    private String[] normalArray={"车龄","排放标准","里程","来源"};
    private String[] inventoryArray={"排放标准","燃料种类","发动机","驱动形式"};
    private String[] brandArray={"车型","排放标准","里程"};
    private Context mContext;
    public BuyCarFilterMoreAdapter(Context context,int flag){
        this.mContext=context;
        this.tag=flag;
    }

    /**
     * The row count comes from the label array, not mEntitys. Rows without a matching value from
     * onBundData show an empty value.
     */
    @Override
    public int getCount() {
       int count=0;
       switch (tag){
           case 1:
               count= normalArray.length;
               break;
           case 2:
               count=brandArray.length;
               break;
           case 3:
               count=inventoryArray.length;
               break;
           default:
               count= normalArray.length;
       }
        return count;
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, so callers cannot read row data through the adapter;
        // labels and values exist only in the rendered views.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        view= View.inflate(mContext, R.layout.tz_buy_car_listitem,null);
        TextView mTitle=(TextView)view.findViewById(R.id.title);
        TextView mSave=(TextView)view.findViewById(R.id.issave);
        switch (tag){
            case 1:
                mTitle.setText(normalArray[position]);
                break;
            case 2:
                mTitle.setText(brandArray[position]);
                break;
            case 3:
               mTitle.setText(inventoryArray[position]);
                break;
            default:
                mTitle.setText(normalArray[position]);
        }
        // Values line up with labels by index. If onBundData supplied only two values for the four
        // normal labels, rows 2 and 3 show "".
        mSave.setText(position < mEntitys.size() ? mEntitys.get(position) : "");
        return view;
    }
    /**
     * Replaces all previous values rather than appending. The list passed in is copied element by
     * element, so later changes to it do not reach the adapter.
     */
    public void onBundData(ArrayList<String> entitys){
        mEntitys.clear();
        mEntitys.addAll(entitys);
        notifyDataSetChanged();
    }
}
