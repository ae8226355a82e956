/*
 * Declares an empty marker interface that has no members at all.
 */
package com.raltaria.creator;

public abstract interface Marker
{
}
