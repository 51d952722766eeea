/*
 * Pairs each dashboard tile action with an integer code and resolves a code back to its constant
 * by a linear scan over values(). Codes run 1 to 25 without gaps, then jump to 72.
 */
package com.norsarel.pcr.pulse.enumerations;

public enum TileAction
{
    ITEM_SALES(1),
    ITEM_FORECAST(2),
    TOTAL_TRANSACTIONS(3),
    TOTAL_GALLONS(4),
    TOTAL_NOSALES(5),
    CHECK_VOID(6),
    TOTAL_REFUNDS(7),
    TOTAL_GIFTCARD(8),
    TOTAL_CARWASH(9),
    TOTAL_MONEY_ORDER(10),
    TOTAL_LOTTERY(11),
    TOTAL_LOTTO(12),
    TOTAL_LOTTERY_WINNERS(13),
    TOTAL_LOTTO_WINNERS(14),
    TOTAL_DRIVEOFF(15),
    CURRENT_WEATHER (16),
    COUNT_DRIVEOFF(17),
    TOTAL_FUEL(18),
    COUNT_GIFTCARD(19),
    COUNT_LOTTERY(20),
    COUNT_LOTTO(21),
    COUNT_LOTTERY_WINNERS(22),
    COUNT_LOTTO_WINNERS(23),
    COUNT_MONEY_ORDER(24),
    FORECOURT_TOTAL_GALLONS(25),
    /**
     * Because of the jump, lookups of codes 26 through 71 find no constant.
     */
    FORECOURT_HOSES_MAX_FLOW_RATE(72);

    private int action;

    TileAction (int i)
    {
        this.action = i;
    }

    public int getAction ()
    {
        return action;
    }

    /**
     * Codes are unique, so the break only skips the rest of the scan. For example, 72 gives
     * FORECOURT_HOSES_MAX_FLOW_RATE, while 0 or 30 gives null.
     */
    public static TileAction getTileAction(int tileActionValue) {
        TileAction result = null;
        for (TileAction item : TileAction.values()) {
            if (tileActionValue == item.getAction()) {
                result = item;
                break;
            }
        }
        return result;
    }
}
