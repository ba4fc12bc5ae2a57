package app.live.feature.agora.rtc;

import io.agora.rtc.IRtcEngineEventHandler;

/** The handler of the preview engine, before the screen binds its own; it ignores every event. */
public class LiveEngineEventHandler extends IRtcEngineEventHandler {
}
