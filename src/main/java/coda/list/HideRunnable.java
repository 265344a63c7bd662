/*
 * Runnable that starts the UndoBar's animated hide, not the immediate one.
 */
package coda.list;

final class HideRunnable implements Runnable {

  final UndoBar bar;

  HideRunnable(UndoBar bar) {
    this.bar = bar;
  }

  @Override public final void run() {
    bar.hide(false);
  }
}
