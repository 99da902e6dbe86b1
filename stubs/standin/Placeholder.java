/* Shared by the ad-network stand-ins: a solid-colour placeholder ad with a close button, whose show runs by itself on the main looper. */
package standin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

public abstract class Placeholder {
    public static final String VIEW_TAG = "standin-ad";
    public static final String CLOSE_TAG = "standin-close";
    public static final int BANNER = Color.rgb(46, 125, 50), SPLASH = Color.rgb(21, 101, 192),
            INTERSTITIAL = Color.rgb(230, 81, 0), VIDEO = Color.rgb(106, 27, 154);
    public static final long VIDEO_MS = 5000, INTERSTITIAL_MS = 3000, SPLASH_MS = 3000;

    public final FrameLayout view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable timeUp = () -> end(true);

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    protected Placeholder(Context context, int colour) {
        view = new FrameLayout(context);
        view.setTag(VIEW_TAG);
        view.setBackgroundColor(colour);
        view.setOnClickListener(v -> main.post(this::clicked));
        Button close = new Button(context);
        close.setTag(CLOSE_TAG);
        close.setText("Close");
        close.setBackgroundColor(Color.WHITE);
        close.setTextColor(Color.BLACK);
        close.setOnClickListener(v -> end(false));
        view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    protected abstract void shown();

    protected void clicked() {
    }

    /** finished: the show ran its whole time; false when the close button cut it short. */
    protected abstract void ended(boolean finished);

    public void show(Activity activity, long ms) {
        show((ViewGroup) activity.findViewById(android.R.id.content), ms);
    }

    public void show(ViewGroup parent, long ms) {
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        run(ms);
    }

    /** Plays the show in a view the caller placed itself. */
    public void run(long ms) {
        main.post(this::shown);
        main.postDelayed(timeUp, ms);
    }

    private void end(boolean finished) {
        main.removeCallbacks(timeUp);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        main.post(() -> ended(finished));
    }
}
