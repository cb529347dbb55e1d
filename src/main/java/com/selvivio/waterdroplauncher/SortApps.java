package com.selvivio.waterdroplauncher;

import java.util.Vector;

/**
 * Sorts the drawer's app list by label.
 */
class SortApps {

	/**
	 * Exchange sort in place, so adapters holding the same vector see the new order.
	 */
	public void exchange_sort(Vector<AppDrawer.PAC> pacs) {
		// An empty or one-item list skips the loop. It makes n(n-1)/2 comparisons, e.g. 4950 for
		// 100 apps. The sort is not stable, and labels differing only in case compare equal.
		for (int i = 0; i < pacs.size() - 1; i++) {
			for (int j = i + 1; j < pacs.size(); j++) {
				if (pacs.get(i).label.compareToIgnoreCase(pacs.get(j).label) > 0) {
					AppDrawer.PAC temp = pacs.get(i);
					pacs.set(i, pacs.get(j));
					pacs.set(j, temp);
				}
			}
		}
	}
}
