/*
 * Interface with an id and two methods taking a WebRTC AudioTrackSink.
 */
package media;

import org.webrtc.AudioTrackSink;

public interface AudioTrackSource {
  String id();

  void e(AudioTrackSink sink);

  void l(AudioTrackSink sink);
}
