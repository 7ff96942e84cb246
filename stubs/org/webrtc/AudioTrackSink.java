// Stand-in for WebRTC's audio track sink.
package org.webrtc;

/**
 * Declares no onData method, unlike WebRTC's sink interface.
 */
public interface AudioTrackSink {}
