/*
 * Callback for taps on an information list row or on a banner page, each given a position.
 */
package com.rennenex.ngjspp.adapter;

public interface BannerActionListener
{
    void onItemClick(int position);

    void onBannerClick(int position);
}
