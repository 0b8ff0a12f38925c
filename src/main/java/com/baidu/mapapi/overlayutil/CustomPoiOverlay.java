/*
 * Turns a POI search result into numbered map markers and keeps one of them highlighted. setData
 * stores the result, and getOverlayOptions builds the marker options from it. A marker click moves
 * the highlight by redrawing the icons of the old and new markers.
 */
package com.baidu.mapapi.overlayutil;

import android.content.Context;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.search.poi.PoiResult;
import com.talritix.car.R;
import com.talritix.car.views.poi.OverlayView;

import java.util.ArrayList;
import java.util.List;

/**
 * poi搜索结果图层类
 */
public class CustomPoiOverlay extends OverlayManager {
	private PoiResult mPoiResult = null;
	private Context mCxt;
	private BitmapDescriptor defaultBitmap;
	private BitmapDescriptor selBitmap;
	/**
	 * Caps the number of markers built; points lacking a location do not count toward it.
	 */
	private static final int MAX_POI_SIZE = 30;
	/**
	 * Result index of the highlighted marker; index 0 is highlighted first.
	 */
	private int mSelIndex = 0;
	/**
	 * 构造函数
	 *
	 * @param baiduMap
	 *            该景点图层所持有的 BaiduMap 对象
	 */
	public CustomPoiOverlay(final BaiduMap baiduMap, final Context cxt) {
		super(baiduMap);
		this.mCxt = cxt;
		defaultBitmap = BitmapDescriptorFactory.fromResource(R.drawable.gao_poi_default);
		selBitmap = BitmapDescriptorFactory.fromResource(R.drawable.gao_poi_selected);
	}

	public void setData(final PoiResult result) {
		this.mPoiResult = result;
	}

	@Override
	public final List<OverlayOptions> getOverlayOptions() {
		// With nothing to draw, null is returned rather than an empty list.
		if (mPoiResult == null || mPoiResult.getAllPoi() == null) {
			return null;
		}
		List<OverlayOptions> overlayOptList = new ArrayList<OverlayOptions>();
		int num = 0;
		for (int i = 0; i < mPoiResult.getAllPoi().size(); i++) {
			if (num >= MAX_POI_SIZE) {
				break;
			}
			// Skipped points leave gaps in the labels: if the second point lacks a location,
			// markers are labelled 1, 3, 4.
			if (mPoiResult.getAllPoi().get(i).location == null) {
				continue;
			}
			num++;
			final Bundle bundle = new Bundle();
			// Stores the index into the full point list, so a click maps back to the result.
			bundle.putInt("index", i);
			if (i == mSelIndex) {
				// Only the selected marker is anchored at its bottom centre.
				overlayOptList.add(new MarkerOptions().icon(BitmapDescriptorFactory.fromView(new OverlayView(mCxt, String.valueOf(i + 1), R.drawable.gao_poi_selected))).extraInfo(bundle)
						.title(i + "").position(mPoiResult.getAllPoi().get(i).location).anchor(0.5f, 1.0f));
			} else {
				// 用带序号的view创建marker图标
				overlayOptList.add(new MarkerOptions().icon(BitmapDescriptorFactory.fromView(new OverlayView(mCxt, String.valueOf(i + 1), R.drawable.gao_poi_default))).extraInfo(bundle)
						.title(i + "").position(mPoiResult.getAllPoi().get(i).location));
			}
		}

		return overlayOptList;
	}

	/**
	 * 获取该图层设置的 PoiInfo 数据
	 *
	 * @return 设置的PoiInfo数据
	 */
	public PoiResult getPoiResult() {
		return mPoiResult;
	}

	/**
	 * poi被点击时调用
	 *
	 * @param index
	 *            被点击的poi在
	 *            {@link PoiResult#getAllPoi()}
	 *            中的索引
	 * @return 总是返回 false
	 */
	public boolean onPoiClick(int index) {
		if (mPoiResult.getAllPoi() != null && mPoiResult.getAllPoi().get(index) != null) {
		}
		return false;
	}

	@Override
	public final boolean onMarkerClick(final Marker marker) {
		// Clicks on markers not owned by this overlay are left unhandled.
		if (!mOverlayList.contains(marker)) {
			return false;
		}
		// Label for the old selection is its index plus one, so index 2 shows 3.
		int temp = mSelIndex + 1;
		// Any marker carrying the old index is redrawn with the default drawable.
		for (Object o : mOverlayList) {
			if (o instanceof Marker && ((Marker) o).getExtraInfo() != null
					&& ((Marker) o).getExtraInfo().getInt("index", -1) == mSelIndex) {
				((Marker) o).setIcon(BitmapDescriptorFactory.fromView(new OverlayView(mCxt, String.valueOf(temp), R.drawable.gao_poi_default)));
			}
		}
		// The clicked marker's index becomes the selection, and the marker is redrawn highlighted.
		mSelIndex = marker.getExtraInfo().getInt("index");
		marker.setIcon(BitmapDescriptorFactory.fromView(new OverlayView(mCxt, String.valueOf(mSelIndex + 1), R.drawable.gao_poi_selected)));
		if (marker.getExtraInfo() != null) {
			return onPoiClick(marker.getExtraInfo().getInt("index"));
		}
		return false;
	}

	@Override
	public boolean onPolylineClick(Polyline polyline) {
		// Polyline clicks are never handled by this overlay.
		return false;
	}

}
