/*
 * A saved address that serves both as a Firebase database value and as a Serializable intent
 * extra. Firebase fills it through the no-argument constructor and the getter/setter pairs, while
 * key is kept out of the database and set by whoever reads the entry. The six-argument constructor
 * derives the full line from the parts with compose; the setters each change one field, so setting
 * a part does not update the full line.
 */
package com.example.laundryease;

import com.google.firebase.database.Exclude;

import java.io.Serializable;

/**
 * A delivery address: a users/{uid}/addresses entry, or the profile's own address
 * when Checkout builds one from users/{uid}. Passed between screens as an extra.
 */
public class Address implements Serializable {
    private String name;
    private String address; // Full address line
    private String houseStreet;
    private String barangay;
    private String municipality;
    private String province;
    private String contactNumber;

    // Coordinates; null when unknown.
    private Double latitude;
    private Double longitude;

    // Database key of the entry; not stored.
    private String key;

    public Address() {
        // Required empty constructor for Firebase
    }

    /**
     * Keeps the given line as it is; the parts and coordinates stay null.
     */
    public Address(String name, String address, String contactNumber) {
        this.name = name;
        this.address = address;
        this.contactNumber = contactNumber;
    }

    public Address(String name, String houseStreet, String barangay, String municipality,
                   String province, String contactNumber) {
        this.name = name;
        this.houseStreet = houseStreet;
        this.barangay = barangay;
        this.municipality = municipality;
        this.province = province;
        this.contactNumber = contactNumber;
        // E.g. ("12 Rizal St", "Tenejero", "Balanga City", "Bataan") gives "12 Rizal St, Tenejero,
        // Balanga City, Bataan".
        this.address = compose(houseStreet, barangay, municipality, province);
    }

    /** The non-empty parts, trimmed and joined with ", "; "" when there are none. */
    public static String compose(String houseStreet, String barangay, String municipality,
                                 String province) {
        StringBuilder line = new StringBuilder();
        // Null and blank parts are skipped and the rest trimmed: (" 2 A St ", "", null, "Bataan")
        // gives "2 A St, Bataan".
        for (String part : new String[]{houseStreet, barangay, municipality, province}) {
            if (part == null || part.trim().isEmpty()) continue;
            // The separator goes only before a second or later part, so there is no leading comma.
            if (line.length() > 0) line.append(", ");
            line.append(part.trim());
        }
        return line.toString();
    }

    public String getName() { return name; }
    public String getAddress() { return address; }
    public String getHouseStreet() { return houseStreet; }
    public String getBarangay() { return barangay; }
    public String getMunicipality() { return municipality; }
    public String getProvince() { return province; }
    public String getContactNumber() { return contactNumber; }
    public Double getLatitude() { return latitude; }
    public Double getLongitude() { return longitude; }

    public void setName(String name) { this.name = name; }
    public void setAddress(String address) { this.address = address; }
    public void setHouseStreet(String houseStreet) { this.houseStreet = houseStreet; }
    public void setBarangay(String barangay) { this.barangay = barangay; }
    public void setMunicipality(String municipality) { this.municipality = municipality; }
    public void setProvince(String province) { this.province = province; }
    public void setContactNumber(String contactNumber) { this.contactNumber = contactNumber; }
    public void setLatitude(Double latitude) { this.latitude = latitude; }
    public void setLongitude(Double longitude) { this.longitude = longitude; }

    @Exclude
    public String getKey() { return key; }

    @Exclude
    public void setKey(String key) { this.key = key; }
}
