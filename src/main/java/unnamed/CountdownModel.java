/*
 * Keeps a day, hour, minute and second countdown, plus one string per digit for display and flags
 * saying whether an event has not started, is running or has ended. Values come either from a
 * "d:h:m:s" duration through setDuration or from parsed start, now and end timestamps through
 * updateRemaining. The caller then calls tick once per second. tick borrows across units like a
 * clock and, at zero, either fires the start callback and recounts toward the end, or fires the
 * end callback. handleStatus is the usual entry point: it sets the flags from a status code and
 * loads the matching duration, and prepare computes from timestamps at most once.
 */
package unnamed;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CountdownModel {

  /**
   * Numeric parts of the remaining time; every writer in this class refreshes the matching tens
   * and ones strings when it changes these.
   */
  public long days;
  public long hours;
  public long minutes;
  public long seconds;
  public String hourTens, hourOnes,
          minuteTens, minuteOnes,
          secondTens, secondOnes,
          dayTens, dayOnes;
  /**
   * Timestamps in the yyyy-MM-dd HH:mm:ss pattern; if any one is empty, updateRemaining reports
   * failure.
   */
  private String startTime = "";
  private String endTime = "";
  private String nowTime = "";
  private DateFormat dateFormat;
  /**
   * Each method here that writes these flags leaves at most one of them true; all three false
   * means no status is known.
   */
  public boolean notStarted = false;
  public boolean running = false;
  public boolean ended = false;
  /**
   * When false, updateRemaining and tick do not recompute the day digit strings, while days itself
   * still counts down.
   */
  public boolean showDays = true;
  /**
   * Listeners may stay null; tick calls them inside catch blocks that absorb the resulting
   * exception, so the state change after the call still happens.
   */
  private CountdownEndCallback endListener = null;
  private CountdownStartCallback startListener = null;

  /**
   * Volatile so that a thread calling prepare sees a computation finished on another thread.
   */
  volatile boolean ready = false;
  private Context context;

  public CountdownModel(Context context) {
    this.context = context;
    dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  }

  /**
   * Returns true when all three times parsed and the fields were set. Returns false when any
   * string is empty or parsing throws, leaving the earlier values in place.
   */
  private boolean updateRemaining() {
    boolean updated = true;
    if ("".equals(startTime) ||
            "".equals(nowTime) ||
            "".equals(endTime)) {
      updated = false;
    }
    else {
      try {
        Date start = dateFormat.parse(startTime);
        Date now = dateFormat.parse(nowTime);
        Date end = dateFormat.parse(endTime);
        // If now falls in [start, end), the event is running and the count is to end. If now is at
        // or after end, it has ended and the counters keep their old values. Otherwise the count
        // is to start.
        if (now.compareTo(start) >= 0 && now.compareTo(end) < 0) {
          notStarted = false;
          running = true;
          ended = false;
          // The millisecond gap is split into whole units by peeling off each larger unit.
          // Example: 90061000 ms gives 1 day (86400000); the 3661000 left gives 1 hour, the 61000
          // left gives 1 minute, and the 1000 left gives 1 second.
          long end_now_diff = end.getTime() - now.getTime();
          days = end_now_diff / (24 * 60 * 60 * 1000);
          hours = (end_now_diff - days * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
          minutes = (end_now_diff - days * 24 * 60 * 60 * 1000 - hours * 60 * 60 * 1000) / (60 * 1000);
          seconds = (end_now_diff - days * 24 * 60 * 60 * 1000 - hours * 60 * 60 * 1000 - minutes * 60 * 1000) / 1000;
        }
        else if (now.compareTo(end) >= 0) {
          /* Ended */
          notStarted = false;
          running = false;
          ended = true;
        }
        else {
          /* not started */
          notStarted = true;
          running = false;
          ended = false;
          long start_now_diff = start.getTime() - now.getTime();
          days = start_now_diff / (24 * 60 * 60 * 1000);
          hours = (start_now_diff - days * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
          minutes = (start_now_diff - days * 24 * 60 * 60 * 1000 - hours * 60 * 60 * 1000) / (60 * 1000);
          seconds = (start_now_diff - days * 24 * 60 * 60 * 1000 - hours * 60 * 60 * 1000 - minutes * 60 * 1000) / 1000;
        }

        if (showDays) {
          secondOnes = String.valueOf(seconds % 10);
          // Tens and ones digits: 45 seconds gives "4" and "5"; a day count above 99 gives a tens
          // string of two or more digits.
          secondTens = String.valueOf((int)(seconds / 10));
          minuteOnes = String.valueOf(minutes % 10);
          minuteTens = String.valueOf((int)(minutes / 10));
          hourOnes = String.valueOf(hours % 10);
          hourTens = String.valueOf((int) (hours / 10));
          dayOnes = String.valueOf(days % 10);
          dayTens = String.valueOf((int) (days / 10));
        }
        else {
          secondOnes = String.valueOf(seconds % 10);
          secondTens = String.valueOf((int)(seconds / 10));
          minuteOnes = String.valueOf(minutes % 10);
          minuteTens = String.valueOf((int)(minutes / 10));
          hourOnes = String.valueOf(hours % 10);
          hourTens = String.valueOf((int)(hours / 10));
        }
      }
      catch (Exception e) {
        updated = false;
      }
    }
    return updated;
  }

  /**
   * Moves the countdown back one second, borrowing from the next larger nonzero unit and setting
   * the smaller ones to their maximum. Example: 1:00:00:00 becomes 0:23:59:59, and 0:01:00:00
   * becomes 0:00:59:59.
   */
  public void tick() {
    if (showDays) {
      if (seconds > 0) {
        --seconds;
        secondOnes = String.valueOf(seconds % 10);
        secondTens = String.valueOf((int)(seconds / 10));
      }
      else if (minutes > 0) {
        --minutes;
        seconds = 59;
        secondTens = "5";
        secondOnes = "9";
        minuteOnes = String.valueOf(minutes % 10);
        minuteTens = String.valueOf((int) (minutes / 10));
      }
      else if (hours > 0) {
        --hours;
        minutes = 59;
        seconds = 59;
        secondTens = "5";
        secondOnes = "9";
        minuteTens = "5";
        minuteOnes = "9";
        hourOnes = String.valueOf(hours % 10);
        hourTens = String.valueOf((int) (hours / 10));
      }
      else if (days > 0) {
        --days;
        hours = 23;
        minutes = 59;
        seconds = 59;
        secondTens = "5";
        secondOnes = "9";
        minuteTens = "5";
        minuteOnes = "9";
        hourTens = "2";
        hourOnes = "3";
        dayOnes = String.valueOf(days % 10);
        dayTens = String.valueOf((int) (days / 10));
      }
      else if (notStarted) {
        try {
          startListener.onSelected();
        }
        catch (Exception e) {}
        nowTime = startTime;
        // updateRemaining sets the flags and values itself; the assignments below force the
        // running state even when it returns false.
        updateRemaining();
        notStarted = false;
        running = true;
        ended = false;
      }
      else {
        // At zero in any other case, the end callback runs and the model is marked ended; further
        // ticks at zero land here again.
        try {
          endListener.onDeselected();
        }
        catch (Exception e) {}
        notStarted = false;
        running = false;
        ended = true;
      }
    }
    else {
      if (seconds > 0) {
        --seconds;
        secondOnes = String.valueOf(seconds % 10);
        secondTens = String.valueOf((int)(seconds / 10));
      }
      else if (minutes > 0) {
        --minutes;
        seconds = 59;
        secondTens = "5";
        secondOnes = "9";
        minuteOnes = String.valueOf(minutes % 10);
        minuteTens = String.valueOf((int) (minutes / 10));
      }
      else if (hours > 0) {
        --hours;
        minutes = 59;
        seconds = 59;
        secondTens = "5";
        secondOnes = "9";
        minuteTens = "5";
        minuteOnes = "9";
        hourOnes = String.valueOf(hours % 10);
        hourTens = String.valueOf((int) (hours / 10));
      }
      else if (days > 0) {
        --days;
        hours = 23;
        minutes = 59;
        seconds = 59;
        secondTens = "5";
        secondOnes = "9";
        minuteTens = "5";
        minuteOnes = "9";
        hourTens = "2";
        hourOnes = "3";
      }
      else if (notStarted) {
        try {
          startListener.onSelected();
        }
        catch (Exception e) {}
        nowTime = startTime;
        updateRemaining();
        notStarted = false;
        running = true;
        ended = false;
      }
      else {
        try {
          endListener.onDeselected();
        }
        catch (Exception e) {}
        notStarted = false;
        running = false;
        ended = true;
      }
    }
  }

  public void setDeselectCallback(CountdownEndCallback listener) {
    endListener = listener;
  }

  public void setSelectCallback(CountdownStartCallback listener) {
    startListener = listener;
  }

  /**
   * Accepts exactly four colon-separated fields; other counts are ignored, and empty input does
   * nothing.
   */
  public void setDuration(String countdownDuration) {
    if (!StringUtils.isEmpty(countdownDuration)) {
      try {
        String[] tmp = countdownDuration.split(":");
        if (tmp.length == 4) {
          /* day:hour:minute:second */
          for (int i = 0; i < tmp.length; i++) if (tmp[i].length() == 1) tmp[i] = "0" + tmp[i];
          // Single-digit fields were zero-padded above so each has a tens and a ones character;
          // "3:4:5:6" becomes "03", "04", "05", "06". A day field wider than two characters is
          // then clamped to 99.
          if (tmp[0].length() > 2) tmp[0] = "99";
          days = Long.parseLong(tmp[0]);
          dayTens = tmp[0].substring(0, 1);
          dayOnes = tmp[0].substring(1, 2);

          hours = Long.parseLong(tmp[1]);
          hourTens = tmp[1].substring(0, 1);
          hourOnes = tmp[1].substring(1, 2);

          minutes = Long.parseLong(tmp[2]);
          minuteTens = tmp[2].substring(0, 1);
          minuteOnes = tmp[2].substring(1, 2);

          seconds = Long.parseLong(tmp[3]);
          secondTens = tmp[3].substring(0, 1);
          secondOnes = tmp[3].substring(1, 2);

          // Because of this tick, the shown value is one second less than the input: "3:4:5:6"
          // ends at 3 days 04:05:05.
          tick();
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Status "0" loads countdownDuration and "1" loads otherCondition, both followed by prepare.
   * Status "3" loads otherCondition without prepare. "-1", "2" and any other value only set the
   * flags.
   */
  public void handleStatus(String status, String countdownDuration, String otherCondition) {
    try {
      setStatusFlags(status);
      if ("-1".equals(status)) {
        /* nothing to do */
      }
      /** 0:未开始 */
      else if ("0".equals(status)) {
        setDuration(countdownDuration);
        prepare();
      }
      else if ("1".equals(status) ) {
        /** 1:已开始且未结束 */
        setDuration(otherCondition);
        prepare();
      }
      /** 2:过期 */
      else if ("2".equals(status)) {
        /* nothing to do */
      }
      /** 3:以上都不满足 */
      else if ("3".equals(status)) {
        setDuration(otherCondition);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 根据开始、当前和结束时间计算剩余时间, 只执行一次
   */
  public void prepare() {
    // Skipped once ended or already ready; a failed computation leaves ready false, so a later
    // call tries again.
    if (!ended && !ready) {
      if (updateRemaining()) {
        ready = true;
      }
    }
  }

  /**
   * Clears all flags first, so a status other than "0", "1" or "2" leaves none set.
   */
  public void setStatusFlags(String status) {
    notStarted = false;
    running = false;
    ended = false;
    if ("0".equals(status)) {
      notStarted = true;
    }
    else if ("1".equals(status)) {
      running = true;
    }
    else if ("2".equals(status)) {
      ended = true;
    }
  }
}
