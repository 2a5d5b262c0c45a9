/*
 * Callbacks a page host receives for refresh, load-more, cash success and re-login.
 */
package com.brilazo.yunkandian.ctrl;

public interface PageLoadListener {
	void onRefresh();
	void onLoadMore();
	void onCashSuccess();
	void onReLogin();
}
