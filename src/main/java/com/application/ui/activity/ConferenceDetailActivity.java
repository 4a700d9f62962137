package com.application.ui.activity;

/**
 * The detail screen of a conference, which is answered like an event.
 */
public class ConferenceDetailActivity extends EventDetailActivity {
}
