package coda.adapter;

/**
 * id and title are set at construction, and value starts null.
 */
public final class TitledItem<T> {
    public int badgeCount;
    public int id;
    public CharSequence title;
    private T value;

    public TitledItem( int a_id, CharSequence a_title ) {
        this.id = a_id;
        this.title = a_title;
        this.value = null;
    }
}
