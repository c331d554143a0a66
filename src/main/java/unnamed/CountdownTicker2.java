package unnamed;

import project.common.view.Countdown;

public class CountdownTicker2 implements Runnable {
    final Countdown countdown;

    public CountdownTicker2(Countdown countdown) {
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
