/*
 * Holds one UndoBar so that its hide can be posted and run later, on whatever thread runs it.
 */
package coda.list;

final class ImmediateHideRunnable implements Runnable {

  final UndoBar bar;

  ImmediateHideRunnable(UndoBar bar) {
    this.bar = bar;
  }

  /**
   * Hides the bar immediately, so it starts out gone and off-screen.
   */
  @Override public final void run() {
    bar.hide(true);
  }
}
