package ca.lanteria.mobile.pageddragdropgrid;

/**
 * Paging controls for a grid that scrolls along x. scrollLeft and scrollRight each step one page,
 * and disableScroll stops paging until enableScroll is called.
 */
public interface PagedContainer {
    /**
     * @return true while in drag mode, otherwise false.
     */
    boolean isDragMode();

    /**
     * @return true if the grid can be scrolled to next page, otherwise false.
     */
    boolean canScrollToNextPage();

    /**
     * @return true if the grid can be scrolled to previous page, otherwise false.
     */
    boolean canScrollToPreviousPage();

    /**
     * @return current (x) page number.
     */
    int currentPage();

    /**
     * Scrolls to the specified (x) page;
     *
     * @param page the page number to scroll to.
     */
    void scrollToPage(int page);

    /**
     * Scrolls to the previous (x) page;
     */
    void scrollLeft();

    /**
     * Scrolls to the next (x) page;
     */
    void scrollRight();

    /**
     * Prevent (x) page scrolling.
     */
    void disableScroll();

    /**
     * Enable (x) page scrolling.
     */
    void enableScroll();
}
