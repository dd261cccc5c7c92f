/*
 * Lays out children left to right and wraps to a new row when the next child would pass the width
 * inside the padding. onMeasure sums row widths and heights to size the view. onLayout rebuilds
 * the row lists (children, tallest height and start x per row) on every pass, then places each
 * child, using the container's gravity to align rows and to shift the whole block. A child's own
 * layout_gravity only places it vertically within its row. Children must carry FlowLayoutParams,
 * because both passes cast to that class.
 */
package com.ralterio.korean.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.ralterio.tienganh.R;

import java.util.ArrayList;
import java.util.List;

@TargetApi(14)
public class FlowLayout extends ViewGroup {

    /**
     * Rebuilt in each onLayout; these three lists run in parallel, indexed by row: the children,
     * the tallest child height including margins, and the left x after horizontal gravity.
     */
    public final List<List<View>> rows = new ArrayList<>();
    public final List<Integer> rowMaxHeights = new ArrayList<>();
    public final List<Integer> rowStartOffsets = new ArrayList<>();
    /**
     * Starts as START|TOP; setGravity fills in either axis left out.
     */
    public int gravity = Gravity.START | Gravity.TOP;

    public static class FlowLayoutParams extends MarginLayoutParams {

        /**
         * -1 means no layout_gravity was given; Gravity.isVertical is false for it, so such a
         * child sits at the top of its row.
         */
        public int gravity = -1;

        public FlowLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.FlowLayout_Layout);
            try {
                // The typed array is recycled in finally, even if reading fails.
                gravity = a.getInt(R.styleable.FlowLayout_Layout_android_layout_gravity, -1);
            } finally {
                a.recycle();
            }
        }

        public FlowLayoutParams(int width, int height) {
            super(width, height);
        }

        public FlowLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.FlowLayout, 0, 0);
        try {
            int gravity = a.getInt(R.styleable.FlowLayout_android_gravity, -1);
            // Only positive values are applied, so a missing attribute (-1) or 0 keeps the default
            // START|TOP.
            if (gravity > 0) {
                setGravity(gravity);
            }
        } finally {

            a.recycle();
        }

    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new FlowLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new FlowLayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new FlowLayoutParams(p);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejecting other params makes the framework convert them through
        // generateLayoutParams(ViewGroup.LayoutParams), so the casts in onMeasure and onLayout
        // hold.
        return super.checkLayoutParams(p) && p instanceof FlowLayoutParams;
    }

    public int getGravity() {
        return gravity;
    }

    @TargetApi(14)
    public void setGravity(int gravity) {
        // apply defaults
        if (this.gravity != gravity) {
            // Each axis left out gets its default; for example, CENTER_HORIZONTAL becomes
            // CENTER_HORIZONTAL|TOP.
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.START;
            }
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }
            this.gravity = gravity;
            requestLayout();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        rows.clear();
        rowMaxHeights.clear();
        rowStartOffsets.clear();

        // Rows wrap at the width inside the padding, as onMeasure wraps them.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight();

        int childLeft;
        int childTop = getPaddingTop();

        List<View> currentRow = new ArrayList<>();
        int currentRowHeight = 0;
        int currentRowWidth = 0;

        float rowStartFrac = 0;
        // Fraction of a row's free space placed before its first child: 0 for left, 0.5 for
        // centre, 1 for right; with an inner width of 300 and a row of 200, centring puts the row
        // at paddingLeft + 50.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
            case Gravity.START:
                rowStartFrac = 0.f;
                break;
            case Gravity.CENTER_HORIZONTAL:
                rowStartFrac = 0.5f;
                break;
            case Gravity.RIGHT:
            case Gravity.END:
                rowStartFrac = 1.f;
                break;
        }

        // First pass: groups visible children into rows, using measured sizes plus margins.
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                FlowLayoutParams flowParams = (FlowLayoutParams) child.getLayoutParams();
                int childWidth = child.getMeasuredWidth() + flowParams.leftMargin + flowParams.rightMargin;
                int childHeight = child.getMeasuredHeight() + flowParams.topMargin + flowParams.bottomMargin;
                // When the child would overflow, the current row is closed: its height, children
                // and start offset are stored, childTop moves down by its height, and a new row
                // begins with this child.
                if (currentRowWidth + childWidth > width) {
                    rowMaxHeights.add(currentRowHeight);
                    rows.add(currentRow);
                    rowStartOffsets.add(getPaddingLeft() + (int) ((width - currentRowWidth) * rowStartFrac));
                    childTop += currentRowHeight;
                    currentRow = new ArrayList<>();
                    currentRowWidth = 0;
                    currentRowHeight = 0;
                }
                currentRowWidth += childWidth;
                currentRowHeight = Math.max(currentRowHeight, childHeight);
                currentRow.add(child);
            }
        }
        // The last row is always closed here, even when it is empty, so rows is never empty.
        rowMaxHeights.add(currentRowHeight);
        rows.add(currentRow);
        rowStartOffsets.add(getPaddingLeft() + (int) ((width - currentRowWidth) * rowStartFrac));
        int layoutHeight = childTop + currentRowHeight;

        int topCorrection = 0;
        // Shifts every row as one block; with a height of 500 and layoutHeight of 300, centre
        // gives 100 and bottom gives 200, while top leaves 0.
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
                topCorrection = (height - layoutHeight) / 2;
                break;
            case Gravity.BOTTOM:
                topCorrection = height - layoutHeight;
                break;
        }

        int numRows = rows.size();
        // Second pass: places the children row by row from the lists built above.
        childTop = getPaddingTop();
        for (int row = 0; row < numRows; ++row) {
            currentRowHeight = rowMaxHeights.get(row);
            currentRow = rows.get(row);
            childLeft = rowStartOffsets.get(row);

            int numCols = currentRow.size();
            for (int col = 0; col < numCols; ++col) {
                View child = currentRow.get(col);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                FlowLayoutParams flowParams = (FlowLayoutParams) child.getLayoutParams();
                // re-measure children that match the parent height to fill the row height
                if (flowParams.height == LayoutParams.MATCH_PARENT) {

                    // Width spec: MATCH_PARENT gets exactly the inner width minus margins, other
                    // negative values get at most the inner width, and a fixed size is used
                    // exactly.
                    int widthSpec = flowParams.width;
                    if (widthSpec == LayoutParams.MATCH_PARENT) {
                        widthSpec = MeasureSpec.makeMeasureSpec(width - flowParams.leftMargin - flowParams.rightMargin,
                                MeasureSpec.EXACTLY);
                    } else if (widthSpec < 0) {
                        widthSpec = MeasureSpec.makeMeasureSpec(width,
                                MeasureSpec.AT_MOST);
                    } else {
                        widthSpec = MeasureSpec.makeMeasureSpec(widthSpec,
                                MeasureSpec.EXACTLY);
                    }

                    // The height is forced to the row's height minus the vertical margins, so the
                    // child fills the row.
                    child.measure(widthSpec, MeasureSpec.makeMeasureSpec(
                            currentRowHeight - flowParams.topMargin - flowParams.bottomMargin,
                            MeasureSpec.EXACTLY));

                }
                int childW = child.getMeasuredWidth();
                int childH = child.getMeasuredHeight();
                int offsetY = 0;
                // default is TOP,START
                if (Gravity.isVertical(flowParams.gravity)) {
                    switch (flowParams.gravity) {
                        case Gravity.CENTER_VERTICAL:
                        case Gravity.CENTER:
                            offsetY = (currentRowHeight - childH - flowParams.topMargin - flowParams.bottomMargin) / 2;
                            break;
                        case Gravity.BOTTOM:
                            offsetY = currentRowHeight - childH - flowParams.topMargin - flowParams.bottomMargin;
                            break;
                    }
                }
                child.layout(childLeft + flowParams.leftMargin, childTop + flowParams.topMargin + offsetY + topCorrection,
                        childLeft + childW + flowParams.leftMargin, childTop + childH + flowParams.topMargin + offsetY + topCorrection);
                // The next child starts after this one's right margin.
                childLeft += flowParams.leftMargin + childW + flowParams.rightMargin;
            }
            childTop += currentRowHeight;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass call only sets a provisional size; setMeasuredDimension at the end
        // replaces it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The same inner width that onLayout wraps at.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int constantHeight = MeasureSpec.getSize(heightMeasureSpec);

        int wmode = MeasureSpec.getMode(widthMeasureSpec);
        int hmode = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = getPaddingTop() + getPaddingBottom();
        int rowWidth = 0;
        int rowHeight = 0;
        int count = getChildCount();

        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            boolean lastChild = (i == count - 1);
            if (child.getVisibility() != View.GONE) {
                // The child is measured again below with this layout's own specs, and that later
                // result is the size used.
                measureChildWithMargins(child, widthMeasureSpec, rowWidth, heightMeasureSpec, height);
                FlowLayoutParams flowParams = (FlowLayoutParams) child.getLayoutParams();
                int childWidthSpec;
                int childHeightSpec;
                // The width rules match those onLayout uses when it re-measures children.
                if (flowParams.width == LayoutParams.MATCH_PARENT) {
                    childWidthSpec = MeasureSpec.makeMeasureSpec(
                            maxWidth - flowParams.leftMargin - flowParams.rightMargin,
                            MeasureSpec.EXACTLY);
                } else if (flowParams.width < 0) {
                    // clamp child width to fit the layout
                    childWidthSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
                } else {
                    childWidthSpec = MeasureSpec.makeMeasureSpec(flowParams.width, MeasureSpec.EXACTLY);
                }

                // A fixed height is exact; otherwise the child may use up to the parent's height,
                // or any height when the parent's height is unspecified.
                if (flowParams.height >= 0) {
                    childHeightSpec = MeasureSpec.makeMeasureSpec(flowParams.height, MeasureSpec.EXACTLY);
                } else if (hmode != MeasureSpec.UNSPECIFIED) {
                    childHeightSpec = MeasureSpec.makeMeasureSpec(constantHeight, MeasureSpec.AT_MOST);
                } else {
                    childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                }
                child.measure(childWidthSpec, childHeightSpec);
                int childWidth = child.getMeasuredWidth() + flowParams.leftMargin + flowParams.rightMargin;
                int childHeight = flowParams.topMargin + child.getMeasuredHeight() + flowParams.bottomMargin;

                int newRowWidth = rowWidth + childWidth;
                // Example: with maxWidth 300, children 120, 120 and 100 make rows of 240 and 100,
                // so width becomes 240 and height adds both row heights.
                if (newRowWidth > maxWidth) {
                    width = Math.max(width, rowWidth);
                    height += rowHeight;
                    rowWidth = childWidth;
                    rowHeight = childHeight;
                } else {
                    rowWidth = newRowWidth;
                    rowHeight = Math.max(rowHeight, childHeight);
                }
                // The last child closes the final row; with no children, the height is just the
                // padding.
                if (lastChild) {
                    width = Math.max(width, rowWidth);
                    height += rowHeight;
                }
            } else { // ignore invisible views at the end of row
                // A GONE last child still closes the row built so far.
                if (lastChild) {
                    width = Math.max(width, rowWidth);
                    height += rowHeight;
                }
            }
        }

        // Padding is added back; in EXACTLY mode, the spec size replaces the computed value on
        // that axis.
        width += getPaddingLeft() + getPaddingRight();
        if (wmode == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        if (hmode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }

        setMeasuredDimension(width, height);
    }

}
