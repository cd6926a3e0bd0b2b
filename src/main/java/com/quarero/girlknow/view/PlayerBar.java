/*
 * Text bar naming the last played program, with a play or pause icon at its end, that opens the
 * player screen when tapped. Player callbacks for status, index and UI changes redraw it. The
 * owner must call bindService and unbindService, as the constructor creates the PlayerHelper
 * without binding.
 */
package com.quarero.girlknow.view;

import android.content.*;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.quarero.girlknow.R;
import com.quarero.girlknow.api.resp.program.OverProgram;
import com.quarero.girlknow.player.*;
import com.quarero.girlknow.preference.player.PlayerSettings;
import com.quarero.girlknow.ui.player.PlayerActivity;

public class PlayerBar extends TextView {
    private final PlayerHelper mPlayerHelper;

    private final PlayerCallback.Stub mCallback = new PlayerCallback.Stub() {
        @Override
        public void onPlayStatusChanged(int status) {
            // Stub callbacks can arrive off the main thread, so the redraw is posted to the view's
            // UI thread.
            post(PlayerBar.this::refresh);
        }

        @Override
        public void onLoopPlayNext() {
        }

        @Override
        public void onPlayIndex(int index) {
            post(PlayerBar.this::refresh);
        }

        @Override
        public void onProgessChanged(int current, int total) {
        }

        @Override
        public void onUiUpdated() {
            post(PlayerBar.this::refresh);
        }
    };

    public PlayerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        mPlayerHelper = new PlayerHelper(context, mCallback);
        refresh();
        setOnClickListener(v -> context.startActivity(new Intent(context, PlayerActivity.class)));
    }

    private void refresh() {
        OverProgram program = PlayerSettings.getLastProgramInfo();
        // With no saved program a placeholder text is shown.
        setText(program == null ? "暂无播放" : program.getName());
        // Slots are left, top, right, bottom, so the icon sits at the right: pause while playing,
        // play otherwise.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, mPlayerHelper.isPlaying() ? R.drawable.pause : R.drawable.play, 0);
    }

    public void bindService() {
        mPlayerHelper.bindPlayService();
    }

    public void unbindService() {
        mPlayerHelper.unbindPlayService();
    }
}
