package unnamed;

/**
 * Result state enumeration
 */
enum ResultState {
    /**
     * Declaration order fixes the ordinals 0 to 2 noted beside each constant.
     */
    PREVIEW,    // 0: Preview mode
    SUCCESS,    // 1: Success mode
    DONE        // 2: Completed mode
}
