package adapters;

/**
 * Gives the key of a row's item, by which a list tells its rows apart.
 */
public interface ItemKeyProvider<I> {
    String getKey(I item, int position);
}
