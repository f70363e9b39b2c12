/*
 * Stand-in for the AdView ad service's listener, which can't be had here: the screens implement it
 * and hand themselves to AdViewLayout. No ads are served, so nothing calls it.
 */
package com.adview;

public interface AdViewInterface {
	void onDisplayAd();

	void onClickAd();
}
