/*
 * Wraps a CountDownTimer behind hooks for start, tick and finish that subclasses override, and
 * tracks whether a count is running. Call startCountDown to begin and release when done.
 */
package tw.com.lanvotix.android.animad.util;

import android.os.CountDownTimer;

public class CountDownHandler
{
	/**
	 * When no interval is given, the timer ticks once per second.
	 */
	private static final long DEFAULT_COUNT_DOWN_INTERVAL = 1000L;

	private CountDownTimer countDownTimer;
	private boolean isCountingDown = false;

	public CountDownHandler(long millisInFuture)
	{
		this(millisInFuture, DEFAULT_COUNT_DOWN_INTERVAL);
	}

	public CountDownHandler(long millisInFuture, long countDownInterval)
	{
		initTimer(millisInFuture, countDownInterval);
	}

	public boolean isCountingDown()
	{
		return this.isCountingDown;
	}

	public void onFinishCountDown()
	{
	}

	public void onStartCountDown()
	{
	}

	public void onTimeTick(long millisUntilFinished)
	{
	}

	/**
	 * After release the timer is null, so startCountDown or stopCountDown would then throw;
	 * calling release again does nothing.
	 */
	public void release()
	{
		if (this.countDownTimer != null)
		{
			stopCountDown();
			this.countDownTimer = null;
		}
	}

	public CountDownHandler startCountDown()
	{
		this.countDownTimer.start();
		this.isCountingDown = true;

		onStartCountDown();

		return this;
	}

	/**
	 * Cancelling does not call onFinishCountDown; only a run that reaches zero does.
	 */
	public void stopCountDown()
	{
		this.countDownTimer.cancel();
		this.isCountingDown = false;
	}

	private void initTimer(long millisInFuture, long countDownInterval)
	{
		this.countDownTimer = new CountDownTimer(millisInFuture, countDownInterval)
		{
			@Override
			public void onFinish()
			{
				// The hook runs before the flag is cleared, so isCountingDown still reads true
				// inside onFinishCountDown.
				onFinishCountDown();
				CountDownHandler.this.isCountingDown = false;
			}

			@Override
			public void onTick(long millisUntilFinished)
			{
				onTimeTick(millisUntilFinished);
			}

		};
	}
}
