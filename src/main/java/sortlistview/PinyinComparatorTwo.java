package sortlistview;

/**
 * The brand list's order. Brands have no hot section, so it is PinyinComparator's order: A to Z,
 * then "#".
 */
public class PinyinComparatorTwo extends PinyinComparator {
}
