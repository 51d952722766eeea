package com.norsarel.hsr.pulse.widget.gridview;

import android.widget.BaseAdapter;

/**
 * Base of the adapters that fill one grid page; GridItemList keeps them by index.
 */
public abstract class GridViewBaseAdapter extends BaseAdapter {
}
