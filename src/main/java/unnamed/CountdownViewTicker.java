package unnamed;

import project.common.view.Countdown;

public class CountdownViewTicker implements Runnable {
    final Countdown countdown;

    public CountdownViewTicker(Countdown countdown) {
        this.countdown = countdown;
    }

    @Override
    public void run() {
        countdown.tick();
        if (!countdown.finished) {
            Countdown.getHandler(countdown).postDelayed(this, 1000);
        } else {
            countdown.tickerScheduled = false;
            Countdown.getHandler(countdown).removeCallbacks(countdown.ticker);
        }
    }
}
