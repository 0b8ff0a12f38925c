/*
 * Callback given the alert object and the clicked item's position.
 */
package alertview;

/**
 * 点击回调
 */
public interface OnAlertItemClickListener {

    void onAlertItemClick(Object myAlertView, int position);

}
