/*
 * Stand-in for ConvenientBanner 2.x (not served by a registry): makes a holder per page.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}
