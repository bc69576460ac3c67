/*
 * Callbacks for video playback: completion, errors with a code and message, and start, stop and
 * close events carrying the video ID.
 */
package com.u8.sdk;

public interface IU8SDKVideoListener {
    public void playComplete();

    public void playError(int code, String msg);

    //视频播放开始，停止， 关闭回调
    public void startPlaying(String videoId);

    public void stopPlaying(String videoId);

    public void closePlaying(String videoId);

}
