/*
 * Stand-in helper, not part of any SDK: the one plain placeholder ad that the ad SDK stand-ins in
 * stubs/ hand out (a solid-colour view with the word "AD"), and the main-thread posting they
 * answer through.
 */
package standin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdPlaceholder {

    /** Error code and message of the stand-ins' error callbacks for a blank slot id. */
    public static final int BLANK_SLOT = 40001;
    public static final String BLANK_SLOT_MSG = "blank slot id";
    /** Error code of a show before a load. */
    public static final int NOT_LOADED = 40002;
    /** How long a placeholder splash stays up when it is not skipped. */
    public static final long SPLASH_MS = 3000;

    private AdPlaceholder() {
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void postDelayed(Runnable r, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }

    public static boolean isBlank(String slotId) {
        return slotId == null || slotId.trim().isEmpty();
    }

    /** A solid-colour view with the given word in white, centred. */
    public static TextView label(Context context, int colour, String word) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setTextSize(20);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(colour);
        view.setMinHeight((int) (90 * context.getResources().getDisplayMetrics().density));
        return view;
    }

    /**
     * Fills the frame with the "AD" label, which runs onClick when tapped, and, if onClose is not
     * null, a close mark "×" (content description "close") in its top corner that runs onClose.
     */
    public static <T extends FrameLayout> T fill(T frame, int colour, Runnable onClick, Runnable onClose) {
        TextView ad = label(frame.getContext(), colour, "AD");
        if (onClick != null) {
            ad.setOnClickListener(v -> onClick.run());
        }
        frame.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (onClose != null) {
            TextView close = new TextView(frame.getContext());
            close.setText("×");
            close.setContentDescription("close");
            close.setTextColor(Color.WHITE);
            close.setTextSize(20);
            close.setPadding(24, 8, 24, 8);
            close.setOnClickListener(v -> onClose.run());
            frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return frame;
    }

    /** Runs r (posted) once, when the view is first attached to a window, or now if it is. */
    public static void whenShown(View view, Runnable r) {
        if (view.isAttachedToWindow()) {
            post(r);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(r);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * A splash placeholder: onShow once it is on screen, onClick on a tap, then either onSkip from
     * its close mark or onTimeOver SPLASH_MS after it showed, whichever comes first.
     */
    public static FrameLayout splash(Context context, int colour, Runnable onShow, Runnable onClick,
                                     Runnable onSkip, Runnable onTimeOver) {
        boolean[] ended = {false};
        FrameLayout frame = fill(new FrameLayout(context), colour, onClick, () -> {
            if (!ended[0]) {
                ended[0] = true;
                onSkip.run();
            }
        });
        whenShown(frame, () -> {
            onShow.run();
            postDelayed(() -> {
                if (!ended[0]) {
                    ended[0] = true;
                    onTimeOver.run();
                }
            }, SPLASH_MS);
        });
        return frame;
    }

    /**
     * Shows a full-screen placeholder over the activity: onShow (posted) once it is up, onClick on
     * a tap, and on its close mark it is removed and onClose runs. Returns it, for dismiss().
     */
    public static View showFullScreen(Activity activity, int colour, Runnable onShow, Runnable onClick, Runnable onClose) {
        FrameLayout frame = new FrameLayout(activity);
        fill(frame, colour, onClick, () -> {
            dismiss(frame);
            onClose.run();
        });
        frame.setClickable(true);
        activity.addContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        post(onShow);
        return frame;
    }

    /** Takes a placeholder off the screen, if it is on one. */
    public static void dismiss(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
