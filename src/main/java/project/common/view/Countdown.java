/*
 * Shows a days, hours, minutes and seconds countdown as eight single-digit text views plus three
 * labels, and keeps the numeric fields days, hours, minutes and seconds in step with those digits.
 * Values come in two ways. applyStatus sets the phase flags through setPhase, writes the digits
 * with setTime and starts the ticker, while refreshCountdown derives the values from the start,
 * current and end time strings. tick then takes one second off per call, borrowing across units,
 * and at zero fires the start or finish listener. The awaitingStart, running and finished flags,
 * the numeric fields and the digit views are state that these methods share and update in turn.
 */
package project.common.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.CountdownViewTicker;
import unnamed.OnFinishListener;
import unnamed.OnStartListener;
import unnamed.AppLog;
import unnamed.ScreenConfig;
import unnamed.StringUtils;

public class Countdown extends LinearLayout {
	
	private Context context = null;
	
	/**
	 * Gives code outside the class access to the private handler; after destroy it returns null.
	 */
	public static Handler getHandler(Countdown countdown) {
		return countdown.handler;
	}

	/**
	 * All three strings use the yyyy-MM-dd HH:mm:ss pattern of dateFormat, and while any of them
	 * is empty refreshCountdown returns false without touching the display.
	 */
	private String startTime = "";
	private String endTime = "";
	private String currentTime = "";

	private DateFormat dateFormat;

	/**
	 * Phase flags; every method here that sets them leaves at most one true, and setPhase with an
	 * unknown value leaves all three false.
	 */
	public boolean awaitingStart = false;
	public boolean running = false;
	public boolean finished = false;

	/**
	 * Remaining time split into units, with hours 0–23 and minutes and seconds 0–59 when set by
	 * refreshCountdown or tick; setTime stores whatever its parts parse to.
	 */
	private long days;
	private long hours;
	private long minutes;
	private long seconds;
	/**
	 * When false, neither refreshCountdown nor tick writes the day digits, but days is still
	 * computed and counted down.
	 */
	public boolean showDays = true;

	private TextView hourTens;
	private TextView hourUnits;
	private TextView minuteTens;
	private TextView minuteUnits;
	private TextView secondTens;
	private TextView secondUnits;
	private TextView dayLabel;
	private TextView hourLabel;
	private TextView minuteLabel;
	private TextView dayTens;
	private TextView dayUnits;

	/**
	 * Digit background colours for a live and an ended countdown; setColor and tick also use them
	 * as the label text colour.
	 */
	private int normalColor = 0xff333333;
	private int finishedColor = 0xffbbbbbb;
	private int defaultTextColor = 0xffffffff;

	private OnFinishListener finishListener = null;
	private OnStartListener startListener = null;

	/**
	 * Used only to derive the left margin of the unit digits; the one-argument constructor keeps
	 * 480, which gives 480 / 200 = 2 pixels.
	 */
	private int screenWidth = 480;

	public Countdown(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.widget_countdown, this,true);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		initViews();
	}

	public Countdown(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.widget_countdown, this,true);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Read before initViews so that the margin set there follows the configured screen width.
		this.screenWidth = ScreenConfig.screenWidth;
		initViews();
	}

	/**
	 * Must run after the layout is inflated, since it looks up the digits and labels by id inside
	 * this view.
	 */
	private void initViews() {
		hourTens = (TextView) this.findViewById(R.id.hourTens);
		hourUnits = (TextView) this.findViewById(R.id.hourUnits);
		minuteTens = (TextView) this.findViewById(R.id.minuteTens);
		minuteUnits = (TextView) this.findViewById(R.id.minuteUnits);
		secondTens = (TextView) this.findViewById(R.id.secondTens);
		secondUnits = (TextView) this.findViewById(R.id.secondUnits);
		dayLabel = (TextView) this.findViewById(R.id.dayLabel);
		hourLabel = (TextView) this.findViewById(R.id.hourLabel);
		dayTens = (TextView) this.findViewById(R.id.dayTens);
		dayUnits = (TextView) this.findViewById(R.id.dayUnits);
		minuteLabel = (TextView) this.findViewById(R.id.minuteLabel);

		hourTens.setBackgroundColor(normalColor);
		hourUnits.setBackgroundColor(normalColor);
		minuteTens.setBackgroundColor(normalColor);
		minuteUnits.setBackgroundColor(normalColor);
		secondTens.setBackgroundColor(normalColor);
		secondUnits.setBackgroundColor(normalColor);
		dayTens.setBackgroundColor(normalColor);
		dayUnits.setBackgroundColor(normalColor);

		// Integer division: a 720-pixel screen gives 3, and any width under 200 gives 0.
		setItemMargins(screenWidth/200, 0, 0, 0);
	}

	/**
	 * Recomputes the remaining time from the three time strings and redraws the digits. Returns
	 * true on success, and false when any string is empty or when a parse or view call throws.
	 */
	private boolean refreshCountdown() {
		if (!("".equals(startTime)) && !("".equals(currentTime))
				&& !("".equals(endTime))) {
			try {
				Date startDate = dateFormat.parse(startTime);
				Date now = dateFormat.parse(currentTime);
				Date endDate = dateFormat.parse(endTime);
				// Between start (inclusive) and end (exclusive) the count runs towards endDate; at
				// or after end it is finished; before start it counts towards startDate.
				if (now.compareTo(startDate) >= 0 && now.compareTo(endDate) < 0) {
					// running
					awaitingStart = false;
					running = true;
					finished = false;
					// Worked example: a delta of 90,061,000 ms gives 1 day (86,400,000 ms), and
					// the 3,661,000 ms left give 1 hour. The 61,000 ms after that give 1 minute
					// and the last 1,000 ms give 1 second, so the display reads 01 01 01 01.
					long delta = endDate.getTime() - now.getTime();
					days = delta / (24 * 60 * 60 * 1000);
					hours = (delta - days * 24 * 60 * 60 * 1000)
							/ (60 * 60 * 1000);
					minutes = (delta - days * 24 * 60 * 60 * 1000 - hours * 60
							* 60 * 1000)
							/ (60 * 1000);
					seconds = (delta - days * 24 * 60 * 60 * 1000 - hours * 60
							* 60 * 1000 - minutes * 60 * 1000) / 1000;
				} else {
					// The finished case leaves the unit fields as they were, so the digits below
					// just redraw the previous values.
					if (now.compareTo(endDate) >= 0) {
						// finished
						awaitingStart = false;
						running = false;
						finished = true;
					} else {
						// awaiting start
						awaitingStart = true;
						running = false;
						finished = false;
						long delta = startDate.getTime() - now.getTime();
						days = delta / (24 * 60 * 60 * 1000);
						hours = (delta - days * 24 * 60 * 60 * 1000)
								/ (60 * 60 * 1000);
						minutes = (delta - days * 24 * 60 * 60 * 1000 - hours
								* 60 * 60 * 1000)
								/ (60 * 1000);
						seconds = (delta - days * 24 * 60 * 60 * 1000 - hours
								* 60 * 60 * 1000 - minutes * 60 * 1000) / 1000;
					}
				}

				// The tens digit is value / 10 and the units digit value % 10, so 37 seconds shows
				// 3 and 7; a day count of 100 or more puts several characters in the tens view.
				if (showDays) {
					secondUnits.setText(String.valueOf(seconds % 10L));
					secondTens.setText(String.valueOf((int) (seconds / 10)));
					minuteUnits.setText(String.valueOf(minutes % 10L));
					minuteTens.setText(String.valueOf((int) (minutes / 10)));
					hourUnits.setText(String.valueOf(hours % 10L));
					hourTens.setText(String.valueOf((int) (hours / 10)));
					dayUnits.setText(String.valueOf(days % 10L));
					dayTens.setText(String.valueOf((int) (days / 10)));
				} else {
					secondUnits.setText(String.valueOf(seconds % 10));
					secondTens.setText(String.valueOf((int) (seconds / 10)));
					minuteUnits.setText(String.valueOf(minutes % 10));
					minuteTens.setText(String.valueOf((int) (minutes / 10)));
					hourUnits.setText(String.valueOf(hours % 10));
					hourTens.setText(String.valueOf((int) (hours / 10)));
				}
				return true;
			} catch (Exception e) {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Created during construction and bound to the Looper of the thread that builds the view;
	 * destroy removes its pending ticker callbacks.
	 */
	private Handler handler = new Handler();

	/**
	 * Built with this view during field initialisation; startTicker runs it directly once.
	 */
	public Runnable ticker = new CountdownViewTicker(this);

	/**
	 * Set by startTicker and never cleared in this class, so a second startTicker call does
	 * nothing until other code resets it.
	 */
	public volatile boolean tickerScheduled = false;

	/**
	 * Callbacks are removed before handler is nulled, because after that nothing can cancel them.
	 * Any later call that touches a digit, the handler or the ticker throws NullPointerException,
	 * so this must be the last call on the view.
	 */
	public void destroy() {
		handler.removeCallbacks(ticker);
		ticker = null;
		handler = null;

		hourTens = null;
		hourUnits = null;
		minuteTens = null;
		minuteUnits = null;
		secondTens = null;
		secondUnits = null;
		dayLabel = null;
		hourLabel = null;
		dayTens = null;
		dayUnits = null;
		minuteLabel = null;

		this.removeAllViews();
		this.removeAllViewsInLayout();
		
		finishListener = null;
		startListener = null;
		
		AppLog.logVerbose(this.getClass().toString(), this.getClass().getName() + "执行了onDestroy");
	}

	/**
	 * Applies one colour to every digit background and to the three label texts; unlike initViews,
	 * it also recolours the labels.
	 */
	public void setColor(int color) {
		hourTens.setBackgroundColor(color);
		hourUnits.setBackgroundColor(color);
		minuteTens.setBackgroundColor(color);
		minuteUnits.setBackgroundColor(color);
		secondTens.setBackgroundColor(color);
		secondUnits.setBackgroundColor(color);
		dayTens.setBackgroundColor(color);
		dayUnits.setBackgroundColor(color);
		dayLabel.setTextColor(color);
		hourLabel.setTextColor(color);
		minuteLabel.setTextColor(color);
	}

	/**
	 * A single LayoutParams instance is shared by the four unit views and replaces the params the
	 * inflated layout gave them; the tens views keep theirs.
	 */
	public void setItemMargins(int left, int top, int right, int bottom) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(left, top, right, bottom);
		hourUnits.setLayoutParams(params);
		minuteUnits.setLayoutParams(params);
		secondUnits.setLayoutParams(params);
		dayUnits.setLayoutParams(params);
	}

	public void setOnFinishListener(OnFinishListener listener) {
		this.finishListener = listener;
	}

	public void setOnStartListener(OnStartListener listener) {
		this.startListener = listener;
	}

	/**
	 * Expects "DD:HH:MM:SS", e.g. "05:03:09:07". A day part longer than two characters is clamped
	 * to "99", and a one-digit part gets a leading zero. Input that does not split into exactly four
	 * parts is ignored.
	 */
	public void setTime(String time) {
		if (!StringUtils.isEmpty(time)) {
			try {
				String[] timeSeg = time.split(":");
				if (timeSeg.length == 4) {
					// Padding runs before the day clamp, so "5:3:9:7" becomes "05:03:09:07".
					for (int i = 0; i < timeSeg.length; i++) if (timeSeg[i].length() == 1) timeSeg[i] = "0" + timeSeg[i];
					if (timeSeg[0].length() > 2) {
						timeSeg[0] = "99";
					}
					// Each digit view is filled from the characters of its part, not from the
					// parsed number, so "01:123:00:00" stores 123 hours but shows 1 and 2. The
					// phase flags are left alone.
					days = Long.parseLong(timeSeg[0]);
					dayTens.setText(timeSeg[0].substring(0, 1));
					dayUnits.setText(timeSeg[0].substring(1, 2));
					hours = Long.parseLong(timeSeg[1]);
					hourTens.setText(timeSeg[1].substring(0, 1));
					hourUnits.setText(timeSeg[1].substring(1, 2));
					minutes = Long.parseLong(timeSeg[2]);
					minuteTens.setText(timeSeg[2].substring(0, 1));
					minuteUnits.setText(timeSeg[2].substring(1, 2));
					seconds = Long.parseLong(timeSeg[3]);
					secondTens.setText(timeSeg[3].substring(0, 1));
					secondUnits.setText(timeSeg[3].substring(1, 2));
				}
			} catch (Exception e) {
				// A non-numeric part stops the work at that part, leaving the units and digits
				// before it updated.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Maps a phase code to flags, colour and display. -1 hides the view and 0 shows coundownTime,
	 * while 1 and 3 show startCoundownTime; those three all start the ticker. Phase 2 greys the
	 * digits without starting it.
	 */
	public void applyStatus(String phase, String coundownTime,
			String startCoundownTime) {
		try {
			// setPhase runs first, so phases 3 and -1 clear all three flags. A non-numeric phase
			// throws here before any display change, while "01" parses to 1 but matches none of
			// the string tests below.
			setPhase(Integer.parseInt(phase));
			if ("-1".equals(phase)) {
				this.setVisibility(View.GONE);
			} else if ("0".equals(phase)) {
				setColor(normalColor);
				setTime(coundownTime);
				this.startTicker();
			} else if ("1".equals(phase)) {
				setColor(normalColor);
				setTime(startCoundownTime);
				this.startTicker();
			} else if ("2".equals(phase)) {
				setColor(finishedColor);
			} else if ("3".equals(phase)) {
				setColor(normalColor);
				setTime(startCoundownTime);
				this.startTicker();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes display text only; the numeric fields stay as they were, so the next tick continues
	 * from them rather than from these digits.
	 */
	public void setDigits(String dayTens, String dayUnits, String hourTens, String hourUnits, String minuteTens,
			String minuteUnits, String secondTens, String secondUnits) {
		try {
			this.dayTens.setText(dayTens);
			this.dayUnits.setText(dayUnits);
			this.hourTens.setText(hourTens);
			this.hourUnits.setText(hourUnits);
			this.minuteTens.setText(minuteTens);
			this.minuteUnits.setText(minuteUnits);
			this.secondTens.setText(secondTens);
			this.secondUnits.setText(secondUnits);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes one second off the count, borrowing from minutes, hours and days in turn, and redraws
	 * only the digits that change; when every unit is zero it fires a listener instead.
	 */
	public void tick() {
		if (showDays) {
			if (seconds > 0) {
				seconds--;
				secondUnits.setText(String.valueOf(seconds % 10));
				secondTens.setText(String.valueOf((int) (seconds / 10)));
			} else if (minutes > 0) {
				seconds = 59;
				minutes--;
				secondUnits.setText("9");
				secondTens.setText("5");
				minuteUnits.setText(String.valueOf(minutes % 10));
				minuteTens.setText(String.valueOf((int) (minutes / 10)));
			} else if (hours > 0) {
				seconds = 59;
				minutes = 59;
				hours--;
				secondUnits.setText("9");
				secondTens.setText("5");
				minuteUnits.setText("9");
				minuteTens.setText("5");
				hourUnits.setText(String.valueOf(hours % 10));
				hourTens.setText(String.valueOf((int) (hours / 10)));
			} else if (days > 0) {
				seconds = 59;
				minutes = 59;
				hours = 23;
				days--;
				secondUnits.setText("9");
				secondTens.setText("5");
				minuteUnits.setText("9");
				minuteTens.setText("5");
				hourUnits.setText("3");
				hourTens.setText("2");
				dayUnits.setText(String.valueOf(days % 10));
				dayTens.setText(String.valueOf((int) (days / 10)));
			} else {
				// The count has reached zero. A null listener throws NullPointerException inside
				// the try and is absorbed there, as is any failure inside the listener.
				if (awaitingStart) {
					try {
						startListener.onStart();
					} catch (Exception e) {
					}
					// Moving now to startTime makes refreshCountdown take its running branch when
					// start is before end, so the digits restart at endTime minus startTime. The
					// flags are then set to running even if that refresh returned false.
					currentTime = startTime;
					refreshCountdown();
					awaitingStart = false;
					running = true;
					finished = false;
				} else {
					// The finish listener runs on each call of tick made with every unit at zero
					// and awaitingStart false.
					try {
						finishListener.onFinish();
					} catch (Exception e) {
					}
					awaitingStart = false;
					running = false;
					finished = true;
				}
			}
		} else {
			// As above, but the day digits are left as they are.
			if (seconds > 0) {
				seconds--;
				secondUnits.setText(String.valueOf(seconds % 10));
				secondTens.setText(String.valueOf((int) (seconds / 10)));
			} else if (minutes > 0) {
				seconds = 59;
				minutes--;
				secondUnits.setText("9");
				secondTens.setText("5");
				minuteUnits.setText(String.valueOf(minutes % 10));
				minuteTens.setText(String.valueOf((int) (minutes / 10)));

			} else if (hours > 0) {
				seconds = 59;
				minutes = 59;
				hours--;
				secondUnits.setText("9");
				secondTens.setText("5");
				minuteUnits.setText("9");
				minuteTens.setText("5");
				hourUnits.setText(String.valueOf(hours % 10));
				hourTens.setText(String.valueOf((int) (hours / 10)));
			} else if (days > 0) {
				seconds = 59;
				minutes = 59;
				hours = 23;
				days--;
				secondUnits.setText("9");
				secondTens.setText("5");
				minuteUnits.setText("9");
				minuteTens.setText("5");
				hourUnits.setText("3");
				hourTens.setText("2");
			} else {
				if (awaitingStart) {
					try {
						startListener.onStart();
					} catch (Exception e) {
					}
					currentTime = startTime;
					refreshCountdown();
					awaitingStart = false;
					running = true;
					finished = false;
				} else {
					try {
						finishListener.onFinish();
					} catch (Exception e) {
					}
					awaitingStart = false;
					running = false;
					finished = true;
				}
			}
		}
		// Whenever finished is set at the end of a tick, this greys every digit background and the
		// label texts.
		if (finished && !awaitingStart && !running) {
			hourTens.setBackgroundColor(finishedColor);
			hourUnits.setBackgroundColor(finishedColor);
			minuteTens.setBackgroundColor(finishedColor);
			minuteUnits.setBackgroundColor(finishedColor);
			secondTens.setBackgroundColor(finishedColor);
			secondUnits.setBackgroundColor(finishedColor);
			dayTens.setBackgroundColor(finishedColor);
			dayUnits.setBackgroundColor(finishedColor);
			dayLabel.setTextColor(finishedColor);
			hourLabel.setTextColor(finishedColor);
			minuteLabel.setTextColor(finishedColor);
		}
	}

	/**
	 * All flags are cleared first, so values other than 0, 1 and 2 leave the view in no phase.
	 */
	public void setPhase(int phase) {
		awaitingStart = false;
		running = false;
		finished = false;
		switch (phase) {
		case 0:
			awaitingStart = true;
			break;
		case 1:
			running = true;
			break;
		case 2:
			finished = true;
			break;
		}
	}

	/**
	 * Runs the ticker once, synchronously, unless the count has finished or a run is already
	 * marked as scheduled.
	 */
	public void startTicker() {
		if (!finished && !tickerScheduled) {
			tickerScheduled = true;
			ticker.run();
		}
	}

}
