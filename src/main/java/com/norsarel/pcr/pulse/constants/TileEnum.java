/*
 * Lists tile kinds and tags each one with a value kind of MONEY, COUNT or UNKNOWN. Constants
 * declared without an argument, such as CHECK_NORMAL, use the no-argument constructor, which
 * delegates with UNKNOWN.
 */
package com.norsarel.pcr.pulse.constants;

public enum TileEnum {
    ITEM_SALES(Type.MONEY),
    ITEM_FORECAST(Type.MONEY),
    TOTAL_TRANSACTIONS(Type.COUNT),
    TOTAL_GALLONS(Type.COUNT),
    TOTAL_NOSALES(Type.COUNT),
    CHECK_VOID(Type.MONEY),
    TOTAL_REFUNDS(Type.MONEY),
    TOTAL_GIFTCARD(Type.MONEY),
    CHECK_NORMAL,
    TOTAL_CARWASH,
    TOTAL_MONEY_ORDER(Type.MONEY),
    TOTAL_LOTTERY(Type.MONEY),
    TOTAL_LOTTO,
    TOTAL_LOTTERY_WINNERS(Type.MONEY),
    TOTAL_LOTTO_WINNERS,
    TOTAL_DRIVEOFF(Type.MONEY),
    UNKNOWN;

    private final Type type;

    /**
     * This is the reason getType never returns null.
     */
    TileEnum() {
        this(Type.UNKNOWN);
    }

    TileEnum(Type type) {
        this.type = type;
    }

    public Type getType() { return this.type;  }

    public enum Type {
        MONEY, COUNT, UNKNOWN
    }
}
