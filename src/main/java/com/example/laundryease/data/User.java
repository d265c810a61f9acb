/*
 * Room entity stored in the users table, with an id that Room assigns automatically on insert.
 */
package com.example.laundryease.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "users")
public class User {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String email;
    public String password;
    public String contactNumber;
}
