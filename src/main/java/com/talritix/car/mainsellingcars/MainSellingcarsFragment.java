/*
 * Supplies a fragment whose whole view is a single Button, built in code and labelled 求购, with no
 * layout and no click handler.
 */
package com.talritix.car.mainsellingcars;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talritix.car.base.BaseFragment;

public class MainSellingcarsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button button = new Button(getActivity());
        button.setText("求购");
        return button;
    }
}
