/*
 * Delivers main-looper messages to an owner it holds only weakly. Once the owner has been
 * collected, messages still in the queue are dropped instead of keeping it alive.
 */
package io.dcloud.feature.ad.csj;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-looper handler that holds its IHandler weakly, so a pending message does not keep the
 * owner alive; each message goes to the IHandler while it still exists.
 */
public class WeakHandler extends Handler {
	private final WeakReference<IHandler> mHandler;

	public interface IHandler {
		void handleMsg(Message msg);
	}

	public WeakHandler(IHandler handler) {
		super(Looper.getMainLooper());
		mHandler = new WeakReference<IHandler>(handler);
	}

	@Override
	public void handleMessage(Message msg) {
		// Null once the owner has been collected; the message is then ignored without error.
		IHandler handler = mHandler.get();
		if (handler != null) {
			handler.handleMsg(msg);
		}
	}
}
