package com.norsarel.pcr.pulse.todo;

import android.os.Bundle;

import com.norsarel.hsr.pulse.comp.actionbar.ActionBarActivity;
import com.norsarel.pcr.pulse.R;

public class TODO
{
    public static class Activity extends ActionBarActivity
    {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.todo_activ);
        }
    }
}
