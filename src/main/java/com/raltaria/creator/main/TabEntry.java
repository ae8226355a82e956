/*
 * Tab data holding a title, rich text or a custom view, compared by exact class and title.
 */
package com.raltaria.creator.main;

import android.view.View;

public class TabEntry
{
  public String title;
  public CharSequence text;
  public View view;

  @Override
  public boolean equals(Object other)
  {
    if (this == other)
      return true;
    // Subclasses never equal each other, even with the same title.
    if ((other == null) || (getClass() != other.getClass()))
      return false;
    TabEntry entry = (TabEntry)other;
    if (this.title != null)
      return this.title.equals(entry.title);
    return entry.title == null;
  }

  @Override
  public int hashCode()
  {
    // Hash follows the title, matching equals; a null title hashes to 0.
    if (this.title != null)
      return this.title.hashCode();
    return 0;
  }
}
