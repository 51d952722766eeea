/*
 * Orders CheckData rows for a sortable list, using the column and direction encoded in a
 * Realtime.ListSortSelected value given to the constructor. Column 1 sorts by reporting time,
 * column 2 by id and column 3 by terminal id. Every other selection (Default, column 4 or an
 * unknown value) sorts by a numeric value that the action type and value type choose. Ties on
 * terminal id or on that value fall back to reporting time, with the later check first. The
 * comparator holds only final fields, so one instance can sort repeatedly.
 */
package com.norsarel.pcr.pulse.realtime.model;

import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.pcr.pulse.data.AbstractTile;

import java.util.Comparator;
import java.util.Date;

public class CheckListComparator implements Comparator<CheckData> {

    private final int sortSelected;
    private final int mActionType;
    private final int mValueType;
    /**
     * True only for the four odd-valued Up selections (1, 3, 5, 7). It is derived once in the
     * constructor, so compare only has to test a flag.
     */
    private final boolean isUp;

    public CheckListComparator(int sortSelected, int actionType,
                               int valueType) {
        super();
        this.sortSelected = sortSelected;
        mActionType = actionType;
        mValueType = valueType;
        isUp = (sortSelected == Realtime.ListSortSelected.Column1UpSelected
                .getValue()
                || sortSelected == Realtime.ListSortSelected.Column2UpSelected
                .getValue()
                || sortSelected == Realtime.ListSortSelected.Column3UpSelected
                .getValue() || sortSelected == Realtime.ListSortSelected.Column4UpSelected
                .getValue());
    }

    /**
     * Each branch returns a negative number when arg0 should come before arg1.
     */
    public int compare(CheckData arg0, CheckData arg1) {
        int nRet = 0;
        if (sortSelected == Realtime.ListSortSelected.Column1UpSelected.getValue()
                || sortSelected == Realtime.ListSortSelected.Column1DownSelected
                .getValue()) {
            {
                // For Down (value 2) a later arg0 returns -1 and so sorts first; Up negates the
                // result, so the earliest check comes first.
                Date d1 = new Date(arg0.getreportingTimeDate().getTime());
                Date d2 = new Date(arg1.getreportingTimeDate().getTime());
                if (d1.before(d2))
                    nRet = 1;
                else if (d1.after(d2))
                    nRet = -1;

                if (isUp)
                    nRet = -nRet;
                return nRet;
            }
        } else if (sortSelected == Realtime.ListSortSelected.Column2UpSelected
                .getValue()
                || sortSelected == Realtime.ListSortSelected.Column2DownSelected
                .getValue()) {
            // Follows the same scheme as column 1: Down puts the higher id first, Up puts the
            // lower id first, and equal ids return 0.
            int t1 = arg0.getId();
            int t2 = arg1.getId();

            if (t1 < t2)
                nRet = 1;
            else if (t1 > t2)
                nRet = -1;

            if (isUp)
                nRet = -nRet;
            return nRet;
        } else if (sortSelected == Realtime.ListSortSelected.Column3UpSelected
                .getValue()
                || sortSelected == Realtime.ListSortSelected.Column3DownSelected
                .getValue()) {
            int t1 = arg0.getTerminalId();
            int t2 = arg1.getTerminalId();

            // Unlike columns 1 and 2, Down returns -1 when arg0's terminal id is smaller, so
            // terminals ascend, while Up makes them descend.
            if (t1 < t2) {
                if (!isUp)
                    return -1;
                return 1;
            } else if (t1 > t2) {
                if (isUp)
                    return -1;
                return 1;
            } else {
                // Equal terminal ids are ordered by reporting time, later first, in both
                // directions, because isUp is not applied here.
                Date d1 = new Date(arg0.getreportingTimeDate().getTime());
                Date d2 = new Date(arg1.getreportingTimeDate().getTime());
                if (d1.before(d2))
                    return 1;
                else if (d1.after(d2))
                    return -1;
                return 0;
            }

        }
        else {
            // Both values start at zero, so an action type that matches no case leaves the two
            // checks equal on value and ordered by time alone.
            Double d1 = new Double(0), d2 = new Double(0);

            // the action type decides which value of the check is compared
            switch (mActionType) {
                // For action type CHECK_ITEM_SALES the value type picks quantity or total; any
                // other value type leaves both at zero, so only the time tie-break orders them.
                case PC.CHECK_ITEM_SALES:
                    if (mValueType == AbstractTile.ValueType.Count.getValue()) {
                        d1 = arg0.getRequestQuantity();
                        d2 = arg1.getRequestQuantity();
                    } else if (mValueType == AbstractTile.ValueType.Total.getValue()) {
                        d1 = arg0.getRequestTotal();
                        d2 = arg1.getRequestTotal();
                    }
                    break;

                // PC.CHECK_ITEM_SALES must be a compile-time constant that differs from every
                // label below, or the switch would not compile; the action types listed here
                // compare getRequestTotal.
                case 1:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 18:
                case 59:
                case 62:
                case 66:
                case 70:
                    d1 = arg0.getRequestTotal();
                    d2 = arg1.getRequestTotal();
                    break;

                // These action types compare getRequestQuantity.
                case 4:
                case 17:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 60:
                case 61:
                case 63:
                case 67:
                case 69:
                case 71:
                    d1 = arg0.getRequestQuantity();
                    d2 = arg1.getRequestQuantity();
                    break;

                // These action types compare getTotal instead of a request amount.
                case 3:
                case 7:
                case 64:
                case 65:
                    d1 = arg0.getTotal();
                    d2 = arg1.getTotal();
                    break;

                default:
                    break;
            }

            // Up sorts ascending: with d1 = 5 and d2 = 8, Up returns -1 and Down returns 1, so
            // Down lists the larger value first.
            if (d1 < d2) {
                if (isUp)
                    return -1;
                return 1;
            } else if (d1 > d2) {
                if (!isUp)
                    return -1;

                return 1;
            } else {
                // This tie-break ignores isUp, so equal values list the later reporting time first
                // whichever direction is selected.
                Date dd1 = arg0.getreportingTimeDate();
                Date dd2 = arg1.getreportingTimeDate();

                if (dd1.before(dd2))
                    nRet = 1;
                else if (dd1.after(dd2))
                    nRet = -1;
                return nRet;
            }
        }
    }

}
