/*
 * Callback that receives the product pending when undo was pressed.
 */
package coda.list;

import coda.model.Product;

public interface UndoListener {

  void onUndo(Product product);
}
