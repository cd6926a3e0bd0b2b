package com.quarero.girlknow.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarero.girlknow.R;
import com.quarero.girlknow.api.resp.program.OverProgram;
import com.quarero.girlknow.player.PlayerCallback;
import com.quarero.girlknow.player.PlayerHelper;
import com.quarero.girlknow.preference.player.PlayerSettings;
import com.quarero.girlknow.ui.player.PlayerActivity;

/** Shows the last played program and whether it plays; a tap opens the player. */
public class PlayerBar extends LinearLayout {
    private final TextView mName;
    private final ImageView mState;
    private final PlayerHelper mPlayerHelper;

    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            OverProgram program = PlayerSettings.getLastProgramInfo();
            mName.setText(program == null ? "暂无播放" : program.getName());
            mState.setImageResource(mPlayerHelper.isPlaying() ? R.drawable.pause : R.drawable.play);
        }
    };

    private final PlayerCallback.Stub mCallback = new PlayerCallback.Stub() {
        @Override
        public void onPlayStatusChanged(int status) {
            post(mRefresh);
        }

        @Override
        public void onLoopPlayNext() {
        }

        @Override
        public void onPlayIndex(int index) {
            post(mRefresh);
        }

        @Override
        public void onProgessChanged(int current, int total) {
        }

        @Override
        public void onUiUpdated() {
            post(mRefresh);
        }
    };

    public PlayerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        mName = new TextView(context);
        mName.setPadding(24, 0, 24, 0);
        mState = new ImageView(context);
        addView(mName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mState, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        mPlayerHelper = new PlayerHelper(context, mCallback);
        mRefresh.run();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), PlayerActivity.class));
            }
        });
    }

    public void bindService() {
        mPlayerHelper.bindPlayService();
    }

    public void unbindService() {
        mPlayerHelper.unbindPlayService();
    }
}
