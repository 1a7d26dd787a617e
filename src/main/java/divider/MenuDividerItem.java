package divider;

import items.ListItem;

/**
 * A divider line between list rows, with the space above it and the insets of the line as
 * dimension resources.
 */
public class MenuDividerItem implements ListItem {
    private final int spaceTopRes;
    private final int lineStartRes;
    private final int lineEndRes;
    private final String key;

    /**
     * A divider named by key whose line starts at the given inset (a dimension resource); no space
     * above and no end inset.
     */
    public MenuDividerItem(String key, int lineStartRes) {
        this.key = key;
        this.spaceTopRes = 0;
        this.lineStartRes = lineStartRes;
        this.lineEndRes = 0;
    }

    /**
     * A divider whose line starts at the given inset (a dimension resource).
     */
    public MenuDividerItem(int lineStartRes) {
        this(null, lineStartRes);
    }

    public MenuDividerItem(int spaceTopRes, int lineStartRes, int lineEndRes) {
        this.spaceTopRes = spaceTopRes;
        this.lineStartRes = lineStartRes;
        this.lineEndRes = lineEndRes;
        this.key = null;
    }

    public String getKey() {
        return key;
    }

    public int getSpaceTopRes() {
        return spaceTopRes;
    }

    public int getLineStartRes() {
        return lineStartRes;
    }

    public int getLineEndRes() {
        return lineEndRes;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }
}
