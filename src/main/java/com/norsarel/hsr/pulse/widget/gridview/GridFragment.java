/*
 * Abstract base for fragments that show one page of a grid. It keeps the page's numbers, layout
 * counts and item list in protected fields for subclasses to fill and read. Both showTopic
 * overloads are empty, and the lifecycle overrides only call through to Fragment, so a subclass
 * supplies all behaviour.
 */
package com.norsarel.hsr.pulse.widget.gridview;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * This is the fragment that hosts a grid and the adapter enabling it to display data.
 */
public abstract class GridFragment extends Fragment {

	protected int mNum, mNumCols, mNumRows;

	protected GridItemList mTopicList;
	
	protected int mFirstImage = 0;
	
	protected int mImageCount = -1;

	/**
	 * Both overloads have empty bodies, so on a subclass that does not override them a call has no
	 * effect.
	 */
	protected void showTopic (Class<?> intentClass, int gridIndex, 
	                          String leftTitle, String rightTitle, ArrayList<String> list)
	{
	}
	
	protected void showTopic (Class<?> intentClass, int gridIndex, Double data,
	                          String leftTitle, String rightTitle, String leftDesc)
	{
	}

	@Override
	public void onActivityCreated (Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}
	
}
