/*
 * String-typed AbstractSpinerAdapter that adds only a constructor passing the context up.
 */
package com.talritix.car.views.poi.spinner;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {

	public NormalSpinerAdapter(Context context) {
		super(context);
	}

	
}
