package sortlistview;

import java.util.Comparator;

/**
 * Orders rows by their section letter: the hot section "热" first, "#" (names that don't start
 * with a letter) last, A to Z between.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        return rank(o1.getSortLetters()) - rank(o2.getSortLetters());
    }

    private int rank(String letters) {
        if ("热".equals(letters)) {
            return 0;
        }
        if ("#".equals(letters)) {
            return 100;
        }
        return letters.charAt(0);
    }
}
