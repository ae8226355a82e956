/*
 * About tab whose text is the raw about HTML formatted with the app name and version name.
 */
package com.raltaria.creator.main;

import android.support.v4.a.AppUtils;
import android.text.Html;

import com.raltaria.creator.core.AppBase;
import com.raltaria.creator.stickdraw.R;

import java.util.MissingFormatArgumentException;

public class AboutTabEntry extends TabEntry
{
  public AboutTabEntry()
  {
    this.title = AppUtils.getString(R.string.about);
    try
    {
      // The template takes two arguments: the app name first, then the version.
      String template = AppUtils.readRaw(R.raw.about).toString();
      Object[] args = new Object[2];
      args[0] = AppBase.getInstance().getAppName();
      AppBase.getInstance();
      args[1] = AppBase.getVersionName();
      this.text = Html.fromHtml(String.format(template, args));
      return;
    }
    catch (MissingFormatArgumentException ignored)
    {
    }
  }
}
