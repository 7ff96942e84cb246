// Stand-in for the WebRTC plugin's local track.
package com.cloudwebrtc.webrtc;

import org.webrtc.MediaStreamTrack;

public class LocalTrack {
  public final MediaStreamTrack track;

  public LocalTrack(MediaStreamTrack track) {
    this.track = track;
  }

  public String id() {
    return track.id();
  }
}
