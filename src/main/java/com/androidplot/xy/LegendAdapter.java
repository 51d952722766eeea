package com.androidplot.xy;

import android.graphics.Canvas;
import android.graphics.RectF;

import androidx.core.app.Checks;
import ui.Formatter;
import ui.LayoutManager;
import ui.SeriesBundle;
import ui.SeriesRenderer;
import ui.Size;
import ui.TableModel;
import widget.LegendEntry;
import widget.LegendWidget;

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
        setItemComparator(new Comparator() {
            
            public int compareItems(LegendItem lhs, LegendItem rhs) {
                LegendItem.Type lhsType = lhs.type;
                LegendItem.Type rhsType = rhs.type;
                if (lhsType == rhsType) {
                    return lhs.getTitle().compareTo(rhs.getTitle());
                }
                return lhsType.compareTo(rhsType);
            }

			// The raw Comparator casts both arguments, so every compared item must be a
			// LegendItem.
			@Override
			public int compare(Object o1, Object o2) {
				return compareItems((LegendItem) o1, (LegendItem) o2);
			}
        });
    }

    @Override
    protected void drawItem(Canvas canvas, RectF rectF, LegendEntry legendItem) {
        drawLegendItem(canvas, rectF, (LegendItem) legendItem);
    }

    @Override
    protected List buildItems() {
        List<LegendItem> items = new ArrayList<LegendItem>();
        // The registry is cast to XYSeriesRegistry, and each series to XYSeries, to get its title.
        for(SeriesBundle entry : (List<SeriesBundle>) ((XYSeriesRegistry) plot.getRegistry()).getSeriesAndFormatterList()) {
            items.add(new LegendItem(LegendItem.Type.SERIES, entry.getFormatter(), ((XYSeries) entry.getSeries()).getTitle()));
        }
        Iterator<SeriesRenderer> renderers = plot.getRendererList().iterator();
        while(renderers.hasNext()) {
            // Each renderer must be an XYSeriesRenderer. Its map pairs each region formatter with
            // its title.
            for(Map.Entry<XYRegionFormatter, String> regionEntry : ((XYSeriesRenderer) renderers.next()).getUniqueRegionFormatters().entrySet()) {
                items.add(new LegendItem(LegendItem.Type.REGION, regionEntry.getKey(), regionEntry.getValue()));
            }
        }
        return items;
    }

    protected void drawLegendItem(Canvas canvas, RectF rectF, LegendItem legendItem) {
        switch(legendItem.type) {
            case REGION:
                Checks.check(legendItem.item);
                drawRegion(canvas, rectF, null);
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
