/*
 * Callback interface with one no-argument method, onRefresh.
 */
package com.rennenex.ngjspp.adapter;

public interface RefreshListener
{
    void onRefresh();
}
