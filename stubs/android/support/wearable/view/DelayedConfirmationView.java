/*
 * Stand-in for the Wear UI library's DelayedConfirmationView, which no registry serves: a view
 * that counts down for the total time and then tells its listener, unless it is tapped first.
 */
package android.support.wearable.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * This stub extends a plain View and draws nothing, unlike the Wear library's class, which is an
 * image view that draws its countdown progress.
 */
public class DelayedConfirmationView extends View {

    public interface DelayedConfirmationListener {
        void onTimerFinished(View view);

        void onTimerSelected(View view);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            counting = false;
            if (listener != null) listener.onTimerFinished(DelayedConfirmationView.this);
        }
    };
    private DelayedConfirmationListener listener;
    private long totalTimeMs;
    private boolean counting;

    public DelayedConfirmationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setListener(DelayedConfirmationListener listener) {
        this.listener = listener;
    }

    public void setTotalTimeMs(long totalTimeMs) {
        this.totalTimeMs = totalTimeMs;
    }

    public void start() {
        counting = true;
        handler.postDelayed(finish, totalTimeMs);
    }

    public void reset() {
        counting = false;
        handler.removeCallbacks(finish);
    }

    @Override
    public boolean performClick() {
        if (!counting) return super.performClick();
        reset();
        if (listener != null) listener.onTimerSelected(this);
        return true;
    }
}
