package standin;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Shared by the ad network stand-ins in stubs/ (ad services are not rebuilt): "plays" a served video
 * ad as a plain screen over the activity, with an ad bar to click and a skip control that turns to
 * close once the video has run for VIDEO_MS.
 */
public abstract class AdPlayer {
    public static final long VIDEO_MS = 15000;

    protected abstract void onShow();

    protected abstract void onClick();

    protected abstract void onComplete();

    protected abstract void onClose(boolean completed);

    public void play(final Activity activity) {
        final Handler main = new Handler(Looper.getMainLooper());
        final FrameLayout screen = new FrameLayout(activity);
        screen.setBackgroundColor(Color.DKGRAY);
        Button bar = new Button(activity);
        bar.setText("查看详情");
        bar.setOnClickListener(v -> onClick());
        final Button close = new Button(activity);
        close.setText("跳过");
        final boolean[] completed = {false};
        final Runnable end = () -> {
            completed[0] = true;
            close.setText("关闭");
            onComplete();
        };
        close.setOnClickListener(v -> {
            main.removeCallbacks(end);
            ((ViewGroup) screen.getParent()).removeView(screen);
            onClose(completed[0]);
        });
        screen.addView(bar, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        screen.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        main.post(() -> {
            activity.addContentView(screen, new ViewGroup.LayoutParams(-1, -1));
            onShow();
            main.postDelayed(end, VIDEO_MS);
        });
    }
}
