package sortlistview;

import org.json.JSONArray;

import java.io.Serializable;

/**
 * One row of a pinyin-sorted list (a province, city or brand). The JSONArray of children (cities,
 * series) is transient: it is not Serializable, and only the id and name travel in an Intent.
 */
public class SortModel implements Serializable {
    private int id;
    private String name;
    private String sortLetters;
    private transient JSONArray mArray;
    public boolean isHot;

    public SortModel() {
    }

    public SortModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public SortModel(int id, String name, JSONArray array) {
        this(id, name);
        this.mArray = array;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public JSONArray getmArray() {
        return mArray;
    }

    public void setmArray(JSONArray array) {
        this.mArray = array;
    }
}
