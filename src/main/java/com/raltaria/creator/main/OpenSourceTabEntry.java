package com.raltaria.creator.main;

import android.text.Html;

import com.raltaria.creator.stickdraw.R;

public final class OpenSourceTabEntry extends TabEntry
{
  public OpenSourceTabEntry()
  {
    this.title = android.support.v4.a.AppUtils.getString(R.string.open_source);
    // The raw resource is parsed as HTML as it is, with no format arguments.
    this.text = Html.fromHtml(android.support.v4.a.AppUtils.readRaw(R.raw.open_source).toString());
  }
}
