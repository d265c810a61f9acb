/*
 * Stand-in for com.google.firebase.database.Exclude of the Firebase Realtime Database client,
 * which cannot be had here.
 */
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Leaves a getter, setter or field out when beans are written to or read from the database. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface Exclude {
}
