/*
 * Groups form input fields as static nested subclasses of EditFormView and EditRegexView. Each
 * field sets its keyboard input type in initFromDefaultAttributes, and regex fields return their
 * pattern from getRegex. Every short constructor chains to the three-argument one with the
 * platform edit-text style. Password marks the field as required and can attach a watcher that
 * swaps its fixed shadow text for what the user types. PasswordStrong narrows Password's pattern
 * and turns validation failures into message ids.
 */
package com.norsarel.hsr.pulse.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;

import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.util.regex.Pattern;

public class EditForm
{
    /**
     * The class name, used as the log tag for Mobile's warning.
     */
    private static final String TAG = EditForm.class.getName();
    
    public static class Content extends EditFormView
    {
        public Content(Context context)
        {
            this(context, null);
        }

        public Content(Context context, AttributeSet attrs)
        {
            this(context, attrs, android.R.attr.editTextStyle);
        }

        public Content(Context context, AttributeSet attrs, int defStyle)
        {
            super(context, attrs, defStyle);
        }

        public void initFromDefaultAttributes()
        {
            // Multi-line text with auto-complete and auto-correct enabled.
            setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE |
                         InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE |
                         InputType.TYPE_CLASS_TEXT|
                         InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
        }
    }
    
    public static class Summary extends EditFormView
    {
        public Summary(Context context)
        {
            this(context, null);
        }

        public Summary(Context context, AttributeSet attrs)
        {
            this(context, attrs, android.R.attr.editTextStyle);
        }

        public Summary(Context context, AttributeSet attrs, int defStyle)
        {
            super(context, attrs, defStyle);
        }

        public void initFromDefaultAttributes()
        {
            // Unlike Content, this combines no TYPE_CLASS_TEXT or multi-line bit with the flags.
            setInputType(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE |
                         InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
        }
    }
    
    public static class Mobile extends EditRegexView
    {
        public Mobile(Context context)
        {
            this(context, null);
        }

        public Mobile(Context context, AttributeSet attrs)
        {
            this(context, attrs, android.R.attr.editTextStyle);
        }

        public Mobile(Context context, AttributeSet attrs, int defStyle)
        {
            super(context, attrs, defStyle);
        }

        public void initFromDefaultAttributes()
        {
            // Both calls sit inside the try, so if either throws SecurityException, the field is
            // left without phone formatting and a warning is logged under TAG.
            try
            {
                setInputType(InputType.TYPE_CLASS_PHONE);
                addTextChangedListener(new PhoneNumberFormattingTextWatcher());
            }
            catch (SecurityException e)
            {
                PulseLog.getInstance().w(TAG, "InputType.TYPE_CLASS_PHONE Requires security rights on this phone. Do not set.");
            }
        }

        public Pattern getRegex()
        {
            // Returns the platform's phone-number pattern as this field's regex.
            return Patterns.PHONE;
        }
    }
    
    public static class Name extends EditFormView
    {
        public Name(Context context)
        {
            this(context, null);
        }

        public Name(Context context, AttributeSet attrs)
        {
            this(context, attrs, android.R.attr.editTextStyle);
        }

        public Name(Context context, AttributeSet attrs, int defStyle)
        {
            super(context, attrs, defStyle);
        }

        public void initFromDefaultAttributes()
        {
            // Person-name text with the first letter of each word capitalized.
            setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME |
                         InputType.TYPE_CLASS_TEXT|
                         InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        }
    }
    
    public static class PasswordStrong extends Password
    {
        /**
         * The lookaheads require at least one digit, one lowercase and one uppercase ASCII letter,
         * and when the whole text must match, .{8,20} bounds its length; for example, "abcDEF12"
         * passes, while "abcdefgh" has no digit or uppercase letter.
         */
        public static final Pattern STRONG_PASSWORD =
            Pattern.compile("((?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,20})");
        
        public PasswordStrong(Context context)
        {
            this(context, null);
        }

        public PasswordStrong(Context context, AttributeSet attrs)
        {
            this(context, attrs, android.R.attr.editTextStyle);
        }

        public PasswordStrong(Context context, AttributeSet attrs, int defStyle)
        {
            super(context, attrs, defStyle);
        }

        /**
         * Delegates to Password's check, and on failure adds a message id to vc for REGEX or
         * CONFIRM failures only; a null vc, as EditFormSimpleFragment passes, just yields the
         * result.
         */
        public boolean onValidate(EditableForm.ValidateContext vc)
        {
            if (! super.onValidate(vc))
            {
                if (vc != null)
                {    
                    int msg = 0;
                    
                    if (EditableForm.VcFailureType.REGEX == vc.getFailureType())
                    {
                        msg = R.string.alert_password;
                    }
                    else if (EditableForm.VcFailureType.CONFIRM == vc.getFailureType())
                    {
                        msg = R.string.alert_password_match;
                    }
                    else
                    {
                        // Any other failure type returns false without adding a message.
                        return false;
                    }
                    vc.addMessage(msg);
                }
                
                return false;
            }
            
            return true;
        }
        
        public Pattern getRegex()
        {
            return STRONG_PASSWORD;
        }
    }
    
    public static class Password extends EditRegexView
    {
        public static final String SHADOW_PASSWORD = "6ThYUvc8";
        
        /**
         * Matches any single-line text, so in practice only the required flag set in
         * initFromDefaultAttributes constrains a plain Password.
         */
        private static final Pattern PASSWORD = Pattern.compile(".*");
        
        public Password(Context context)
        {
            this(context, null);
        }
    
        public Password(Context context, AttributeSet attrs)
        {
            this(context, attrs, android.R.attr.editTextStyle);
        }
    
        public Password(Context context, AttributeSet attrs, int defStyle)
        {
            super(context, attrs, defStyle);
        }
    
        /**
         * After the base attributes, passes index 2 of the attribute array, defaulting to false,
         * to setUseShadowPassword.
         */
        protected void applayAttributes(TypedArray a)
        {
            super.applayAttributes(a);
            
            setUseShadowPassword(a.getBoolean(2, false));
        }
    
        public void initFromDefaultAttributes()
        {
            // Password fields are required from the start, before any XML attributes are applied.
            setRequired(true);
            setTransformationMethod(PasswordTransformationMethod.getInstance());
            setInputType(InputType.TYPE_CLASS_TEXT |
                         InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    
        public Pattern getRegex()
        {
            return PASSWORD;
        }
        
        public static boolean isShadowPassword(String password)
        {
            // compareTo returns 0 only for identical text, so this is an exact, case-sensitive
            // match; a null argument throws NullPointerException.
            return 0 == Password.SHADOW_PASSWORD.compareTo(password);
        }
    
        public boolean isShadowPassword()
        {
            return isShadowPassword(getText().toString());
        }
        
        public void setUseShadowPassword(boolean useShadowPassword)
        {
            // The platform calls beforeTextChanged, onTextChanged and afterTextChanged in that
            // order for each edit; mChange and mSeq carry the decision and the kept text across
            // those three calls.
            this.addTextChangedListener(new TextWatcher()
            {
                CharSequence mSeq = null;
                boolean mChange = false;
                
                @Override
                public void afterTextChanged(Editable s)
                {
                    if (mChange)
                    {
                        mChange = false;
                        // mChange is cleared first, and setText replaces the text from offset 0,
                        // so the nested beforeTextChanged fails its start check and does not set
                        // the flag again.
                        Password.super.setText(mSeq);
                        // setText leaves the cursor at the start, so it is moved back to the end
                        // of the new text.
                        setSelection(getText().length());
                        mSeq = null;
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence seq, int start, int count, int after)
                {
                    // Flags an edit to the shadow text unless it starts at offset 0 or replaces
                    // exactly 8 characters; typing one character at the end gives start above 0
                    // and count 0, so the edit is flagged.
                    if (isShadowPassword() &&
                        0 != start &&
                        8 != count)
                    {
                        mChange = true;
                    }
                }

                @Override
                public void onTextChanged(CharSequence seq, int start, int before, int count)
                {
                    if (mChange)
                    {
                        // A pure insertion (before is 0) keeps only the inserted characters; a
                        // deletion or replacement keeps an empty string.
                        if (0 == before)
                        {
                            mSeq = seq.subSequence(start, start + count);
                        }
                        else
                        {
                            mSeq = "";
                        }
                    }
                }
            });
        }
        
        /**
         * Hides the element (visibility 'gone') when it is not editable.
         */
        public boolean setEditable(boolean editable)
        {
            if (! editable)
            {
                setVisibility(View.GONE);
                
                // Returns false without calling the superclass, so the base editable state is left
                // unchanged.
                return false;
            }
            
            return super.setEditable(editable);
        }    
    }
    
    public static class Email extends EditRegexView
    {
        public Email(Context context)
        {
            this(context, null);
        }

        public Email(Context context, AttributeSet attrs)
        {
            this(context, attrs, android.R.attr.editTextStyle);
        }

        public Email(Context context, AttributeSet attrs, int defStyle)
        {
            super(context, attrs, defStyle);
        }

        public void initFromDefaultAttributes()
        {
            // The base defaults run first; the input type set next then replaces whatever they
            // set.
            super.initFromDefaultAttributes();

            setInputType(InputType.TYPE_CLASS_TEXT |
                         InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }

        public Pattern getRegex()
        {
            // The platform's e-mail address pattern.
            return Patterns.EMAIL_ADDRESS;
        }
    }
}
