/*
 * Calls the owning PhotoPagerAdapter's photoClickListener when a photo is clicked; that callback
 * must be set first.
 */
package com.rennenex.ngjspp.adapter;

import android.view.View;

class PhotoClickListener implements View.OnClickListener {

    final PhotoPagerAdapter owner;

    PhotoClickListener(PhotoPagerAdapter owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(View arg0) {

        owner.photoClickListener.onPhotoClick();
    }
}
