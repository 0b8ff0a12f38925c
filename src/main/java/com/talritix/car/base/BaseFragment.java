/*
 * Fragment version of the shared title bar and no-data page setup. Widgets are found inside a view
 * the caller passes in, usually the fragment's inflated root, so these methods must run after that
 * view exists. Unlike the activity base, it keeps no static date views and no activity reference.
 * initTitle also picks up the title root but not the checkbox, while initImageTitle picks up the
 * checkbox and the right-hand images.
 */
package com.talritix.car.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talritix.car.R;

public class BaseFragment extends Fragment {
    public RelativeLayout titleRoot;// 标题根节点


    public ImageButton goBack;
    public Button titleRightBtn;
    public Button titleRightBtn2 ;
    public ImageView titleImage2;
    public CheckBox titleRightCheckBox;
    public TextView titleTextV;
    public ImageView titleImage;

    /**
     * 无数据
     */
    public LinearLayout llNOData;
    /**
     * 加载失败
     */
    public LinearLayout llNoNetwork;

    /**
     * ptrListView
     */
    public PullToRefreshListView mBasePullListView;
    /**
     * 再次加载 连接
     */
    public Button btnAgainJiazai;

    /**
     * 没有数据
     */
    public TextView tvNoData;
    /**
     * 无数据的图片
     */
    public ImageView  ivNoData;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The default Fragment implementation returns null, so a subclass that wants any UI must
        // override this and inflate its own layout.
        return super.onCreateView(inflater, container, savedInstanceState);


    }

    public void setPageName() {
    }

    public void setPageName(String title) {

    }

    /**
     * The passed view must contain these ids; any that are missing leave their fields null.
     */
    public void initTitle(View view) {
        goBack = (ImageButton) view.findViewById(R.id.title_back);
        titleRightBtn = (Button) view.findViewById(R.id.title_right);
        titleTextV = (TextView) view.findViewById(R.id.title_lable);
        titleRightBtn2 = (Button) view.findViewById(R.id.title_right2);
        titleRoot=(RelativeLayout)view.findViewById(R.id.title_root);
    }

    /**
     * This fills the image and checkbox fields and leaves titleRoot and both right-hand buttons
     * unset.
     */
    public void initImageTitle(View view) {
        goBack = (ImageButton) view.findViewById(R.id.title_back);
        titleImage = (ImageView) view.findViewById(R.id.title_right_image);
        titleTextV = (TextView) view.findViewById(R.id.title_lable);
        titleImage2 = (ImageView) view.findViewById(R.id.title_right2_image);
        titleRightCheckBox = (CheckBox) view.findViewById(R.id.titile_right_checkBox);

        // The empty listener makes the label clickable, so taps on it are consumed with no action.
        titleTextV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Each lookup is scoped to the given view, so it must be the layout that holds the no-data,
     * no-network and pull-to-refresh widgets.
     */
    public void initBlackPage(View view) {



        llNOData = (LinearLayout) view.findViewById(R.id.ll_base_no_data);
        llNoNetwork = (LinearLayout) view.findViewById(R.id.ll_base_no_network);
        mBasePullListView = (PullToRefreshListView) view.findViewById(R.id.ptr_base_list);
        btnAgainJiazai = (Button) view.findViewById(R.id.btn_base_again_jiazai);
        tvNoData = (TextView) view.findViewById(R.id.tv_base_no_data);
        ivNoData= (ImageView) view.findViewById(R.id.iv_base_no_data);
    }
}
