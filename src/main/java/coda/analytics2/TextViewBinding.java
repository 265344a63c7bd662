package coda.analytics2;

import android.widget.EditText;

import c.g.i;

public final class TextViewBinding {

  /**
   * The current text is passed in first; later edits arrive through TextChangeWatcher.
   */
  public static c.a_2<String> textChanges(EditText editText) {
    c.h.a_2 subject = c.h.a_2.b(String.valueOf(editText.getText()));
    editText.addTextChangedListener(new TextChangeWatcher(subject));
    return subject.b(i.a()).a(c.a.b.a_2.a());
  }
}
