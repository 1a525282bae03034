/*
 * Declares an empty public class with no fields or methods.
 */
package com.lorravia.uo;

public class ReservedPlaceholder {
}
