package app.styleable;

import com.galdanor.eld.R;

/**
 * The attribute sets the app's custom views read. Each view reads its attributes by index, in the
 * order they are declared in values/u1_attrs.xml (aapt numbers them in that order).
 */
public final class StyleableIds {

    private StyleableIds() {
    }

    /** SelectDutyStatusView: 0 hideDrivingStatus, 1 hidePersonalUseStatus, 2 hideYardMovesStatus. */
    public static final int[] dutyStatusAttrs = R.styleable.SelectDutyStatusView;

    /** ViewPager: 0 swipeAnimationEnabled, 1 swipeEnabled. */
    public static final int[] viewPagerAttrs = R.styleable.SwipeViewPager;

    /**
     * DetailItemView: 0 detailDrawablePadding, 1 detailDrawableStart, 2 detailDrawableEnd,
     * 3 detailDrawableSize, 4 detailValueMarginTop, 5 detailLabel, 6 detailValue.
     */
    public static final int[] DetailItemView = R.styleable.DetailItemView;

    /** LogInfoItemView: 0 logInfoTitle, 1 logInfoFooter. */
    public static final int[] logInfoItemView = R.styleable.LogInfoItemView;
}
