/*
 * Holds one public static array of five fixed integer attribute identifiers.
 */
package com.raltaria.creator;

public final class AttributeIds
{
  public static final int[] attrIds = 
  { 
      2130771977, 
      2130771978, 
      2130771979, 
      2130771980, 
      2130771981 
  };
}
