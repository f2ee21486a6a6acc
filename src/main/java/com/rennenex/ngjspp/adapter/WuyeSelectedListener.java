package com.rennenex.ngjspp.adapter;

/**
 * Called after the adapter has stored the new selection and refreshed its rows.
 */
public interface WuyeSelectedListener {

    /**
     * 物业被选中时的回调
     *
     * @param position 被选中位置
     */
    void onWuyeSelected(int position);
}
