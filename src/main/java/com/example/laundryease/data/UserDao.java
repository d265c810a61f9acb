/*
 * Room data-access interface that inserts a User and finds the row whose email and password both
 * match, returning null when none does.
 */
package com.example.laundryease.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

@Dao
public interface UserDao {
    @Insert
    void insert(User user);

    @Query("SELECT * FROM users WHERE email = :email AND password = :password")
    User findByUser(String email, String password);
}
