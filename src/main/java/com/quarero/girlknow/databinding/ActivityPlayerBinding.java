/*
 * Binding for the player screen that looks up its views once and offers setters for play state,
 * seek bar progress, program details and play type.
 */
package com.quarero.girlknow.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.*;

import com.quarero.girlknow.R;
import com.quarero.girlknow.api.resp.program.OverProgram;

public class ActivityPlayerBinding extends BaseBinding {
    public final View layoutTop = find(R.id.layout_top);
    public final ImageView topTitleBarLeftIv = find(R.id.top_title_bar_left_iv);
    public final View layoutTitle = find(R.id.layout_title);
    public final ImageView imageTopBgIv = find(R.id.image_top_bg_iv);
    public final SeekBar seekbar = find(R.id.seekbar);
    public final ImageView playIv = find(R.id.play_iv);
    public final View relative = find(R.id.relative);
    public final ImageView imageviewPlay = find(R.id.imageview_play);

    public ActivityPlayerBinding(DataBindingComponent component, View root) {
        super(component, root);
    }

    public void setIsPlaying(boolean isPlaying) {
        // true shows the pause drawable and false shows the play drawable.
        playIv.setImageResource(isPlaying ? R.drawable.pause : R.drawable.play);
    }

    public void setCurrentProgress(int current) {
        // SeekBar clamps progress to its max, so set the max first: with the default max of 100, a
        // current value of 5000 shows as 100.
        seekbar.setProgress(current);
    }

    public void setMaxProgress(int max) {
        seekbar.setMax(max);
    }

    public void setProgramInfo(OverProgram info) {
        this.<TextView>find(R.id.program_name).setText(info.getName());
        this.<TextView>find(R.id.album_name).setText(info.getAlbum_name());
        // The image loads asynchronously, and the two text views are looked up again on every
        // call.
        loadImage(imageTopBgIv, info.getCover());
    }

    public void setPlayType(int playType) {
        // Seeking is disabled only for play type 1; 0 or 2 leave the seek bar enabled.
        seekbar.setEnabled(playType != 1);
    }
}
