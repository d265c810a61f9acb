/*
 * Holds the shop's price list and turns a booking selection into a price and a readable services
 * summary. fromMap parses a raw nested map (as the database or a JSON cache yields it) section by
 * section, and any section that parses to nothing is replaced by the same section from the
 * built-in default map. The normal-wash options, items and add-ons are each sorted by sortOrder,
 * then by label or name, when the catalog is built. Lookups are linear scans by key. price() picks
 * the base option or item, then checks and sums the ticked add-ons for the matching group. money
 * formats amounts for both the summary and the card labels.
 */
package com.example.laundryease;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The shop's price list used by the Book New Pickup form. This mirrors the
 * `catalog` node of the Realtime Database.
 *
 * Immutable once built; the booking form computes its total and the services
 * summary from it.
 */
public final class PriceCatalog {

    /** A row in one of the option lists: normal-wash options, clothes types, or a per-item selector. */
    public static final class Option {
        public final String key;
        public final String label;
        public final double price;   // PHP
        /**
         * Only used by the parse comparators to order rows. It comes from the raw sortOrder,
         * truncated to an int, and is 0 when absent.
         */
        final int sortOrder;

        Option(String key, String label, double price, int sortOrder) {
            this.key = key;
            this.label = label;
            this.price = price;
            this.sortOrder = sortOrder;
        }
    }

    /**
     * The "Normal Wash" service: the sub-type options (Wash Only / Wash, Dry & Fold),
     * the clothes types, and the weight window.
     */
    public static final class NormalWash {
        public final List<Option> options;     // each carries its own price
        public final List<Option> clothesTypes;
        public final double minKg;
        public final double maxKg;
        public final double extraPerKg;

        NormalWash(List<Option> options, List<Option> clothesTypes,
                   double minKg, double maxKg, double extraPerKg) {
            this.options = options;
            this.clothesTypes = clothesTypes;
            this.minKg = minKg;
            this.maxKg = maxKg;
            this.extraPerKg = extraPerKg;
        }

        /**
         * Linear scan by key. It returns null for an unknown or null key, because key.equals(null)
         * is false. price() treats null as an incomplete selection.
         */
        public Option option(String opKey) {
            for (Option o : options) {
                if (o.key.equals(opKey)) return o;
            }
            return null;
        }
    }

    /** A service card under "Other Laundry Items". */
    public static final class Item {
        public final String key;
        public final String name;
        public final String unit;          // "kg" or "piece"
        /**
         * Items built by parseItems carry a non-null price exactly when their options list is
         * empty. A flat price given alongside options is discarded.
         */
        public final Double price;         // null when options carry their own prices
        public final List<Option> options; // empty for simple items
        public final boolean active;
        final int sortOrder;

        Item(String key, String name, String unit, Double price, List<Option> options,
             boolean active, int sortOrder) {
            this.key = key;
            this.name = name;
            this.unit = unit;
            this.price = price;
            this.options = options;
            this.active = active;
            this.sortOrder = sortOrder;
        }

        public boolean hasOptions() { return !options.isEmpty(); }
        public boolean isPerKg() { return "kg".equals(unit); }

        public Option option(String opKey) {
            for (Option o : options) {
                if (o.key.equals(opKey)) return o;
            }
            return null;
        }

        /** Lowest selectable price across this item's options (or the flat price). */
        public double lowestPrice() {
            // Double.MAX_VALUE works as a marker for "no options seen". For Shoes (150, 250) the
            // loop yields 150. With no options the flat price is used, or 0 if that is also null.
            double low = Double.MAX_VALUE;
            for (Option o : options) {
                low = Math.min(low, o.price);
            }
            if (low == Double.MAX_VALUE) {
                return price != null ? price : 0;
            }
            return low;
        }
    }

    /** A checkbox add-on. */
    public static final class AddOn {
        public final String key;
        public final String label;
        public final double price;         // PHP
        public final String group;         // "normal_wash" or "other"
        public final boolean active;
        final int sortOrder;

        AddOn(String key, String label, double price, String group, boolean active, int sortOrder) {
            this.key = key;
            this.label = label;
            this.price = price;
            this.group = group;
            this.active = active;
            this.sortOrder = sortOrder;
        }
    }

    /**
     * These strings match the raw "group" values. parseAddOns maps any value other than
     * GROUP_NORMAL_WASH to GROUP_OTHER.
     */
    public static final String GROUP_NORMAL_WASH = "normal_wash";
    public static final String GROUP_OTHER = "other";

    /** Result of {@link #price}. */
    public static final class Priced {
        /**
         * Base price plus every matched add-on, rounded to two decimals by round2.
         */
        public final double unitPrice;
        public final String services;

        Priced(double unitPrice, String services) {
            this.unitPrice = unitPrice;
            this.services = services;
        }
    }

    private final NormalWash normalWash;
    private final List<Item> items;
    private final List<AddOn> addOns;
    private final double rushFee;

    // The delivery fees, read from the catalog's fees/delivery subtree.
    private final DeliveryFeeCalculator.Settings deliveryFees;

    private PriceCatalog(NormalWash normalWash, List<Item> items, List<AddOn> addOns,
                         double rushFee, DeliveryFeeCalculator.Settings deliveryFees) {
        this.normalWash = normalWash;
        this.items = items;
        this.addOns = addOns;
        this.rushFee = rushFee;
        this.deliveryFees = deliveryFees;
    }

    public NormalWash normalWash() { return normalWash; }

    public double rushFee() { return rushFee; }

    /** The delivery fees. */
    public DeliveryFeeCalculator.Settings deliveryFees() { return deliveryFees; }

    public List<Item> items() { return items; }

    public Item item(String key) {
        for (Item i : items) {
            if (i.key.equals(key)) return i;
        }
        return null;
    }

    /** Add-ons for a given group that are active. */
    public List<AddOn> activeAddOns(String group) {
        // Builds a new list on each call, so callers may modify it. Catalog order is kept, because
        // addOns was sorted at parse time.
        List<AddOn> out = new ArrayList<>();
        for (AddOn a : addOns) {
            if (a.active && a.group.equals(group)) out.add(a);
        }
        return out;
    }

    public AddOn addOn(String key) {
        for (AddOn a : addOns) {
            if (a.key.equals(key)) return a;
        }
        return null;
    }

    /**
     * Compute the per-bag/item price and services summary for a pickup.
     *
     * @param group        GROUP_NORMAL_WASH or GROUP_OTHER
     * @param itemKey      catalog item key (ignored for Normal Wash)
     * @param optionKey    option key (Normal Wash option key, or the item's
     *                     option key for option-items; unused for simple items)
     * @param selectedAddOnKeys the add-ons the customer ticked
     * @return the priced result, or null when the selection is incomplete or
     *         references an inactive/unknown row
     */
    public Priced price(String group, String itemKey, String optionKey,
                        List<String> selectedAddOnKeys) {
        double unit;
        StringBuilder services;
        String addOnGroup;

        // Normal Wash options have no active flag, so only an unknown option key is rejected here.
        // itemKey is not read on this branch.
        if (GROUP_NORMAL_WASH.equals(group)) {
            Option opt = normalWash.option(optionKey);
            if (opt == null) return null;
            unit = opt.price;
            services = new StringBuilder(opt.label + " (₱" + money(opt.price) + ")");
            addOnGroup = GROUP_NORMAL_WASH;
        } else {
            Item it = item(itemKey);
            // Inactive items stay in items() but can never be priced.
            if (it == null || !it.active) return null;

            String label;
            if (it.hasOptions()) {
                Option opt = it.option(optionKey);
                if (opt == null) return null;   // options present but none chosen
                unit = opt.price;
                label = opt.label;
            } else {
                // Items from parseItems always have a price on this branch. The check guards items
                // constructed some other way.
                if (it.price == null) return null;
                unit = it.price;
                // Simple items have no option label, so the summary names them by unit instead:
                // per-kg items read "Normal Wash" and per-piece items read "Standard".
                label = it.isPerKg() ? "Normal Wash" : "Standard";
            }
            services = new StringBuilder(label);
            addOnGroup = GROUP_OTHER;
        }

        // Validate + sum the ticked add-ons against the currently-available set.
        List<AddOn> available = activeAddOns(addOnGroup);
        double addSum = 0;
        int matched = 0;
        // Only the add-ons of the branch's own group are candidates. A ticked key from the other
        // group, or an inactive or unknown key, is not counted in matched.
        for (AddOn a : available) {
            if (selectedAddOnKeys != null && selectedAddOnKeys.contains(a.key)) {
                matched++;
                addSum += a.price;
                services.append(", ").append(a.label)
                        .append(" (+₱").append(money(a.price)).append(")");
            }
        }
        // If any ticked key wasn't matched, something was inactive/unknown — reject.
        int requested = selectedAddOnKeys == null ? 0 : new java.util.HashSet<>(selectedAddOnKeys).size();
        if (matched != requested) return null;

        // Worked example with the defaults: Normal Wash wash_dry_fold (75) plus fabric_conditioner
        // (15) gives unitPrice 90.0. The services string is "Wash, Dry & Fold (₱75), Fabric
        // Conditioner (+₱15)".
        return new Priced(round2(unit + addSum), services.toString());
    }

    /** Price label for an Other item's card. */
    public static String cardPriceLabel(Item it) {
        // With the defaults, Jackets (one option) reads "₱350", Shoes reads "From ₱150", Helmet
        // reads "From ₱50" and Comforter reads "₱70/kg".
        if (it.hasOptions()) {
            return it.options.size() == 1
                    ? "₱" + money(it.options.get(0).price)
                    : "From ₱" + money(it.lowestPrice());
        }
        return "₱" + money(it.price != null ? it.price : 0) + (it.isPerKg() ? "/kg" : "");
    }

    public static String money(double value) {
        // Whole amounts print without decimals and others print with exactly two, using the US
        // locale so the separator is always a dot. For example, 75.0 gives "75" and 75.5 gives
        // "75.50".
        if (value == Math.rint(value)) return String.valueOf((long) value);
        return String.format(java.util.Locale.US, "%.2f", value);
    }

    private static double round2(double v) {
        // Rounds half up to cents, which absorbs binary sums such as 0.1 + 0.2 =
        // 0.30000000000000004, giving 0.3.
        return Math.round(v * 100d) / 100d;
    }

    // ---------------------------------------------------------------------------
    // Building a catalog from the raw database map
    // ---------------------------------------------------------------------------

    /**
     * Build a catalog from a raw `catalog` map. Robust to missing/invalid data:
     * a section that yields nothing usable falls back to the built-in defaults,
     * so a malformed node can never leave the booking form with nothing to show.
     * An entirely absent node yields {@link #defaults()}.
     */
    public static PriceCatalog fromMap(Map<String, Object> raw) {
        // The default map is rebuilt on each call, so fallback sections never share mutable maps
        // with earlier catalogs.
        Map<String, Object> d = defaultRaw();
        if (raw == null) raw = new LinkedHashMap<>();   // use defaults wholesale

        NormalWash nw = parseNormalWash(asMap(raw.get("normalWash")));
        // The fallback is all-or-nothing per section. A raw normalWash with at least one valid
        // option is kept as is, even if other rows in it were dropped.
        if (nw == null) nw = parseNormalWash(asMap(d.get("normalWash")));

        List<Item> items = parseItems(asMap(raw.get("items")));
        if (items.isEmpty()) items = parseItems(asMap(d.get("items")));

        List<AddOn> addOns = parseAddOns(asMap(raw.get("addOns")));
        if (addOns.isEmpty()) addOns = parseAddOns(asMap(d.get("addOns")));

        // A missing, non-numeric, negative, NaN or infinite rushFee falls back to the default of
        // 100.
        Double rush = asNumber(asMap(raw.get("fees")) != null
                ? asMap(raw.get("fees")).get("rushFee") : null);
        if (rush == null) rush = asNumber(asMap(d.get("fees")).get("rushFee"));

        // The delivery fees ride under fees/delivery.
        DeliveryFeeCalculator.Settings deliveryFees = DeliveryFeeCalculator.Settings.fromMap(
                asMap(raw.get("fees")) != null
                        ? asMap(asMap(raw.get("fees")).get("delivery")) : null);

        // No defaults are applied to deliveryFees here. Whatever Settings.fromMap returns for the
        // raw or null subtree is used as is.
        return new PriceCatalog(nw, items, addOns, rush, deliveryFees);
    }

    /** The built-in defaults. */
    public static PriceCatalog defaults() {
        // Passing null makes every section fall back, so this is the default map run through the
        // same parser as live data.
        return fromMap(null);
    }

    // ---- parsing helpers ----

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object v) {
        // A non-map value, such as a list or a primitive where a section is expected, becomes
        // null, which callers treat as absent.
        return (v instanceof Map) ? (Map<String, Object>) v : null;
    }

    private static Double asNumber(Object v) {
        if (!(v instanceof Number)) return null;
        double d = ((Number) v).doubleValue();
        // Rejecting negatives here means no price, fee or weight in the catalog can be negative.
        // Such a value is treated as missing.
        if (Double.isNaN(d) || Double.isInfinite(d) || d < 0) return null;
        return d;
    }

    private static String asString(Object v) {
        if (!(v instanceof String)) return null;
        String s = ((String) v).trim();
        // Whitespace-only labels and names count as missing, and kept strings are trimmed.
        return s.isEmpty() ? null : s;
    }

    private static boolean asActive(Object v) {
        // Only an explicit Boolean false deactivates a row. Missing, string or numeric values all
        // leave it active.
        return !(v instanceof Boolean) || (Boolean) v;   // default active
    }

    private static int asOrder(Object v) {
        // A Double sortOrder such as 1.7 truncates to 1, and a missing one sorts as 0, ahead of
        // rows numbered from 1.
        return (v instanceof Number) ? ((Number) v).intValue() : 0;
    }

    private static <T> void sortBy(List<T> list, final java.util.Comparator<T> byOrder) {
        // Collections.sort is stable, and all three comparators fall back to a case-sensitive
        // label or name comparison for equal sortOrder values.
        java.util.Collections.sort(list, byOrder);
    }

    /** Parse an options/clothesTypes map into a label/price list, dropping invalid entries. */
    private static List<Option> parseOptions(Map<String, Object> raw, boolean requirePrice) {
        List<Option> out = new ArrayList<>();
        if (raw == null) return out;
        for (Map.Entry<String, Object> e : raw.entrySet()) {
            Map<String, Object> o = asMap(e.getValue());
            if (o == null) continue;
            String label = asString(o.get("label"));
            Double price = asNumber(o.get("price"));
            // Clothes types are parsed with requirePrice false, so an entry with only a label is
            // kept with price 0.
            if (label == null || (requirePrice && price == null)) continue;
            // The map key becomes the option key, which price() and the option lookups match
            // against.
            out.add(new Option(e.getKey(), label, price != null ? price : 0, asOrder(o.get("sortOrder"))));
        }
        sortBy(out, new java.util.Comparator<Option>() {
            public int compare(Option a, Option b) {
                return a.sortOrder != b.sortOrder ? Integer.compare(a.sortOrder, b.sortOrder)
                        : a.label.compareTo(b.label);
            }
        });
        return out;
    }

    private static NormalWash parseNormalWash(Map<String, Object> m) {
        if (m == null) return null;
        List<Option> options = parseOptions(asMap(m.get("options")), true);
        // A normalWash with no priced option is unusable, so returning null makes fromMap swap in
        // the whole default section.
        if (options.isEmpty()) return null;   // nothing to choose → fall back to default
        List<Option> clothes = parseOptions(asMap(m.get("clothesTypes")), false);
        if (clothes.isEmpty()) {
            // This recursion ends after one level, because the default section always has options
            // and clothes types.
            NormalWash def = parseNormalWash(asMap(defaultRaw().get("normalWash")));
            if (def != null) clothes = def.clothesTypes;
        }
        Double minKg = asNumber(m.get("minKg"));
        Double maxKg = asNumber(m.get("maxKg"));
        Double extra = asNumber(m.get("extraPerKg"));
        // Each missing or invalid weight field falls back on its own: minKg to 5, maxKg to 8 and
        // extraPerKg to 20. These match the default map.
        return new NormalWash(options, clothes,
                minKg != null ? minKg : 5,
                maxKg != null ? maxKg : 8,
                extra != null ? extra : 20);
    }

    private static List<Item> parseItems(Map<String, Object> raw) {
        List<Item> out = new ArrayList<>();
        if (raw == null) return out;
        for (Map.Entry<String, Object> e : raw.entrySet()) {
            Map<String, Object> o = asMap(e.getValue());
            if (o == null) continue;
            String name = asString(o.get("name"));
            if (name == null) continue;
            List<Option> options = parseOptions(asMap(o.get("options")), true);
            Double price = asNumber(o.get("price"));
            // An item must carry SOMETHING billable: a flat price, or option prices.
            if (options.isEmpty() && price == null) continue;
            // Any unit other than exactly "piece", including a missing one, is treated as "kg",
            // which drives isPerKg and the "/kg" card suffix.
            String unit = "piece".equals(o.get("unit")) ? "piece" : "kg";
            out.add(new Item(e.getKey(), name, unit,
                    options.isEmpty() ? price : null,
                    options,
                    asActive(o.get("active")),
                    asOrder(o.get("sortOrder"))));
        }
        sortBy(out, new java.util.Comparator<Item>() {
            public int compare(Item a, Item b) {
                return a.sortOrder != b.sortOrder ? Integer.compare(a.sortOrder, b.sortOrder)
                        : a.name.compareTo(b.name);
            }
        });
        return out;
    }

    private static List<AddOn> parseAddOns(Map<String, Object> raw) {
        List<AddOn> out = new ArrayList<>();
        if (raw == null) return out;
        for (Map.Entry<String, Object> e : raw.entrySet()) {
            Map<String, Object> o = asMap(e.getValue());
            if (o == null) continue;
            String label = asString(o.get("label"));
            Double price = asNumber(o.get("price"));
            if (label == null || price == null) continue;   // price is required for add-ons
            Object g = o.get("group");
            // An unknown or missing group lands in GROUP_OTHER rather than dropping the add-on.
            String group = GROUP_NORMAL_WASH.equals(g) ? GROUP_NORMAL_WASH : GROUP_OTHER;
            out.add(new AddOn(e.getKey(), label, price, group, asActive(o.get("active")), asOrder(o.get("sortOrder"))));
        }
        sortBy(out, new java.util.Comparator<AddOn>() {
            public int compare(AddOn a, AddOn b) {
                return a.sortOrder != b.sortOrder ? Integer.compare(a.sortOrder, b.sortOrder)
                        : a.label.compareTo(b.label);
            }
        });
        return out;
    }

    // ---------------------------------------------------------------------------
    // Built-in defaults
    // ---------------------------------------------------------------------------

    private static Map<String, Object> defaultRaw() {
        // The defaults are laid out in the same raw shape as the database node, so they go through
        // the same parsers as live data.
        Map<String, Object> root = new LinkedHashMap<>();

        Map<String, Object> nw = new LinkedHashMap<>();
        nw.put("options", opts(
                o("wash_only", "Wash Only", 60, 1),
                o("wash_dry_fold", "Wash, Dry & Fold", 75, 2)));
        nw.put("clothesTypes", opts(
                o("white", "White", 0, 1),
                o("colored", "Colored", 0, 2),
                o("mixed", "Mixed", 0, 3)));
        // These are boxed as Integer rather than Double, which asNumber accepts because it takes
        // any Number.
        nw.put("minKg", 5);
        nw.put("maxKg", 8);
        nw.put("extraPerKg", 20);
        root.put("normalWash", nw);

        Map<String, Object> items = new LinkedHashMap<>();
        items.put("comforter", item("Comforter", "kg", 70, null, 1));
        items.put("curtains", item("Curtains", "kg", 70, null, 2));
        items.put("bed_sheets", item("Bed Sheets", "kg", 70, null, 3));
        items.put("towels", item("Towels", "kg", 70, null, 4));
        items.put("shoes", item("Shoes", "piece", null,
                opts(o("basic_clean", "Basic Clean", 150, 1),
                        o("deep_clean", "Deep Clean", 250, 2)), 5));
        items.put("jackets", item("Jackets", "piece", null,
                opts(o("dry_clean", "Dry Clean", 350, 1)), 6));
        items.put("helmet", item("Helmet", "piece", null,
                opts(o("deep_clean", "Deep Clean", 150, 1),
                        o("helmet_sanitation", "Helmet Sanitation", 50, 2)), 7));
        items.put("bag", item("Bag", "kg", 70, null, 8));
        root.put("items", items);

        Map<String, Object> addOns = new LinkedHashMap<>();
        addOns.put("stain_removal", addOn("Stain Removal", 50, GROUP_OTHER, 1));
        addOns.put("vacuum_sealed", addOn("Vacuum Sealed", 40, GROUP_OTHER, 2));
        addOns.put("fabric_conditioner", addOn("Fabric Conditioner", 15, GROUP_NORMAL_WASH, 1));
        root.put("addOns", addOns);

        Map<String, Object> fees = new LinkedHashMap<>();
        // The defaults have no delivery subtree, so defaults() passes null to Settings.fromMap.
        fees.put("rushFee", 100);
        root.put("fees", fees);

        return root;
    }

    // compact builders for the defaults
    private static Object[] o(String key, String label, double price, int order) {
        // The positional layout is key, label, price, sortOrder, and opts reads it by those
        // indexes.
        return new Object[]{key, label, price, order};
    }

    private static Map<String, Object> opts(Object[]... entries) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Object[] e : entries) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("label", e[1]);
            entry.put("price", e[2]);
            entry.put("sortOrder", e[3]);
            // LinkedHashMap keeps insertion order, but the parsers re-sort by sortOrder anyway.
            m.put((String) e[0], entry);
        }
        return m;
    }

    private static Map<String, Object> item(String name, String unit, Integer price,
                                            Map<String, Object> options, int order) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", name);
        m.put("unit", unit);
        // The price is omitted rather than stored as null, so option items parse exactly like a
        // database row that has no price field.
        if (price != null) m.put("price", price);
        if (options != null) m.put("options", options);
        // Every default row is explicitly active, matching the asActive default.
        m.put("active", true);
        m.put("sortOrder", order);
        return m;
    }

    private static Map<String, Object> addOn(String label, int price, String group, int order) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("label", label);
        m.put("price", price);
        // Group strings here must equal the GROUP_ constants, or parseAddOns files the add-on
        // under GROUP_OTHER.
        m.put("group", group);
        m.put("active", true);
        m.put("sortOrder", order);
        return m;
    }
}
