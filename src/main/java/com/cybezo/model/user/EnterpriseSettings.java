package com.cybezo.model.user;

import java.io.Serializable;

/**
 * The enterprise's switches for audio and video preview.
 */
public class EnterpriseSettings implements Serializable {
    public boolean is_audio_enabled;
    public boolean is_video_enabled;
}
