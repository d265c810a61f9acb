/*
 * Holds fixed lookup tables that let the onboarding flow narrow an address step by step. PROVINCES
 * lists the provinces, MUNICIPALITIES_BY_PROVINCE maps each province name to its municipalities,
 * and BARANGAYS_BY_MUNICIPALITY maps each municipality name to its barangays. The static
 * initializer fills both maps once, when the class is first used, before any lookup can run.
 * municipalitiesFor and barangaysFor read the tables: the name picked from one list is passed to
 * the next call, so the strings in each list must match the keys of the next map exactly. Null or
 * unknown names yield an empty list rather than null.
 */
package com.example.laundryease;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Static Province -> Municipality/City -> Barangay lookup tables for the
 * onboarding wizard, scoped to Bataan.
 *
 * The data is hierarchical by construction: each BARANGAYS_BY_MUNICIPALITY
 * list is the single source of truth for its municipality. Everything is
 * stored as the display name, so no ID-to-label mapping is needed.
 */
final class PhilippineAddressData {

    /**
     * The private constructor has no body, so the class is never instantiated and is used only
     * through its static members.
     */
    private PhilippineAddressData() {}

    /**
     * Arrays.asList gives a fixed-size list, so elements cannot be added or removed; a new
     * province needs an entry here and a matching key in MUNICIPALITIES_BY_PROVINCE.
     */
    static final List<String> PROVINCES = Arrays.asList(
            "Bataan"
    );

    /**
     * LinkedHashMap keeps insertion order, so iterating the map yields provinces in the order they
     * are put below; lookups use get and do not depend on that order.
     */
    static final Map<String, List<String>> MUNICIPALITIES_BY_PROVINCE =
            new LinkedHashMap<>();

    /**
     * Keyed by municipality name alone, not by province, so every municipality name must be unique
     * across provinces; barangay names may repeat between municipalities, as Wawa does under
     * Abucay, Limay, Orani, Orion and Pilar.
     */
    static final Map<String, List<String>> BARANGAYS_BY_MUNICIPALITY =
            new LinkedHashMap<>();

    static {
        // Municipalities and cities of Bataan.
        MUNICIPALITIES_BY_PROVINCE.put("Bataan", Arrays.asList(
                "Abucay", "Bagac", "Balanga City", "Dinalupihan", "Hermosa",
                "Limay", "Mariveles", "Morong", "Orani", "Orion", "Pilar",
                "Samal"
        ));

        // Each key must be spelled exactly as in the Bataan list above, since barangaysFor
        // receives the municipality string picked from that list; any mismatch yields an empty
        // barangay list.
        BARANGAYS_BY_MUNICIPALITY.put("Abucay", Arrays.asList(
                "Bangkal", "Calaylayan", "Capitangan", "Gabon", "Laon",
                "Mabatang", "Omboy", "Salian", "Wawa"
        ));

        BARANGAYS_BY_MUNICIPALITY.put("Bagac", Arrays.asList(
                "Atilano L. Ricardo", "Bagumbayan", "Banawang", "Binuangan",
                "Binukawan", "Ibaba", "Ibis", "Pag-asa", "Parang",
                "Paysawan", "Quinawan", "San Antonio", "Saysain",
                "Tabing-Ilog"
        ));

        // The key includes the City suffix because the municipality list spells it that way; a
        // lookup for Balanga alone returns an empty list.
        BARANGAYS_BY_MUNICIPALITY.put("Balanga City", Arrays.asList(
                "Bagong Silang", "Bagumbayan", "Cabog-Cabog", "Camacho",
                "Cataning", "Central", "Cupang North", "Cupang Proper",
                "Cupang West", "Dangcol", "Doña Francisca", "Ibayo",
                "Lote", "Malabia", "Munting Batangas", "Poblacion",
                "Pto. Rivas Ibaba", "Pto. Rivas Itaas", "San Jose",
                "Sibacan", "Talisay", "Tanato", "Tenejero", "Tortugas",
                "Tuyo"
        ));

        BARANGAYS_BY_MUNICIPALITY.put("Dinalupihan", Arrays.asList(
                "Aquino", "Bangal", "Bayan-bayanan", "Bonifacio", "Burgos",
                "Colo", "Daang Bago", "Dalao", "Del Pilar", "Gen. Luna",
                "Gomez", "Happy Valley", "Jose C. Payumo, Jr.", "Kataasan",
                "Layac", "Luacan", "Mabini Ext.", "Mabini Proper",
                "Magsaysay", "Maligaya", "Naparing", "New San Jose",
                "Old San Jose", "Padre Dandan", "Pag-asa", "Pagalanggang",
                "Payangan", "Pentor", "Pinulot", "Pita", "Rizal",
                "Roosevelt", "Roxas", "Saguing", "San Benito", "San Isidro",
                "San Pablo", "San Ramon", "San Simon", "Santa Isabel",
                "Santo Niño", "Sapang Balas", "Torres Bugauen", "Tubo-tubo",
                "Tucop", "Zamora"
        ));

        BARANGAYS_BY_MUNICIPALITY.put("Hermosa", Arrays.asList(
                "A. Rivera", "Almacen", "Bacong", "Balsic", "Bamban",
                "Burgos-Soliman", "Cataning", "Culis", "Daungan",
                "Judge Roman Cruz Sr.", "Mabiga", "Mabuco", "Maite",
                "Mambog-Mandama", "Palihan", "Pandatung", "Pulo",
                "Saba", "Sacrifice Valley", "San Pedro", "Santo Cristo",
                "Sumalo", "Tipo"
        ));

        BARANGAYS_BY_MUNICIPALITY.put("Limay", Arrays.asList(
                "Alangan", "Duale", "Kitang 2 & Luz", "Kitang I", "Lamao",
                "Landing", "Poblacion", "Reformista", "Saint Francis II",
                "San Francisco de Asis", "Townsite", "Wawa"
        ));

        BARANGAYS_BY_MUNICIPALITY.put("Mariveles", Arrays.asList(
                "Alas-asin", "Alion", "Balon-Anito", "Baseco Country",
                "Batangas II", "Biaan", "Cabcaben", "Camaya", "Ipag",
                "Lucanin", "Malaya", "Maligaya", "Mt. View", "Poblacion",
                "San Carlos", "San Isidro", "Sisiman", "Townsite"
        ));

        BARANGAYS_BY_MUNICIPALITY.put("Morong", Arrays.asList(
                "Binaritan", "Mabayo", "Nagbalayong", "Poblacion", "Sabang"
        ));

        BARANGAYS_BY_MUNICIPALITY.put("Orani", Arrays.asList(
                "Apollo", "Bagong Paraiso", "Balut", "Bayan", "Calero",
                "Centro I", "Centro II", "Dona", "Kabalutan", "Kaparangan",
                "Maria Fe", "Masantol", "Mulawin", "Pag-asa",
                "Paking-Carbonero", "Palihan", "Pantalan Bago",
                "Pantalan Luma", "Parang Parang", "Puksuan", "Sibul",
                "Silahis", "Tagumpay", "Tala", "Talimundoc", "Tapulao",
                "Tenejero", "Tugatog", "Wawa"
        ));

        BARANGAYS_BY_MUNICIPALITY.put("Orion", Arrays.asList(
                "Arellano", "Bagumbayan", "Balagtas", "Balut", "Bantan",
                "Bilolo", "Calungusan", "Camachile", "Daang Bago",
                "Daang Bilolo", "Daang Pare", "General Lim", "Kapunitan",
                "Lati", "Lusungan", "Puting Buhangin", "Sabatan",
                "San Vicente", "Santa Elena", "Santo Domingo",
                "Villa Angeles", "Wakas", "Wawa"
        ));

        BARANGAYS_BY_MUNICIPALITY.put("Pilar", Arrays.asList(
                "Ala-uli", "Bagumbayan", "Balut I", "Balut II",
                "Bantan Munti", "Burgos", "Del Rosario", "Diwa", "Landing",
                "Liyang", "Nagwaling", "Panilao", "Pantingan", "Poblacion",
                "Rizal", "Santa Rosa", "Wakas North", "Wakas South", "Wawa"
        ));

        BARANGAYS_BY_MUNICIPALITY.put("Samal", Arrays.asList(
                "East Calaguiman", "East Daang Bago", "Gugo", "Ibaba",
                "Imelda", "Lalawigan", "Palili", "San Juan", "San Roque",
                "Santa Lucia", "Sapa", "Tabing Ilog", "West Calaguiman",
                "West Daang Bago"
        ));
    }

    /**
     * Returns the municipalities for a province, or an empty list if the
     * province isn't in our data.
     */
    static List<String> municipalitiesFor(String province) {
        // Null is handled before trim, which would otherwise throw; the list from
        // Collections.emptyList is immutable, so callers must not add to it.
        if (province == null) return Collections.emptyList();
        // Trimming lets padded input such as " Bataan " still match, but matching is otherwise
        // exact and case-sensitive, so "bataan" finds nothing.
        List<String> result = MUNICIPALITIES_BY_PROVINCE.get(province.trim());
        // The stored list is returned itself, not a copy, so a caller that calls set on it changes
        // the shared table for every later lookup.
        return result != null ? result : Collections.emptyList();
    }

    /**
     * Returns the barangays for a municipality, or an empty list if that
     * municipality isn't in our data.
     */
    static List<String> barangaysFor(String municipality) {
        // Same contract as municipalitiesFor: null, unknown or differently cased names give an
        // empty list, and a hit returns the shared table entry.
        if (municipality == null) return Collections.emptyList();
        List<String> result = BARANGAYS_BY_MUNICIPALITY.get(municipality.trim());
        return result != null ? result : Collections.emptyList();
    }
}
