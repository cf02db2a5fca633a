/*
 * Callback taking a login result as a numeric state and a message.
 */
package com.evmevex.tm.and;

public interface OnLoginListener {
	public void onComplete(int stateCode, String msg);
}
