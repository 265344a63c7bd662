/*
 * Turns an EditText's edits into an Observable of its text. The subject starts with the current
 * text, a TextChangeWatcher pushes each later value, and subscribers receive values on the main
 * thread.
 */
package coda.analytics2;

import android.widget.EditText;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public final class TextViewBinding {

  public static Observable<String> textChanges(EditText editText) {
    BehaviorSubject<String> subject = BehaviorSubject.create(String.valueOf(editText.getText()));
    editText.addTextChangedListener(new TextChangeWatcher(subject));
    return subject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }
}
