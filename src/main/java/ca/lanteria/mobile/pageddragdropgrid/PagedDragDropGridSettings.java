package ca.lanteria.mobile.pageddragdropgrid;

/**
 * Settings shared by every PagedDragDropGrid. The delete zone, a band along the top of the grid
 * that deletes a tile dropped on it, is shown while dragging unless turned off here.
 */
public class PagedDragDropGridSettings {

    /**
     * Static, so one value applies to every grid. It is read on each drop and each draw.
     */
    private static boolean showDisplayDeleteZone = true;

    public static void setShowDisplayDeleteZone(boolean show) {
        showDisplayDeleteZone = show;
    }

    static boolean isShowDisplayDeleteZone() {
        return showDisplayDeleteZone;
    }
}
