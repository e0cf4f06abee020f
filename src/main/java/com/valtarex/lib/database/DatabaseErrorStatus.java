/*
 * Defines a public class with no fields or methods.
 */
package com.valtarex.lib.database;

public class DatabaseErrorStatus
{
}
