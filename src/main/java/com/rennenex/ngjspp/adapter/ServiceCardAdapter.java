/*
 * Adapts a list of service card records into list rows. Each row's views are cached in a
 * ServiceCardViewHolder, stored as the view's tag for reuse. Binding shows the card's name and
 * content and loads its image through the hosting BaseActivity's service manager. Binding also
 * gives the row's click area a ServiceCardClickListener carrying the row index, which forwards
 * taps to the OnCardSelectListener set by setOnCardClickListener.
 */
package com.rennenex.ngjspp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.activity.BaseActivity;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_servicecardlist;
import com.rennenex.ngjspp.ui.CircleImageView;

import java.util.List;

public class ServiceCardAdapter extends BaseAdapter {

    private Context context;
    private List<CmdRespMetadata_servicecardlist> cards;
    /**
     * Package-private so ServiceCardClickListener can read it at click time, which means setting
     * it after rows are bound still takes effect.
     */
    OnCardSelectListener cardClickListener;

    /**
     * Leaves cards null, so getCount returns 0 and no rows are requested.
     */
    public ServiceCardAdapter(){}
    public ServiceCardAdapter(Context context,List<CmdRespMetadata_servicecardlist> items)
    {
        this.context = context;
        this.cards = items;
    }

    public void setOnCardClickListener(OnCardSelectListener cardClickListener)
    {
        this.cardClickListener = cardClickListener;
    }

    public int getCount() {
        return cards != null ? cards.size() : 0;
    }

    public Object getItem(int i) {
        return cards.get(i);
    }

    public long getItemId(int i) {
        // The id is simply the position.
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ServiceCardViewHolder viewHolder = null;

        if(view == null)
        {
            viewHolder = new ServiceCardViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_contactproperty,null);
            viewHolder.nameText = (TextView)view.findViewById(R.id.ptrFrameLayout);
            viewHolder.descText = (TextView)view.findViewById(R.id.tvDesc);
            viewHolder.avatarImage = (CircleImageView)view.findViewById(R.id.laySex);
            viewHolder.sexLayout = (RelativeLayout)view.findViewById(R.id.tvSex);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ServiceCardViewHolder) view.getTag();
        }

        // With a null or empty list, an inflated row is returned unbound.
        if(cards != null && cards.size() > 0) {
            CmdRespMetadata_servicecardlist card = cards.get(i);

            viewHolder.nameText.setText(card.name);
            viewHolder.descText.setText(card.content);

            // Clearing the drawable when there is no URL stops a recycled row from keeping the
            // previous card's image.
            if(!TextUtils.isEmpty(card.imgurl))
            {
                // context must be a BaseActivity for this cast; the row index is passed with the
                // URL.
                viewHolder.avatarImage.loadImage(((BaseActivity)context).getServiceManager(),card.imgurl,i);
            }
            else
            {
                viewHolder.avatarImage.setImageDrawable(null);
            }

            // A fresh listener on every bind means a recycled row reports its current position,
            // not the one it was first inflated for.
            viewHolder.sexLayout.setOnClickListener(new ServiceCardClickListener(this,i));
        }

        return view;
    }
}
