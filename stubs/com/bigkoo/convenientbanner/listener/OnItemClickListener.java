/*
 * Stand-in for ConvenientBanner 2.x (not served by a registry): a tap on the page at position.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
