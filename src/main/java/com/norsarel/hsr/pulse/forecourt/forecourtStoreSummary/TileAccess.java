/*
 * Defines three access rights for summary tiles and checks whether a tile's access code permits
 * showing its value.
 */
package com.norsarel.hsr.pulse.forecourt.forecourtStoreSummary;

public class TileAccess {
    public enum AccessRight {
        HISTORY(-1), TODAY(0), ALL(2);

        private Integer value;

        AccessRight(Integer v) {
            value = v;
        }

        public Integer getNumericType() {
            return value;
        }
    }

    /**
     * True only for a non-null code that matches ALL, HISTORY or TODAY. Any other code, such as 1,
     * denies access.
     */
    public static boolean hasAccess(Integer access) {
        return (access != null &&
                (access == AccessRight.ALL.getNumericType() ||
                        ((access & 0xFFFFFFFF) ==
                                AccessRight.HISTORY.getNumericType()) ||
                        ((access & 0xFFFFFFFF) ==
                                AccessRight.TODAY.getNumericType())));
    }
}
