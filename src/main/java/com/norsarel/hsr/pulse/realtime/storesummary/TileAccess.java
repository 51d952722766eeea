package com.norsarel.hsr.pulse.realtime.storesummary;

/**
 * The Class TileAccess holds the AccessRight options for the overview grid tiles. <br>
 */
public class TileAccess {

    /**
     * Access right view between History / Today / All
     */
    public enum AccessRight {

        /**
         * HISTORY access right for views.
         */
        HISTORY(-1),
        /**
         * TODAY access right for views.
         */
        TODAY(0),
        /**
         * ALL access right for views.
         */
        ALL(2);

        private Integer value;

        /**
         * Instantiates a new access right enum type.
         * 
         * @param value
         *            the value
         */
        private AccessRight(final Integer value) {
            this.value = value;
        }

        /**
         * Gets the Numeric representation of the AccessRight.
         * 
         * @return the numeric type
         */
        public Integer getNumericType() {
            return value;
        }
    }

    /**
     * Checks if is access right, either History / Today or All access right.
     * 
     * @param tileAccess
     *            the tile access
     * @param view
     *            the view
     * @return true, if is access right
     */
    public static boolean hasAccess(final Integer tileAccess, final String view) {
        // Validate if the access is set, if it's not, return false.
        if (tileAccess == null) {
            // A tile with no access value set is never granted access.
            return false;
        }
        // Validate if the AccessRight.ALL is set.
        final int all = AccessRight.ALL.getNumericType();
        // ALL grants access for any view.
        if (tileAccess == all) {
            return true;
        }
        // Validate if the Access Right is set to History OR if the Access Right is set to Today.
        if (
                // History check.
                (tileAccess & ~0) == AccessRight.HISTORY.getNumericType() ||
                // Today
                        (tileAccess & ~0) == AccessRight.TODAY.getNumericType()) {
            return true;
        }
        return false;
    }
}
