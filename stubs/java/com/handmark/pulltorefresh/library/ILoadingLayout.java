// Stand-in for the handmark Android-PullToRefresh library (com.handmark.pulltorefresh.library),
// which no registry serves: only the members the app uses.
package com.handmark.pulltorefresh.library;

/**
 * The text shown in the pull header and footer.
 */
public interface ILoadingLayout {

	void setLastUpdatedLabel(CharSequence label);
}
