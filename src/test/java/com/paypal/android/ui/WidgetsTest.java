/*
 * Checks four custom views under Robolectric by driving their setters and clicks and reading back
 * state, children, visibility and backgrounds. PanelView opens and closes on clicks once enabled,
 * and StateButton follows press and focus until state 2 holds it. LabelValueRow hides empty or
 * null texts, and StatefulLayout reports only real state changes and applies per-state layout
 * params.
 */
package com.paypal.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.paypal.android.common.TextStyle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One style, size 14, black and normal, is used for both label and value of every row.
     */
    private final TextStyle style = new TextStyle(14, Color.BLACK, Typeface.NORMAL);

    @Test
    public void panelExpandsAndCollapsesOnClick() {
        PanelView panel = new PanelView(context);
        ColorDrawable expanded = new ColorDrawable(Color.GREEN);
        ColorDrawable collapsed = new ColorDrawable(Color.GRAY);
        panel.setExpandedIcon(expanded);
        panel.setCollapsedIcon(collapsed);
        LabelValueRow row = new LabelValueRow(context, style, style);
        row.setLabelText("Amount");
        panel.addContentView(row);
        assertSame(panel.iconView, panel.headerLayout.getChildAt(0));
        assertSame(collapsed, panel.iconView.getBackground());

        // setExpanded(true) does not open the panel by itself. Only the click after it sets state
        // 1, shows the body and swaps in the expanded icon.
        panel.setExpanded(true);
        panel.performClick();
        assertEquals(1, panel.state);
        assertEquals(View.VISIBLE, panel.bodyLayout.getVisibility());
        assertEquals(View.VISIBLE, panel.iconView.getVisibility());
        assertSame(expanded, panel.iconView.getBackground());

        panel.performClick();
        assertEquals(0, panel.state);
        assertEquals(View.GONE, panel.bodyLayout.getVisibility());
        assertSame(collapsed, panel.iconView.getBackground());

        panel.performClick();
        // The third click opens the panel again; setExpanded(false) then hides body and icon and
        // leaves the panel not clickable.
        panel.setExpanded(false);
        assertEquals(View.GONE, panel.bodyLayout.getVisibility());
        assertEquals(View.GONE, panel.iconView.getVisibility());
        assertFalse(panel.isClickable());
    }

    @Test
    public void stateButtonFollowsPressAndFocusAndLocksInStateTwo() {
        StateButton button = new StateButton(context);
        ColorDrawable pressed = new ColorDrawable(Color.BLUE);
        // Only state 1 is given a drawable, so the background check shows that pressing switches
        // to that state's drawable.
        button.setStateDrawable(1, pressed);
        button.setPressed(true);
        assertEquals(1, button.getState());
        assertSame(pressed, button.getBackground());
        button.setPressed(false);
        assertEquals(0, button.getState());
        // The button is made an activity's content before requestFocus, so it sits in a window;
        // focus alone then yields state 1.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(button);
        button.requestFocus();
        assertEquals(1, button.getState());

        // Once in state 2 the button stays there: neither pressing nor setState(0) leaves it.
        button.setState(2);
        button.setPressed(true);
        button.setState(0);
        assertEquals(2, button.getState());

        try {
            new StateButton(context).setState(3);
            fail("state 3");
        } catch (IllegalArgumentException e) {
            // outside 0-2
        }
    }

    @Test
    public void labelValueRowShowsOnlyGivenTexts() {
        LabelValueRow row = new LabelValueRow(context, style, style, 1, 1);
        TextView label = (TextView) row.getChildAt(0);
        TextView value = (TextView) row.getChildAt(1);
        // An empty label and a null value both hide their views. Setting text shows a view again,
        // and an empty value hides it anew.
        row.setLabelText("");
        row.setValueText(null);
        assertEquals(View.GONE, label.getVisibility());
        assertEquals(View.GONE, value.getVisibility());

        row.setLabelText("Amount");
        row.setValueText("10.00 EUR");
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("10.00 EUR", value.getText().toString());
        row.setValueText("");
        assertEquals(View.GONE, value.getVisibility());
    }

    @Test
    public void statefulLayoutReportsEachChangeOnce() {
        StatefulLayout layout = new StatefulLayout(context);
        final List<Integer> heard = new ArrayList<Integer>();
        layout.setStateListener(new StatefulLayout.StateListener() {
            public void onStateChanged(StatefulLayout sender, int state) {
                heard.add(state);
            }
        });
        // The layout starts in state 0, so the first setState(0) and the repeated 1 make no call:
        // of four calls, only 1 and then 0 are heard.
        layout.setState(0);
        layout.setState(1);
        layout.setState(1);
        layout.setState(0);
        assertEquals(List.of(1, 0), heard);

        LinearLayout.LayoutParams wide = new LinearLayout.LayoutParams(300, 40);
        // Params registered for state 1 are applied when the layout enters state 1, and each
        // change is still heard once, giving 1, 0, 1, 0.
        layout.setStateLayoutParams(wide, 1);
        layout.setState(1);
        assertSame(wide, layout.getLayoutParams());
        layout.setState(0);
        assertEquals(List.of(1, 0, 1, 0), heard);
        try {
            layout.setState(2);
            fail("state 2");
        } catch (IllegalArgumentException e) {
            // two states only
        }
    }
}
