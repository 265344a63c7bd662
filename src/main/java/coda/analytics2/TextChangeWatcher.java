/*
 * Pushes the field's full text into a BehaviorSubject after every edit, so subscribers see each
 * new value; the two earlier TextWatcher callbacks do nothing.
 */
package coda.analytics2;

import android.text.Editable;
import android.text.TextWatcher;

import rx.subjects.BehaviorSubject;

final class TextChangeWatcher implements TextWatcher {

  final BehaviorSubject<String> subject;

  TextChangeWatcher(BehaviorSubject<String> subject) {
    this.subject = subject;
  }

  @Override public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

  }

  @Override public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {

  }

  @Override public final void afterTextChanged(Editable editable) {
    subject.onNext(editable.toString());
  }
}
