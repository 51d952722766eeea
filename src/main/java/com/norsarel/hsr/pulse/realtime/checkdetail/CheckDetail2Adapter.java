/*
 * Renders the items of a check detail as list rows with a count, a name and a price. getView
 * inflates a row only when none is recycled, caches its three TextViews in a ViewHolder and passes
 * each item to bindView. bindView first resets the row, then sets the colour, typeface, count
 * column, name, formatted price and strikethrough. The count column shows a quantity, nothing, or
 * a labelled type badge. Sizes and the no-data symbol come from resources once in the constructor,
 * and updateData replaces the whole item list.
 */
package com.norsarel.hsr.pulse.realtime.checkdetail;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norsarel.hsr.pulse.realtime.CheckUtils;
import com.norsarel.hsr.pulse.realtime.model.CheckDetailModel;
import com.norsarel.hsr.pulse.realtime.model.RealTimeDataModel;
import com.norsarel.hsr.pulse.utils.NumberFormatter;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.utils.DeprecationUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.util.Collection;
import java.util.List;

public class CheckDetail2Adapter extends ArrayAdapter<CheckDetailModel.Item> {

    private static final String TAG = CheckDetail2Adapter.class.getName();

    private final float mDensity;

    /**
     * Passed to formatCurrency for each price.
     */
    private final String mNoDataSymbol;
    /**
     * Text size of the count column when it shows a type badge.
     */
    private final float mMicroSize;
    /**
     * Text size each row's count is reset to before a badge may shrink it.
     */
    private final float mDefaultSize;
    private int mDefaultColor;

    public CheckDetail2Adapter(Context context, int layoutResourceId, List<CheckDetailModel.Item> items) {

        super(context, layoutResourceId, items);
        mDensity = getContext().getResources().getDisplayMetrics().density;
        mNoDataSymbol = getContext().getResources().getString(R.string.no_data_symbol);
        mMicroSize = getContext().getResources().getDimension(R.dimen.font_size_medium_micro);
        mDefaultSize = getContext().getResources().getDimension(R.dimen.font_size_micro);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        if (row == null) {
            // Inflated without a parent; the ListView attaches the returned row itself.
            row = LayoutInflater.from(getContext()).inflate(R.layout.realtime_checkdetail_row, null);
            row.setClickable(false);
            row.setFocusable(false);

            holder = new ViewHolder();
            holder.itemCount = (TextView)row.findViewById(R.id.item_count);
            holder.itemName = (TextView)row.findViewById(R.id.item_name);
            holder.itemPrice = (TextView)row.findViewById(R.id.item_price);

            holder.itemCount.setText(null);
            holder.itemName.setText(null);
            holder.itemPrice.setText(null);

            // The default colour is taken from a newly inflated row, before bindView recolours the
            // count, so fallback rows get the layout colour also when a row is reused.
            mDefaultColor = holder.itemCount.getTextColors().getDefaultColor();

            row.setTag(holder);
        }
        else {
            holder = (ViewHolder)row.getTag();
        }

        // Every row, new or recycled, is fully rebound, because a recycled row still carries the
        // previous item's text and styling.
        bindView(getItem(position), holder);
        return row;
    }

    private void bindView(CheckDetailModel.Item item, ViewHolder holder) {
        PulseLog.getInstance().enter(TAG);
        int itemType = item.ItemType;
        int level = item.Level;
        String itemName = item.Name;
        double price = item.Price;
        double quantity = item.Quantity;
        boolean isPriceOverride = item.IsPriceOverrideOrPromotion;

        // A null colour means the type has no special colour, so the layout's default colour is
        // used instead.
        Integer colorCode = CheckUtils.getRowColorByCheckType(getContext(), itemType);

        if (colorCode != null) {
            holder.itemCount.setTextColor(colorCode);
            holder.itemName.setTextColor(colorCode);
            holder.itemPrice.setTextColor(colorCode);
        } else {
            holder.itemCount.setTextColor(mDefaultColor);
            holder.itemName.setTextColor(mDefaultColor);
            holder.itemPrice.setTextColor(mDefaultColor);
        }

        // Types 2 and 998 set all three columns italic; every other type sets only the count bold.
        if (itemType == 2 || itemType == 998) {
            holder.itemName.setTypeface(null, Typeface.ITALIC);
            holder.itemCount.setTypeface(null, Typeface.ITALIC);
            holder.itemPrice.setTypeface(null, Typeface.ITALIC);
        }
        else  {
            holder.itemCount.setTypeface(null, Typeface.BOLD);
        }

        // The count is returned to plain text first, because the badge branch changes its
        // background, size and gravity, and a recycled row would otherwise keep another item's
        // badge.
        DeprecationUtils.setBackgroundDrawable(holder.itemCount, null);
        holder.itemCount.setText("");
        holder.itemCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultSize);
        holder.itemCount.setGravity(Gravity.START);

        // Only level-0 items fill the count column; items at any other level leave it blank after
        // the reset above.
        if (level == 0) {
            if (itemType == 1) {
                // Type 1 shows its quantity, formatted with the store locale.
                holder.itemCount.setText(NumberFormatter.formatNumber(quantity, 3, RealTimeDataModel.getInstance().getStoreLocale()));
            } else if (itemType == 999 ||
                    itemType == 998 ||
                    itemType == 997 ||
                    itemType == 996) {
                // Types 999, 998, 997 and 996 keep an empty count.
                holder.itemCount.setText("");
            } else {
                // Any other type gets a centred badge: white bold micro-sized text over the type's
                // icon, labelled by CheckUtils.
                holder.itemCount.setTextColor(DeprecationUtils.getColor(getContext(), R.color.white_background));
                holder.itemCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMicroSize);
                holder.itemCount.setTypeface(null, Typeface.BOLD);
                holder.itemCount.setBackground(CheckUtils.getIconByCheckType(getContext(), itemType));
                holder.itemCount.setGravity(Gravity.CENTER);
                holder.itemCount.setText(CheckUtils.getIconLabelByCheckType(getContext().getResources(), itemType));
            }
        }

        holder.itemName.setGravity(Gravity.START);
        holder.itemName.setText(itemName);

        // Type 996 shows no price; all other types format the price with the store locale and
        // country code.
        if (itemType == 996) {
            holder.itemPrice.setText("");
        } else {
            holder.itemPrice.setText(NumberFormatter.formatCurrency("-1", price,
                    mNoDataSymbol, 2, RealTimeDataModel
                            .getInstance().getStoreLocale(), false, 10, RealTimeDataModel.getInstance()
                            .getCountryCode()));
        }

        // The strikethrough is set or cleared by bit operations so the other paint flags stay
        // unchanged, and it is cleared explicitly because recycled rows may still have it set.
        if (isPriceOverride) {
            PulseLog.getInstance().d(TAG, "Setting strike through flag for " + holder.itemName.getText());
            holder.itemPrice.setPaintFlags(holder.itemPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        else {
            PulseLog.getInstance().d(TAG, "Resetting strike through flag for " + holder.itemName.getText());
            holder.itemPrice.setPaintFlags(holder.itemPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }
        PulseLog.getInstance().exit(TAG);
    }

    /**
     * Stored as the row's tag so a recycled row reaches its TextViews without repeated
     * findViewById calls.
     */
    private static class ViewHolder {
        int _id;
        int itemType;
        int level;
        String name;
        double price;
        double quantity;
        String isPriceOverride;

        TextView itemCount;
        TextView itemName;
        TextView itemPrice;
    }

    /**
     * Synchronized so a clear and the following addAll of one update do not interleave with
     * another update.
     */
    public synchronized void updateData(Collection<CheckDetailModel.Item> items) {
        this.clear();
        this.addAll(items);
    }
}
