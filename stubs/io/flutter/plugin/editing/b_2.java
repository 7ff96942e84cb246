// Stand-in for a Flutter engine callback interface.
package io.flutter.plugin.editing;

public interface b_2 {}
