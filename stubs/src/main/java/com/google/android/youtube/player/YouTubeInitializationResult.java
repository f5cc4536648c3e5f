// Stand-in for the YouTube Android Player API's initialization result. The stand-in player
// always initializes, so no failure result is ever made.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
