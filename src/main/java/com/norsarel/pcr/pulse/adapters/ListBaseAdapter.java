/*
 * Backs an Android list with an array. For every row view it prepares a holder of two sub-rows
 * with four columns each, where a column has a text container with three text views plus an image.
 * getView only inflates and wires the holder; the protected setText, setImage, setImageAndText,
 * setGravity and resetLayoutParameters helpers fill and arrange those views, switching a column
 * between text and image by visibility. Reporting period and store id are only stored to be read
 * back through getters.
 */
package com.norsarel.pcr.pulse.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.news.ui.ColumnViewHolder;
import com.norsarel.pcr.pulse.news.ui.ListViewHolder;
import com.norsarel.pcr.pulse.news.ui.RowAttributes;
import com.norsarel.pcr.pulse.news.ui.RowViewHolder;

import java.lang.ref.WeakReference;

public class ListBaseAdapter<T> extends BaseAdapter {

    private static final String TAG = ListBaseAdapter.class.getName();

    /**
     * Held weakly so the adapter does not keep the Context alive; getContext returns null once it
     * has been reclaimed.
     */
    private WeakReference<Context> context;
    private int layoutResourceId;
    private T data[] = null;
    /**
     * Both stay null unless one of the longer constructors supplies them.
     */
    private Integer reportingPeriod,storeId=null;

    public ListBaseAdapter(Context context, int layoutResourceId, T[] data) {

        this.setData(data);
        this.context = new WeakReference<>(context);
        this.layoutResourceId = layoutResourceId;

    }

    public ListBaseAdapter(Context context, int layoutResourceId, T[] data,Integer reportingPeriod){
        this(context,layoutResourceId,data);
        this.reportingPeriod=reportingPeriod;
    }

    public ListBaseAdapter(Context context, int layoutResourceId, T[] data,Integer reportingPeriod,Integer storeId){
        this(context,layoutResourceId,data,reportingPeriod);
        this.storeId=storeId;
    }


    public Context getContext() {
        return context.get();
    }

    @Override
    public int getCount() {
        // An unset array counts as zero rows.
        return (this.getData() != null) ? this.getData().length : 0;
    }

    protected T[] getData() {
        return data;
    }

    @Override
    public Object getItem(int position) {

        Object item;
        item=null;

        // Yields null for a null array or a position past its end.
        if(data!=null && data.length>position)
            item= data[position];

        return item;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    public Integer getReportingPeriod() {
        return reportingPeriod;
    }

    public Integer getStoreId() {
        return storeId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ListViewHolder holder;

        // Only a fresh row is inflated and given a new holder; a recycled row reuses the holder
        // stored in its tag.
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(this.getContext());

            // Inflating without a parent means the root's layout parameters from the XML are not
            // applied.
            row = inflater.inflate(layoutResourceId, null);

            View viewToUse;

            viewToUse = row;

            viewToUse.setClickable(false);
            viewToUse.setFocusable(false);

            holder = new ListViewHolder();

        } else {

            holder = (ListViewHolder) row.getTag();

        }

        // Row and column lookups are redone on every call, recycled or not, and the holder is
        // stored back in the tag for later calls. The layout must contain executiveSummaryRow1 and
        // executiveSummaryRow2.
        RowViewHolder[] rows = new RowViewHolder[2];

        holder.setRows(rows);
        holder.setRow(getRow(row,R.id.executiveSummaryRow1),0);
        holder.setRow(getRow(row,R.id.executiveSummaryRow2),1);

        row.setTag(holder);

        return row;
    }

    /**
     * Wraps one column layout together with its text container id, three text views and image
     * view; every column layout must contain all of those ids.
     */
    private ColumnViewHolder getColumn(LinearLayout row, int viewId){

        LinearLayout layoutElement;
        layoutElement = (LinearLayout) row.findViewById(viewId);

        return new ColumnViewHolder(layoutElement, R.id.columnTextLinearLayout, (TextView) layoutElement
                .findViewById(R.id.columnTextView), (TextView) layoutElement.findViewById(R.id.columnTextView2),
                (TextView) layoutElement.findViewById(R.id.columnTextView3), (ImageView) layoutElement.findViewById(R.id.columnImageView));
    }

    /**
     * Columns 0 to 3 map to executiveSummaryCol1 to executiveSummaryCol4 inside the given sub-row.
     */
    private RowViewHolder getRow(View view,int layoutId) {

        RowViewHolder rowHolder;

        rowHolder = new RowViewHolder();

        rowHolder.setLayout((LinearLayout) view.findViewById(layoutId));
        ColumnViewHolder[] columnHolders = new ColumnViewHolder[4];
        rowHolder.setColumns(columnHolders);

        rowHolder.setColumn(getColumn(rowHolder.getLayout(), R.id.executiveSummaryCol1), 0);
        rowHolder.setColumn(getColumn(rowHolder.getLayout(), R.id.executiveSummaryCol2), 1);
        rowHolder.setColumn(getColumn(rowHolder.getLayout(), R.id.executiveSummaryCol3), 2);
        rowHolder.setColumn(getColumn(rowHolder.getLayout(), R.id.executiveSummaryCol4), 3);

        return rowHolder;
    }

    /**
     * The layout's parent must be a LinearLayout, since its params are cast to
     * LinearLayout.LayoutParams. Width 0 plus the column's weight lets the parent split space by
     * weight. For example, weights 2,1,1,1 in a horizontal parent with no weightSum give column 0
     * two fifths of the width. column must be a valid index into both arrays.
     */
    protected void resetLayoutParameters(LinearLayout layout,int column,RowAttributes rowAtt){

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();

        float[] columnWeights;
        int[] columnGravity;

        columnWeights = rowAtt.getWeights();
        columnGravity = rowAtt.getGravity();

        lp.weight = columnWeights[column];
        lp.width = 0;
        lp.gravity = columnGravity[column];

        layout.setLayoutParams(lp);
    }

    protected void setData(T[] data) {
        this.data = data;
    }

    protected void setGravity(ListViewHolder holder, RowAttributes rowAtt){

        RowViewHolder[] rows;

        rows = holder.getRows();

        for (int rowKey = 0; rowKey < rows.length; rowKey++){

            ColumnViewHolder[] columns;

            columns=rows[rowKey].getColumns();
            for(int columnPos = 0; columnPos < columns.length; columnPos++){

                // Applies gravity to each active column of every row.
                if (rowAtt.isActive(columnPos)) {
                    setGravity(holder,rowKey, columnPos, rowAtt);
                }
            }
        }
    }

    /**
     * Gravity is applied to the column's layout, not to its text views.
     */
    protected void setGravity(ListViewHolder holder, int rowKey, int columnPos, RowAttributes rowAtt){

        holder.getRow(rowKey).getColumn(columnPos).
                getLayout().setGravity(rowAtt.getGravity()[columnPos]);
    }

    /**
     * Shows the sub-row and column, hides the text container and all three text views, and leaves
     * only the image visible.
     */
    protected void setImage(ListViewHolder holder, int rowKey, int columnPos, Drawable imgId){

        holder.getRow(rowKey).getLayout().setVisibility(View.VISIBLE);

        holder.getRow(rowKey).getColumn(columnPos).getLayout().setVisibility(View.VISIBLE);
        holder.getRow(rowKey).getColumn(columnPos).getColumnTextLinearLayout().setVisibility(View.GONE);
        holder.getRow(rowKey).getColumn(columnPos).getTextView().setVisibility(View.GONE);
        holder.getRow(rowKey).getColumn(columnPos).getTextView2().setVisibility(View.GONE);
        holder.getRow(rowKey).getColumn(columnPos).getTextView3().setVisibility(View.GONE);
        holder.getRow(rowKey).getColumn(columnPos).getImageView().setVisibility(View.VISIBLE);

        holder.getRow(rowKey).getColumn(columnPos).getImageView().setImageDrawable(imgId);

    }

    /**
     * Shows the text container, the first text view and the image together; textView2 and
     * textView3 keep whatever visibility they already had.
     */
    protected void setImageAndText(ListViewHolder holder,int rowIndex,int columnPos, Drawable imgId, String text){

        holder.getRow(rowIndex).getLayout().setVisibility(View.VISIBLE);

        holder.getRow(rowIndex).getColumn(columnPos).getColumnTextLinearLayout().setVisibility(View.VISIBLE);
        holder.getRow(rowIndex).getColumn(columnPos).getLayout().setVisibility(View.VISIBLE);
        holder.getRow(rowIndex).getColumn(columnPos).getTextView().setVisibility(View.VISIBLE);
        holder.getRow(rowIndex).getColumn(columnPos).getImageView().setVisibility(View.VISIBLE);

        holder.getRow(rowIndex).getColumn(columnPos).getTextView().setText(text);

        holder.getRow(rowIndex).getColumn(columnPos).getImageView().setImageDrawable(imgId);


    }

    /**
     * Each text view goes through setText(TextView, String), so a null argument hides its view.
     */
    protected void setText(ColumnViewHolder column, String text, String text2,
                        String text3) {

        setText(column.getTextView(), text);
        setText(column.getTextView2(), text2);
        setText(column.getTextView3(), text3);

    }

    /**
     * Order matters: the first call makes the sub-row and column visible and hides the image. The
     * second pass then sets all three texts and hides any view whose text is null, the first one
     * included.
     */
    protected void setText(ListViewHolder rowHolder, int rowKey, int column, String text, String text2,
                        String text3) {

        ColumnViewHolder columnHolder = rowHolder.getRow(rowKey).getColumn(column);

        setText(rowHolder, rowKey, column, text);
        setText(columnHolder, text, text2,text3);
    }

    /**
     * Follows the same order as the String overload but also applies each entry's size and
     * typeface. All three ColumnTextData arguments must be non-null because their fields are read
     * directly.
     */
    protected void setText(ListViewHolder rowHolder, int rowKey, int column, ColumnTextData row1, ColumnTextData row2,
                           ColumnTextData row3) {

        ColumnViewHolder columnHolder = rowHolder.getRow(rowKey).getColumn(column);

        setText(rowHolder, rowKey, column, row1.text);
        setText(columnHolder.getTextView(),row1);
        setText(columnHolder.getTextView2(),row2);
        setText(columnHolder.getTextView3(),row3);
    }

    protected void setText(TextView textView, ColumnTextData ctd){
        setText(textView,ctd.text);
        // The size is interpreted in scale-independent pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,ctd.size);
        textView.setTypeface(ctd.typeFace);
    }

    /**
     * Switches the column to text mode: sub-row, column and text container become visible, the
     * image is hidden, and only the first text view is set.
     */
    protected void setText(ListViewHolder rowHolder, int rowKey, int column, String text) {

        rowHolder.getRow(rowKey).getLayout().setVisibility(View.VISIBLE);

        ColumnViewHolder columnHolder = rowHolder.getRow(rowKey).getColumn(column);

        columnHolder.getLayout().setVisibility(View.VISIBLE);
        columnHolder.getColumnTextLinearLayout().setVisibility(View.VISIBLE);
        columnHolder.getImageView().setVisibility(View.GONE);
        columnHolder.getTextView().setVisibility(View.VISIBLE);
        columnHolder.getTextView().setText(text);
    }

    /**
     * Only null hides the view; any other value is shown.
     */
    protected void setText(TextView textView, String text){

        int visibilityVal = View.GONE;
        if(text!=null){
            textView.setText(text);
            visibilityVal = View.VISIBLE;
        }
        else {
            textView.setText(null);
        }
        textView.setVisibility(visibilityVal);
    }

    /**
     * Only replaces the array; the list refreshes once notifyDataSetChanged is called on this
     * adapter.
     */
    public void updateData(T[] newData){
        this.setData(newData);
    }

    /**
     * An inner non-static class, so instances need an enclosing adapter; read by the
     * ColumnTextData setText overloads.
     */
    public class ColumnTextData{

        String text;
        int size;
        Typeface typeFace;

        public ColumnTextData(String text,int size,Typeface typeFace){
            this.text=text;
            this.size=size;
            this.typeFace=typeFace;
        }
    }

}
