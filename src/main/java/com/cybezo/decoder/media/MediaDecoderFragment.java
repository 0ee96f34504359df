/*
 * Plays an audio or video page. render points the VideoView at the source URI without starting it,
 * a tap on the centre button toggles playback, and a player error shows a status message.
 */
package com.cybezo.decoder.media;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.cybezo.bucea.R;
import com.cybezo.decoder.PreviewPageFragment;
import com.cybezo.decoder.common.PreviewParams;

/**
 * An audio or video page played by VideoView (MediaPlayer). The centre button plays and pauses.
 */
public class MediaDecoderFragment extends PreviewPageFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_media_preview_fragment;
    }

    @Override
    protected void render(View root, PreviewParams params) {
        final VideoView videoView = (VideoView) root.findViewById(R.id.video_view);
        final ImageView playButton = (ImageView) root.findViewById(R.id.iv_center_btn);
        final TextView statusView = (TextView) root.findViewById(R.id.tv_status);
        videoView.setVideoURI(params.getSource());
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                statusView.setText(R.string.media_player_error);
                statusView.setVisibility(View.VISIBLE);
                // Returning true marks the error handled, so VideoView shows no error dialog of
                // its own.
                return true;
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying())
                    videoView.pause();
                else
                    videoView.start();
                // Read after the toggle, so the button's selected state follows whether the player
                // is now playing.
                playButton.setSelected(videoView.isPlaying());
            }
        });
    }
}
