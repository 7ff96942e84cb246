// Stand-in for the WebRTC plugin's local audio track.
package com.cloudwebrtc.webrtc.audio;

import com.cloudwebrtc.webrtc.LocalTrack;
import org.webrtc.AudioTrack;
import org.webrtc.AudioTrackSink;

public class LocalAudioTrack extends LocalTrack {
  public LocalAudioTrack(AudioTrack track) {
    super(track);
  }

  public void addSink(AudioTrackSink sink) {
    ((AudioTrack) track).addSink(sink);
  }

  public void removeSink(AudioTrackSink sink) {
    ((AudioTrack) track).removeSink(sink);
  }
}
