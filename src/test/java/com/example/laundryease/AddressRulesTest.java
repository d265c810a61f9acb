package com.example.laundryease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

/** The rules the address form rests on: PhilippineAddressData lookups and Address.compose. */
public class AddressRulesTest {

    // Province lookup: Bataan only, its 12 towns; trimmed, otherwise exact; unknown or null gives none.
    @Test
    public void municipalitiesForAProvince() {
        assertEquals(List.of("Bataan"), PhilippineAddressData.PROVINCES);
        List<String> towns = PhilippineAddressData.municipalitiesFor("Bataan");
        assertEquals(12, towns.size());
        assertTrue(towns.containsAll(List.of("Balanga City", "Dinalupihan", "Mariveles", "Samal")));
        assertEquals(towns, PhilippineAddressData.municipalitiesFor(" Bataan "));
        assertTrue(PhilippineAddressData.municipalitiesFor("bataan").isEmpty());
        assertTrue(PhilippineAddressData.municipalitiesFor("Pampanga").isEmpty());
        assertTrue(PhilippineAddressData.municipalitiesFor(null).isEmpty());
    }

    // Barangay lookup: every Bataan town offers its barangays, keyed by the exact town name.
    @Test
    public void barangaysForEveryMunicipality() {
        for (String town : PhilippineAddressData.municipalitiesFor("Bataan")) {
            assertFalse(town, PhilippineAddressData.barangaysFor(town).isEmpty());
        }
        assertEquals(25, PhilippineAddressData.barangaysFor("Balanga City").size());
        assertTrue(PhilippineAddressData.barangaysFor("Balanga City ").contains("Tenejero"));
        assertTrue(PhilippineAddressData.barangaysFor("Limay").contains("Wawa"));
        assertTrue(PhilippineAddressData.barangaysFor("Balanga").isEmpty());
        assertTrue(PhilippineAddressData.barangaysFor(null).isEmpty());
    }

    // The one-line address: non-empty parts trimmed and joined with ", ".
    @Test
    public void composeJoinsTheFilledParts() {
        assertEquals("12 Rizal St, Tenejero, Balanga City, Bataan",
                Address.compose("12 Rizal St", "Tenejero", "Balanga City", "Bataan"));
        assertEquals("Tenejero, Balanga City, Bataan",
                Address.compose("  ", " Tenejero ", "Balanga City", "Bataan"));
        assertEquals("12 Rizal St, Bataan", Address.compose("12 Rizal St", null, "", "Bataan"));
        assertEquals("", Address.compose(null, "", " ", null));
    }
}
