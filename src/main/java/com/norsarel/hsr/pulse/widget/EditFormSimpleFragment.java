/*
 * Base fragment for a screen with one validated input and a send button. The subclass supplies the
 * layout, which needs an EditFormView with id input and a Button with id send, and decides what a
 * click does. The button's enabled state follows mInput.onValidate(null) when the view is created
 * and after every text change. Passing null to onValidate returns only the result and collects no
 * messages.
 */
package com.norsarel.hsr.pulse.widget;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norsarel.hsr.pulse.utils.activity.FragmentWithProgress;
import com.norsarel.pcr.pulse.R;

/**
 * Fragment base class for editable form based item
 */
public abstract class EditFormSimpleFragment<D> extends FragmentWithProgress
  implements TextWatcher
{
    protected Button mButton;
    protected EditFormView mInput;
    
    @Override
    public void afterTextChanged(Editable editable)
    {
        // Depends on onCreateView having set both fields before any text change.
        mButton.setEnabled(mInput.onValidate(null));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    protected abstract int getLayoutId();

    protected abstract void onButtonClick();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
          Bundle savedInstanceState)
    {
        // The view is not attached to container here, so the returned view is the layout root,
        // not the container.
        View v = inflater.inflate(getLayoutId(), container, false);
        
        // Throws ClassCastException if the input view is not an EditFormView; if no view has id
        // input, the next line throws NullPointerException.
        mInput = (EditFormView) v.findViewById(R.id.input);
        // Registers this fragment, so afterTextChanged revalidates on each edit.
        mInput.addTextChangedListener(this);
        mInput.requestFocus();
        
        mButton = (Button) v.findViewById(R.id.send);
        mButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Subclasses decide what a click does; the button can only be clicked while
                // enabled, that is, after the input has validated.
                onButtonClick();
            }
        });
        
        // Sets the initial state before any typing, so an input that starts invalid leaves the
        // button disabled.
        mButton.setEnabled(mInput.onValidate(null));
        
        return v;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}    
}
