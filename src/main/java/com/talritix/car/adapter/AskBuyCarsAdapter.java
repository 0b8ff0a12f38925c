package com.talritix.car.adapter;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.activity.LoginActivity;
import com.talritix.car.base.MyBaseAdapter;
import com.talritix.car.entity.AskBuyEntity;
import com.talritix.car.mainaskbuycar.AskBuyRecommendActivity;
import com.talritix.car.utils.TimeDataUtils;
import com.talritix.car.utils.sharedUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Purchase-request list whose row layout depends on mType. Mode 1 shows the contact line and
 * release date. Mode 2 shows the date block and a button that opens AskBuyRecommendActivity with
 * the request id. Any other mode adds a delete checkbox to mode 2's layout. Checked rows are
 * tracked both in each entity's willDel flag and in mDelList, which the hosting screen reads
 * through getDelList; addAlltoDel and removeAllDel change both at once. Tapping a phone number
 * opens a call-confirmation dialog for logged-in users and sends everyone else to LoginActivity.
 */
public class AskBuyCarsAdapter extends MyBaseAdapter<AskBuyEntity> {
    /**
     * Display mode: 1, 2, or any other value for the deletable list; setType changes it and
     * redraws every row.
     */
    private int mType;
    private FragmentActivity mActivity;
    /**
     * Entities currently checked for deletion. Each add is guarded by contains, so an entity
     * appears at most once as judged by its equals.
     */
    private List<AskBuyEntity> mDelList=new ArrayList<AskBuyEntity>();
    /**
     * Set only by addAlltoDel and removeAllDel; toggling a single checkbox does not change it.
     */
    public boolean isSelectAll=false;
    public AskBuyCarsAdapter(FragmentActivity context,int type) {
        super(context);
        this.mActivity=context;
        mType=type;
    }
    public void setType(int type){
        this.mType=type;
        notifyDataSetChanged();
    }
    public int getType(){
        return mType;
    }
    @Override
    public int getItemResource() {
        return R.layout.gao_askbuy_item;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {
        TextView tvTitle = (TextView) holder.getView(R.id.tv_release_title);
        TextView tvReleaseDate = (TextView) holder.getView(R.id.tv_release_date);
        TextView tvReleaseDate2 = (TextView) holder.getView(R.id.tv_release_date2);
        TextView tvPrice = (TextView) holder.getView(R.id.tv_price);
        TextView tvCarInfo = (TextView) holder.getView(R.id.tv_carinfo);
        TextView tvTradeAddress = (TextView) holder.getView(R.id.tv_trade_address);
        TextView tvContact = (TextView) holder.getView(R.id.tv_contact);
        TextView tvRemark = (TextView) holder.getView(R.id.tv_remark);
        TextView tvValiddate = (TextView) holder.getView(R.id.tv_validdate);
        final CheckBox checkDel = (CheckBox) holder.getView(R.id.checkbox_askbuy_del);
        LinearLayout layoutDate = (LinearLayout) holder.getView(R.id.layout_date);
        LinearLayout layoutContact = (LinearLayout) holder.getView(R.id.layout_contact);
        ImageView imgOverdue = (ImageView) holder.getView(R.id.img_overdue);
        TextView tvMatch = (TextView) holder.getView(R.id.tv_matchcar);
        final AskBuyEntity entity = datas.get(position);
        tvTitle.setText(entity.getTitle());
        tvReleaseDate.setText("发布日期：" + entity.getCreatetime());
        tvReleaseDate2.setText("发布日期：" + entity.getCreatetime());
        String price = entity.getLowprice() + "-" + entity.getHighprice() + "万元";
        String contact = entity.getContactname();
        String address = entity.getAddressDetail();
        tvPrice.setText(price);
        tvContact.setText(contact);
        tvTradeAddress.setText(address);

        String carModel;
        String carYear;
        String carBrand;
        String carInfo;

        // The name, year, brand, description and phone getters are trimmed without a null check,
        // so these fields must be non-null strings. A value of "" or whitespace shows the 不限
        // wording.
        if (TextUtils.isEmpty(entity.getModelName().trim())) {
            carModel = "不限车型，";
        } else {
            carModel = entity.getModelName() + "，";

        }

        // A year counts as given when it is non-blank and not the literal "null". Start "2015"
        // with end "2018" gives "2015-2018年". Start "2015" with a blank end gives "2015年". Equal
        // years, e.g. both "2016", take the inner else and give "2016年". A missing start with end
        // "2018" gives "2018年". With neither year given the text is 不限年份.
        if ((!TextUtils.isEmpty(entity.getStartyear().trim()) && !entity.getStartyear().equals("null")) || (!TextUtils.isEmpty(entity.getEndyear().trim()) && !entity.getEndyear().equals("null"))) {
            if ((!TextUtils.isEmpty(entity.getStartyear().trim()) && !entity.getStartyear().equals("null"))&& !entity.getStartyear().equals(entity.getEndyear())) {
                if (!TextUtils.isEmpty(entity.getEndyear().trim()) && !entity.getEndyear().equals("null")) {
                    carYear = entity.getStartyear() + "-" + entity.getEndyear()+"年";
                }else {
                    carYear = entity.getStartyear()+"年";
                }
            } else {
                carYear = entity.getEndyear()+"年";
            }
        } else {

            carYear = "不限年份";
        }
        if (TextUtils.isEmpty(entity.getBrandName().trim())) {
            carBrand = "不限品牌，";
        } else {
            carBrand = entity.getBrandName() + "，";
        }
        // Example: count 2, blank model, brand "X", years 2015–2018 gives "2台，不限车型，X，2015-2018年".
        carInfo = entity.getCarCount() + "台，" + carModel + carBrand + carYear;
        tvCarInfo.setText(carInfo);
        if (TextUtils.isEmpty(entity.getDescp().trim()) || entity.getDescp().trim().equals("null")) {
            tvRemark.setText("");
        } else {
            String remark = entity.getDescp();
            tvRemark.setText(remark);
        }
        tvValiddate.setText("截止日期：" + entity.getExpirydate());
        // The new listener is attached before setChecked below, so restoring a recycled checkbox's
        // state fires this row's listener rather than the previous one's. It only re-applies the
        // flag the entity already has.
        checkDel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Stores the flag on the entity itself so the checked state survives view
                // recycling; setChecked further down restores it on every bind.
                datas.get(position).setWillDel(b);
                if(b){
                    if (!mDelList.contains(datas.get(position))){
                        mDelList.add(datas.get(position));
                    }
                }else {
                    mDelList.remove(datas.get(position));
                }

            }
        });
        // Each branch sets every toggled view explicitly, because a recycled row may come from a
        // different mode.
        if (mType == 1) {
            checkDel.setVisibility(View.GONE);
            layoutDate.setVisibility(View.GONE);
            layoutContact.setVisibility(View.VISIBLE);
            tvReleaseDate.setVisibility(View.VISIBLE);
            tvMatch.setVisibility(View.GONE);
        } else if (mType == 2) {

            tvReleaseDate.setVisibility(View.GONE);
            layoutContact.setVisibility(View.GONE);
            layoutDate.setVisibility(View.VISIBLE);
            checkDel.setVisibility(View.GONE);
            tvMatch.setVisibility(View.VISIBLE);
        } else  {
            checkDel.setVisibility(View.VISIBLE);
            tvReleaseDate.setVisibility(View.GONE);
            layoutContact.setVisibility(View.GONE);
            layoutDate.setVisibility(View.VISIBLE);
            tvMatch.setVisibility(View.VISIBLE);
        }

        tvMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AskBuyRecommendActivity.class);
                intent.putExtra("purchaseid", entity.getId());
                context.startActivity(intent);
            }
        });

        if (entity.isWillDel()) {
            checkDel.setChecked(true);
        } else {
            checkDel.setChecked(false);
        }

        if (TextUtils.isEmpty(entity.getContacttel().trim())) {
            tvContact.setVisibility(View.GONE);
        } else {
            tvContact.setVisibility(View.VISIBLE);
            // The number is stored in the view's tag so the click handler reads it from the view
            // instead of capturing it.
            tvContact.setTag(entity.getContacttel());
            tvContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String tel =String.valueOf(v.getTag());
                   if(sharedUtils.getIsLogin()){
                       AlertView mAlertView= new AlertView("拨打电话", tel, "取消", new String[]{"确定"}, null, context, AlertView.Style.Alert, new OnAlertItemClickListener() {
                           public void onAlertItemClick(Object o, int position) {
                               // Index 0 is the single 确定 button. ACTION_CALL dials straight away,
                               // without the dialer.
                               if (position==0) {
                                   Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +tel));
                                   context.startActivity(intent);
                               }
                           }
                       }).setCancelable(true);
                       mAlertView.show();
                   }else {
                       Intent intent=new Intent(context,LoginActivity.class);
                       // This static is set before starting the screen so LoginActivity can tell
                       // where it was opened from.
                       LoginActivity.mark=1;
                       context.startActivity(intent);
                   }

                }
            });
        }
        // An expiry date that is blank or "null" hides both the deadline text and the overdue
        // badge. Otherwise the yyyy-MM-dd date is parsed to milliseconds and compared with
        // TimeDataUtils.getDayTimemills of the current time. An earlier date shows the overdue
        // image.
        if (!TextUtils.isEmpty(entity.getExpirydate()) && !"null".equals(entity.getExpirydate())) {
            if (TimeDataUtils.timeToLong(entity.getExpirydate(), "yyyy-MM-dd")
                    < TimeDataUtils.getDayTimemills(System.currentTimeMillis())) {
                tvValiddate.setVisibility(View.VISIBLE);
                imgOverdue.setVisibility(View.VISIBLE);

            } else {
                tvValiddate.setVisibility(View.VISIBLE);
                imgOverdue.setVisibility(View.GONE);
            }
        } else {
            tvValiddate.setVisibility(View.GONE);
            imgOverdue.setVisibility(View.GONE);

        }
        return convertView;
    }
    public List<AskBuyEntity> getDelList(){
        return mDelList;
    }

    /**
     * Clears first so repeated calls never duplicate entries, then flags and adds every loaded
     * entity in list order.
     */
    public void addAlltoDel(){
        clearDelList();
        for (int i=0;i<datas.size();i++){
            datas.get(i).setWillDel(true);
            mDelList.add(datas.get(i));
        }
        isSelectAll=true;
        notifyDataSetChanged();
    }
    /**
     * Afterwards every entity's flag is false and mDelList is empty; the redraw then unchecks all
     * visible boxes.
     */
    public void removeAllDel(){
        for (int i=0;i<datas.size();i++){
            datas.get(i).setWillDel(false);
            if (!mDelList.contains(datas.get(i))){
                mDelList.add(datas.get(i));
            }
        }
        mDelList.clear();
        isSelectAll=false;
        notifyDataSetChanged();
    }
    /**
     * A no-op when the list is already empty.
     */
    public void clearDelList(){
        if(mDelList!=null&&!mDelList.isEmpty()){
            mDelList.clear();
        }
    }
}
