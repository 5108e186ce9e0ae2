package com.google.firebase.database;

/**
 * Stand-in for Firebase's DatabaseError: the file-backed stand-in never cancels a listener.
 */
public class DatabaseError {
}
