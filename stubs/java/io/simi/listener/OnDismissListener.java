/*
 * Stand-in for the io.simi UI library's OnDismissListener (not served by a registry): called when
 * a dialog closes.
 */
package io.simi.listener;

public interface OnDismissListener {
	void onDismiss();
}
