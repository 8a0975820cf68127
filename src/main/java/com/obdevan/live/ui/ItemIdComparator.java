/*
 * Sorts guide items by their keys read as integers, in ascending order; for example, "9" comes
 * before "10", which a string comparison would reverse.
 */
package com.obdevan.live.ui;

import com.obdevan.live.data.EpgItem;

import java.util.Comparator;

class ItemIdComparator implements Comparator {
    final WbLivePalyer player;

    ItemIdComparator(WbLivePalyer wblive) {
        player = wblive;
    }

    public int compareItems(EpgItem item1, EpgItem item2) {
        // A key that is not numeric throws NumberFormatException.
        int i1 = Integer.valueOf(item1.getKey());
        int i2 = Integer.valueOf((item2.getKey()));

        return i1 > i2 ? 1 : i1 < i2 ? -1 : 0;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareItems((EpgItem) o1, (EpgItem) o2);
    }
}
