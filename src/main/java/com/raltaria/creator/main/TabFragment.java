/*
 * Fragment that displays one tab entry, either its own view or a scrolling text view with
 * clickable links.
 */
package com.raltaria.creator.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltaria.creator.stickdraw.R;

public class TabFragment extends Fragment
{
  TabEntry entry;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = null;
    // With no entry assigned, onCreateView returns null and the fragment shows no view.
    if (this.entry != null)
    {
      // Use the entry's own view if it has one, otherwise show its text
      if (this.entry.view == null)
      {
        // Inflated without a parent; the fragment manager attaches it.
        view = inflater.inflate(R.layout.fragment_about_tabinfo, null, false);
        assert (view != null);
        TextView textView = (TextView)view.findViewById(R.id.textView1);
        // Lets links in the HTML text respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setVerticalScrollBarEnabled(true);
        textView.setText(this.entry.text);
      }
      else
        view = this.entry.view;
    }
    return view;
  }
}
