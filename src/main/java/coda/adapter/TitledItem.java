package coda.adapter;

/**
 * firstItemIndex and title are set at construction, and value starts null.
 */
public final class TitledItem<T> {
    public int headerPosition;
    public int firstItemIndex;
    public CharSequence title;
    private T value;

    public TitledItem( int firstItemIndex, CharSequence title ) {
        this.firstItemIndex = firstItemIndex;
        this.title = title;
        this.value = null;
    }
}
