/*
 * Card tap handler for the property contact list. It finds the tapped card in serviceCards and
 * asks the activity to confirm calling that card's mobile number.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_servicecardlist;

/**
 * 物业联系卡片点击监听器
 * 点击后显示确认拨号对话框
 */
class ContactCallItemListener implements com.rennenex.ngjspp.adapter.OnCardSelectListener {

    final ContactPropertyListActivity activity;

    ContactCallItemListener(ContactPropertyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCardSelected(int pos) {
        // pos indexes serviceCards directly, with no header offset, and the element is cast to
        // CmdRespMetadata_servicecardlist.
        activity.showConfirmDialog(((CmdRespMetadata_servicecardlist) activity.serviceCards.get(pos)).mobile, "是否拨打此物管电话?");
    }
}
