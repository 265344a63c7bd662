/*
 * Callback that the OK-button listeners in this package invoke when the user confirms.
 */
package coda.list;

public interface ConfirmCallback {
	void onConfirm();
}
