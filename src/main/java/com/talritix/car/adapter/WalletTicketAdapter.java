/*
 * Binds a wallet ticket to its row, showing the redeem code, an optional dealer restriction and a
 * look chosen from the ticket status. Status "0" gets the normal colours with no badge; "1" and
 * "2" get grey colours and a visible badge, either used or expired.
 */
package com.talritix.car.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.base.MyBaseAdapter;
import com.talritix.car.entity.WalletTicketEntity;
import com.talritix.car.utils.JsonStringUtils;

import java.util.List;

public class WalletTicketAdapter extends MyBaseAdapter<WalletTicketEntity> {
    public WalletTicketAdapter(Context context) {
        super(context);
    }

    public WalletTicketAdapter(Context context, List<WalletTicketEntity> datas) {
        super(context, datas);
    }

    @Override
    public int getItemResource() {
        return R.layout.wzk_wallet_ticket_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        List<WalletTicketEntity> walletTicketEntityList = this.getDatas();
        WalletTicketEntity walletTicketEntity = walletTicketEntityList.get(position);
        RelativeLayout layout = (RelativeLayout) holder.getView(R.id.ticket_rl);
        ImageView countImg = (ImageView) holder.getView(R.id.ticket_count_img);
        TextView dealerNameTv = (TextView) holder.getView(R.id.ticket_dealerName_tv);
        TextView redeemCodeTv = (TextView) holder.getView(R.id.ticket_redeemCode_tv);
        ImageView statusImg = (ImageView) holder.getView(R.id.ticket_status_img);

        // The code always gets a "No." prefix, so a null code shows as "No.null".
        redeemCodeTv.setText("No." + walletTicketEntity.getRedeemCode());

        // If the dealer name is empty, the text view is not touched and keeps whatever text it
        // already held.
        if (!JsonStringUtils.isEmpty(walletTicketEntity.getDealerName())) {
            dealerNameTv.setText("仅限经销商" + walletTicketEntity.getDealerName() + "使用");
        }

        // A switch on a String throws NullPointerException for a null status. Any value other than
        // "0", "1" or "2" leaves background, count image and badge as they were.
        switch (walletTicketEntity.getStatus()) {
            case "0":
                layout.setBackgroundResource(R.drawable.ticket_bg);
                countImg.setImageResource(R.drawable.ticket_count);
                // An active ticket hides the badge entirely instead of showing an empty image.
                statusImg.setVisibility(View.GONE);
                break;

            case "1":
                layout.setBackgroundResource(R.drawable.ticket_bg_gray);
                countImg.setImageResource(R.drawable.ticket_count_gray);
                statusImg.setImageResource(R.drawable.ticket_used);
                statusImg.setVisibility(View.VISIBLE);
                break;

            case "2":
                layout.setBackgroundResource(R.drawable.ticket_bg_gray);
                countImg.setImageResource(R.drawable.ticket_count_gray);
                statusImg.setImageResource(R.drawable.ticket_exceed_time);
                statusImg.setVisibility(View.VISIBLE);
                break;
        }
        return convertView;
    }
}
