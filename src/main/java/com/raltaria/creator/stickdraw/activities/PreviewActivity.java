package com.raltaria.creator.stickdraw.activities;

/**
 * Preview activity; same as the playback activity.
 */
public class PreviewActivity extends PlaybackActivity {

}
