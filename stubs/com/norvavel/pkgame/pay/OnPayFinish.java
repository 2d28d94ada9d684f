// Plain stand-in for the pay SDK's OnPayFinish: the answer of a payment request.
package com.norvavel.pkgame.pay;

public interface OnPayFinish {
	void onPayFinish(boolean payResult);
}
