/*
 * Popup with a vertical seek bar for picking a volume level. It sends the bar's value, cut to an
 * int, to a VoiceChangeListener as the user moves it. The bar spans 0 to the range given at
 * construction. showAt places the popup centred above a screen point and toggles it: a call while
 * it is showing closes it.
 */
package cn.com.cyvonex.media.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.VerticalRangeSeekBar;
import com.shuyu.gsyvideoplayer.R;
import com.cyvonex.study.utils.Vklogger;

import com.cyvonex.study.baseelement.HideNavigationUtils;

public class VkLyricVoiceDialog extends Dialog {
    public float range;
    public VerticalRangeSeekBar seekBar;
    public VoiceChangeListener voiceListener;

    public VkLyricVoiceDialog(Context context, float range, VoiceChangeListener voiceListener) {
        super(context, R.style.video_style_dialog_progress);
        this.range = range;
        this.voiceListener = voiceListener;

        initViews();
    }

    public final void initViews() {
        View view = View.inflate(getContext(), cn.com.cyvonex.media.R.layout.player_lyric_voice, null);
        seekBar = view.findViewById(cn.com.cyvonex.media.R.id.expand_voice_seek);
        seekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                if (voiceListener != null) {
                    // The float value is truncated, not rounded, so for example 7.9 reaches the
                    // listener as 7.
                    voiceListener.onVoiceChanged((int) leftValue);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
        seekBar.setRange(0, range);
        setContentView(view);
        setCanceledOnTouchOutside(true);
    }

    public void showAt(float percent, int x, int y) {
        Window window = getWindow();
        if (window == null) {
            Vklogger.e("voice dialog error");
            return;
        }
        final WindowManager.LayoutParams wlp = window.getAttributes();
        // Top-start gravity makes x and y absolute offsets from the window's top-left corner.
        wlp.gravity = Gravity.TOP | Gravity.START;
        int width = (int)getContext().getResources().getDimension(cn.com.cyvonex.media.R.dimen.lyric_player_voice_width);
        int height = getContext().getResources().getDimensionPixelOffset(cn.com.cyvonex.media.R.dimen.lyric_player_voice_height);
        wlp.width = width;
        wlp.height = height;
        // Centres the popup on x and puts its bottom edge at y; with x=500, width=100, y=800 and
        // height=300, the window sits at (450, 500).
        wlp.x = x - width / 2;
        wlp.y = y - height;
        window.setAttributes(wlp);
        if (this.isShowing()) {
            this.dismiss();
        } else {
            HideNavigationUtils.hideNavigationBar(getWindow());
            // percent is set directly as the bar value, so it must lie in 0..range.
            seekBar.setValue(percent);
            this.show();
        }

    }

    public interface VoiceChangeListener {
        void onVoiceChanged(int changePor);
    }

}
