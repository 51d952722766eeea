/*
 * Orders ItemTrendsItemsData rows for a sortable table: column chooses the field and isUp the
 * direction. Columns 2 to 4 compare numerically, and any other column compares the column 1 labels
 * through NameComparisonUtils with the direction flag.
 */
package com.norsarel.pcr.pulse.itemTrends.model;

import com.norsarel.hsr.pulse.itemTrends.model.ItemTrendsItemsData;

import java.util.Comparator;

import q1.NameComparisonUtils;

public class ItemTrendsComparator implements Comparator<ItemTrendsItemsData> {

	
	private int column;
	private boolean isUp;
	
	
	
	public ItemTrendsComparator(int column, boolean isUp) {
		super();
		this.column = column;
		this.isUp = isUp;
	}

	@Override
	public  int compare(ItemTrendsItemsData left, ItemTrendsItemsData right) {
        final String label1 = left !=null ? left.getColumn_1() : null;
		final String label2 = right !=null ? right.getColumn_1(): null;

		Double text1 = 0.0;
        Double text2 = 0.0;
        boolean column1 = false;
        
        switch (column) {
        case 2:
			text1 = getColumn2(left);
			text2 = getColumn2(right);
			break;
		case 3:
			text1 = getColumn3(left);
			text2 = getColumn3(right);
			break;
		case 4:
			text1 = getColumn4(left);
			text2 = getColumn4(right);
			break;
		default:
			column1 = true;			
			break;
		}
        
        
        //if the column is to be text sort by name
        if(column1){
        	return NameComparisonUtils.compare(label1, label2, isUp);
        }else{
        	// Equal numbers fall back to the two-argument name comparison, which gets no direction
        	// flag, so only unequal values are inverted; e.g. 5.0 against 3.0 gives 1, or -1 when
        	// isUp is false.
        	int results = Double.compare(text1, text2);
    		if(results==0){
    			//the values are equal, sort by name
    			results = NameComparisonUtils.compare(label1, label2);
    		}else{
    			//invert the sign if the arrows are down
    			if(!isUp){
    				results *= -1;
    			}
    		}
    		
    		return results;
        }
        
        
	}
	
	
	
	/**
	 * A null row reads as -1.0 here, so it ranks below any non-negative value.
	 */
	private Double getColumn2(ItemTrendsItemsData obj){
		return obj !=null ? obj.getColumn_2()*1.0 : -1.0;
	}
	
	private Double getColumn3(ItemTrendsItemsData obj){
		return obj !=null ? obj.getColumn_3()*1.0 : -1.0;
	}
	
	
	private Double getColumn4(ItemTrendsItemsData obj){
		return obj !=null ? obj.getColumn_4() : -1.0;
	}
}
