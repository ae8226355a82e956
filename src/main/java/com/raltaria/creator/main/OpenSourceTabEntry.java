/*
 * Open source tab showing the raw open source HTML under its localized title.
 */
package com.raltaria.creator.main;

import android.support.v4.a.AppUtils;
import android.text.Html;

import com.raltaria.creator.stickdraw.R;

public final class OpenSourceTabEntry extends TabEntry
{
  public OpenSourceTabEntry()
  {
    this.title = AppUtils.getString(R.string.open_source);
    this.text = Html.fromHtml(AppUtils.readRaw(R.raw.open_source).toString());
  }
}
