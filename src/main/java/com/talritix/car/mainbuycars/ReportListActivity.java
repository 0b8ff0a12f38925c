/*
 * Lists the groups of an inspection report and opens a group's items when one is tapped. onCreate
 * parses the JSON in the "jsonobject" extra with parseReport into the shared static list
 * mOfentitys and binds that list to the adapter. onItemClick then sends the tapped group and its
 * position to OutFromsChildActivity. parseReport is static and package-visible, rebuilds whatever
 * list it is given, and returns text naming the failed items of the first group.
 */
package com.talritix.car.mainbuycars;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talritix.car.R;
import com.talritix.car.adapter.OutFromAdapter;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.entity.MainBannerEntity;
import com.talritix.car.entity.OutfromChildEntity;
import com.talritix.car.entity.OutfromsEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 检测报告列表页面
 *
 */
public class ReportListActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener {
	

	/**
	 * Shared by all instances, and onItemClick indexes it by list position, so it must hold
	 * exactly what the adapter shows.
	 */
	public static ArrayList<OutfromsEntity> mOfentitys = new ArrayList<OutfromsEntity>();
	private ArrayList<MainBannerEntity> mImages = new ArrayList<MainBannerEntity>();
	private OutFromAdapter mAdapter;
	private static ArrayList<OutfromChildEntity> mClentitys;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_report_list_layout);
		initTitle();
		goBack.setOnClickListener(this);
		titleTextV.setText("检测项");
		setPageName();
		ListView mReport = (ListView) findViewById(R.id.report_list);
		mAdapter = new OutFromAdapter(this);

		mReport.setAdapter(mAdapter);
		mReport.setOnItemClickListener(this);
		String jsonobject = getIntent().getStringExtra("jsonobject");
		try {
			parseReport(new JSONObject(jsonobject), mOfentitys);
			mAdapter.onBoundData(mOfentitys);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/** 检测报告的各组填入 mOfentitys，返回第一组的异常项说明 */
	static String parseReport(JSONObject jsonO, ArrayList<OutfromsEntity> mOfentitys) {
		// Cleared first so that parsing again replaces the groups instead of appending to them.
		mOfentitys.clear();
		JSONArray data = jsonO.optJSONArray("data");
		jsonO.optString("report");
		// If "data" is missing, data is null and this throws; onCreate only logs the error and
		// leaves the adapter unbound.
		for (int i = 0; i < data.length(); i++) {
			OutfromsEntity entity = new OutfromsEntity();
			entity.name = data.optJSONObject(i).optString("name");
			JSONArray children = data.optJSONObject(i).optJSONArray("children");
			String names = "";
			mClentitys = new ArrayList<OutfromChildEntity>();
			for (int j = 0; j < children.length(); j++) {
				JSONObject jsonObject = children.optJSONObject(j);
				JSONArray children1 = jsonObject.optJSONArray("children");
				// An item with no sub-items becomes one row numbered by its place in the group; an
				// item with sub-items is flattened into one row per sub-item, numbered again from
				// 1, with the heading "(j+1).name" on the first row only.
				if(children1.length()==0){
					OutfromChildEntity enti = new OutfromChildEntity();
					enti.numberLin = (j + 1) + "";
					enti.name = jsonObject.optString("name");
					enti.id = jsonObject.optString("id");
					// isCheck is true when ispass is false, so it marks a failed row.
					enti.isCheck = !jsonObject.optBoolean("ispass");
					mClentitys.add(enti);
				}else{
					names = (j + 1) + "." + jsonObject.optString("name");
					for (int x = 0; x < children1.length(); x++) {
						OutfromChildEntity enti = new OutfromChildEntity();
						if(x==0)
							enti.title = names;
						enti.numberLin = (x + 1) + "";
						enti.name = children1.optJSONObject(x).optString("name");
						enti.id = children1.optJSONObject(x).optString("id");
						enti.isCheck = !children1.optJSONObject(x).optBoolean("ispass");
						mClentitys.add(enti);
					}
				}
			}
			// names keeps only the heading of the last item that had sub-items, or stays empty.
			entity.names = names;
			entity.setChildren(mClentitys);
			mOfentitys.add(entity);
		}
		String isStr = "";
		// Second pass counts failed rows per group: in a group of three rows with two failing,
		// number becomes "2条不通过", and with none failing it becomes "全部通过".
		for (int i = 0; i < mOfentitys.size(); i++) {
			ArrayList<OutfromChildEntity> children = mOfentitys.get(i)
					.getChildren();
			int isNum = 0;
			int noNum = 0;
			for (int j = 0; j < children.size(); j++) {
				if (children.get(j).isCheck) {
					// Only the first group feeds the returned text: each failed row adds a tab, a
					// running number, its name and (该项有异常), followed by a newline.
					if (i == 0) {
						noNum++;
						isStr += "\t" + noNum + "." + children.get(j).name
								+ "(该项有异常)\n";
					}
					isNum++;
				}
			}
			if (isNum == 0) {
				mOfentitys.get(i).number = "全部通过";
			} else {
				mOfentitys.get(i).number = isNum + "条不通过";
			}
		}
		return isStr;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The position maps straight into the static list, and the entity goes out as a
		// Serializable extra under the "children" and "position" keys that OutFromsChildActivity
		// reads.
		OutfromsEntity outfromsEntity = mOfentitys.get(position);
		Intent intent = new Intent(this, OutFromsChildActivity.class);
		intent.putExtra("children",outfromsEntity);
		intent.putExtra("position",position);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		}
	}
}
