/*
 * Mutable integer coordinate pair whose equality and hash depend only on x and y.
 */
package com.raltaria.creator;

public final class Point
{
  public int x = 0;
  public int y = 0;

  public Point()
  {
  }

  public Point(int x, int y)
  {
    this.x = x;
    this.y = y;
  }

  @Override
  public final boolean equals(Object other)
  {
    return ((other instanceof Point)) && (((Point)other).x == this.x) && (((Point)other).y == this.y);
  }

  @Override
  public final int hashCode()
  {
    // For x = 1 and y = 2 this gives 29 * 146 + 2 = 4236, and equal points give equal hashes.
    return 29 * (145 + this.x) + this.y;
  }
}
