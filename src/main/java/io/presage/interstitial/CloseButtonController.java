/*
 * Manages a close button laid over an interstitial. The constructor creates the button in the
 * container's context, clears its background and sets a close image. It pins the button right at
 * wrap-content size, wires a click to the activity's closeAd, and adds it hidden. Callers show it
 * at once or after a delay via a Handler. cancelPendingShow and hideCloseButton clear every queued
 * message on that Handler, which drops a pending delayed show.
 */
package io.presage.interstitial;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import io.presage.R;

public final class CloseButtonController {
    /**
     * Created once in the constructor and starts GONE until a show call.
     */
    private ImageButton closeButton;
    private final InterstitialActivity activity;
    private final ViewGroup container;
    private final Handler handler;

    @SuppressLint("RtlHardcoded")
    private final void addCloseButton() {
        styleCloseButton();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT;
        closeButton.setLayoutParams(params);
        closeButton.setOnClickListener(new android.view.View.OnClickListener() {
            public final void onClick(View it) {
                CloseButtonController.getActivity(CloseButtonController.this).closeAd();
            }
        });
        closeButton.setVisibility(View.GONE);
        container.addView(closeButton, params);
    }

    private final void styleCloseButton() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // API 16 and above clear the background with setBackground(null). Older levels use
            // resource id 0 for the same empty background.
            closeButton.setBackground(null);
        } else {
            closeButton.setBackgroundResource(0);
        }
        closeButton.setImageResource(R.drawable.btn_presage_mraid_close);
    }

    public final void cancelPendingShow() {
        handler.removeCallbacksAndMessages(null);
    }

    public CloseButtonController(InterstitialActivity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;

        closeButton = new ImageButton(this.container.getContext());
        // A no-argument Handler binds to the constructing thread's looper, so delayed shows run on
        // that thread.
        handler = new Handler();

        addCloseButton();
    }

    public final void showAfterDelay(long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                showCloseButton();
            }
        }, delay);
    }

    public final void showCloseButton() {
        closeButton.setVisibility(View.VISIBLE);
    }

    public final void hideCloseButton() {
        // Clearing queued callbacks first stops a pending delayed show from making the button
        // visible again after this hide.
        handler.removeCallbacksAndMessages(null);
        closeButton.setVisibility(View.GONE);
    }

    public static final InterstitialActivity getActivity(CloseButtonController controller) {
        return controller.activity;
    }
}
