/*
 * Shows a swipeable tutorial whose pages live in a ViewFlipper, mirrored by a RadioGroup page
 * indicator. Swipes through SwipeGestureDetector and the swipe-right button call goNext() or
 * goPrev(). Each moves the flipper one page and checks the matching radio button. The
 * RunFromSignUp extra changes the flow: from sign-up the close button is hidden, the last
 * indicator is shown, back is swallowed, and only advancing past the last page exits. Otherwise
 * the close button finishes the activity and the last indicator is hidden.
 */
package com.mibetro.common.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

import com.mibetro.common.R;
import com.mibetro.common.ui.AbstractSwipeGestureDetector;

public class IntroductionActivity extends Hilt_IntroductionActivity {

  private ViewFlipper mViewFlipper;
  /*
   * Set when the tutorial is opened from sign-up
   */
  private boolean mIsRunFromSignup;

  /*
   * Handles swipes on the view flipper
   */
  private GestureDetector mDetector;


  private RadioGroup mPages;

  /**
   * Called when the activity is first created.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_introduction);

    mIsRunFromSignup = getIntent().getBooleanExtra("RunFromSignUp", false);

    // Assumes each indicator child is a RadioButton at the same index as its flipper page. The
    // first is checked to match the page shown at start.
    mPages = findViewById(R.id.tutorialPageIndicator);
    ((RadioButton) mPages.getChildAt(0)).setChecked(true);

    mDetector = new GestureDetector(this, new SwipeGestureDetector());
    mViewFlipper = findViewById(R.id.tutorialViewFlipper);
    // Returning true for every event, ACTION_DOWN included, keeps the rest of each gesture coming
    // to this listener, so the detector sees whole swipes.
    mViewFlipper.setOnTouchListener((v, event) -> {
      mDetector.onTouchEvent(event);
      return true;
    });

    final View btnClose = findViewById(R.id.tutorialBtnClose);
    // Index getChildCount() - 1 is the last indicator; for example, with 5 buttons, child 4 is
    // shown only in the sign-up flow.
    if (mIsRunFromSignup) {
      btnClose.setVisibility(View.GONE);
      mPages.getChildAt(mPages.getChildCount() - 1).setVisibility(View.VISIBLE);
    } else {
      mPages.getChildAt(mPages.getChildCount() - 1).setVisibility(View.GONE);
      btnClose.setOnClickListener(v -> finish());
    }

    findViewById(R.id.btnSwipeRight).setOnClickListener(v -> goNext());
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {

    // Back is consumed only in the sign-up flow. Every other key, and back outside sign-up,
    // reaches the superclass.
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        if (mIsRunFromSignup) {
          return true; // no back-button press
        }
    }

    return super.onKeyUp(keyCode, event);
  }

  private void goNext() {
    // Animations are set before each move because goPrev() installs the opposite pair on the same
    // flipper.
    mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.in_from_right));
    mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.out_to_left));
    int idx = mViewFlipper.indexOfChild(mViewFlipper.getCurrentView());
    // Example with 4 pages: at idx 1, button 2 is checked and page 2 is shown. At idx 3, the last
    // page, nothing moves, and the activity finishes only when run from sign-up.
    if (idx == mViewFlipper.getChildCount() - 1) {
      // on the last page, close only when opened from sign-up
      if (mIsRunFromSignup) {
        finish();
      }
    } else {
      // The current indicator is cleared before the next one is checked, so the two stay in step.
      mPages.clearCheck();
      ((RadioButton) mPages.getChildAt(idx + 1)).setChecked(true);
      mViewFlipper.showNext();
    }
  }

  private void goPrev() {
    mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.in_from_left));
    mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.out_to_right));
    int idx = mViewFlipper.indexOfChild(mViewFlipper.getCurrentView());
    // On the first page (idx 0), a backward swipe or call does nothing.
    if (idx > 0) {
      mPages.clearCheck();
      ((RadioButton) mPages.getChildAt(idx - 1)).setChecked(true);
      mViewFlipper.showPrevious();
    }
  }

  @Override
  protected boolean isAddFullscreenBackground() {
    return false;
  }


  /**
   * Maps horizontal swipes to page moves: right-to-left advances and left-to-right goes back.
   * Recognising the swipe itself is left to AbstractSwipeGestureDetector.
   */
  private class SwipeGestureDetector extends AbstractSwipeGestureDetector {

    @Override
    public void onSwipeRightToLeft(MotionEvent e1) {
      goNext();
    }

    @Override
    public void onSwipeLeftToRight(MotionEvent e1) {
      goPrev();
    }
  }
}
