package com.example.laundryease;

/**
 * Pure decision logic for whether a receipt renders a single
 * <code>LONE UNPRICED</code> row, kept free of Android dependencies so it can
 * be tested in isolation.
 */
public final class ReceiptMath {

    private ReceiptMath() {}

    /**
     * Decide whether the lone-unpriced fallback row should render, and if so,
     * which total to render it with.
     *
     * @param payableTotal the amount to use as the row total
     * @param catalogCount number of priced (in-catalogue) items already in the
     *                     receipt items list
     * @param unknownCount number of unpriced items collected
     * @return the value to use as the LONE UNPRICED row's total when exactly one
     *         unpriced item and no priced items exist and the amount exceeds
     *         0.005, or {@code null} when the row should not render.
     */
    public static Double loneUnpricedTotal(double payableTotal,
                                           int catalogCount, int unknownCount) {
        if (unknownCount == 1 && catalogCount == 0 && payableTotal > 0.005) {
            return payableTotal;
        }
        return null;
    }
}
