/*
 * Checked exception holding a player's what and extra codes, also shown in its message as "what:1
 * extra:-1004".
 */
package com.valtalix.android.kinder.media.player;

public class UnknownMediaPlayerException extends Exception 
{
	public int what;
	public int extra;
	
	public UnknownMediaPlayerException(int what,
            int extra) 
	{
		super("what:" + what + " extra:" + extra);
		this.what = what;
		this.extra = extra;
	}
}
