/*
 * Pins down pricing code that needs no Android screen: DeliveryFeeCalculator's fee tiers, settings
 * fallbacks and haversine distance, DeliveryText's strings, and the OrderManager cart. Fees are
 * checked against the default settings held in one field and against a hand-made Settings. Each
 * case traces a distance through the flat zone, the per-km charge, the cap and pickup halving. The
 * cart test clears the shared OrderManager before and after use, since every caller gets the same
 * instance.
 */
package com.example.laundryease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** The rules the booking and Checkout screens rest on: delivery fee, its texts, the cart. */
public class PricingRulesTest {

    /**
     * The default settings as the expectations read them: a flat zone to 500 m at 30, then 50 plus
     * 8 per started km, capped at 500, with a 20 km service area.
     */
    private final DeliveryFeeCalculator.Settings defaults = DeliveryFeeCalculator.Settings.defaults();

    // Fee: flat zone up to its edge, then base + per started km, capped, pickup-only halves the capped fee.
    @Test
    public void deliveryFeeTiers() {
        // Up to and including 500 m the flat 30 applies, 0 m included.
        assertEquals(30, DeliveryFeeCalculator.calculateFee(0, false, defaults));
        assertEquals(30, DeliveryFeeCalculator.calculateFee(500, false, defaults));
        // One metre past the edge: 50 + 8 × 1 = 58; kilometres count from zero, not from the flat
        // edge, so 2000 m gives 50 + 8 × 2 = 66, and 2001 m starts a third km, 74.
        assertEquals(58, DeliveryFeeCalculator.calculateFee(501, false, defaults));
        assertEquals(66, DeliveryFeeCalculator.calculateFee(2000, false, defaults));
        assertEquals(74, DeliveryFeeCalculator.calculateFee(2001, false, defaults));
        // 16702 m starts the 17th km: 50 + 8 × 17 = 186, halved for pickup only to 93; in the flat
        // zone 30 halves to 15.
        assertEquals(186, DeliveryFeeCalculator.calculateFee(16702, false, defaults));
        assertEquals(93, DeliveryFeeCalculator.calculateFee(16702, true, defaults));
        assertEquals(15, DeliveryFeeCalculator.calculateFee(300, true, defaults));
        // 80 km gives 50 + 8 × 80 = 690, capped at 500 and halved after the cap to 250.
        assertEquals(500, DeliveryFeeCalculator.calculateFee(80000, false, defaults));
        assertEquals(250, DeliveryFeeCalculator.calculateFee(80000, true, defaults));
        // The arguments are taken in the order flat edge, flat fee, base, per km, cap and service
        // area, as the expected fees bear out.
        DeliveryFeeCalculator.Settings odd = new DeliveryFeeCalculator.Settings(500, 25, 45, 10, 99.4, 20000);
        // Half of 25 is 12.5, rounded up to 13; at 9000 m, 45 + 10 × 9 = 135 is capped at 99.4 and
        // shows as 99, while half the cap, 49.7, gives 50, so halving comes before rounding.
        assertEquals(13, DeliveryFeeCalculator.calculateFee(100, true, odd));
        assertEquals(99, DeliveryFeeCalculator.calculateFee(9000, false, odd));
        assertEquals(50, DeliveryFeeCalculator.calculateFee(9000, true, odd));
        // A negative distance must throw IllegalArgumentException; reaching the next line means it
        // was accepted.
        try {
            DeliveryFeeCalculator.calculateFee(-1, false, defaults);
            throw new AssertionError("negative distance accepted");
        } catch (IllegalArgumentException expected) {
            // refused
        }
    }

    // Settings from the catalog: each missing, non-numeric, non-finite or too small field falls back alone.
    @Test
    public void deliverySettingsFallBackPerField() {
        // A null map gives all defaults.
        assertEquals(20000, DeliveryFeeCalculator.Settings.fromMap(null).maxServiceMeters, 0);
        Map<String, Object> raw = new HashMap<>();
        raw.put("flatMaxMeters", 800L);
        // Zero is accepted for flatFee, while a numeric string, NaN, a negative number and 0 for
        // the service area each fall back alone.
        raw.put("flatFee", 0L);
        raw.put("baseFee", "60");
        raw.put("perKm", Double.NaN);
        raw.put("maxFee", -5L);
        raw.put("maxServiceMeters", 0L);
        DeliveryFeeCalculator.Settings s = DeliveryFeeCalculator.Settings.fromMap(raw);
        assertEquals(800, s.flatMaxMeters, 0);
        assertEquals(0, s.flatFee, 0);
        assertEquals(50, s.baseFee, 0);
        assertEquals(8, s.perKm, 0);
        assertEquals(500, s.maxFee, 0);
        assertEquals(20000, s.maxServiceMeters, 0);
        // A fractional service area above the fallback threshold is kept as given.
        raw.put("maxServiceMeters", 12500.5);
        assertEquals(12500.5, DeliveryFeeCalculator.Settings.fromMap(raw).maxServiceMeters, 0);
    }

    // Service area and the haversine distance it is measured with.
    @Test
    public void serviceAreaAndDistance() {
        // The service area includes its edge: 20000 m is in and 20001 m is out.
        assertFalse(DeliveryFeeCalculator.isOutOfServiceRange(20000, defaults));
        assertTrue(DeliveryFeeCalculator.isOutOfServiceRange(20001, defaults));
        // One degree of latitude along a meridian comes to 111195 m, as a haversine on a mean
        // Earth radius of 6371 km gives; the next check shows the distance is the same in both
        // directions.
        assertEquals(111195, DeliveryFeeCalculator.roundedDistanceMeters(14, 120.5, 15, 120.5));
        assertEquals(DeliveryFeeCalculator.roundedDistanceMeters(14.5, 120.5, 14.6, 120.6),
                DeliveryFeeCalculator.roundedDistanceMeters(14.6, 120.6, 14.5, 120.5));
        // The coordinate forms measure the distance first and then apply the same fee and range
        // rules; 93 is the pickup fee for a distance in the 17th km.
        assertEquals(93, DeliveryFeeCalculator.calculateFeeForCoordinates(
                14.536674, 120.593996, 14.6760, 120.5360, true, defaults));
        assertFalse(DeliveryFeeCalculator.isOutOfServiceRangeForCoordinates(
                14.536674, 120.593996, 14.6760, 120.5360, defaults));
        assertTrue(DeliveryFeeCalculator.isOutOfServiceRangeForCoordinates(
                14.536674, 120.593996, 14.8722, 120.4597, defaults));
    }

    // The distance, fee and outside-area texts shown on Checkout.
    @Test
    public void deliveryTexts() {
        // km() rounds to one decimal and drops a trailing .0: 1960 m gives 1.96, shown as 2, and
        // 449 m gives 0.4.
        assertEquals("2", DeliveryText.km(2000));
        assertEquals("1.5", DeliveryText.km(1500));
        assertEquals("2", DeliveryText.km(1960));
        assertEquals("0.4", DeliveryText.km(449));
        // With both flags set, (approx.) follows the distance and the half-rate note follows the
        // fee.
        assertEquals("16.7 km · ₱186", DeliveryText.feeSummary(16702, 186, false, false));
        assertEquals("16.7 km (approx.) · ₱93 (pick-up only: half rate)",
                DeliveryText.feeSummary(16702, 93, true, true));
        assertEquals("24.7 km · outside delivery area", DeliveryText.outsideAreaSummary(24728, false));
        String warning = "This address is 24.7 km from our shop, which is outside our delivery area."
                + " We deliver within 20 km. Please choose a closer address.";
        assertEquals(warning, DeliveryText.outsideAreaWarning(24728, defaults));
        assertTrue(DeliveryText.outsideAreaDialogMessage(24728, defaults).startsWith(warning + "\n\n"));
        // The area named in the warning follows maxServiceMeters: 8500 m reads as 8.5 km.
        assertTrue(DeliveryText.outsideAreaWarning(9000, new DeliveryFeeCalculator.Settings(
                500, 30, 50, 8, 500, 8500)).contains("We deliver within 8.5 km."));
    }

    // The cart: one shared list; totals are unit price × quantity; remove takes that very line.
    @Test
    public void cartTotalsAndRemove() {
        OrderManager cart = OrderManager.getInstance();
        // Cleared first because the cart is one shared instance that earlier tests may have
        // filled.
        cart.clearOrder();
        assertTrue(cart == OrderManager.getInstance());
        OrderItem shoes = new OrderItem("Shoes", "Deep Clean", 250, 2);
        // twin has the same fields as shoes; after it is removed, shoes is still first, so
        // removeItem took the instance passed in.
        OrderItem twin = new OrderItem("Shoes", "Deep Clean", 250, 2);
        cart.addItem(shoes);
        cart.addItem(twin);
        cart.addItem(new OrderItem("Whites", "Wash Only (₱60)", 60.5, 1));
        // 250 × 2 + 250 × 2 + 60.5 × 1 = 1060.5.
        assertEquals(1060.5, cart.getTotalCost(), 0.001);
        cart.removeItem(twin);
        assertEquals(2, cart.getOrderItems().size());
        assertTrue(cart.getOrderItems().get(0) == shoes);
        // 1060.5 − 500 = 560.5.
        assertEquals(560.5, cart.getTotalCost(), 0.001);
        cart.clearOrder();
        assertEquals(0, cart.getTotalCost(), 0);
        assertTrue(cart.getOrderItems().isEmpty());
    }
}
