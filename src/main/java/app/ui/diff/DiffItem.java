package app.ui.diff;

/**
 * Identity and content checks that ListDiffCallback uses to diff list items.
 */
public interface DiffItem {

    boolean isSameItem(DiffItem other);
    boolean isSameContent(DiffItem other);

}
