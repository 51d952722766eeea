package com.norsarel.hsr.pulse.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsarel.hsr.pulse.utils.HelperUtils;
import com.norsarel.hsr.pulse.utils.UserPreferences;
import com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase;
import com.norsarel.hsr.pulse.utils.activity.FragmentBase;
import com.norsarel.hsr.pulse.utils.ui.LinearLayoutDp;
import com.norsarel.hsr.pulse.utils.ui.ViewFlipperAnimated;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.constants.PulseConstants;

import java.lang.ref.WeakReference;

/**
 * Fragment to represent the passcode the user can set. Its styled in two steps. Enter a new passcode, and then re-enter
 * it.
 */
public class PasscodeFragment extends FragmentBase {
  /**
   * Digits per page; the two pages share mCodes, so page one uses boxes 0 to 3 and page two boxes
   * 4 to 7.
   */
  private static final int PASSCODE_LENGTH = 4;

  private static final int PASSCODE_WIDTH = 40;
  private static final int PASSCODE_MARGIN = 6;

    protected TextView mTitle;

    ViewFlipperAnimated mFlipper;
    protected TextView mDescription;
    protected TextView mError;

  //Hidden EditText views that receive the actual input of each page
  protected EditText mFake1;
  protected EditText mFake2;

  //Display boxes for the digits of both pages
  final EditText[] mCodes = new EditText[8];

  private String mCompanyName;
  private String mRegionName;

  private int mRegionNumber;


  protected boolean mFirstPage = true;
  protected boolean mLunchConsole = false;

  /**
   * @see FragmentBase#onCreate(Bundle)
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setRetainInstance(false);

    Intent intent = getActivity().getIntent();
    if (intent != null) {
      mCompanyName = intent.getStringExtra(PulseConstants.COMPANY_NAME);
      mRegionName = intent.getStringExtra(PulseConstants.REGION_NAME);
      mRegionNumber = intent.getIntExtra(PulseConstants.REGION_NUMBER, -1);
    }
  }

  /**
   * Mirror the length of the given hidden input onto the display boxes of its page
   */
    private void setPasscodeFromText(EditText fake)
    {
        if (fake == null) {
            return;
        }

        int codeOffset;
        // Any input other than mFake1 is treated as page two and mapped to boxes 4 to 7.
        if (fake == mFake1)
            codeOffset = 0;
        else
            codeOffset = PASSCODE_LENGTH;

        //Fill the display boxes up to the entered length
        int length = fake.getText().length() + codeOffset;
        // With 2 digits typed on page two, length is 6: boxes 4 and 5 show a masked "1", box 6 is
        // the only enabled one, box 7 stays empty.
        for (int i = codeOffset; i< codeOffset + PASSCODE_LENGTH; ++i)
        {
            // The boxes never hold the real digits; only the count is mirrored, and the hidden
            // input keeps the value.
            mCodes[i].setText(i < length ? "1" : "");
            // Only the next box to fill is enabled; once the page is full, none of its boxes is.
            mCodes[i].setEnabled(i == length);
        }
    }

    //see the TextWatcher interface
    private class PasscodeTextWatcher implements TextWatcher {
        /**
         * Held weakly so the watcher does not keep the view alive after the layout is gone.
         */
        private final WeakReference<EditText> mPage;

        /**
         * Create a new TextWatcher
         * @param page        The hidden input to watch
         * @param codeCount   Unused
         */
        public PasscodeTextWatcher(EditText page, int codeCount) {
            mPage = new WeakReference<>(page);
        }

        //see the TextWatcher interface
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        //see the TextWatcher interface
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        //see the TextWatcher interface
        @Override
        public void afterTextChanged(Editable editable) {
            setPasscodeFromText(mPage.get());

            int length = editable.length();
            // Runs after the boxes are updated, so the page may flip or the activity finish with
            // the last digit already shown.
            setupEditViews(length);
        }
    }

  /**
   * Bring focus to the hidden input of the touched page
   */
    private class PasscodeOnTouchListener implements View.OnTouchListener {
        final WeakReference<EditText> mPage;

        public PasscodeOnTouchListener(EditText page) {
            mPage = new WeakReference<>(page);
        }

        //see the OnTouchListener interface
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            requestFakeFocus(mPage.get());
            // Returns false so the box still gets its normal touch handling after focus moves to
            // the hidden input.
            return false;
        }
    }

  /**
   * @see FragmentBase#onCreateView(LayoutInflater, ViewGroup, Bundle)
   */
    @Override
  public View onCreateView(LayoutInflater inflaterArg, ViewGroup container, Bundle savedInstanceState) {
    LayoutInflater inflater = inflaterArg;

    //inflate the layout content
    View root = inflater.inflate(R.layout.passcode_frag, container, false);

      mFlipper = (ViewFlipperAnimated) root.findViewById(R.id.flipper);

        LinearLayout first = (LinearLayout) root.findViewById(R.id.passcode_page1);
        LinearLayout second = (LinearLayout) root.findViewById(R.id.passcode_page2);

      ViewGroup digits1 = (ViewGroup) first.findViewById(R.id.ll_passcode);
      ViewGroup digits2 = (ViewGroup) second.findViewById(R.id.ll_passcode);

      mTitle = (TextView) first.findViewById(R.id.title);
      mDescription = (TextView) first.findViewById(R.id.description);
      mError = (TextView) first.findViewById(R.id.error);

      ((TextView) second.findViewById(R.id.title)).setText(R.string.passcode_reenter);
      ((TextView) second.findViewById(R.id.description)).setVisibility(View.INVISIBLE);

    //find the two fake EditText views used to store the digits
    mFake1 = (EditText) first.findViewById(R.id.fake);
    mFake1.addTextChangedListener(new PasscodeTextWatcher(mFake1, 0));
    // Fresh ids keep the two inputs, inflated from the same layout id, from colliding when the
    // view hierarchy saves and restores state.
    mFake1.setId(HelperUtils.generateViewId());

    mFake2 = (EditText) second.findViewById(R.id.fake);
    mFake2.addTextChangedListener(new PasscodeTextWatcher(mFake2, mCodes.length / 2));
    mFake2.setId(HelperUtils.generateViewId());

    //create the display views that show the digits
    LinearLayoutDp params = new LinearLayoutDp(PASSCODE_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F);
    params.setMargins(PASSCODE_MARGIN, 0, PASSCODE_MARGIN, 0);
    for (int i=0; i<mCodes.length; ++i) {
      // Inflated without a parent so each box can be placed into its page's row below.
      mCodes[i] = (EditText) inflater.inflate(R.layout.passcode_edit, null);
      mCodes[i].setLayoutParams(params);
      mCodes[i].setTransformationMethod(PasswordTransformationMethod.getInstance());
      // Touching any box on a page routes the keyboard to that page's hidden input.
      mCodes[i].setOnTouchListener(new PasscodeOnTouchListener(i < PASSCODE_LENGTH ? mFake1 : mFake2));

      ViewGroup parent = i < PASSCODE_LENGTH ? digits1 : digits2;
      parent.addView(mCodes[i]);
    }

    return root;
  }

  //see the FragmentBase class from the parent
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    int index = 0;

      if (savedInstanceState != null)
      {
          // Restores the first entry even when page two is shown; the index is overwritten if page
          // two is active.
          index = setPasscode(savedInstanceState.getString("psOrigin"), mFake1);
          // mFirstPage is never read from the saved state here, so this branch runs only when the
          // field is already false.
          if (!mFirstPage)
              index = setPasscode(savedInstanceState.getString("psCopy"), mFake2);

          if (savedInstanceState.getBoolean("psReentry"))
              mError.setVisibility(View.VISIBLE);
      }

      //setup the display for the digits
      setPasscodeFromText(mFake1);
      // Both pages are refreshed so the boxes match the restored text before the page logic runs.
      setPasscodeFromText(mFake2);

      //process the current text index in the views
      setupEditViews(index);

    //store the arguments
      Bundle arguments = getActivity().getIntent().getExtras();
      if (arguments != null)
      {
          mLunchConsole = arguments.getBoolean("console", false);
      }

    super.onActivityCreated(savedInstanceState);
  }

  /**
   * Appends rather than replaces; throws on a null passcode, because length is read after the
   * append.
   */
  protected int setPasscode(String passcode, EditText fake) {
    fake.append(passcode);
    return passcode.length();
  }

  //see the FragmentBase class from the parent
  @Override
  public void onResume() {
    super.onResume();

    // Keeps the soft keyboard up because the inputs receiving the digits are hidden.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
  }

  //see the Fragment class
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // Saving the error visibility lets a rotation keep the mismatch message on screen.
    outState.putBoolean("psReentry", mError.getVisibility() == View.VISIBLE);

      outState.putString("psOrigin", getPasscode(mFake1));
      outState.putString("psCopy", getPasscode(mFake2));

    outState.putBoolean("psFirstPage", mFirstPage);
  }

  /**
   * Reset all of the passcode fields
   */
    protected void clearPasscode() {
        // Clearing fires the text watchers, which reset the display boxes of both pages.
        mFake1.setText("");
        mFake2.setText("");
    }

    protected String getPasscode(EditText text) {
        return text.getText().toString();
    }

    protected boolean isOnlyOnePage() {
        return false;
    }

    /**
   * Clear out all of the passcode data and display an error message
   */
  protected void doesNotMatch() {
    clearPasscode();

    mError.setVisibility(View.VISIBLE);
  }

  /**
   * Hide the digits, open the console if requested and close the activity.
   */
    protected void finish() {
        // Boxes are hidden first so no digits stay visible during the close.
        hidePasscode();

        if (mLunchConsole)
            ((FragmentActivityBase)getActivity()).showConsole(mCompanyName, mRegionName, mRegionNumber, false);

    getActivity().finish();
  }

  /**
   * Hides all of the passcode digit boxes
   */
    protected void hidePasscode() {
        for (int i = 0; i < mCodes.length; ++i)
            mCodes[i].setVisibility(View.INVISIBLE);
    }

  /**
   * Bring focus to the offscreen text box
   *
   * @param page     The text box to capture input
   */
  private void requestFakeFocus(EditText page) {
    if (page == null) {
      return;
    }

    //bring focus and show keyboard
    page.requestFocus();
    InputMethodManager inputManager = (InputMethodManager)
          getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    // SHOW_IMPLICIT asks for the keyboard without forcing it if the user dismissed it.
    inputManager.showSoftInput(page, InputMethodManager.SHOW_IMPLICIT);
  }

  /**
   * Called when the entered text changed. Processes the current page once enough digits were entered.
   *
   *
   * @param length  The number of characters in the real text entry area.
   */
    private void setupEditViews(int length)
    {
        if (mFirstPage)
        {
            // Page one reacts only at exactly four digits; page two at four or more.
            if (length == PASSCODE_LENGTH)
                processFirstPageInput();
        }
        else if (length >= PASSCODE_LENGTH)
            processPasscodeInput();
    }

  /**
   * Compare the re-entered passcode with the first one and store it when both match
   */
  protected boolean processPasscodeInput() {
      String passcode = getPasscode(mFake1);

      //compare both entries
      String second = getPasscode(mFake2);
      // On mismatch both entries are cleared and the user starts again from page one.
      if (!passcode.equals(second)) {
          //if they were not equal show an error and clear the input
          doesNotMatch();

          //flipper back
          mFlipper.showPreviousWithAnimation();
          mFirstPage = true;
          return false;
      }

      // Slot 1 holds the passcode that PasscodeReqFragment checks against.
      UserPreferences.setUserPreferences(1, passcode);

      //user succesfully changed passcode
      finish();

      return true;
  }

    protected boolean processFirstPageInput()
    {
        //flipper forward
        mFlipper.showNextWithAnimation();
        // Moves to the re-entry page; returns false because nothing is stored yet.
        mFirstPage = false;
        return false;
    }
}
