/*
 * Shows a bare LinearLayout as the activity's whole content view, giving it the
 * abs__action_bar_title id so that code can look the container up by that id.
 */
package com.norsarel;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.norsarel.pcr.pulse.R;

public class FragmentTestActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setId(R.id.abs__action_bar_title);
        setContentView(mainLayout);
    }
}
