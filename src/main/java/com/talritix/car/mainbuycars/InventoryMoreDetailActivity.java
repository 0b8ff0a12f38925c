/*
 * Shows a "more details" list for one vehicle: onCreate parses the JSON record passed in the
 * "info" extra, picks a field table by its "modelname" value, and turns each field in that table
 * into a label/value row for the ListView. A table is two parallel arrays set by one of the
 * set...Array methods, where keys holds the JSON field names and values holds the display labels
 * at the same index. The chosen set...Array call must run before the row-building loop, because
 * that loop reads both arrays. setTitle sets up the title bar inherited from BaseActivity by
 * calling initImageTitle first and then using titleTextV and goBack.
 */
package com.talritix.car.mainbuycars;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.talritix.car.R;
import com.talritix.car.adapter.MoreDetailAdapter;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.entity.MoreDetailEntity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The model-name constants are compared with the JSON "modelname" value in onCreate, and a name
 * that no case matches falls back to the generic other-model table.
 */
public class InventoryMoreDetailActivity extends BaseActivity {

    /** 自卸车 */
    public static final String ZIXIECHE = "自卸车";
    /** 牵引车 */
    public static final String QIANYINCHE = "牵引车";
    /** 载货车 */
    public static final String ZAIHUOCHE = "载货车";
    /** 冷藏车 */
    public static final String LENGCANGCHE = "冷藏车";
    /** 散装物料车 */
    public static final String SANZHUANGWULIAOCHE = "散装物料车";
    /** 混凝土搅拌车 */
    public static final String JIAOBANCHE = "混凝土搅拌车";
    /** 油罐车 */
    public static final String YOUGUANCHE = "油罐车";
    /** 挂车 */
    public static final String GUACHE = "挂车";
    /** 其他车型 */
    public static final String QITACHEXING = "其他车型";

    private HashMap<String, String> map = new HashMap<String, String>();

    /**
     * Rows shown in the list, one per key/label pair and in table order, filled once in onCreate.
     */
    private ArrayList<MoreDetailEntity> entities = new ArrayList<MoreDetailEntity>();

    /**
     * JSON field names of the chosen model, where index i pairs with values[i].
     */
    private String[] keys;

    /**
     * Display labels with the same length and order as keys; the label, not the key, also decides
     * the unit suffix.
     */
    private String[] values;

    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_car_more_info);
        mListView = (ListView) findViewById(R.id.det_moreInfo_lv);
        setTitle();

        // When this string is null or empty nothing is parsed and the list never gets an adapter.
        String jsonString = getIntent().getStringExtra("info");
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);

                // optString returns an empty string for a missing field, which matches no case and
                // lands in the default table.
                String model = jsonObject.optString("modelname");

                // Each case loads a different table, and QITACHEXING shares the default branch, so
                // any unrecognised model shows the generic twelve-field set.
                switch (model) {
                    case ZIXIECHE:
                        setZxcArray();
                        break;
                    case QIANYINCHE:
                        setQycArray();
                        break;
                    case ZAIHUOCHE:
                        setZhcArray();
                        break;
                    case LENGCANGCHE:
                        setLccArray();
                        break;
                    case SANZHUANGWULIAOCHE:
                        setSzwlcArray();
                        break;
                    case JIAOBANCHE:
                        setJbcArray();
                        break;
                    case YOUGUANCHE:
                        setYgcArray();
                        break;
                    case QITACHEXING:
                    default:
                        setQtcxArray();
                        break;
                }

                // The arrays are paired by index, so a table whose two arrays differ in length is
                // skipped entirely and no adapter is set; edit both arrays together.
                if (keys.length == values.length) {
                    for (int i = 0, length = values.length; i < length; i++) {
                        // A field missing from the JSON gives an empty string, so its row still
                        // appears, showing only the unit, e.g. "mm".
                        String value = jsonObject.optString(keys[i]);
                        MoreDetailEntity entity = null;
                        // The unit comes from the label: key wheelbase with value 3800 becomes 轴距
                        // / 3800mm, and gear_numbers with 12 becomes 档位数 / 12档, while the same key
                        // drag_weight gets 吨 under 额定载重 but no unit under 牵引总质量.
                        switch (values[i]) {
                            case "罐体容积":
                                entity = new MoreDetailEntity(values[i], value + "m³");
                                break;
                            case "货箱长度":
                            case "货箱宽度":
                            case "货箱高度":
                                entity = new MoreDetailEntity(values[i], value + "m");
                                break;
                            case "额定载重":
                                entity = new MoreDetailEntity(values[i], value + "吨");
                                break;
                            case "轴距":
                            case "车架高度":
                                entity = new MoreDetailEntity(values[i], value + "mm");
                                break;
                            case "档位数":
                                entity = new MoreDetailEntity(values[i], value + "档");
                                break;
                            default:
                                entity = new MoreDetailEntity(values[i], value);
                                break;
                        }
                        if (entity != null) {
                            entities.add(entity);
                        }
                    }
                    // Built once, after every row has been added, so the list never shows a
                    // partial table.
                    MoreDetailAdapter moreDetailAdapter = new MoreDetailAdapter(
                            entities, this);
                    mListView.setAdapter(moreDetailAdapter);
                }

            } catch (Exception e) {

                // A parse failure is only logged; the screen stays open with no adapter, so the
                // list is blank.
                e.printStackTrace();

            }
        }
    }

    /**
     * Each set...Array method replaces both arrays outright; this one is a 17-field truck table
     * with box type and rated load (额定载重, shown in 吨).
     */
    private void setZhcArray() {
        keys = new String[]{"vincode", "clutch", "steering", "cab",
                "tecoline", "vinheight", "box_type", "notice_type", "drag_weight", "gear_box", "tyre_size",
                "wheelbase", "displacement", "rearaxle_desc", "rated_speed", "gear_numbers",
                "working_condition"};
        values = new String[]{"车架号", "离合器", "转向机", "驾驶室", "技术路线", "车架高度", "货箱形式",
                "公告型号", "额定载重", "变速箱", "轮胎规格", "轴距", "排量", "后桥描述", "额定转速", "档位数",
                "工况"};
    }

    /**
     * Tractor table with 17 fields: spring replaces box_type, and drag_weight is labelled 牵引总质量,
     * so it gets no unit.
     */
    private void setQycArray() {
        keys = new String[]{"vincode", "clutch", "steering", "cab",
                "tecoline", "vinheight", "spring", "notice_type", "drag_weight", "gear_box", "tyre_size",
                "wheelbase", "displacement", "rearaxle_desc", "rated_speed", "gear_numbers",
                "working_condition"};
        values = new String[]{"车架号", "离合器", "转向机", "驾驶室", "技术路线", "车架高度", "弹簧片数",
                "公告型号", "牵引总质量", "变速箱", "轮胎规格", "轴距", "排量", "后桥描述", "额定转速", "档位数",
                "工况"};
    }

    /**
     * Bulk-material table with 18 fields; tank_volumn is labelled 罐体容积 and is shown in m³.
     */
    private void setSzwlcArray() {
        keys = new String[]{"vincode", "clutch", "steering", "cab",
                "vinheight", "tank_volumn", "rear_axler_radio", "fuel_system", "chassis_system",
                "chassis_model", "gear_box", "tyre_size",
                "wheelbase", "displacement", "rearaxle_desc", "rated_speed", "gear_numbers",
                "working_condition"};
        values = new String[]{"车架号", "离合器", "转向机", "驾驶室", "车架高度", "罐体容积",
                "后桥速比", "喷油系统", "底盘车系", "底盘型号", "变速箱", "轮胎规格", "轴距", "排量",
                "后桥描述", "额定转速", "档位数", "工况"};
    }

    /**
     * Mixer table with 14 fields; it has no notice_type and no working_condition.
     */
    private void setJbcArray() {
        keys = new String[]{"vincode", "clutch", "steering", "cab",
                "vinheight", "rear_axler_radio", "fuel_system", "gear_box", "tyre_size",
                "wheelbase", "displacement", "rearaxle_desc", "rated_speed", "gear_numbers"};
        values = new String[]{"车架号", "离合器", "转向机", "驾驶室", "车架高度", "后桥速比",
                "喷油系统", "变速箱", "轮胎规格", "轴距", "排量", "后桥描述", "额定转速", "档位数"};
    }

    /**
     * Refrigerated table with 17 fields; notice_type is labelled 整车公告 here instead of 公告型号.
     */
    private void setLccArray() {
        keys = new String[]{"vincode", "clutch", "steering", "cab",
                "vinheight", "notice_type", "rear_axler_radio", "fuel_system", "chassis_system",
                "chassis_model", "gear_box", "tyre_size",
                "wheelbase", "displacement", "rearaxle_desc", "rated_speed", "gear_numbers"};
        values = new String[]{"车架号", "离合器", "转向机", "驾驶室", "车架高度", "整车公告",
                "后桥速比", "喷油系统", "底盘车系", "底盘型号", "变速箱", "轮胎规格", "轴距", "排量",
                "后桥描述", "额定转速", "档位数"};
    }

    /**
     * Tanker table with 18 fields, combining 罐体容积 in m³ with the 整车公告 label.
     */
    private void setYgcArray() {
        keys = new String[]{"vincode", "clutch", "steering", "cab",
                "vinheight", "tank_volumn", "notice_type", "rear_axler_radio", "fuel_system",
                "chassis_system", "chassis_model", "gear_box", "tyre_size",
                "wheelbase", "displacement", "rearaxle_desc", "rated_speed", "gear_numbers"};
        values = new String[]{"车架号", "离合器", "转向机", "驾驶室", "车架高度", "罐体容积",
                "整车公告", "后桥速比", "喷油系统", "底盘车系", "底盘型号", "变速箱", "轮胎规格", "轴距",
                "排量", "后桥描述", "额定转速", "档位数"};
    }

    /**
     * Dump-truck table with 15 fields; this is the only table without cab.
     */
    private void setZxcArray() {
        keys = new String[]{"vincode", "clutch", "steering", "tecoline",
                "vinheight", "notice_type", "drag_weight", "gear_box",
                "tyre_size", "wheelbase", "displacement", "rearaxle_desc", "rated_speed", "gear_numbers",
                "working_condition"};
        values = new String[]{"车架号", "离合器", "转向机", "技术路线", "车架高度", "公告型号",
                "额定载重", "变速箱", "轮胎规格", "轴距", "排量", "后桥描述", "额定转速", "档位数", "工况"};
    }

    private void setQtcxArray() {
        keys = new String[]{"vincode", "clutch", "steering", "cab",
                "gear_box", "tyre_size", "wheelbase", "displacement", "rearaxle_desc", "rated_speed", "gear_numbers",
                "working_condition"};
        values = new String[]{"车架号", "离合器", "转向机", "驾驶室", "变速箱", "轮胎规格", "轴距",
                "排量", "后桥描述", "额定转速", "档位数", "工况"};
    }

    /**
     * Runs from onCreate right after setContentView; the back button finishes the activity without
     * setting a result.
     */
    private void setTitle() {
        initImageTitle();
        titleTextV.setText("更多详情");
        goBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

}
