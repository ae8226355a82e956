package com.raltaria.creator.stickdraw;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's default TabHost and TabSpec shadows keep tabs in a list and builds no tab views; these
 * declare no implementations, so the framework's own TabHost runs and the tab strip shows.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
