/*
 * Wraps each form field in a compound control built on EditFormViewCtrl. Every short constructor
 * chains with R.style.EditFormCtrl as defStyle, and getViewResource picks the layout to inflate.
 * Most controls, in initFromDefaultAttributes, assign a default view id when none was given and
 * set the inherited mLabel text. Name, FirstName and LastName share one layout and differ only in
 * id and label. The password controls instead declare a private mLabel that hides the inherited
 * one, and fill it in onResourceInflated.
 */
package com.norsarel.hsr.pulse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.norsarel.pcr.pulse.R;

public class EditFormCtrl
{
    public static class Content extends EditFormViewCtrl
    {
        public Content(Context context)
        {
            this(context, null);
        }

        public Content(Context context, AttributeSet attrs)
        {
            // Passes a style resource, not an attribute, as the default style for the
            // three-argument constructor.
            this(context, attrs, R.style.EditFormCtrl);
        }

        public Content(Context context, AttributeSet attrs, int defStyle)
        {
            super(context, attrs, defStyle);
        }

        protected void initFromDefaultAttributes()
        {
            super.initFromDefaultAttributes();
            
            // A default id is assigned only when the layout gave none, so an id set in XML wins;
            // two such controls without ids end up with the same id.
            if (View.NO_ID == getId())
            {
                setId(R.id.content_ctrl);
            }
            
            // Runs after the superclass defaults, using the inherited label view.
            mLabel.setText(R.string.content);
        }

        public int getViewResource()
        {
            // Layout inflated for this control, chosen through the getViewResource hook.
            return R.layout.edit_content_ctrl;
        }
    }
    
    public static class Summary extends EditFormViewCtrl
    {
        public Summary(Context context)
        {
            this(context, null);
        }

        public Summary(Context context, AttributeSet attrs)
        {
            this(context, attrs, R.style.EditFormCtrl);
        }

        public Summary(Context context, AttributeSet attrs, int defStyle)
        {
            super(context, attrs, defStyle);
        }

        protected void initFromDefaultAttributes()
        {
            super.initFromDefaultAttributes();
            
            if (View.NO_ID == getId())
            {
                setId(R.id.summary_ctrl);
            }
            
            mLabel.setText(R.string.summary);
        }

        public int getViewResource()
        {
            // Each control names its own layout here; the three name controls below reuse one.
            return R.layout.edit_summary_ctrl;
        }
    }
    
    public static class Mobile extends EditFormViewCtrl
    {
        public Mobile(Context context)
        {
            this(context, null);
        }

        public Mobile(Context context, AttributeSet attrs)
        {
            this(context, attrs, R.style.EditFormCtrl);
        }

        public Mobile(Context context, AttributeSet attrs, int defStyle)
        {
            super(context, attrs, defStyle);
        }

        protected void initFromDefaultAttributes()
        {
            super.initFromDefaultAttributes();
            
            if (View.NO_ID == getId())
            {
                setId(R.id.mobile_ctrl);
            }
            
            // Unlike the regex Mobile field in EditForm, this control has no phone pattern of its
            // own.
            mLabel.setText(R.string.mobile);
        }

        public int getViewResource()
        {
            return R.layout.edit_mobile_ctrl;
        }
    }
    
    public static class LastName extends EditFormViewCtrl
    {
        public LastName(Context context)
        {
            this(context, null);
        }

        public LastName(Context context, AttributeSet attrs)
        {
            this(context, attrs, R.style.EditFormCtrl);
        }

        public LastName(Context context, AttributeSet attrs, int defStyle)
        {
            super(context, attrs, defStyle);
        }

        protected void initFromDefaultAttributes()
        {
            super.initFromDefaultAttributes();
            
            if (View.NO_ID == getId())
            {
                setId(R.id.last_name_ctrl);
            }
            
            mLabel.setText(R.string.last_name);
        }

        protected int getViewResource()
        {
            // Shared with Name and FirstName; only the id and label text tell the three apart.
            return R.layout.edit_name_ctrl;
        }
    }
    
    public static class Name extends EditFormViewCtrl
    {
        public Name(Context context)
        {
            this(context, null);
        }

        public Name(Context context, AttributeSet attrs)
        {
            this(context, attrs, R.style.EditFormCtrl);
        }

        public Name(Context context, AttributeSet attrs, int defStyle)
        {
            super(context, attrs, defStyle);
        }

        protected void initFromDefaultAttributes()
        {
            super.initFromDefaultAttributes();
            
            if (View.NO_ID == getId())
            {
                setId(R.id.name_ctrl);
            }
            
            mLabel.setText(R.string.name);
        }

        protected int getViewResource()
        {
            return R.layout.edit_name_ctrl;
        }
    }
    
    public static class FirstName extends EditFormViewCtrl
    {
        public FirstName(Context context)
        {
            this(context, null);
        }

        public FirstName(Context context, AttributeSet attrs)
        {
            this(context, attrs, R.style.EditFormCtrl);
        }

        public FirstName(Context context, AttributeSet attrs, int defStyle)
        {
            super(context, attrs, defStyle);
        }

        protected void initFromDefaultAttributes()
        {
            super.initFromDefaultAttributes();
            
            if (View.NO_ID == getId())
            {
                setId(R.id.first_name_ctrl);
            }
            
            mLabel.setText(R.string.first_name);
        }

        protected int getViewResource()
        {
            return R.layout.edit_name_ctrl;
        }
    }
    
    public static class PasswordStrong extends Password
    {

        /**
         * A private field distinct from both Password's mLabel and the inherited one, set only in
         * onResourceInflated.
         */
        private TextView mLabel;

        public PasswordStrong(Context context)
        {
            this(context, null);
        }

        public PasswordStrong(Context context, AttributeSet attrs)
        {
            this(context, attrs, R.style.EditFormCtrl);
        }

        public PasswordStrong(Context context, AttributeSet attrs, int defStyle)
        {
            super(context, attrs, defStyle);
        }

        protected void onResourceInflated()
        {
            // Password's version runs first and sets its own label to the enter-password text;
            // this then finds the same R.id.password_text view and replaces the text with
            // new_password.
            super.onResourceInflated();
            mLabel = (TextView) findViewById(R.id.password_text);
            mLabel.setText(getResources().getString(R.string.new_password));
        }

        protected int getViewResource()
        {
            // Without its own initFromDefaultAttributes, this control takes Password's, so its
            // default id is R.id.password_ctrl.
            return R.layout.edit_password_strong_ctrl;
        }
    }
    
    public static class Password extends EditFormViewCtrl
    {

        /**
         * Hides the inherited mLabel inside this class; initFromDefaultAttributes here does not
         * touch either label.
         */
        private TextView mLabel;

        public Password(Context context)
        {
            this(context, null);
        }

        public Password(Context context, AttributeSet attrs)
        {
            this(context, attrs, R.style.EditFormCtrl);
        }

        public Password(Context context, AttributeSet attrs, int defStyle)
        {
            super(context, attrs, defStyle);
        }

        protected void initFromDefaultAttributes()
        {
            super.initFromDefaultAttributes();
            
            if (View.NO_ID == getId())
            {
                setId(R.id.password_ctrl);
            }
        }
        
        protected void onResourceInflated()
        {
            super.onResourceInflated();
            mLabel = (TextView) findViewById(R.id.password_text);
            // findViewById returns null when the layout lacks R.id.password_text, and the next
            // call then throws NullPointerException.
            mLabel.setText(getResources().getString(R.string.enter_password));
        }

        protected int getViewResource()
        {
            return R.layout.edit_password_ctrl;
        }
    }
    
    public static class Email extends EditFormViewCtrl
    {
        public Email(Context context)
        {
            this(context, null);
        }

        public Email(Context context, AttributeSet attrs)
        {
            this(context, attrs, R.style.EditFormCtrl);
        }

        public Email(Context context, AttributeSet attrs, int defStyle)
        {
            super(context, attrs, defStyle);
        }

        /**
         * Sets only a default id; unlike most controls here, it leaves the label text unchanged.
         */
        protected void initFromDefaultAttributes()
        {
            super.initFromDefaultAttributes();
            
            if (View.NO_ID == getId())
            {
                setId(R.id.email_ctrl);
            }
        }

        protected int getViewResource()
        {
            return R.layout.edit_email_ctrl;
        }
    }
}
