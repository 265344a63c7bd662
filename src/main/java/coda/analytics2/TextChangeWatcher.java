package coda.analytics2;

import android.text.Editable;
import android.text.TextWatcher;

final class TextChangeWatcher implements TextWatcher {

  final c.h.a_2 subject;

  TextChangeWatcher(c.h.a_2 subject) {
    this.subject = subject;
  }

  @Override public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

  }

  @Override public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

  }

  /**
   * Only the final text after each edit is forwarded; the before and during callbacks do nothing.
   */
  @Override public final void afterTextChanged(Editable editable) {
    subject.a_(editable.toString());
  }
}
