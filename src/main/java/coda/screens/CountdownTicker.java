/*
 * Counts down a deal on the product fragment, writing hours, minutes and seconds into its views
 * each tick, then hiding them and showing an expired badge when time runs out. Each callback first
 * checks that the fragment is still attached; a tick that finds it detached cancels the timer.
 */
package coda.screens;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import coda.R;

final class CountdownTicker extends CountDownTimer {
    CountdownTicker(ProductFragment f, long millisInFuture) {
        // The tick interval is 1000 ms, so the display updates once a second.
        super(millisInFuture, 1000);
        fragment = f;
    }
    final ProductFragment fragment;

    @Override
    public final void onTick(long millisUntilFinished) {
        if (fragment.isAdded()) {
            try {
                // Example: 3,725,000 ms left is 3725 s, so hrs = 1, min = 62 - 60 = 2 and sec =
                // 3725 - 3720 = 5, shown as 01, 02, 05; hours are not capped, and %02d only sets a
                // minimum width, so 100 hours or more shows three digits.
                int hrs = Math.round((((millisUntilFinished / 1000) / 60) / 60));
                int min = Math.round((millisUntilFinished / 1000) / 60) - (hrs * 60);
                int sec = Math.round(millisUntilFinished / 1000) - ((hrs * 60 * 60) + (min * 60));

                fragment.dealHoursView.setText(String.format("%02d", hrs));
                fragment.dealMinutesView.setText(String.format("%02d", min));
                fragment.dealSecondsView.setText(String.format("%02d", sec));
            } catch (Exception ex) {
                Log.e(ProductFragment.logTag, "Could not process CountDownTimer onTick: " + ex, ex);
            }
        } else {
            Log.d(ProductFragment.logTag, "Fragment " + this + " not attached to activity: ignoring CountDownTimer onTick");
            cancel();
        }
    }

    @Override
    public final void onFinish () {
        // A finish that arrives after the fragment is detached changes nothing.
        if (fragment.isAdded()) {
            try {
                fragment.dealHoursView.setVisibility(View.GONE);
                fragment.dealMinutesView.setVisibility(View.GONE);
                fragment.dealSecondsView.setVisibility(View.GONE);
                fragment.firstDealSeparator.setVisibility(View.GONE);
                fragment.secondDealSeparator.setVisibility(View.GONE);
                fragment.badgeView.setText(R.string.expired);
            } catch (Exception ex) {
                Log.e(ProductFragment.logTag, "Could not process CountDownTimer onFinish: " + ex, ex);
            }
        }
    };
}
