package com.cybezo.comments;

import android.os.Bundle;
import android.view.View;

import com.cybezo.baseutils.SystemPermissionHelper;

/**
 * The voice button: the first tap starts recording, the next stops it and sends the recording.
 */
class CommentList$4 implements View.OnClickListener {
    final CommentList list;

    CommentList$4(CommentList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        CommentAudioHelper helper = list.audioHelper;
        if (!helper.isRecording()) {
            // Without the microphone permission it is asked for, and nothing is recorded.
            v.setSelected(SystemPermissionHelper.requestRecordAudioPermission(list.activity) && helper.startRecording());
            return;
        }
        v.setSelected(false);
        String path = helper.stopRecording();
        if (path != null) {
            Bundle bundle = new Bundle();
            bundle.putString("voice_path", path);
            bundle.putLong("voice_length", helper.getRecordedSeconds());
            list.submitComment(bundle);
        }
    }
}
