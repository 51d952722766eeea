/*
 * A ListView that, on each draw after its item count changes, sets its layout height so that it
 * does not need to scroll itself. It measures itself with zero specs once per item and adds one
 * divider between each pair of items. For example, 3 items measuring 50 px with a 2 px divider
 * give 150 + 4 = 154.
 */
package com.norsarel.hsr.pulse.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class ExpandedListView extends ListView {

	/**
	 * Starts at 0, so an empty list never triggers a resize.
	 */
	private int previousCount = 0;
	public ExpandedListView( Context context, AttributeSet attrs ) {
	    super( context, attrs );
	}

	@Override
	protected void onDraw( Canvas canvas ) {
		
	    if(getCount() != previousCount)
	    {
	    	ViewGroup.LayoutParams param = getLayoutParams( );
	    	previousCount = getCount( );
	    	
	    	int height = 0;
	    	for( int i = 0; i < getCount( ); i++ )
	    	{
	    		// A 0 measure spec is UNSPECIFIED, so this measures the whole list, not a single
	    		// row.
	    		this.measure(0, 0);
	    		height += getMeasuredHeight( );
	    	}
	    	
	    	param = getLayoutParams( );
	    	// With zero items no divider height is added.
	    	param.height = height + ( getDividerHeight( ) * Math.max( 0, getCount( ) -1 ) );
	    	// setLayoutParams requests a new layout using the computed height.
	    	setLayoutParams( param );
	    }
	    
	    super.onDraw( canvas );
	}
	
}
