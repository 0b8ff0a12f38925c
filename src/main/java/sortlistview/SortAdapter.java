/*
 * Supplies rows that show a name, with a header above each row that starts a section. Each row is
 * built in code the first time and reused through a ViewHolder tag. A section is the first char of
 * the row's sort letters. getView shows the header when
 * getPositionForSection(getSectionForPosition(position)) is that row, which expects the list to be
 * sorted so that each section's rows sit together.
 */
package sortlistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of a pinyin-sorted list: the name, with the section letter above the first row of each
 * section.
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private List<SortModel> list;
    private Context mContext;

    public SortAdapter(Context context, List<SortModel> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Shows another list, such as the rows that match the search box.
     */
    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The row is built only when there is nothing to recycle. A recycled row gets its holder
        // back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            holder.tvLetter = new TextView(mContext);
            holder.tvLetter.setBackgroundColor(0xFFEEEEEE);
            holder.tvLetter.setTextColor(0xFF999999);
            holder.tvLetter.setPadding(dp(12), dp(4), dp(12), dp(4));
            holder.tvTitle = new TextView(mContext);
            holder.tvTitle.setTextColor(0xFF333333);
            holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.tvTitle.setGravity(Gravity.CENTER_VERTICAL);
            holder.tvTitle.setMinHeight(dp(44));
            holder.tvTitle.setPadding(dp(12), 0, dp(12), 0);
            row.addView(holder.tvLetter, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(holder.tvTitle, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SortModel model = list.get(position);
        // For the rows "A", "A", "B", rows 0 and 2 show a header and row 1 hides it.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(model.getSortLetters());
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(model.getName());
        return convertView;
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mContext.getResources().getDisplayMetrics());
    }

    static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }

    /**
     * The section of a row: the first char of its sort letters.
     */
    @Override
    public int getSectionForPosition(int position) {
        // The section number is the char's code, so "A" gives 65 and "#" gives 35.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * The first row of a section, or -1 when no row has that letter.
     */
    @Override
    public int getPositionForSection(int section) {
        // This is a linear scan from the top, and getView calls it for every row it binds.
        for (int i = 0; i < getCount(); i++) {
            // The first char is upper-cased before it is compared with the section.
            if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
