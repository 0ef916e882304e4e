/*
 * Abstract Runnable whose final run calls execute and prints any Throwable, so it never
 * propagates.
 */
package com.velbeno.utility.thread;

/**
 * 如果不想在run方法中加入try{} catch{}语句，就使用这个类写一个Runnable实现
 * 
 * @deprecated
 * 
 */
@Deprecated
public abstract class SafeRunnable implements Runnable {

	public SafeRunnable() {
	}

	@Override
	public final void run() {
		try {
			execute();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	protected abstract void execute();
}
