// Stand-in for WebRTC's audio track.
package org.webrtc;

import java.util.HashSet;
import java.util.Set;

public class AudioTrack extends MediaStreamTrack {
  public final Set<AudioTrackSink> sinks = new HashSet<>();

  public AudioTrack(String id) {
    super(id);
  }

  /**
   * A null sink is simply added here, while WebRTC's addSink throws on null.
   */
  public void addSink(AudioTrackSink sink) {
    sinks.add(sink);
  }

  public void removeSink(AudioTrackSink sink) {
    sinks.remove(sink);
  }
}
