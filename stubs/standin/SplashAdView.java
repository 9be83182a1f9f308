package standin;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shared by the ad network stand-ins in stubs/ (ad services are not rebuilt): a served splash
 * creative as a plain coloured view with a skip control. It is shown once on screen, and its time
 * is over SHOW_MS later.
 */
public class SplashAdView extends FrameLayout {
    public static final long SHOW_MS = 5000;

    public interface Events {
        void shown();

        void clicked();

        void skipped();

        void timeOver();
    }

    public SplashAdView(Context context, final Events events) {
        super(context);
        setBackgroundColor(0xFF3F51B5);
        final Handler main = new Handler(Looper.getMainLooper());
        final Runnable timeOver = events::timeOver;
        TextView skip = new TextView(context);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setPadding(24, 12, 24, 12);
        skip.setOnClickListener(v -> {
            main.removeCallbacks(timeOver);
            events.skipped();
        });
        addView(skip, new LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        setOnClickListener(v -> events.clicked());
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                main.post(events::shown);
                main.postDelayed(timeOver, SHOW_MS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                main.removeCallbacks(timeOver);
            }
        });
    }
}
