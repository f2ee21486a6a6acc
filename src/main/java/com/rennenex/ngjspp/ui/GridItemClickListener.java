/*
 * Click listener for one grid cell that reports its fixed position to the owning grid view's
 * lockClickListener, so each cell needs its own instance.
 */
package com.rennenex.ngjspp.ui;

import android.view.View;

class GridItemClickListener implements View.OnClickListener{
    final MyGridView gridView;
    int position;

    GridItemClickListener(MyGridView gridView,int position){
        this.gridView = gridView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.gridView.lockClickListener.onItemSelected(this.position);
    }
}
