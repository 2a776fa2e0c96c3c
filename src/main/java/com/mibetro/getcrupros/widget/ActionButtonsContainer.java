/*
 * Shows up to two action buttons parsed from HTML links and reports taps through a callback
 * carrying the chosen action type. The two buttons are found after inflation, each inside its own
 * FrameLayout wrapper, and the wrappers' visibility selects the single or paired layout.
 * setupZoomInActions drives the flow: it scans the HTML, picks the layout, then binds a label, a
 * click handler and the square style to each button. While both wrappers are shown, measuring
 * widens the narrower button to match the other.
 */
package com.mibetro.getcrupros.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mibetro.domain.model.message.PendingAction.ActionType;
import com.mibetro.getcrupros.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActionButtonsContainer extends LinearLayout {

    /**
     * Read at click time, not at bind time, so it may be set before or after setupZoomInActions;
     * while it is null, clicks do nothing.
     */
    private ActionButtonCallback mCallback;

    ResizableButton button1;
    ResizableButton button2;

    public interface ActionButtonCallback {
        void actionButtonOnClick(ActionType type);
    }

    public ActionButtonsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActionButtonCallback(ActionButtonCallback callback) {
        mCallback = callback;
    }

    public void setupSingleButtonLayout() {

        // Visibility is toggled on the buttons' wrappers, not on the buttons, so a hidden button's
        // wrapper takes no space in the row.
        ensureIsVisible();
        ((View) button1.getParent()).setVisibility(View.VISIBLE);
        ((View) button2.getParent()).setVisibility(View.GONE);

        setButtonGravity(button1, Gravity.CENTER);
    }

    @SuppressLint("RtlHardcoded")
    public void setupTwistedButtonsLayout() {

        ensureIsVisible();
        ((View) button1.getParent()).setVisibility(View.VISIBLE);
        ((View) button2.getParent()).setVisibility(View.VISIBLE);

        // In the paired layout the first button hugs the right edge of its wrapper instead of
        // being centered.
        setButtonGravity(button1, Gravity.RIGHT);
    }

    public void hide() {
        setVisibility(View.GONE);
    }


    public ResizableButton getFirst() {
        return button1;
    }


    public ResizableButton getSecond() {
        return button2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Applies only when this view and both wrappers are shown. For example, measured widths
        // 120 and 90 both become 120, and each button keeps its own measured height.
        if (getVisibility() != View.GONE
                && ((View) button1.getParent()).getVisibility() != View.GONE
                && ((View) button2.getParent()).getVisibility() != View.GONE) {

            int max = Math.max(button1.getMeasuredWidth(), button2.getMeasuredWidth());
            button1.measure(
                    MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(button1.getMeasuredHeight(), MeasureSpec.EXACTLY)
            );
            button2.measure(
                    MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(button2.getMeasuredHeight(), MeasureSpec.EXACTLY)
            );
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both lookups must succeed before any setup call or measure pass, since those dereference
        // the buttons and their parents directly.
        button1 = findViewById(R.id.btnAction1);
        button2 = findViewById(R.id.btnAction2);
    }

    private void setButtonGravity(Button button, int gravity) {

        // The cast requires each button's direct parent to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) button.getLayoutParams();
        params.gravity = gravity;
        button.setLayoutParams(params);
    }

    private void ensureIsVisible() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    public void setupZoomInActions(String html) {
        List<ActionType> actions = new ArrayList<>();

        // Matches only root-relative hrefs for the five actions with the literal geo=@geo query;
        // group 1 is the path plus query, for example /checkout?geo=@geo.
        Pattern patternLinkTag = Pattern.compile("href=\"(\\/((visit\\/checkout|visit\\/checkin|checkout|pause|checkin)\\?geo=@geo))\"");
        Matcher matcher = patternLinkTag.matcher(html);

        // Matches are collected in document order, duplicates included, and a link equal to no
        // type's link value is skipped.
        while (matcher.find()) {
            String link = matcher.group(1);
            if(link.equalsIgnoreCase(ActionType.VISIT_CHECK_OUT.getLink())) {
                actions.add(ActionType.VISIT_CHECK_OUT);

            } else if(link.equalsIgnoreCase(ActionType.VISIT_CHECK_IN.getLink())) {
                actions.add(ActionType.VISIT_CHECK_IN);

            } else if(link.equalsIgnoreCase(ActionType.PAUSE.getLink())) {
                actions.add(ActionType.PAUSE);

            } else if(link.equalsIgnoreCase(ActionType.CHECK_OUT.getLink())) {
                actions.add(ActionType.CHECK_OUT);

            } else if(link.equalsIgnoreCase(ActionType.CHECK_IN.getLink())) {
                actions.add(ActionType.CHECK_IN);
            }
        }

        int size = actions.size();
        // With no matches nothing changes here, so whatever layout and bindings were set before
        // stay in place.
        if (size == 1) {

            setupSingleButtonLayout();
            bindButton(getFirst(), actions.get(0));
        } else if (size > 1) {

            // Only the first two actions are used. If the first is a checkout, the pair is swapped
            // so the checkout lands on the second button; for example, [CHECK_OUT, PAUSE] gives
            // PAUSE then CHECK_OUT.
            setupTwistedButtonsLayout();

            ActionType firstType = actions.get(0);
            ActionType secondType = actions.get(1);
            if (firstType == ActionType.VISIT_CHECK_OUT || firstType == ActionType.CHECK_OUT) {
                bindButton(getFirst(), secondType);
                bindButton(getSecond(), firstType);
            } else {
                bindButton(getFirst(), firstType);
                bindButton(getSecond(), secondType);
            }
        }

    }

    private void bindButton(ResizableButton button, ActionType type) {

        ResizableButton actionButton = button;
        // A type without a case here keeps the button's previous text but still gets the listener
        // and style below.
        switch (type) {
            case CHECK_IN:
            case VISIT_CHECK_IN:
                actionButton.setText(R.string.common_btn_checkin);
                break;

            case CHECK_OUT:
            case VISIT_CHECK_OUT:
                actionButton.setText(R.string.common_btn_checkout);
                break;

            case PAUSE:
                actionButton.setText(R.string.common_btn_pause);
                break;
        }
        // Replaces any earlier listener, so rebinding a button changes which type it reports.
        actionButton.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.actionButtonOnClick(type);
            }
        });
        // The square style makes ResizableButton measure its height equal to its width, which
        // takes effect on the next measure pass.
        actionButton.style = ResizableButton.ResizableButtonStyle.ResizableButtonStyleSquare;
    }
}
