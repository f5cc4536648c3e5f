package com.brimevel.ipage.mayapp;

// The same article screen as NewsDetailsActivity; image posts and list taps open it under this name.
public class NewsContentDetailActivity extends NewsDetailsActivity {
}
