// Stand-in for WebRTC's media stream track.
package org.webrtc;

public class MediaStreamTrack {
  private final String id;

  /**
   * Keeps the id in a field, while WebRTC's track reads it from native code.
   */
  public MediaStreamTrack(String id) {
    this.id = id;
  }

  public String id() {
    return id;
  }
}
