package com.androidplot.xy;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.androidplot.ui.Formatter;
import com.androidplot.ui.LayoutManager;
import com.androidplot.ui.SeriesBundle;
import com.androidplot.ui.SeriesRenderer;
import com.androidplot.ui.Size;
import com.androidplot.ui.TableModel;
import com.androidplot.ui.widget.LegendItem;
import com.androidplot.ui.widget.LegendWidget;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Legend for an XYPlot: one entry per series, then one per unique region formatter of each
 * renderer.
 */
public class LegendAdapter extends LegendWidget {

    private XYPlot plot;

    public LegendAdapter(LayoutManager host, XYPlot plot, Size metrics, TableModel size, Size defaults) {
        super(size, host, metrics, defaults);
        this.plot = plot;
        // Groups entries by enum order of type, then by title within a type. A null title on
        // either side throws.
        setLegendItemComparator(new Comparator() {
            
            public int compareItems(XYLegendItem lhs, XYLegendItem rhs) {
                XYLegendItem.Type lhsType = lhs.type;
                XYLegendItem.Type rhsType = rhs.type;
                if (lhsType == rhsType) {
                    return lhs.getTitle().compareTo(rhs.getTitle());
                }
                return lhsType.compareTo(rhsType);
            }

			// The raw Comparator casts both arguments, so every compared item must be a
			// XYLegendItem.
			@Override
			public int compare(Object o1, Object o2) {
				return compareItems((XYLegendItem) o1, (XYLegendItem) o2);
			}
        });
    }

    @Override
    protected void drawIcon(Canvas canvas, RectF rectF, LegendItem legendItem) {
        drawLegendItem(canvas, rectF, (XYLegendItem) legendItem);
    }

    @Override
    protected List getLegendItems() {
        List<XYLegendItem> items = new ArrayList<XYLegendItem>();
        // The registry is cast to XYSeriesRegistry, and each series to XYSeries, to get its title.
        for(SeriesBundle entry : ((XYSeriesRegistry) plot.getRegistry()).getSeriesAndFormatterList()) {
            items.add(new XYLegendItem(XYLegendItem.Type.SERIES, entry.getFormatter(), ((XYSeries) entry.getSeries()).getTitle()));
        }
        Iterator<? extends SeriesRenderer> renderers = plot.getRendererList().iterator();
        while(renderers.hasNext()) {
            // Each renderer must be an XYSeriesRenderer. Its map pairs each region formatter with
            // its title.
            for(Map.Entry<XYRegionFormatter, String> regionEntry : ((XYSeriesRenderer<?, ?>) renderers.next()).getUniqueRegionFormatters().entrySet()) {
                items.add(new XYLegendItem(XYLegendItem.Type.REGION, regionEntry.getKey(), regionEntry.getValue()));
            }
        }
        return items;
    }

    protected void drawLegendItem(Canvas canvas, RectF rectF, XYLegendItem legendItem) {
        switch(legendItem.type) {
            case REGION:
                drawRegion(canvas, rectF, (XYRegionFormatter) legendItem.item);
                break;
            case SERIES:
                // The renderer is found by the formatter's renderer class, so the plot must hold
                // one of that class.
                Formatter series = (XYSeriesFormatter) legendItem.item;
                XYSeriesRenderer renderer = (XYSeriesRenderer) plot.getRenderer(series.getRendererClass());
                renderer.drawSeriesLegendIcon(canvas, rectF, series);
                break;
            default:
                throw new UnsupportedOperationException("Unexpected item type: " + legendItem.type);
        }
    }

    protected void drawRegion(Canvas canvas, RectF rectF, XYRegionFormatter region) {
        throw null;
    }
}
