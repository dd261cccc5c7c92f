/*
 * Robolectric tests of FlowLayout, which places children left to right and starts a new row when
 * the next child would pass the width inside the padding. The layout's gravity places each row as
 * a block, and a child's layout_gravity places the child within its row. Each test lays the view
 * out at exactly 250 by 200 pixels.
 */
package com.ralterio.korean.ui;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    private static FlowLayout flowLayout(String gravity) {
        // Only android:gravity is set, from a string such as "bottom|right".
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.gravity, gravity).build();
        return new FlowLayout(RuntimeEnvironment.getApplication(), attrs);
    }

    private static View add(FlowLayout f, ViewGroup.LayoutParams params) {
        View child = new View(RuntimeEnvironment.getApplication());
        f.addView(child, params);
        return child;
    }

    private static void layOut(FlowLayout f) {
        f.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        f.layout(0, 0, 250, 200);
    }

    @Test
    public void childrenWrapIntoRowsAtItsWidth_eachRowPlacedByItsGravity() {
        FlowLayout f = flowLayout("center_horizontal");
        View a = add(f, new FlowLayout.FlowLayoutParams(100, 40));
        View b = add(f, new FlowLayout.FlowLayoutParams(100, 20));
        View c = add(f, new FlowLayout.FlowLayoutParams(120, 30));
        layOut(f);
        // row 1 holds a and b (200 of 250), centred; c does not fit and starts row 2 under a
        assertEquals(25, a.getLeft());
        assertEquals(125, b.getLeft());
        assertEquals(0, b.getTop());
        // Row 2 starts at row 1's height of 40, the taller of a and b, and c is centred at (250 -
        // 120) / 2.
        assertEquals(65, c.getLeft());
        assertEquals(40, c.getTop());
        assertEquals(2, f.rows.size());
    }

    @Test
    public void bottomRightGravityMovesTheRows_childLayoutGravitySitsAtTheRowBottom() {
        FlowLayout f = flowLayout("bottom|right");
        View a = add(f, new FlowLayout.FlowLayoutParams(100, 40));
        AttributeSet childAttrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "100px")
                .addAttribute(android.R.attr.layout_height, "20px")
                .addAttribute(android.R.attr.layout_gravity, "bottom").build();
        // The params are built from attributes, so the child's layout_gravity is read.
        View b = add(f, f.generateLayoutParams(childAttrs));
        layOut(f);
        assertEquals(50, a.getLeft());
        // The row is 200 wide and 40 tall: right gravity gives 250 - 200 = 50, and bottom gravity
        // gives 200 - 40 = 160.
        assertEquals(160, a.getTop());
        assertEquals(150, b.getLeft());
        // b is 20 tall in the 40-tall row and sits at its bottom: 160 + 40 - 20 = 180.
        assertEquals(180, b.getTop());
    }

    @Test
    public void paddingIsInsideTheExactWidth_rowsWrapAtTheInnerWidth_matchParentChildFillsIt() {
        FlowLayout f = flowLayout("top");
        f.setPadding(10, 0, 10, 0);
        View wide = new View(RuntimeEnvironment.getApplication());
        f.addView(wide); // default params: match parent both ways
        add(f, new FlowLayout.FlowLayoutParams(100, 20));
        add(f, new FlowLayout.FlowLayoutParams(100, 20));
        View last = add(f, new FlowLayout.FlowLayoutParams(40, 20));
        layOut(f);
        assertEquals(250, f.getMeasuredWidth());
        // 250 less 10 of padding on each side.
        assertEquals(230, wide.getWidth());
        // 100 + 100 + 40 is wider than the 230 inside the padding: the last child starts row 3
        assertEquals(10, last.getLeft());
        // Row 2, holding the two 20-tall children, sits under the wide child.
        assertEquals(wide.getHeight() + 20, last.getTop());
    }
}
